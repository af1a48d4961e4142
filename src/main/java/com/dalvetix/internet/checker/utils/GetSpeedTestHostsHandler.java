/*
 * Runs on its own thread. run() takes the device's coordinates from the first tag of the
 * configuration page, then copies every server tag of the server list into two maps keyed by the
 * same index, counting from 0. Callers start the thread, wait for isFinished, and only then use
 * the getters, because the maps are plain HashMaps filled by this thread.
 */
package com.dalvetix.internet.checker.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the client's own location and the list of speed-test servers, both as the XML of the
 * speedtest.net site. The site's address is the system property speedtest.url, so that a run can
 * point it at another server. isFinished turns true only once both were read and the list holds a
 * server.
 */
public class GetSpeedTestHostsHandler extends Thread {

    public static final String URL_PROPERTY = "speedtest.url";
    private static final String DEFAULT_URL = "https://www.speedtest.net";
    /**
     * Group 2 holds the tag's attribute text. The tag name in group 1 is not kept, so client and
     * server tags are told apart only by which page they came from.
     */
    private static final Pattern TAG = Pattern.compile("<(client|server)\\s([^>]*)>");
    /**
     * Captures name="value" pairs: for url="x", group 1 is url and group 2 is x. Values are kept
     * exactly as written.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /**
     * Index -> the server's upload URL.
     */
    private final HashMap<Integer, String> mapKey = new HashMap<>();
    /**
     * Same index -> [lat, lon, name, country, cc, sponsor, host].
     */
    private final HashMap<Integer, List<String>> mapValue = new HashMap<>();
    private double selfLat = 0.0;
    private double selfLon = 0.0;
    /**
     * volatile and written last, so a thread that sees true also sees the coordinates and the
     * filled maps.
     */
    private volatile boolean finished = false;

    public HashMap<Integer, String> getMapKey() {
        return mapKey;
    }

    public HashMap<Integer, List<String>> getMapValue() {
        return mapValue;
    }

    public double getSelfLat() {
        return selfLat;
    }

    public double getSelfLon() {
        return selfLon;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        String baseUrl = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        try {
            // The first tag of the configuration page is taken as the client. An empty page throws
            // here, and a tag without lat or lon makes parseDouble throw; either way control
            // reaches the catch with finished still false.
            Map<String, String> client = readTags(baseUrl + "/speedtest-config.php").get(0);
            selfLat = Double.parseDouble(client.get("lat"));
            selfLon = Double.parseDouble(client.get("lon"));
            int index = 0;
            for (Map<String, String> server : readTags(baseUrl + "/speedtest-servers-static.php")) {
                mapKey.put(index, server.get("url"));
                // A missing attribute is stored as null in its own slot, so positions stay fixed:
                // index 0 is always lat and index 6 is host.
                mapValue.put(index, Arrays.asList(server.get("lat"), server.get("lon"), server.get("name"),
                        server.get("country"), server.get("cc"), server.get("sponsor"), server.get("host")));
                index++;
            }
            // An empty server list leaves finished false, just as a failure does.
            finished = !mapKey.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The attributes of each client or server tag of the page, in the page's order.
     */
    private static List<Map<String, String>> readTags(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connecting and reading each give up after 10 seconds, so a stalled server ends the run
        // through the catch.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                page.write(buffer, 0, read);
            }
        } finally {
            connection.disconnect();
        }
        List<Map<String, String>> tags = new ArrayList<>();
        Matcher tag = TAG.matcher(page.toString("UTF-8"));
        while (tag.find()) {
            Map<String, String> attributes = new HashMap<>();
            Matcher attribute = ATTRIBUTE.matcher(tag.group(2));
            while (attribute.find()) {
                attributes.put(attribute.group(1), attribute.group(2));
            }
            tags.add(attributes);
        }
        return tags;
    }
}
