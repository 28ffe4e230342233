/*
 * Starts a separate Java process that serves replies from a temporary folder, waits until it
 * accepts connections, then points the lutil.server property at it. Tests write replies with
 * answer before the app asks for them, and read the request log back as text. close clears the
 * property and stops the process. Because the property is JVM-wide, the instance opened last
 * receives all app requests.
 */
package com.zenvevex.android;

import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Test helper: runs the backend stand-in stubs/server over a temporary data folder and points the
 * app's requests (lutil.server) at it.
 */
public class Backend implements Closeable {
    private final Path data;
    private final Process process;

    public Backend() throws Exception {
        data = Files.createTempDirectory("backend");
        int port;
        // The port is found by binding port 0 and releasing it; the child process then binds that
        // number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder("java", "stubs/server/Server.java", String.valueOf(port), data.toString())
                .redirectErrorStream(true).redirectOutput(data.resolve("server.out").toFile()).start();
        // Polls with a connect up to 201 times, 100 ms apart, so startup may take about 20 s
        // before the last IOException is rethrown.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (i == 200) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        System.setProperty("lutil.server", "http://127.0.0.1:" + port);
    }

    /**
     * The reply to every request for this path, e.g. answer("/api/v1/banners", "[]").
     */
    public void answer(String path, String json) throws IOException {
        answer(path, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The reply to every request for this path, as bytes (a file to download).
     */
    public void answer(String path, byte[] body) throws IOException {
        // A path such as /api/v1/banners becomes api/v1/banners.json under the data folder.
        // Writing again replaces the earlier reply.
        Path file = data.resolve(path.substring(1) + ".json");
        Files.createDirectories(file.getParent());
        Files.write(file, body);
    }

    /**
     * The requests received so far, one line each.
     */
    public String requests() throws IOException {
        Path log = data.resolve("requests.log");
        // Empty before any request is logged, so contains checks simply fail then.
        return Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
    }

    @Override
    public void close() {
        System.clearProperty("lutil.server");
        process.destroy();
    }
}
