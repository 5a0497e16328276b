package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own backend, which can't be had: serves the files of its data folder
 * for GET and POST alike (404 for a missing file) and answers the app's timestamp check,
 * serverUrl + checkTimeURL + path, i.e. /timestamp/path, with that file's modification time.
 * It also answers the outside APIs the app calls, computed from its data files: Twitter v1.1
 * (TwitterHandler), YouTube Data v3 playlist items (YouTubeHandler) and the photo album RSS feed
 * (AlbumFeedHandler).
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
        server.createContext("/twitter/", new TwitterHandler(data));
        server.createContext("/youtube/v3/", new YouTubeHandler(data));
        server.createContext(AlbumFeedHandler.PATH, new AlbumFeedHandler(data));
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

    /** The last non-empty body posted to each path, for a run to check what the app sent. */
    public static final Map<String, String> POSTED = new ConcurrentHashMap<>();

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ByteArrayOutputStream posted = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        for (int b; (b = in.read()) != -1; )
            posted.write(b);
        if (posted.size() > 0)
            POSTED.put(ex.getRequestURI().getPath(), posted.toString("UTF-8"));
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

    static void sendJson(HttpExchange ex, int code, Object json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    /** The parsed JSON file data/path, or null when there is none. */
    static Object readJson(File data, String path) throws IOException {
        File f = file(data, path);
        return f == null ? null : Json.read(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** The query parameters, and those of a form-encoded body. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String form = ex.getRequestURI().getRawQuery();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("form-urlencoded")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            for (int b; (b = in.read()) != -1; )
                body.write(b);
            form = (form == null ? "" : form + "&") + body.toString("UTF-8");
        }
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** A JSON object of the given keys and values, in their order. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** A data path (e.g. images/a.png) as a URL on this server, as the client reached it. */
    static String url(HttpExchange ex, String path) {
        return path.startsWith("http") ? path : "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + path;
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
