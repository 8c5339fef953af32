/*
 * Stand-in for the catalog's web server (a WordPress-style REST "posts" list), which can't be had here.
 * It serves the posts in ../posts.jsonl (one post a line) at /posts: "include" (ids, comma-separated)
 * picks the posts and keeps that order when orderby=include, "per_page" cuts the count. Links written as
 * {server} in the data point at its own address, and /files/NAME serves ../files. Else: 404.
 * Alone, from the project's root: java stubs/catalog-server/catalogserver/CatalogServer.java [port]
 */
package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogServer {
    static final Path DIR = Path.of("stubs", "catalog-server");
    static final Pattern ID = Pattern.compile("^\\{\"id\":\\s*(\\d+)");

    /** Starts the server on 127.0.0.1 and the given port (0: a free one); its address ends with a slash. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            }
        });
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange, String base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/posts")) {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            List<String> include = query.containsKey("include") ? List.of(query.get("include").split(",")) : null;
            List<String> posts = new ArrayList<>();
            for (String line : Files.readAllLines(DIR.resolve("posts.jsonl"))) {
                Matcher m = ID.matcher(line);
                if (m.find() && (include == null || include.contains(m.group(1)))) posts.add(line.replace("{server}", base));
            }
            if (include != null && "include".equals(query.get("orderby"))) {
                posts.sort(Comparator.comparingInt(p -> {
                    Matcher m = ID.matcher(p);
                    m.find();
                    return include.indexOf(m.group(1));
                }));
            }
            // Without orderby=include the posts keep the file's line order, while WordPress sorts
            // by date, newest first by default; per_page also has no upper bound here, while
            // WordPress rejects values above 100.
            int perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
            send(exchange, 200, "application/json",
                    ("[" + String.join(",", posts.subList(0, Math.min(perPage, posts.size()))) + "]").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = path.startsWith("/files/") ? DIR.resolve("files").resolve(path.substring(7)).normalize() : null;
        if (file != null && file.startsWith(DIR.resolve("files")) && Files.isRegularFile(file)) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("catalog server at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
