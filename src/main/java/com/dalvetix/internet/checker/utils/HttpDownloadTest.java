/*
 * A thread that reads ever larger pictures from one server until the list runs out or the time
 * limit passes, counting bytes as they arrive. getInstantDownloadRate can be polled while it runs.
 * The final rate and finished are written in run's finally, whether the run ended early, completed
 * or failed.
 */
package com.dalvetix.internet.checker.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the server's test pictures, smallest first, for at most TIME_LIMIT_MS, and measures
 * the rate in Mbps from the bytes read over the time taken.
 */
public class HttpDownloadTest extends Thread {

    private static final long TIME_LIMIT_MS = 15000;
    private static final int[] PICTURE_SIDES = {350, 500, 750, 1000, 1500, 2000, 2500, 3000, 3500, 4000};

    private final String baseUrl;
    private volatile long downloadedBytes = 0;
    private volatile long startTime = 0;
    private volatile float finalDownloadRate = 0f;
    private volatile boolean finished = false;

    public HttpDownloadTest(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Megabits per second for the given bytes over the given milliseconds; 0 before any time passed.
     */
    static float rateMbps(double bytes, long millis) {
        // Example: 1,875,000 bytes over 1500 ms is 15,000,000 bits, or 15 megabits in 1.5 seconds,
        // which gives 10 Mbps.
        return millis <= 0 ? 0f : (float) (bytes * 8 / 1000000 / (millis / 1000.0));
    }

    public float getInstantDownloadRate() {
        return startTime == 0 ? 0f : rateMbps(downloadedBytes, System.currentTimeMillis() - startTime);
    }

    public float getFinalDownloadRate() {
        return finalDownloadRate;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        byte[] buffer = new byte[10240];
        try {
            for (int side : PICTURE_SIDES) {
                // baseUrl is joined directly to the file name, so it must end with a slash; side
                // 350 asks for random350x350.jpg.
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "random" + side + "x" + side + ".jpg").openConnection();
                try (InputStream in = connection.getInputStream()) {
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        downloadedBytes += read;
                        // The limit is checked after every buffer, so the run stops within one
                        // read of it. The return still runs the outer finally, which records the
                        // rate.
                        if (System.currentTimeMillis() - startTime >= TIME_LIMIT_MS) {
                            return;
                        }
                    }
                } finally {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finalDownloadRate = rateMbps(downloadedBytes, System.currentTimeMillis() - startTime);
            finished = true;
        }
    }
}
