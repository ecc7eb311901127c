package builderapi;

import com.sun.net.httpserver.HttpExchange;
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
import java.util.Map;

/**
 * Stand-in for the app builder's API server, which can't be had here: a small working replacement on
 * 127.0.0.1 that answers the {@code ?action=} calls the app makes, computing each answer from the data
 * files in stubs/builderapi/data. Each part of the API registers its actions in {@link #start()}.
 */
public class BuilderApiServer {

    /** One API action: answers the request's parameters (query and form fields) with the response body. */
    public interface Action {
        String answer(Map<String, String> params) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<>();
    private final File dataDir;

    private BuilderApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free port of 127.0.0.1 with the data files in stubs/builderapi/data. */
    public static BuilderApiServer start() throws IOException {
        BuilderApiServer api = new BuilderApiServer(new File(System.getProperty("builderapi.data", "stubs/builderapi/data")));
        // each part of the API: one line here, registering that part's actions with api.on(...)
        ChatApi.register(api);
        ShopApi.register(api);
        AppApi.register(api);
        api.server.start();
        return api;
    }

    public void on(String action, Action answer) {
        actions.put(action, answer);
    }

    /** The API's base URL, to which the app appends "?action=...". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /** The text of a data file. */
    public String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Action action = actions.get(params.get("action"));
        int status = 200;
        String body;
        try {
            if (action == null) {
                status = 404;
                body = "unknown action";
            } else {
                body = action.answer(params);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
