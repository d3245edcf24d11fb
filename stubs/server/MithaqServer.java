// Stand-in for the app's web service (the real one can't be had here). Run with the JDK alone:
//   java stubs/server/MithaqServer.java PORT DATA_DIR
// A GET answers with the file of that path under DATA_DIR (path, path.json or path.html), with
// "{base}" in text files turned into this server's own address; anything else is 404. A POST to
// /sellproperty is kept, printed as one JSON line, and answered with the record and the id given to it.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class MithaqServer {

    private final Path dataDir;
    /**
     * Submissions are kept only in memory for the life of the process, and the list size is what
     * numbers the next Id.
     */
    private final List<String> submissions = new ArrayList<>();

    MithaqServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        // Replaces stdout with a UTF-8 stream that flushes on each println, so each record printed
        // by sellProperty shows up at once and non-ASCII text is not mangled.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        int port = Integer.parseInt(args[0]);
        MithaqServer server = new MithaqServer(Paths.get(args[1]));
        // The server binds to the loopback address only, and a backlog of 0 lets the system pick
        // its default queue length.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("MithaqServer listening on port " + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/sellproperty")) {
                sellProperty(exchange);
            } else if ("GET".equals(exchange.getRequestMethod())) {
                get(exchange, path);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            // Closing in finally releases the exchange even when a handler throws part-way
            // through.
            exchange.close();
        }
    }

    private void get(HttpExchange exchange, String path) throws IOException {
        // Suffixes are tried in order, so GET /listings serves listings, else listings.json, else
        // listings.html, and the first regular file found wins.
        for (String suffix : new String[] {"", ".json", ".html"}) {
            // Dropping the leading slash keeps the path relative, so it resolves under dataDir.
            Path file = dataDir.resolve(path.substring(1) + suffix);
            if (Files.isRegularFile(file)) {
                String name = file.getFileName().toString();
                byte[] body = Files.readAllBytes(file);
                if (name.endsWith(".json") || name.endsWith(".html")) {
                    String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                    body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
                }
                send(exchange, 200, contentType(name), body);
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Synchronized so that concurrent posts cannot both read the same size and get the same Id.
     */
    private synchronized void sellProperty(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String rest = body.substring(1).trim();
        // This expects a JSON object and splices an Id in after its opening brace. With two
        // earlier posts, {"Name":"x"} becomes {"Id":3,"Name":"x"}, while {} becomes {"Id":1} with
        // no comma.
        String record = "{\"Id\":" + (submissions.size() + 1) + (rest.equals("}") ? "" : ",") + rest;
        // Line breaks are stripped so each record prints as a single line.
        record = record.replace("\r", "").replace("\n", "");
        submissions.add(record);
        System.out.println(record);
        send(exchange, 200, "application/json", record.getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // In HttpServer a length of 0 means a chunked response, so an empty file is sent chunked
        // rather than with a fixed length.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
