package com.dalvetix.internet.checker.utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the same buffer over and over for about 10 seconds. Each post that gets a response adds
 * its size to HttpUploadTest.uploadedKByte.
 */
class HandlerUpload extends Thread {
    private URL url;

    HandlerUpload(URL url) {
        this.url = url;
    }

    @Override
    public void run() {
        // 153600 bytes is 150 KB, so each post adds 150.0.
        int size = 153600;
        byte[] bufferUP = new byte[size];

        long time = System.currentTimeMillis();
        while (true) {
            HttpURLConnection connection = null;
            DataOutputStream outStreamUP = null;
            try {
                // Connect to url and post data.
                connection = (HttpURLConnection) this.url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                outStreamUP = new DataOutputStream(connection
                        .getOutputStream());
                outStreamUP.write(bufferUP, 0, bufferUP.length);
                outStreamUP.flush();
                // Waiting for the response means a post is counted only once the server has
                // answered.
                connection.getResponseCode();
                HttpUploadTest.uploadedKByte += size / 1024.0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Every post, answered or failed, closes its stream and connection.
                try {
                    if (outStreamUP != null) outStreamUP.close();
                } catch (IOException ignored) {
                }
                if (connection != null) connection.disconnect();
            }
            // The time is checked after failed posts too, so the thread ends after about 10
            // seconds even when no post gets through.
            long difference = System.currentTimeMillis() - time;
            double timeInSec = difference / 1000.0;
            //measure time of UP
            if (timeInSec >= 10) {
                return;
            }
        }
    }
}
