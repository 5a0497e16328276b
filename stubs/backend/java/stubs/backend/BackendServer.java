package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own backend, which can't be had: serves the files of its data folder
 * for GET and POST alike (404 for a missing file) and answers the app's timestamp check,
 * serverUrl + checkTimeURL + path, i.e. /timestamp/path, with that file's modification time.
 * Run: java -cp target/test-classes stubs.backend.BackendServer [port [dataFolder]]
 */
public class BackendServer {

    public static final int PORT = 8765;
    public static final String DATA = "stubs/backend/data";

    private static HttpServer server;
    private static ExecutorService executor;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File data = new File(args.length > 1 ? args[1] : DATA);
        start(port, data);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/ serving " + data.getAbsolutePath());
    }

    public static synchronized void start(int port, File data) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/timestamp/", new TimestampHandler(data));
        server.createContext("/", new FileHandler(data));
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The file under data that a request path names, or null when there is none. */
    static File file(File data, String path) throws IOException {
        File root = data.getCanonicalFile();
        File f = new File(root, path).getCanonicalFile();
        if (!f.isFile() || !f.getPath().startsWith(root.getPath() + File.separator))
            return null;
        return f;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        InputStream in = ex.getRequestBody();
        while (in.read() != -1) {
            // request bodies are read and dropped
        }
        if (type != null)
            ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** GET or POST /path: the file data/path. */
    static class FileHandler implements HttpHandler {
        private final File data;

        FileHandler(File data) {
            this.data = data;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            File f = file(data, ex.getRequestURI().getPath());
            if (f == null) {
                notFound(ex);
                return;
            }
            String name = f.getName();
            String type = name.endsWith(".xml") || name.endsWith(".plist") ? "text/xml; charset=utf-8"
                    : Files.probeContentType(f.toPath());
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
        }
    }

    /** POST /timestamp/path: the modification time of data/path, in milliseconds, as text. */
    static class TimestampHandler implements HttpHandler {
        private final File data;

        TimestampHandler(File data) {
            this.data = data;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            File f = file(data, ex.getRequestURI().getPath().substring("/timestamp/".length()));
            if (f == null) {
                notFound(ex);
                return;
            }
            send(ex, 200, "text/plain", String.valueOf(f.lastModified()).getBytes(StandardCharsets.UTF_8));
        }
    }
}
