/*
 * Stand-in for the app's server (the API under HttpUrlManager's "system_http_url"), for the tests
 * and the start command; the app's main code does not use this class. A small HTTP server on
 * 127.0.0.1 (JDK httpserver) answers with the app's envelope {"status":200,"content":..,"data":..}.
 * Its data is kept in memory: the app configuration that the start path reads (hide config, system
 * config, app text config). Every request path is logged in order. Unknown paths answer status 404
 * in the envelope.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class AppServer {
    private final Gson gson = new Gson();
    private final Map<String, Function<HttpExchange, Object>> routes = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    /** The app configuration, as the server would keep it. */
    public final List<Map<String, Object>> hideConfig = new ArrayList<>();
    public final Map<String, Object> systemConfig = new LinkedHashMap<>();
    public final Map<String, Object> appTextConfig = new LinkedHashMap<>();

    public AppServer() {
        systemConfig.put("privacyVersion", "1");
        appTextConfig.put("editComplete", "资料已完善");
        routes.put("/api/app/hide", ex -> hideConfig);
        routes.put("/api/sys/getSysConfig", ex -> systemConfig);
        routes.put("/api/app/getAppTextConfig", ex -> appTextConfig);
    }

    public AppServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    /** The base address to store as "system_http_url". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        requests.add(path);
        Function<HttpExchange, Object> route = routes.get(path);
        JsonObject envelope = new JsonObject();
        if (route == null) {
            envelope.addProperty("status", 404);
            envelope.addProperty("content", "no such API: " + path);
        } else {
            envelope.addProperty("status", 200);
            envelope.addProperty("content", "");
            envelope.add("data", gson.toJsonTree(route.apply(ex)));
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The call hang-ups the app reported (api/chat/call/hangup), their request bodies in order. */
    public final List<JsonObject> callHangUps = Collections.synchronizedList(new ArrayList<>());

    {
        routes.put("/api/chat/call/hangup", ex -> {
            callHangUps.add(body(ex));
            return null;
        });
    }

    private JsonObject body(HttpExchange ex) {
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : gson.fromJson(text, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
