package speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the public speed-test servers, which can't be reached here; no part of the app.
 * On a localhost port it serves the client's location and a list of three servers, all on this
 * machine, in the XML that GetSpeedTestHostsHandler reads; the test pictures that HttpDownloadTest
 * asks for, randomNxN.jpg of N * N * 2 bytes; and the upload URL, which reads each POST's body
 * and answers 200. The app finds it through the system property speedtest.url = baseUrl().
 */
public class SpeedTestServer {

    /**
     * The client stands in Kyiv, so that the second server of the list is the nearest.
     */
    private static final String CLIENT = "<settings><client ip=\"127.0.0.1\" lat=\"50.4501\" lon=\"30.5234\" isp=\"Loopback\"/></settings>";
    private static final String[][] SERVERS = {
            {"38.7223", "-9.1393", "Lisbon", "Portugal", "PT", "Far Sponsor"},
            {"50.4547", "30.5238", "Kyiv", "Ukraine", "UA", "Near Sponsor"},
            {"52.2297", "21.0122", "Warsaw", "Poland", "PL", "Middle Sponsor"}};
    private static final Pattern PICTURE = Pattern.compile("/speedtest/random(\\d+)x\\d+\\.jpg");

    private final HttpServer mServer;

    public SpeedTestServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }));
        mServer.createContext("/speedtest-config.php", exchange -> send(exchange, CLIENT.getBytes(StandardCharsets.UTF_8)));
        mServer.createContext("/speedtest-servers-static.php", exchange -> send(exchange, serverList().getBytes(StandardCharsets.UTF_8)));
        mServer.createContext("/speedtest/", this::speedtest);
        mServer.start();
    }

    public String baseUrl() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private String serverList() {
        StringBuilder list = new StringBuilder("<settings><servers>\n");
        for (int i = 0; i < SERVERS.length; i++) {
            String[] server = SERVERS[i];
            // The host keeps the public servers' port 8080, which the app strips before ping;
            // the URL carries the real port.
            list.append(String.format("<server url=\"%s/speedtest/upload.php\" lat=\"%s\" lon=\"%s\" name=\"%s\" country=\"%s\" cc=\"%s\" sponsor=\"%s\" id=\"%d\" host=\"localhost:8080\"/>\n",
                    baseUrl(), server[0], server[1], server[2], server[3], server[4], server[5], i + 1));
        }
        return list.append("</servers></settings>").toString();
    }

    private void speedtest(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher picture = PICTURE.matcher(path);
        if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/upload.php")) {
            long size = 0;
            byte[] buffer = new byte[65536];
            try (InputStream body = exchange.getRequestBody()) {
                for (int read; (read = body.read(buffer)) != -1; ) {
                    size += read;
                }
            }
            send(exchange, ("size=" + size).getBytes(StandardCharsets.UTF_8));
        } else if (picture.matches()) {
            long side = Long.parseLong(picture.group(1));
            long size = side * side * 2;
            // Every picture is this repeating 64 KiB pattern cut to N * N * 2 bytes, not a JPEG
            // image as the public servers send.
            byte[] chunk = new byte[65536];
            for (int i = 0; i < chunk.length; i++) {
                chunk[i] = (byte) (i * 31 + 7);
            }
            exchange.sendResponseHeaders(200, size);
            try (OutputStream out = exchange.getResponseBody()) {
                for (long left = size; left > 0; left -= chunk.length) {
                    out.write(chunk, 0, (int) Math.min(chunk.length, left));
                }
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Runs the server alone, on the port given or a free one, and prints the value for
     * speedtest.url.
     */
    public static void main(String[] args) throws IOException {
        SpeedTestServer server = new SpeedTestServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("speedtest.url=" + server.baseUrl());
    }
}
