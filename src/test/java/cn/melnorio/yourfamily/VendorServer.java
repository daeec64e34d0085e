/*
 * A local HTTP server for tests, whose content and request log live as files under target/vendor.
 * Because that state is on disk, a second class loader that cannot bind port 80 still shares it
 * through the first one's server. Tests call start, serve files with put, clear the log with
 * forgetRequests, trigger the app and then await a condition such as requested or logged. Handler
 * threads write the request log while the test thread reads it.
 */
package cn.melnorio.yourfamily;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/**
 * Test helper: the vendor's web server, on this machine's port 80, where the tests' hosts file
 * points the hosts that the app names. It serves the files under target/vendor by their path and
 * notes each request's path in target/vendor/requests.
 */
public class VendorServer {

    /**
     * Made absolute so the served paths and the request log do not depend on later changes of
     * working directory.
     */
    public static final File ROOT = new File("target/vendor").getAbsoluteFile();
    private static final File REQUESTS = new File(ROOT, "requests");
    /**
     * Null until this class loader binds the port; it stays null if another loader already holds
     * it.
     */
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        // Runs before the early returns because the handler appends the request log under ROOT,
        // and that write needs the directory.
        ROOT.mkdirs();
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            // The server is left null, so a later start() tries to bind again.
            return; // already serving, from another test class loader
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Appends each request path, one per line; CREATE makes the file again after
            // forgetRequests deleted it.
            Files.write(REQUESTS.toPath(), (path + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            // The URI path maps directly under ROOT, and any query is dropped;
            // /yourfamily/splash.json reads target/vendor/yourfamily/splash.json.
            File file = new File(ROOT, path);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().add("Content-Type",
                    path.endsWith(".json") ? "application/json" : "application/octet-stream");
            // A length of -1 sends no body: a missing file gets 404 with no body, and an empty
            // file gets 200 with no body.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Serves body under path from now on. */
    public static void put(String path, byte[] body) throws IOException {
        File file = new File(ROOT, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    public static void put(String path, String body) throws IOException {
        put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void remove(String path) {
        new File(ROOT, path).delete();
    }

    public static boolean requested(String path) {
        try {
            // Matches a whole logged path, not a prefix; with no log file yet, nothing counts as
            // requested.
            return REQUESTS.isFile() && Files.readAllLines(REQUESTS.toPath()).contains(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void forgetRequests() {
        // The next request recreates the log, so only requests from now on are seen.
        REQUESTS.delete();
    }

    /** Idles the main looper, where the answers arrive, until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 10000 ms; each pass idles the main looper so posted callbacks run, then
        // sleeps 20 ms so server and download threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static boolean logged(String tag, String message) {
        // True when any message under tag contains the text as a substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }
}
