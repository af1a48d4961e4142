/*
 * Runs the host-list, ping, HTTP download and HTTP upload threads against one SpeedTestServer,
 * which lives for the whole class on a free loopback port. Each test starts a thread, joins it and
 * then checks isFinished and the rates it reports. The host list finds the server through the
 * system property named by GetSpeedTestHostsHandler.URL_PROPERTY; the other threads are given its
 * URLs.
 */
package com.dalvetix.internet.checker.utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import speedtest.SpeedTestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The measurements against the speed-test server stand-in, in plain JVM threads.
 */
public class SpeedMeasurementTest {

    private static SpeedTestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks the system for a free port, and baseUrl reads back the one it got.
        server = new SpeedTestServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void hostListThatCannotBeHadNeverFinishes() throws Exception {
        // No context of the server covers /missing, so HttpServer answers 404 there; the thread
        // must still end, and end unfinished.
        System.setProperty(GetSpeedTestHostsHandler.URL_PROPERTY, server.baseUrl() + "/missing");
        GetSpeedTestHostsHandler hosts = new GetSpeedTestHostsHandler();
        hosts.start();
        hosts.join();
        assertFalse(hosts.isFinished());
    }

    @Test
    public void pingAveragesTheRoundTrips() throws Exception {
        PingTest ping = new PingTest("localhost", 2);
        ping.start();
        ping.join();
        assertTrue(ping.isFinished());
        assertTrue(ping.getAvgRtt() > 0 && ping.getInstantRtt() > 0);
    }

    @Test
    public void ratesAreMegabitsOverTheElapsedTime() throws Exception {
        // Every picture, 350x350 up to 4000x4000, at N * N * 2 bytes.
        long pictureBytes = 0;
        for (int side : new int[]{350, 500, 750, 1000, 1500, 2000, 2500, 3000, 3500, 4000}) {
            pictureBytes += 2L * side * side;
        }
        long start = System.currentTimeMillis();
        HttpDownloadTest download = new HttpDownloadTest(server.baseUrl() + "/speedtest/");
        download.start();
        download.join();
        long elapsed = System.currentTimeMillis() - start;
        assertTrue(download.isFinished());
        // The bound divides the megabits of every picture by the whole wait, thread start and join
        // included. 103,370,000 bytes are 826.96 Mbit, so after 4 s the rate must be at least
        // 206.74 Mbps. A rate timed over the transfers alone, with each picture fetched at least
        // once, is higher.
        assertTrue(download.getFinalDownloadRate() >= pictureBytes * 8 / 1e6 / (elapsed / 1000.0));

        start = System.currentTimeMillis();
        HttpUploadTest upload = new HttpUploadTest(server.baseUrl() + "/speedtest/upload.php");
        upload.start();
        upload.join();
        elapsed = System.currentTimeMillis() - start;
        // Each upload thread posts for 10 s, so the test took between 10 s and the time waited.
        double megabits = HttpUploadTest.uploadedKByte * 1024 * 8 / 1e6;
        // For example, 12,500 KB uploaded are 102.4 Mbit, so after 12 s the rate must lie between
        // 8.53 and 10.24 Mbps.
        assertTrue(upload.getFinalUploadRate() >= megabits / (elapsed / 1000.0));
        assertTrue(upload.getFinalUploadRate() <= megabits / 10);
    }

    @Test
    public void uploadThatNeverGetsThroughStillEnds() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once gives a port that nothing listens on, so
        // every post is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Each refused post prints its stack trace: tens of thousands in 10 s, kept out of the log.
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
            }
        }));
        HttpUploadTest upload = new HttpUploadTest("http://localhost:" + closedPort + "/speedtest/upload.php");
        upload.start();
        // Waits at most 30 s, so a thread that never ends fails at isFinished instead of hanging
        // the run.
        upload.join(30000);
        System.setErr(err);
        assertTrue(upload.isFinished());
        // Nothing got through, so the rate must be exactly zero, hence the zero tolerance.
        assertEquals(0f, upload.getFinalUploadRate(), 0f);
    }
}
