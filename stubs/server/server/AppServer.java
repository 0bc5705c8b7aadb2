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
        baseRoutes();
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

    // base part: the daily sign-in (a cycle of seven days, some of them signed), the lucky draw, the
    // cash rewards taken, the seven-day packages seen and the user's dress-up items.

    /** The days of the sign-in cycle (1-7) signed so far, and today's day in it. */
    public final java.util.Set<Integer> signedDays = Collections.synchronizedSet(new java.util.TreeSet<>());
    public volatile int signToday = 3;
    public volatile boolean signTips;
    /** The prizes of the lucky draw, handed out in turn. */
    public final List<Map<String, Object>> luckyDrawPrizes = new ArrayList<>();
    private int luckyDrawIndex;
    /** The cash rewards taken ("status:type") and the seven-day package types seen. */
    public final List<String> cashTaken = Collections.synchronizedList(new ArrayList<>());
    public final List<Integer> sevenDayLooked = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> dressUps = new ArrayList<>();
    /** The users greeted from today's fate, in order. */
    public final List<String> fateGreeted = Collections.synchronizedList(new ArrayList<>());

    private void baseRoutes() {
        luckyDrawPrizes.add(prize(1, "金币x100"));
        luckyDrawPrizes.add(prize(2, "头像框"));
        dressUps.add(dressUp("星光头像框", "头像框"));
        routes.put("/api/dailyTask/getUserSignInfo", ex -> signInfo());
        routes.put("/api/dailyTask/sign", ex -> sign(baseJson(ex)));
        routes.put("/api/dailyTask/setSignTips", ex -> {
            signTips = !signTips;
            return new LinkedHashMap<>();
        });
        routes.put("/api/dailyTask/luckyDraw", ex -> {
            synchronized (luckyDrawPrizes) {
                return luckyDrawPrizes.get(luckyDrawIndex++ % luckyDrawPrizes.size());
            }
        });
        routes.put("/api/user/withdraw/receiveCash", ex -> {
            JsonObject b = baseJson(ex);
            cashTaken.add(b.get("status").getAsInt() + ":" + b.get("type").getAsInt());
            return new LinkedHashMap<>();
        });
        routes.put("/api/user/info/newRegistrationPackageLook", ex -> {
            sevenDayLooked.add(baseJson(ex).get("type").getAsInt());
            return new LinkedHashMap<>();
        });
        routes.put("/api/greet/sendTodayFate", ex -> {
            fateGreeted.addAll(java.util.Arrays.asList(baseJson(ex).get("uids").getAsString().split(",")));
            return new LinkedHashMap<>();
        });
        routes.put("/api/user/info/getDressUp", ex -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("title", "我的装扮");
            r.put("list", dressUps);
            return r;
        });
    }

    private static Map<String, Object> prize(int id, String name) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", name);
        p.put("num", 1);
        return p;
    }

    private static Map<String, Object> dressUp(String name, String typeName) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", name);
        d.put("typeName", typeName);
        return d;
    }

    private Map<String, Object> signInfo() {
        Map<String, Object> r = new LinkedHashMap<>();
        List<Map<String, Object>> days = new ArrayList<>();
        int run = 0;
        for (int day = 1; day <= 7; day++) {
            Map<String, Object> d = new LinkedHashMap<>();
            boolean signed = signedDays.contains(day);
            d.put("days", day);
            d.put("signState", signed ? 1 : 0);
            d.put("canFill", !signed && day < signToday);
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("rewardName", "金币x" + day * 10);
            d.put("reward", reward);
            days.add(d);
            run = signed ? run + 1 : (day < signToday ? 0 : run);
        }
        r.put("signToday", signedDays.contains(signToday));
        r.put("consecutiveSignDays", run);
        r.put("signInfoList", days);
        return r;
    }

    /** Type 1 signs today in, type 2 fills in a missed day before today. */
    private Object sign(JsonObject b) {
        int type = b.get("type").getAsInt();
        int day = type == 1 ? signToday : b.get("days").getAsInt();
        if (type == 2 && day >= signToday) {
            return new LinkedHashMap<>();
        }
        signedDays.add(day);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("signType", type);
        r.put("rewardName", "金币x" + day * 10);
        return r;
    }

    private static JsonObject baseJson(HttpExchange ex) {
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
