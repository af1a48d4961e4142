/*
 * Runs the ping program as a child process and reads its output line by line as it arrives,
 * updating the latest and the mean round-trip time after each reply. finished is set in the
 * finally, so it turns true whether ping succeeded, printed no times or could not be started.
 */
package com.dalvetix.internet.checker.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Measures count round trips to host with the platform's ping program, in milliseconds.
 */
public class PingTest extends Thread {

    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");

    private final String host;
    private final int count;
    private volatile float instantRtt = 0f;
    private volatile float avgRtt = 0f;
    private volatile boolean finished = false;

    public PingTest(String host, int count) {
        this.host = host;
        this.count = count;
    }

    public float getInstantRtt() {
        return instantRtt;
    }

    public float getAvgRtt() {
        return avgRtt;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        try {
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(count), host)
                    .redirectErrorStream(true).start();
            double sum = 0;
            int replies = 0;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                // One line per reply, such as "64 bytes from ...: icmp_seq=1 ttl=64 time=0.105 ms".
                for (String line; (line = reader.readLine()) != null; ) {
                    Matcher time = TIME.matcher(line);
                    if (time.find()) {
                        instantRtt = Float.parseFloat(time.group(1));
                        sum += instantRtt;
                        replies++;
                        // A running mean over the replies so far: times of 10, 20 and 30 give 10,
                        // then 15, then 20.
                        avgRtt = (float) (sum / replies);
                    }
                }
            }
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finished = true;
        }
    }
}
