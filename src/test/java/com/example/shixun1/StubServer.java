package com.example.shixun1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs stubs/server/Server.java in its own process for a test class (started inside the
 * Robolectric sandbox it resets connections). Settings are overridden as "key=value" pairs.
 */
public final class StubServer {
    private static Process process;

    public static synchronized void start(String... settings) throws Exception {
        // Only one server runs at a time. A new start replaces the old process.
        stop();
        List<String> command = new ArrayList<>();
        // The same Java runtime that runs the tests.
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        // Tests call far faster than a person taps; a test that checks the qps limit sets its own.
        command.add("-Dstub.qps=1000");
        for (String setting : settings) {
            command.add("-Dstub." + setting);
        }
        // Given a .java file, the java launcher compiles and runs it directly. The path is
        // relative to the working directory.
        command.add("stubs/server/Server.java");
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        // Startup output is echoed until the ready line, so requests are only made once the server
        // listens.
        while ((line = out.readLine()) != null && !line.startsWith("stub server ready")) {
            System.out.println(line);
        }
        // A null line means the process ended before it was ready.
        if (line == null) {
            throw new IllegalStateException("stub server did not start");
        }
        // Keeps reading the output so a full pipe never blocks the server.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // the request log is not needed
                }
            } catch (Exception ignored) {
                // the process has ended
            }
        });
        // A daemon thread does not keep the test JVM alive.
        drain.setDaemon(true);
        drain.start();
    }

    public static synchronized void stop() throws Exception {
        if (process != null) {
            process.destroy();
            // Waits for the process to exit so a following start gets a free port.
            process.waitFor();
            process = null;
        }
    }
}
