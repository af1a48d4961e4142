/*
 * A thread that starts UPLOAD_THREADS HandlerUpload threads on one URL, waits for all of them,
 * then records the final rate. getInstantUploadRate can be polled meanwhile from the shared
 * counter.
 */
package com.dalvetix.internet.checker.utils;

import java.net.URL;

/**
 * Runs HandlerUpload threads against the server's upload URL and measures the rate in Mbps from
 * the kilobytes they report in uploadedKByte over the time taken.
 */
public class HttpUploadTest extends Thread {

    private static final int UPLOAD_THREADS = 4;

    /**
     * Kilobytes the server has taken; each HandlerUpload adds to it.
     */
    static volatile double uploadedKByte = 0;

    private final String fileURL;
    private volatile long startTime = 0;
    private volatile float finalUploadRate = 0f;
    private volatile boolean finished = false;

    public HttpUploadTest(String fileURL) {
        this.fileURL = fileURL;
    }

    public float getInstantUploadRate() {
        // The counter is in kilobytes, so it is scaled by 1024 to get bytes: 1000 KB over 2000 ms
        // is 1,024,000 bytes, or 4.096 Mbps.
        return startTime == 0 ? 0f : HttpDownloadTest.rateMbps(uploadedKByte * 1024, System.currentTimeMillis() - startTime);
    }

    public float getFinalUploadRate() {
        return finalUploadRate;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        // The counter is static, so it is reset here; otherwise it would still hold the previous
        // run's total.
        uploadedKByte = 0;
        startTime = System.currentTimeMillis();
        try {
            URL url = new URL(fileURL);
            HandlerUpload[] handlers = new HandlerUpload[UPLOAD_THREADS];
            for (int i = 0; i < handlers.length; i++) {
                handlers[i] = new HandlerUpload(url);
                handlers[i].start();
            }
            for (HandlerUpload handler : handlers) {
                // join waits for every handler, so the final rate covers all uploads. An interrupt
                // here goes to the catch, and the rate is taken at that moment.
                handler.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finalUploadRate = HttpDownloadTest.rateMbps(uploadedKByte * 1024, System.currentTimeMillis() - startTime);
            finished = true;
        }
    }
}
