/*
 * Stand-in for the app's server (the API under HttpUrlManager's "system_http_url"), for the tests
 * and the start command; the app's main code does not use this class. A small HTTP server on
 * 127.0.0.1 (JDK httpserver) answers with the app's envelope {"status":200,"content":..,"data":..}.
 * Its data is kept in memory: the app configuration that the start path reads (hide config, system
 * config, app text config), and the accounts that sign-in creates (codes sent, passwords set).
 * Every request path is logged in order. Unknown paths answer status 404 in the envelope; a route
 * may refuse with another status (Refusal).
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
        accountRoutes();
        baseRoutes();
        rechargeGoodsRoutes();
        roomRoutes();
        liveRoomRoutes();
        pkRoutes();
        roomManagingRoutes();
        liveEndAndEmojiSearchRoutes();
        roomCardRoutes();
        gameRoutes();
        roomScreenRoutes();
        musicRoutes();
        dynamicRoutes();
        postPlaceRoutes();
        dynamicPageRoutes();
        mineRoutes();
        mainRoutes();
        startRoutes();
        profileRoutes();
        ktvRoutes();
        profileAndScreenRoutes();
        callRecordRoutes();
        openChatRoutes();
        pkInfoRoutes();
        rechargePageRoutes();
        emojiZipRoutes();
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

    /**
     * Loads the start data (stubs/server/startdata.json): other users with gender, age and call price, the home tabs
     * and filters, the wallet's bill filters, rooms (with their activities) and posts, the rooms' headline, the posts' circles (topics), the rankings' scores, the mine tab's 我的公会 entry, the call's 心里话 questions, as a server holds them before a new user signs in. The start command loads it;
     * each test sets what it needs.
     */
    public AppServer withStartData() throws IOException {
        Map<?, ?> data = (Map<?, ?>) plain(com.google.gson.JsonParser.parseString(
                new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/startdata.json")), StandardCharsets.UTF_8)));
        Map<Object, String> uids = new LinkedHashMap<>();
        for (Object o : (List<?>) data.get("users")) {
            Map<String, Object> user = newUser(null, null);
            ((Map<?, ?>) o).forEach((k, v) -> user.put((String) k, v));
            uids.put(user.get("userName"), String.valueOf(user.get("uid")));
        }
        for (Object o : (List<?>) data.get("homeTabs")) homeTabs.add(castMap(o));
        ((Map<?, ?>) data.get("ipPlaces")).forEach((ip, place) -> ipPlaces.put((String) ip, castMap(place)));
        for (Object o : (List<?>) data.get("filterGroups")) filterGroups.add(castMap(o));
        for (Object o : (List<?>) data.get("rooms")) {
            Map<?, ?> room = (Map<?, ?>) o;
            String label = "";
            for (Map<String, Object> tab : roomTypes) if (tab.get("id").equals(room.get("typeId"))) label = (String) tab.get("label");
            String id = addRoom(uids.get(room.get("owner")), (String) room.get("title"), (Integer) room.get("typeId"), label, (String) room.get("password"));
            for (String key : new String[] {"roomtype", "playModeType", "gameType"}) if (room.get(key) != null) rooms.get(id).put(key, room.get(key));
            if (room.get("activities") != null) for (Object a : (List<?>) room.get("activities")) roomActivities.computeIfAbsent(id, k -> new ArrayList<>()).add(castMap(a));
        }
        for (Object o : (List<?>) data.get("posts")) {
            Map<?, ?> post = (Map<?, ?>) o;
            JsonObject req = new JsonObject();
            req.addProperty("content", (String) post.get("content"));
            publishPost(users.get(uids.get(post.get("owner"))), req);
        }
        Map<?, ?> held = (Map<?, ?>) data.get("headline");
        headline.putAll(Map.of("uid", uids.get(held.get("holder")), "nickName", held.get("holder"), "content", held.get("content")));
        for (Object o : (List<?>) data.get("topics")) topics.add(castMap(o));
        for (Object o : (List<?>) data.get("mineMenu")) centerMenu.get("listTwo").add(castMap(o));
        ((Map<?, ?>) data.get("flowFilters")).forEach((type, list) -> ((List<?>) list).forEach(o -> flowFilters.computeIfAbsent(Integer.valueOf((String) type), k -> new ArrayList<>()).add(castMap(o))));
        for (Object o : (List<?>) data.get("topicBank")) topicBank.add(castMap(o));
        for (Object o : (List<?>) data.get("truthHeartQuests")) truthHeartQuests.add((String) o);
        for (Object o : (List<?>) data.get("songTabs")) songTabs.add(castMap(o));
        for (Object o : (List<?>) data.get("ktvSongs")) {
            Map<String, Object> song = castMap(o);
            String code = (String) song.get("songCode");
            addSong(code, (String) song.get("name"), (String) song.get("singer"), (Integer) song.get("type"), ("audio-" + code).getBytes(StandardCharsets.UTF_8), (String) song.get("lrc"));
        }
        ((Map<?, ?>) data.get("rankScores")).forEach((kind, scores) -> {
            for (int period = 1; period <= 6; period++) {
                Map<String, Long> board = new LinkedHashMap<>();
                ((Map<?, ?>) scores).forEach((name, score) -> board.put(uids.get(name), ((Integer) score).longValue()));
                rankScores.put(kind + ":" + period, board);
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    /** A JSON value as plain maps, lists, strings, booleans and numbers (whole numbers as Integer). */
    private static Object plain(com.google.gson.JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(en -> m.put(en.getKey(), plain(en.getValue())));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(plain(x)));
            return l;
        }
        com.google.gson.JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) return p.getAsDouble() == Math.rint(p.getAsDouble()) ? (Object) p.getAsInt() : (Object) p.getAsDouble();
        return p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        requests.add(path);
        if (songFiles.containsKey(path)) { // a song's audio or lyrics, an uploaded file, a page, as a file server sends it
            byte[] file = songFiles.get(path);
            if (fileTypes.containsKey(path)) ex.getResponseHeaders().set("Content-Type", fileTypes.get(path));
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Function<HttpExchange, Object> route = routes.get(path);
        JsonObject envelope = new JsonObject();
        if (route == null) {
            envelope.addProperty("status", 404);
            envelope.addProperty("content", "no such API: " + path);
        } else {
            Object data = route.apply(ex);
            boolean refused = data instanceof Refusal;
            envelope.addProperty("status", refused ? ((Refusal) data).status : 200);
            envelope.addProperty("content", refused ? ((Refusal) data).content : "");
            envelope.add("data", gson.toJsonTree(refused ? ((Refusal) data).data : data));
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // account part: sign-in, codes sent by SMS, passwords. Users are kept in memory; a phone is
    // "zone:mobile", a Google or Facebook account "google:id" / "facebook:id".

    /** An answer with an error status instead of data. */
    public static class Refusal {
        public final int status;
        public final String content;
        /** The data that a refusal carries, if any. */
        public Object data;

        public Refusal(int status, String content) {
            this.status = status;
            this.content = content;
        }
    }

    /** The users by uid, each as the sign-in answer's userInfo (uid, apiToken, mobile, nationCode ...). */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** What Google's and Facebook's token checks would answer: a valid token and the account it is for. */
    public final Map<String, String> signInTokens = new LinkedHashMap<>();
    /** The codes sent, by phone ("zone:mobile"), in order: what the phone would receive by SMS. */
    public final Map<String, String> sentCodes = Collections.synchronizedMap(new LinkedHashMap<>());
    /** When set, a Google or Facebook account the server does not know must bind a phone first (302). */
    public volatile boolean bindPhoneForNewAccounts;
    private final Map<String, Long> codeTimes = new LinkedHashMap<>();
    private final Map<String, String> passwordDigests = new LinkedHashMap<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private final java.util.Random random = new java.util.Random();

    private void accountRoutes() {
        routes.put("/api/login/touristLogin", ex -> touristLogin(body(ex)));
        routes.put("/api/sms/getVerifyCode", ex -> sendCode(body(ex)));
        routes.put("/api/login/mobileLogin", ex -> mobileLogin(body(ex)));
        routes.put("/api/sms/checkVerifyCode", ex -> checkCode(body(ex)));
        routes.put("/api/login/otherRegister", ex -> otherRegister(body(ex)));
        routes.put("/api/set/modifyPwd", ex -> modifyPwd(body(ex)));
        securityRoutes();
        registerRoutes();
    }

    private static JsonObject body(HttpExchange ex) {
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** The third-party account a sign-in token stands for ("google:id"), or null when the token is not valid. */
    private String thirdPartyAccount(int type, String accessToken, String openId) {
        String token = type == 8 ? openId : accessToken;
        String id = type == 8 ? accessToken : openId;
        return !token.isEmpty() && id.equals(signInTokens.get(token)) ? (type == 8 ? "google:" : "facebook:") + id : null;
    }

    private synchronized Object touristLogin(JsonObject req) {
        String account = thirdPartyAccount(req.get("type").getAsInt(), text(req, "accessToken"), text(req, "openId"));
        if (account == null) {
            return new Refusal(310, "登录凭证无效");
        }
        Map<String, Object> user = findUser("account", account);
        if (user == null && bindPhoneForNewAccounts) {
            return new Refusal(302, "请绑定手机号");
        }
        boolean created = user == null;
        if (created) {
            user = newUser(null, null);
            user.put("account", account);
        }
        return signedIn(user, created);
    }

    private synchronized Object sendCode(JsonObject req) {
        String phone = text(req, "regionCode") + ":" + text(req, "phone");
        Long last = codeTimes.get(phone);
        if (last != null && System.currentTimeMillis() - last < 60_000) {
            return new Refusal(806, "验证码已发送，请稍后再试");
        }
        codeTimes.put(phone, System.currentTimeMillis());
        sentCodes.put(phone, String.format("%04d", random.nextInt(10000)));
        return null;
    }

    /** Uses up the code sent to this phone; false when it is not the one sent. */
    private boolean takeCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(sentCodes.get(phone))) {
            return false;
        }
        sentCodes.remove(phone);
        codeTimes.remove(phone);
        return true;
    }

    private synchronized Object mobileLogin(JsonObject req) {
        String zone = text(req, "nationCode"), mobile = text(req, "mobile");
        Map<String, Object> user = findUser("mobile", mobile);
        if (!text(req, "verifyCode").isEmpty()) {
            if (!takeCode(zone + ":" + mobile, text(req, "verifyCode"))) {
                return new Refusal(313, "验证码错误");
            }
            boolean created = user == null;
            return signedIn(created ? newUser(zone, mobile) : user, created);
        }
        if (user == null) {
            return new Refusal(302, "账号未注册");
        }
        if (!text(req, "passWord").equals(passwordDigests.get(String.valueOf(user.get("uid"))))) {
            return new Refusal(303, "密码错误");
        }
        return signedIn(user, false);
    }

    private synchronized Object checkCode(JsonObject req) {
        String phone = text(req, "regionCode") + ":" + text(req, "phone");
        if (!takeCode(phone, text(req, "verifyCode"))) {
            return new Refusal(313, "验证码错误");
        }
        String cookie = java.util.UUID.randomUUID().toString();
        cookies.put(cookie, text(req, "phone"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cookie", cookie);
        return answer;
    }

    private synchronized Object otherRegister(JsonObject req) {
        String zone = text(req, "nationCode"), mobile = text(req, "mobile");
        if (!takeCode(zone + ":" + mobile, text(req, "verifyCode"))) {
            return new Refusal(313, "验证码错误");
        }
        String account = thirdPartyAccount(req.get("type").getAsInt(), text(req, "accessToken"), text(req, "openId"));
        if (account == null) {
            return new Refusal(310, "登录凭证无效");
        }
        Map<String, Object> user = findUser("mobile", mobile);
        boolean created = user == null;
        if (created) {
            user = newUser(zone, mobile);
        }
        user.put("account", account);
        return signedIn(user, created);
    }

    private synchronized Object modifyPwd(JsonObject req) {
        String mobile = text(req, "mobile");
        if (!mobile.equals(cookies.get(text(req, "cookie")))) {
            return new Refusal(315, "验证已失效，请重新获取验证码");
        }
        Map<String, Object> user = findUser("mobile", mobile);
        if (user == null) {
            return new Refusal(302, "账号未注册");
        }
        passwordDigests.put(String.valueOf(user.get("uid")), md5(text(req, "password")));
        return null;
    }

    private Map<String, Object> findUser(String key, String value) {
        for (Map<String, Object> user : users.values()) {
            if (value != null && value.equals(user.get(key))) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> newUser(String zone, String mobile) {
        Map<String, Object> user = new LinkedHashMap<>();
        int uid = 100001 + users.size();
        user.put("uid", uid);
        user.put("userName", "用户" + uid);
        user.put("accid", String.valueOf(uid)); // the IM/RTC account, as api/netease/token names it
        user.put("nationCode", zone);
        user.put("mobile", mobile);
        user.put("apiToken", java.util.UUID.randomUUID().toString().replace("-", ""));
        users.put(String.valueOf(uid), user);
        return user;
    }

    /** The sign-in answer; the cookie lets the signed-in user set a password. */
    private Object signedIn(Map<String, Object> user, boolean created) {
        String cookie = java.util.UUID.randomUUID().toString();
        if (user.get("mobile") != null) {
            cookies.put(cookie, (String) user.get("mobile"));
        }
        user.put("cookie", cookie);
        Map<String, Object> userInfo = new LinkedHashMap<>(user);
        userInfo.remove("account");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("event", created ? "register" : "login");
        answer.put("userInfo", userInfo);
        return answer;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // account part: the region codes offered, and the security settings' phone change.

    /** The region codes by group, as the sign-in screens list them (name, dialing code). */
    public final Map<String, List<Map<String, Object>>> areas = new LinkedHashMap<>();

    private void securityRoutes() {
        area("亚洲", "日本", 81);
        area("亚洲", "新加坡", 65);
        area("美洲", "美国", 1);
        area("美洲", "巴西", 55);
        area("欧洲", "英国", 44);
        area("欧洲", "德国", 49);
        routes.put("/api/sys/getAreaCode", ex -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("areaList", areas);
            return answer;
        });
        routes.put("/api/set/modifyTel", ex -> modifyTel(signedInUser(ex), body(ex)));
        logOffRoutes();
    }

    private void area(String group, String name, int sid) {
        Map<String, Object> zone = new LinkedHashMap<>();
        zone.put("names", name);
        zone.put("sid", sid);
        areas.computeIfAbsent(group, g -> new ArrayList<>()).add(zone);
    }

    /** The user whose API token the request carries (the app's "apiToken" header), or null. */
    private Map<String, Object> signedInUser(HttpExchange ex) {
        return findUser("apiToken", ex.getRequestHeaders().getFirst("apiToken"));
    }

    /** The phone ("zone:mobile") a code was last sent to for this number, in whatever region form, or null. */
    private String codeSentTo(String mobile) {
        String phone = null;
        synchronized (sentCodes) {
            for (String key : sentCodes.keySet()) {
                if (key.endsWith(":" + mobile)) {
                    phone = key;
                }
            }
        }
        return phone;
    }

    /**
     * The new phone needs the code sent to it, and the cookie of the check of the current phone
     * ("set_phone_num" for an account without one).
     */
    private synchronized Object modifyTel(Map<String, Object> user, JsonObject req) {
        if (user == null) {
            return new Refusal(401, "请先登录");
        }
        Object current = user.get("mobile");
        String cookie = text(req, "cookie");
        boolean allowed = current == null ? "set_phone_num".equals(cookie) : current.equals(cookies.get(cookie));
        if (!allowed) {
            return new Refusal(315, "验证已失效，请重新获取验证码");
        }
        String mobile = text(req, "mobile"), phone = codeSentTo(mobile);
        if (phone == null || !takeCode(phone, text(req, "verifyCode"))) {
            return new Refusal(313, "验证码错误");
        }
        if (findUser("mobile", mobile) != null) {
            return new Refusal(316, "该手机号已绑定其他账号");
        }
        cookies.remove(cookie);
        user.put("nationCode", phone.substring(0, phone.indexOf(':')));
        user.put("mobile", mobile);
        return null;
    }

    // account part: deleting the account. A request (type 4, with the phone's code) takes effect after
    // logOffDays; signing in before withdraws it (as does type 3); type 1 deletes at once.

    public final List<String> logOffReasons = new ArrayList<>(List.of("不想用了", "账号被盗", "其他原因"));
    public final Map<String, String> logOffAssets = new LinkedHashMap<>();
    public volatile int logOffDays = 7;
    /** The users (uid) whose deletion is requested, with the date it takes effect. */
    public final Map<String, String> logOffRequests = new LinkedHashMap<>();

    private void logOffRoutes() {
        routes.put("/api/user/logOffReason", ex -> Map.of("reason", logOffReasons));
        routes.put("/api/user/logOffTip", ex -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("describeText", List.of("账号注销后将无法登录", "账号内的资产将被清空"));
            answer.put("days", String.valueOf(logOffDays));
            answer.put("reminderTips", Map.of("assets", logOffAssets, "tip", "注销后以上资产将无法找回"));
            return answer;
        });
        routes.put("/api/user/verifyPassword", ex -> verifyPassword(signedInUser(ex), body(ex)));
        routes.put("/api/user/logOff", ex -> logOff(signedInUser(ex), body(ex)));
        routes.put("/api/user/relation/complaint", ex -> {
            JsonObject req = body(ex);
            Map<String, Object> user = signedInUser(ex);
            if (user == null) {
                return new Refusal(401, "请先登录");
            }
            complaints.add(user.get("uid") + "->" + text(req, "targetUid") + ": " + text(req, "content"));
            return null;
        });
    }

    /** The complaints received, "uid->targetUid: content". */
    public final List<String> complaints = Collections.synchronizedList(new ArrayList<>());

    private synchronized Object verifyPassword(Map<String, Object> user, JsonObject req) {
        if (user == null) {
            return new Refusal(401, "请先登录");
        }
        String digest = passwordDigests.get(String.valueOf(user.get("uid")));
        return Map.of("status", digest == null ? "1" : digest.equals(md5(text(req, "password"))) ? "0" : "2");
    }

    private synchronized Object logOff(Map<String, Object> user, JsonObject req) {
        if (user != null && req.has("uid") && childAccounts.getOrDefault(String.valueOf(user.get("uid")), new ArrayList<>()).remove(text(req, "uid"))) {
            users.remove(text(req, "uid"));
            return new LinkedHashMap<>();
        }
        if (user == null || !text(req, "mobile").equals(user.get("mobile"))) {
            return new Refusal(401, "请先登录");
        }
        String uid = String.valueOf(user.get("uid"));
        int type = req.get("type").getAsInt();
        Map<String, Object> answer = new LinkedHashMap<>();
        if (type == 3) {
            logOffRequests.remove(uid);
        } else if (type == 1) {
            users.remove(uid);
            logOffRequests.remove(uid);
        } else {
            String phone = codeSentTo((String) user.get("mobile"));
            if (phone == null || !takeCode(phone, text(req, "verifyCode"))) {
                return new Refusal(313, "验证码错误");
            }
            String date = java.time.LocalDate.now().plusDays(logOffDays).toString();
            logOffRequests.put(uid, date);
            answer.put("applyTimeStr", date);
        }
        return answer;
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
    /** The recharge amounts by list type (0 U coins, 5 SVIP) and the orders placed ("rechargeId:payType"). */
    public final Map<Integer, List<Map<String, Object>>> rechargeAmounts = new LinkedHashMap<>();
    public final List<String> orders = Collections.synchronizedList(new ArrayList<>());
    /** Set when a host has answered the questions of the problem dialog. */
    public volatile boolean anchorAnswered;
    /** The user's custom quick messages (id, type 1 voice / 2 image, url) and those sent ("id:targetUid"); the texts (type 3) are the greetings. */
    public final List<Map<String, Object>> quickMessages = Collections.synchronizedList(new ArrayList<>());
    public final List<String> quickMessagesSent = Collections.synchronizedList(new ArrayList<>());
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
        rechargeAmounts.put(0, new ArrayList<>(java.util.Arrays.asList(amount("u60", 60, "6"), amount("u300", 300, "30"))));
        rechargeAmounts.put(5, new ArrayList<>(java.util.Arrays.asList(amount("svip1", 0, "68"))));
        routes.put("/api/payment/list", ex -> rechargeAmounts.getOrDefault(baseJson(ex).get("type").getAsInt(), new ArrayList<>()));
        routes.put("/api/payment/addOrder", ex -> {
            JsonObject b = baseJson(ex);
            String id = "order" + (orders.size() + 1);
            orders.add(b.get("rechargeId").getAsString() + ":" + b.get("payType").getAsInt());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("orderId", id);
            r.put("url", baseUrl() + "pay/" + id);
            return r;
        });
        routes.put("/api/user/updateAnchorAnswersStatus", ex -> {
            anchorAnswered = true;
            return new LinkedHashMap<>();
        });
        routes.put("/api/chat/support/getCustomizeGreetMsg", ex -> {
            String q = ex.getRequestURI().getQuery();
            int type = q != null && q.startsWith("type=") ? Integer.parseInt(q.substring(5).split("&")[0]) : 0;
            List<Map<String, Object>> list = new ArrayList<>();
            if (type == 3) {
                synchronized (greetings) {
                    for (Map<String, Object> g : greetings) {
                        Map<String, Object> m = new LinkedHashMap<>(g);
                        m.put("type", 3);
                        m.put("status", g.get("isAdopt"));
                        list.add(m);
                    }
                }
            }
            synchronized (quickMessages) {
                for (Map<String, Object> m : quickMessages) {
                    if (((Number) m.get("type")).intValue() == type) list.add(m);
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("list", list);
            return r;
        });
        routes.put("/api/chat/support/setCustomizeGreetMsg", ex -> {
            JsonObject b = baseJson(ex);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", ++greetingIds);
            m.put("type", b.has("type") ? b.get("type").getAsInt() : 1);
            for (String k : new String[]{"content", "url", "title"}) {
                if (b.has(k)) m.put(k, b.get(k).getAsString());
            }
            if (b.has("voiceTime")) m.put("voiceTime", b.get("voiceTime").getAsInt());
            quickMessages.add(m);
            return new LinkedHashMap<>();
        });
        routes.put("/api/chat/support/editCustomizeGreetMsg", ex -> {
            JsonObject b = baseJson(ex);
            if (b.has("isDel") && b.get("isDel").getAsInt() == 1) {
                // the app sends type 3 for any tab's item: the id alone (one numbering for both lists) names it
                String id = b.get("id").getAsString();
                greetings.removeIf(g -> id.equals(g.get("id")));
                quickMessages.removeIf(m -> id.equals(String.valueOf(m.get("id"))));
            }
            return new LinkedHashMap<>();
        });
        routes.put("/api/chat/support/sendCustomizeGreetMsg", ex -> {
            JsonObject b = baseJson(ex);
            quickMessagesSent.add(b.get("id").getAsInt() + ":" + b.get("targetUid").getAsString());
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
        greetingRoutes();
    }

    /** The Google Play goods by category ("6" diamonds, "0" U coins): productId, goodsName, money (the price), num, enableTimes (buys left). */
    public final Map<String, List<Map<String, Object>>> googleGoods = new LinkedHashMap<>();

    // the recharge page's Google Play goods, by the category that the app sends as packageName (path as the app calls it)
    private void rechargeGoodsRoutes() {
        googleGoods.put("6", new ArrayList<>(java.util.Arrays.asList(goods("diamond60", "60钻石", "0.99", "60"), goods("diamond300", "300钻石", "4.99", "300"))));
        googleGoods.put("0", new ArrayList<>(java.util.Arrays.asList(goods("ucoin60", "60U币", "0.99", "60"))));
        routes.put("/api/google/goods", ex -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("list", googleGoods.getOrDefault(query(ex, "packageName"), new ArrayList<>()));
            r.put("unit", "$");
            return r;
        });
    }

    private static Map<String, Object> goods(String productId, String name, String money, String num) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("productId", productId);
        g.put("goodsName", name);
        g.put("money", money);
        g.put("num", num);
        g.put("enableTimes", 99);
        return g;
    }

    // base part: the user's greeting texts (written ones wait for review: isAdopt 0) and the filter
    // groups of the filter dialog (the same groups for the nearby, list and label filters).

    /** The greeting texts (id, content, isAdopt 1 when passed review). */
    public final List<Map<String, Object>> greetings = Collections.synchronizedList(new ArrayList<>());
    private int greetingIds;
    /** The filter groups (name, type 2 gender, itemList of id, name, express). */
    public final List<Map<String, Object>> filterGroups = new ArrayList<>();

    public Map<String, Object> addGreeting(String content, int isAdopt) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", String.valueOf(++greetingIds));
        g.put("content", content);
        g.put("isAdopt", isAdopt);
        greetings.add(g);
        return g;
    }

    private void greetingRoutes() {
        routes.put("/api/chat/support/getGreetingPanel", ex -> {
            JsonObject b = baseJson(ex);
            int page = b.get("page").getAsInt(), rows = b.get("rows").getAsInt();
            List<Map<String, Object>> all;
            synchronized (greetings) {
                all = new ArrayList<>(greetings);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("total", all.size());
            r.put("list", all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows)));
            return r;
        });
        routes.put("/api/chat/support/editGreetingPanel", ex -> {
            JsonObject b = baseJson(ex);
            if ("2".equals(b.get("type").getAsString())) {
                String id = b.get("id").getAsString();
                greetings.removeIf(g -> id.equals(g.get("id")));
            } else {
                addGreeting(b.get("content").getAsString(), 0);
            }
            return new LinkedHashMap<>();
        });
        Function<HttpExchange, Object> filters = ex -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("filterTypes", filterGroups);
            return r;
        };
        routes.put("/api/sayu/getNearbyFilterArg", filters);
        routes.put("/api/sayu/getSayuListFilterArg", filters);
        routes.put("/api/skill/getFilterParam", filters);
    }

    private static Map<String, Object> prize(int id, String name) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", name);
        p.put("num", 1);
        return p;
    }

    private static Map<String, Object> amount(String id, int num, String price) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("num", num);
        a.put("price", price);
        return a;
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

    // room part: the chat rooms (created by their owners, listed by type, joined by users), the
    // room types of the list's tabs, and each user's chat room settings.

    /** The rooms by id, in creation order, each as the room list's item (roomid, title, label, num ...). */
    public final Map<String, Map<String, Object>> rooms = new LinkedHashMap<>();
    /** The members of each room (uids), in joining order. */
    public final Map<String, List<String>> roomMembers = new LinkedHashMap<>();
    /** The tabs of the room list: id and label (-100 the user's rooms, -2 the recommended ones). */
    public final List<Map<String, Object>> roomTypes = new ArrayList<>();
    /** Each user's chat room settings, by uid. */
    public final Map<String, Map<String, Object>> roomSettings = new LinkedHashMap<>();
    private int nextRoomId = 10001;

    private void roomRoutes() {
        roomTypes.add(roomType(-100, "我的"));
        roomTypes.add(roomType(-2, "推荐"));
        roomTypes.add(roomType(1, "交友"));
        roomTypes.add(roomType(2, "陪伴"));
        roomTypes.add(roomType(-3, "游戏")); // the game rooms' page (getGameRoomList)
        // type 3 the list's tabs; 1 the types a room can take (a created or edited room's)
        routes.put("/api/chatRoom/getChatRoomTypeList", ex -> "1".equals(query(ex, "type"))
                ? roomTypes.stream().filter(t -> (Integer) t.get("id") > 0).collect(java.util.stream.Collectors.toList()) : roomTypes);
        routes.put("/api/chatRoom/getChatRoomList", ex -> roomList(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/getMyRoom", ex -> myRoom(uidOf(ex)));
        routes.put("/api/chatRoom/getBannerList", ex -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("bannerLists", new ArrayList<>());
            return r;
        });
        routes.put("/api/mychatRoom/getAllRankPhotoList", ex -> new ArrayList<>());
        routes.put("/api/chatRoom/game/getGameRoomList", ex -> gameRoomList(Integer.parseInt(query(ex, "page")), Integer.parseInt(query(ex, "size"))));
        routes.put("/api/chatRoom/getRoomSetting", ex -> roomSettings.computeIfAbsent(uidOf(ex), k -> new LinkedHashMap<>()));
        routes.put("/api/chatRoom/setChatRoom", ex -> {
            JsonObject b = baseJson(ex);
            roomSettings.computeIfAbsent(uidOf(ex), k -> new LinkedHashMap<>())
                    .put(b.get("configName").getAsString(), b.get("configValue").getAsInt());
            return new LinkedHashMap<>();
        });
        routes.put("/api/chatRoom/joinRoom", ex -> joinRoom(baseJson(ex), uidOf(ex)));
        routes.put("/api/user/relation/followlist", ex -> followList(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/getRoomTypeListNew", ex -> roomTypeClasses(query(ex, "roomId")));
        routes.put("/api/chatRoom/createChatRoom", ex -> createRoom(baseJson(ex), uidOf(ex)));
        routes.put("/api/sys/upload", ex -> upload(ex));
    }

    /** The system notice that every joined room shows first (the server's own text). */
    static final String ROOM_SYSTEM_NOTICE = "系统提示：请文明聊天，共建良好的语音房环境";

    // room part, the rooms themselves: the seats of each room (by room id: the uid on each seat, "0" for an empty one)
    public final Map<String, String[]> roomSeats = new LinkedHashMap<>();
    /** The room type of a game room (GameRoomActivity's): its seated players carry their game state, the room's "gameState" (2 ready, 4 playing; 3 not ready until set). */
    public static final int GAME_ROOM = 5;

    private void liveRoomRoutes() {
        routes.put("/api/chatRoom/getChatRoomSeatInfoList", ex -> seats(text(baseJson(ex), "roomId")));
        routes.put("/api/chatRoom/quitRoom", ex -> quitRoom(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/getChatRoomPeopleNum", ex -> peopleNum(text(baseJson(ex), "roomId")));
        routes.put("/api/chatRoom/getMembersByPage", ex -> members(baseJson(ex)));
        routes.put("/api/mychatRoom/richesCharmRankingAll", ex -> memberRanking(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/extension/chatRoomRankList", ex -> roomRanking(uidOf(ex)));
        routes.put("/api/chatRoom/getLineUpOnSeatList", ex -> queue(baseJson(ex)));
        routes.put("/api/chatRoom/lineUpOnSeat", ex -> lineUp(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/upAndDownSeat", ex -> upAndDownSeat(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/autoConnectMic", ex -> {
            JsonObject b = baseJson(ex);
            rooms.get(text(b, "roomId")).put("autoConnectSeat", b.get("autoConnectSeat").getAsInt());
            return new LinkedHashMap<>();
        });
    }

    /** The live rooms' PK invitations, in order (voteId, roomId and inviteUid of the inviter, targetUid, status 0 sent, 1 accepted, 2 refused). */
    public final List<Map<String, Object>> pkInvites = new ArrayList<>();
    /** Each room's PK length in minutes (5 until its host sets it). */
    public final Map<String, Integer> pkTimes = new LinkedHashMap<>();

    // the live room host's PK (paths as ChatRoomService names them): the hosts of the other broadcasting rooms to
    // invite (status 0 free, 1 in a PK, 2 invited), the PK length, an invitation stored and the invited host's answer.
    private void pkRoutes() {
        routes.put("/api/chatRoom/pk/list", ex -> {
            JsonObject b = baseJson(ex);
            List<Map<String, Object>> hosts = new ArrayList<>();
            for (String roomId : liveRooms) {
                String uid = (String) rooms.get(roomId).get("ownerUid");
                if (uid.equals(uidOf(ex))) continue;
                Map<String, Object> host = new LinkedHashMap<>();
                host.put("uid", uid);
                Map<String, Object> user = users.getOrDefault(uid, new LinkedHashMap<>());
                host.put("nickname", user.get("userName"));
                host.put("gender", user.getOrDefault("gender", 1));
                host.put("age", ageOf(user));
                int status = 0;
                for (Map<String, Object> invite : pkInvites) {
                    if (uid.equals(invite.get("targetUid")) && (Integer) invite.get("status") < 2) status = 2 - (Integer) invite.get("status");
                }
                host.put("status", status);
                hosts.add(host);
            }
            return Map.of("list", page(hosts, b.get("page").getAsInt(), b.get("size").getAsInt()));
        });
        routes.put("/api/chatRoom/pk/timeConfig", ex -> Map.of("pkTime", pkTimes.getOrDefault(text(baseJson(ex), "roomId"), 5), "pkTimeConfigList", List.of(5, 10, 15)));
        routes.put("/api/chatRoom/pk/setTime", ex -> {
            JsonObject b = baseJson(ex);
            pkTimes.put(text(b, "roomId"), b.get("pkTime").getAsInt());
            return new LinkedHashMap<>();
        });
        routes.put("/api/live/pk/invite", ex -> {
            JsonObject b = baseJson(ex);
            Map<String, Object> invite = new LinkedHashMap<>();
            invite.put("voteId", pkInvites.size() + 1);
            invite.put("roomId", text(b, "roomId"));
            invite.put("inviteUid", uidOf(ex));
            invite.put("targetUid", text(b, "targetUid"));
            invite.put("status", 0);
            pkInvites.add(invite);
            return new LinkedHashMap<>();
        });
        routes.put("/api/live/pk/accept", ex -> {
            Map<String, Object> invite = pkInvites.get(baseJson(ex).get("voteId").getAsInt() - 1);
            invite.put("status", 1);
            Map<String, Object> inviter = new LinkedHashMap<>();
            inviter.put("uid", invite.get("inviteUid"));
            inviter.put("nickName", users.get((String) invite.get("inviteUid")).get("userName"));
            return Map.of("pkTotalTime", pkTimes.getOrDefault((String) invite.get("roomId"), 5) * 60, "inviteUserInfo", inviter);
        });
        routes.put("/api/live/pk/refuse", ex -> {
            pkInvites.get(baseJson(ex).get("voteId").getAsInt() - 1).put("status", 2);
            return new LinkedHashMap<>();
        });
    }

    /** The users whose chat each room muted (room id -> uids). */
    public final Map<String, List<String>> roomMutes = new LinkedHashMap<>();
    /** The seats' switches a manager set ("roomId:seatId" -> closeSpeak / seatBlocked / music). */
    public final Map<String, Map<String, Object>> seatPermissions = new LinkedHashMap<>();
    /** The rooms whose host started broadcasting. */
    public final List<String> liveRooms = new ArrayList<>();
    /** The first-entry red bags' tokens taken, by uid. */
    public final Map<String, List<String>> firstEntryRewards = new LinkedHashMap<>();

    // the rooms' managing calls (paths as the app calls them): a manager made or not (status 1/0), a user's chat muted or
    // not, a seat's switch set (status 1) or cleared (0): its mic closed (type 1), the seat locked (2), its music allowed (3); the live room's start,
    // a game room of the game (gameId, any game for 0) with a free seat entered, the first entry's red bag taken.
    private void roomManagingRoutes() {
        routes.put("/api/chatRoom/setManager", ex -> {
            JsonObject b = baseJson(ex);
            b.addProperty("type", b.get("status").getAsInt());
            return setManager(b);
        });
        routes.put("/api/chatRoom/setMessageMute", ex -> {
            JsonObject b = baseJson(ex);
            List<String> muted = roomMutes.computeIfAbsent(text(b, "roomId"), k -> new ArrayList<>());
            muted.remove(text(b, "targetUid"));
            if (b.get("status").getAsInt() == 1) muted.add(text(b, "targetUid"));
            return new LinkedHashMap<>();
        });
        routes.put("/api/chatRoom/updateSeatPermission", ex -> {
            JsonObject b = baseJson(ex);
            String key = b.get("type").getAsInt() == 1 ? "closeSpeak" : b.get("type").getAsInt() == 2 ? "seatBlocked" : "music";
            seatPermissions.computeIfAbsent(text(b, "roomId") + ":" + text(b, "seatId"), k -> new LinkedHashMap<>()).put(key, b.get("status").getAsInt() == 1);
            return new LinkedHashMap<>();
        });
        routes.put("/api/chatRoom/startLive", ex -> {
            String roomId = text(baseJson(ex), "roomId");
            if (!liveRooms.contains(roomId)) liveRooms.add(roomId);
            if (seats(roomId).size() > 8 && "0".equals(roomSeats.get(roomId)[8])) roomSeats.get(roomId)[8] = uidOf(ex); // the host broadcasts from the live seat
            return new LinkedHashMap<>();
        });
        routes.put("/api/chatRoom/game/matchGameRoom", ex -> matchGameRoom(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/getFirstEnterRoomReward", ex -> {
            firstEntryRewards.computeIfAbsent(uidOf(ex), k -> new ArrayList<>()).add(text(baseJson(ex), "token"));
            return Map.of("msg", "领取成功");
        });
    }

    private synchronized Object matchGameRoom(JsonObject b, String uid) {
        int gameId = b.get("gameId").getAsInt();
        for (Map<String, Object> room : rooms.values()) {
            String roomId = (String) room.get("roomid");
            if (Integer.valueOf(GAME_ROOM).equals(room.get("roomtype")) && (gameId == 0 || Integer.valueOf(gameId).equals(room.get("gameType")))
                    && !seats(roomId).isEmpty() && java.util.Arrays.asList(roomSeats.get(roomId)).contains("0")) {
                JsonObject join = new JsonObject();
                join.addProperty("roomId", roomId);
                return joinRoom(join, uid);
            }
        }
        return new Refusal(1005, "暂无可匹配的房间");
    }

    /**
     * The host's live ending (paths as the app calls them): the room is no longer live ("living" false) nor listed as broadcasting. The emoji search of a room's
     * input: the GIFs of all emoji albums whose "keyword" holds the typed text, a page of them (offset, limit).
     */
    private void liveEndAndEmojiSearchRoutes() {
        routes.put("/api/chatRoom/stopLive", ex -> {
            String roomId = text(baseJson(ex), "roomId");
            Map<String, Object> room = rooms.get(roomId);
            if (room != null) room.put("living", false);
            liveRooms.remove(roomId);
            return new LinkedHashMap<>();
        });
        routes.put("/api/emoji/search", ex -> {
            JsonObject b = body(ex);
            List<Map<String, Object>> found = new ArrayList<>();
            for (List<Map<String, Object>> gifs : emojiAlbumGifs.values()) {
                for (Map<String, Object> gif : gifs) {
                    if (String.valueOf(gif.getOrDefault("keyword", "")).contains(text(b, "keyword"))) found.add(gif);
                }
            }
            int offset = Math.min(b.get("offset").getAsInt(), found.size());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("meta", Collections.singletonMap("status", 200));
            r.put("data", new ArrayList<>(found.subList(offset, Math.min(offset + b.get("limit").getAsInt(), found.size()))));
            return r;
        });
    }

    // room part, a member's card in a room and its dialogs (paths as the app calls them): the card is the user's profile with the
    // viewer's follow and the user's place in the room (1 owner, 2 manager); the luxury levels (name, the amount that
    // reaches it, description) against each user's luxury amount; the room tasks whose rewards each user took; the
    // seated users' votes opened and closed by the host.

    /** The luxury levels, lowest first: name, amount (what reaches it), description. */
    public final List<Map<String, Object>> luxuryLevels = new ArrayList<>();
    /** Each user's luxury amount, by uid. */
    public final Map<String, Integer> luxuryAmounts = new LinkedHashMap<>();
    /** Each user's relation shown on their card (relationName, level, totalDays, levelDays, startTime, the two users' uid/nickName and buid/bnickName), by uid. */
    public final Map<String, Map<String, Object>> relationCards = new LinkedHashMap<>();
    /** The room tasks whose rewards each user took (task ids), by uid. */
    public final Map<String, List<String>> roomTaskRewards = new LinkedHashMap<>();

    private void roomCardRoutes() {
        routes.put("/api/chatRoom/getMyChatRoomInfo", ex -> memberCard(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/getLuckGameList", ex -> Collections.singletonMap("moreActivityList",
                roomActivities.getOrDefault(text(baseJson(ex), "roomId"), new ArrayList<>())));
        routes.put("/api/chatRoom/getLuxuryDesc", ex -> luxuryDesc(uidOf(ex)));
        routes.put("/api/chatRoom/task/receiveTaskRewards", ex -> {
            roomTaskRewards.computeIfAbsent(uidOf(ex), k -> Collections.synchronizedList(new ArrayList<>())).add(text(baseJson(ex), "taskId"));
            return "";
        });
        routes.put("/api/chatRoom/vote/getVoteUserList", ex -> voteUsers(text(baseJson(ex), "roomId")));
        routes.put("/api/chatRoom/vote/voteStart", ex -> setVotes(baseJson(ex), true));
        routes.put("/api/chatRoom/vote/voteEnd", ex -> setVotes(baseJson(ex), false));
    }

    /** The users whose vote is open, by room id. */
    public final Map<String, List<String>> roomVotes = new LinkedHashMap<>();

    private synchronized List<Map<String, Object>> voteUsers(String roomId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> seat : seats(roomId)) {
            if ("0".equals(seat.get("uid"))) continue;
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("seatId", seat.get("seatId"));
            user.put("targetUid", seat.get("uid"));
            user.put("nickName", seat.get("username"));
            user.put("avatar", seat.get("avatar"));
            user.put("startVoteFlag", roomVotes.getOrDefault(roomId, new ArrayList<>()).contains(seat.get("uid")));
            list.add(user);
        }
        return list;
    }

    private synchronized Object setVotes(JsonObject b, boolean open) {
        List<String> opened = roomVotes.computeIfAbsent(text(b, "roomId"), k -> new ArrayList<>());
        for (com.google.gson.JsonElement e : b.getAsJsonArray("voteUsers")) {
            String uid = text(e.getAsJsonObject(), "targetUid");
            opened.remove(uid);
            if (open) opened.add(uid);
        }
        return new LinkedHashMap<>();
    }

    private Object memberCard(JsonObject b, String viewer) {
        String uid = text(b, "targetUid");
        Map<String, Object> user = users.get(uid);
        if (user == null) return new Refusal(500, "no such user");
        Map<String, Object> room = rooms.getOrDefault(text(b, "roomId"), Collections.emptyMap());
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", uid);
        card.put("nickName", user.get("userName"));
        card.put("avatar", user.getOrDefault("avatar", ""));
        card.put("gender", user.getOrDefault("gender", 1));
        card.put("age", ageOf(user));
        card.put("followFlag", follows.getOrDefault(viewer, new ArrayList<>()).contains(uid));
        card.put("userType", uid.equals(room.get("ownerUid")) ? 1 : roomManagers.getOrDefault(text(b, "roomId"), new ArrayList<>()).contains(uid) ? 2 : 0);
        card.put("officialIdentifyIconList", new ArrayList<>());
        Map<String, Object> luxury = luxuryLevel(luxuryAmounts.getOrDefault(uid, 0), false);
        if (luxury != null) card.put("luxury", Map.of("name", luxury.get("name"), "lvIcon", ""));
        if (relationCards.containsKey(uid)) card.put("relationCard", relationCards.get(uid));
        return card;
    }

    /** The highest level amount reaches, or (next) the first one it does not. */
    private Map<String, Object> luxuryLevel(int amount, boolean next) {
        Map<String, Object> found = null;
        for (Map<String, Object> level : luxuryLevels) {
            boolean reached = (Integer) level.get("amount") <= amount;
            if (next && !reached) return level;
            if (!next && reached) found = level;
        }
        return next ? null : found;
    }

    private Object luxuryDesc(String uid) {
        int amount = luxuryAmounts.getOrDefault(uid, 0);
        Map<String, Object> next = luxuryLevel(amount, true);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("amount", amount);
        r.put("nextAmount", next == null ? amount : next.get("amount"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> level : luxuryLevels) list.add(Map.of("icon", "", "name", level.get("name"), "description", level.get("description")));
        r.put("list", list);
        r.put("indicate", new ArrayList<>());
        return r;
    }

    // room part, leaving a voice room (paths as the app calls them): the online-time task in the rooms (the minutes a user must stay
    // in a room since joining it, and its reward; 0 minutes: no task), the GIFs of each emoji album by album id, and
    // who may cast magic in the rooms.
    public volatile int onlineTaskMinutes;
    public volatile String onlineTaskReward = "";
    /** When each user last joined a room (ms), by uid. */
    public final Map<String, Long> roomJoinTimes = new java.util.concurrent.ConcurrentHashMap<>();
    /** The users who may cast magic on a room's members (the joined room's hasMagicAuthority). */
    public final java.util.Set<String> magicAuthorities = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Each emoji album's GIFs (EmojiResponse: id, url, thumb.gif), by album id. */
    public final Map<String, List<Map<String, Object>>> emojiAlbumGifs = new java.util.concurrent.ConcurrentHashMap<>();

    {
        routes.put("/api/chatRoom/task/getOnlineDurationTaskProgress", ex -> {
            long since = roomJoinTimes.getOrDefault(uidOf(ex), System.currentTimeMillis());
            int left = onlineTaskMinutes - (int) ((System.currentTimeMillis() - since) / 60000);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("haveToComplete", left > 0);
            r.put("minutes", Math.max(left, 0));
            r.put("rewardDesc", onlineTaskReward);
            return r;
        });
        routes.put("/api/emoji/album", ex -> {
            JsonObject b = body(ex);
            List<Map<String, Object>> gifs = emojiAlbumGifs.getOrDefault(text(b, "aid"), new ArrayList<>());
            int offset = Math.min(b.get("offset").getAsInt(), gifs.size());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("meta", Collections.singletonMap("status", 200));
            r.put("data", new ArrayList<>(gifs.subList(offset, Math.min(offset + b.get("limit").getAsInt(), gifs.size()))));
            return r;
        });
    }

    // room part, the games of a room (paths as the app calls them). Five-in-a-row: the finished games (winner, loser) in
    // order, from which the rankings and each player's record are counted. Blessing bag: three bag tiers
    // priced in diamonds (the user's assetsDiamond), each draw picking gifts by their chance. Fruit game: one
    // round at a time on eight animals, bets in magic wands (bought with diamonds); drawFruitRound ends it.
    // Turntable: the gems each user spent (type 1) and received (type 2).

    /** Each room's five-in-a-row table: the uids at seats 0 and 1 ("" empty). */
    public final Map<String, String[]> chessTables = new LinkedHashMap<>();
    /** The finished five-in-a-row games: winner and loser uids, in order. */
    public final List<String[]> chessGames = Collections.synchronizedList(new ArrayList<>());
    /** The finished rounds of the rooms' group games (guess-and-draw): the request bodies (gameType, roomId, results). */
    public final List<JsonObject> groupGameResults = Collections.synchronizedList(new ArrayList<>());
    /** The blessing bag tiers: name, the prices of 1, 10 and 50 draws, and the gifts with their chance (percent). */
    public final List<Map<String, Object>> blessingBags = new ArrayList<>();
    /** The user's blessing bag draws (time, bugName, betNum, betResult), by uid, newest first. */
    public final Map<String, List<Map<String, Object>>> blessingRecords = new LinkedHashMap<>();
    /** The fruit game's animals: id, name, icon, bonusTimes, probability. */
    public final List<Map<String, Object>> fruitAnimals = new ArrayList<>();
    /** The magic wands of each user. */
    public final Map<String, Integer> fruitWands = new LinkedHashMap<>();
    /** The running round's bets: uid -> animal id -> wands. */
    private final Map<String, Map<Integer, Integer>> fruitBets = new LinkedHashMap<>();
    /** The drawn rounds: activityId, animalId, and the bets of that round (uid -> animal id -> wands). */
    private final List<Map<String, Object>> fruitRounds = new ArrayList<>();
    private int fruitRound = 1;
    /** The magic wand gift: its worth in diamonds. */
    private static final int WAND_GIFT_ID = 41, WAND_WORTH = 10;
    /** The turntable's gem changes: uid, type (1 spent, 2 received), remark, gem, addtime. */
    public final List<Map<String, Object>> gemHistory = Collections.synchronizedList(new ArrayList<>());

    private void gameRoutes() {
        blessingBags.add(blessingBag("小福袋", 10, "玫瑰", 90, "棒棒糖", 10));
        blessingBags.add(blessingBag("中福袋", 50, "棒棒糖", 80, "跑车", 20));
        blessingBags.add(blessingBag("大福袋", 200, "棒棒糖", 50, "跑车", 50));
        String[][] animals = {{"1", "猴子", "5"}, {"2", "熊猫", "5"}, {"3", "狮子", "10"}, {"4", "老虎", "10"},
                {"5", "兔子", "2"}, {"6", "猫", "2"}, {"7", "狗", "3"}, {"8", "猪", "3"}};
        for (String[] a : animals) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Integer.parseInt(a[0]));
            m.put("name", a[1]);
            m.put("icon", "");
            m.put("bonusTimes", Integer.parseInt(a[2]));
            m.put("probability", (100 / Integer.parseInt(a[2]) / 3) + "%");
            fruitAnimals.add(m);
        }
        routes.put("/api/chatRoom/game/getGameBank", ex -> chessBank(baseJson(ex).get("type").getAsInt()));
        routes.put("/api/chatRoom/game/getGameUserInfo", ex -> chessRecord(text(baseJson(ex), "uid")));
        routes.put("/api/chatRoom/game/checkUserRealName", ex -> adult(uidOf(ex)) ? new LinkedHashMap<>() : new Refusal(950, "未成年人不能参与游戏"));
        routes.put("/api/chatRoom/game/sitDown", ex -> chessSeat(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/game/standUp", ex -> chessSeat(baseJson(ex), ""));
        routes.put("/api/chatRoom/game/kick", ex -> {
            JsonObject b = baseJson(ex);
            String[] table = chessTables.getOrDefault(text(b, "roomId"), new String[] {"", ""});
            for (int i = 0; i < 2; i++) if (text(b, "banUid").equals(table[i])) table[i] = "";
            return new LinkedHashMap<>();
        });
        routes.put("/api/chatRoom/game/saveGameResult", ex -> {
            JsonObject b = baseJson(ex);
            String[] table = chessTables.getOrDefault(text(b, "roomId"), new String[] {"", ""});
            // the winner's report records the game, against the other player at the table
            if (b.get("isWin").getAsInt() == 1) chessGames.add(new String[] {uidOf(ex), uidOf(ex).equals(table[0]) ? table[1] : table[0]});
            return new LinkedHashMap<>();
        });
        routes.put("/api/chatRoom/game/uploadGroupGameResult", ex -> {
            groupGameResults.add(baseJson(ex));
            return new LinkedHashMap<>();
        });
        routes.put("/api/chatRoom/luckyBug/getConfigInfo", ex -> blessingConfig(uidOf(ex)));
        routes.put("/api/chatRoom/luckyBug/bet", ex -> blessingBet(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/luckyBug/getRecordList", ex -> page(blessingRecords.getOrDefault(uidOf(ex), new ArrayList<>()), baseJson(ex)));
        routes.put("/api/chatRoom/fruitGame/getNowGameInfo", ex -> fruitRoundInfo(uidOf(ex)));
        routes.put("/api/chatRoom/fruitGame/bet", ex -> fruitBet(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/fruitGame/getGameResult", ex -> fruitResult(baseJson(ex).get("activityId").getAsInt(), uidOf(ex)));
        routes.put("/api/chatRoom/fruitGame/gameRule", ex -> Map.of("ruleText", "选择动物投入魔法棒，开奖时押中的动物按倍数奖励", "animalInfos", fruitAnimals));
        routes.put("/api/chatRoom/fruitGame/getMyRecord", ex -> page(fruitRecords(uidOf(ex)), baseJson(ex)));
        routes.put("/api/chatRoom/fruitGame/getMagicGift", ex -> Map.of("giftId", WAND_GIFT_ID, "giftIcon", "", "giftWorth", WAND_WORTH, "diamondNum", diamonds(uidOf(ex))));
        routes.put("/api/chatRoom/fruitGame/buyMagicGift", ex -> buyWands(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/turntable/getGemAccount", ex -> {
            JsonObject b = baseJson(ex);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> g : gemHistory) {
                if (uidOf(ex).equals(g.get("uid")) && b.get("type").getAsInt() == (Integer) g.get("type")) mine.add(g);
            }
            return Map.of("list", page(mine, b));
        });
    }

    /** Seat "seat" of the room's table taken by uid ("" leaves it). */
    private synchronized Object chessSeat(JsonObject b, String uid) {
        chessTables.computeIfAbsent(text(b, "roomId"), k -> new String[] {"", ""})[Integer.parseInt(text(b, "seat"))] = uid;
        return new LinkedHashMap<>();
    }

    /** Whether the user's real-name ID card (birth date at digits 7 to 14) shows 18 years or more; no card: yes. */
    private boolean adult(String uid) {
        Object card = users.getOrDefault(uid, new LinkedHashMap<>()).get("idCard");
        if (!(card instanceof String) || ((String) card).length() < 14) return true;
        java.time.LocalDate birth = java.time.LocalDate.parse(((String) card).substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        return !birth.plusYears(18).isAfter(java.time.LocalDate.now());
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, JsonObject b) {
        return page(all, Math.max(1, b.get("page").getAsInt()), b.get("size").getAsInt());
    }

    private int diamonds(String uid) {
        return ((Number) users.getOrDefault(uid, new LinkedHashMap<>()).getOrDefault("assetsDiamond", 0)).intValue();
    }

    private Map<String, Object> player(String uid) {
        Map<String, Object> user = users.getOrDefault(uid, new LinkedHashMap<>());
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid", uid);
        p.put("nickName", user.get("userName"));
        p.put("avatar", user.get("avatar"));
        return p;
    }

    /** Type 1: the players by games played; 2: by games won. */
    private List<Map<String, Object>> chessBank(int type) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        synchronized (chessGames) {
            for (String[] g : chessGames) {
                counts.merge(g[0], 1, Integer::sum);
                if (type == 1) counts.merge(g[1], 1, Integer::sum);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            Map<String, Object> p = player(e.getKey());
            p.put("gameNum", e.getValue());
            list.add(p);
        });
        return list;
    }

    private Map<String, Object> chessRecord(String uid) {
        int total = 0, wins = 0, streak = 0, longest = 0;
        synchronized (chessGames) {
            for (String[] g : chessGames) {
                if (!uid.equals(g[0]) && !uid.equals(g[1])) continue;
                total++;
                streak = uid.equals(g[0]) ? streak + 1 : 0;
                wins += uid.equals(g[0]) ? 1 : 0;
                longest = Math.max(longest, streak);
            }
        }
        Map<String, Object> r = player(uid);
        r.put("totalNum", total);
        r.put("winNum", wins);
        r.put("winRatio", (total == 0 ? 0 : wins * 100 / total) + "%");
        r.put("longestWinStreakNum", longest);
        return r;
    }

    private static Map<String, Object> blessingBag(String name, int price, String gift1, int rate1, String gift2, int rate2) {
        Map<String, Object> bag = new LinkedHashMap<>();
        bag.put("bagName", name);
        List<Map<String, Object>> bets = new ArrayList<>();
        for (int num : new int[] {1, 10, 50}) bets.add(Map.of("num", num, "price", price * num));
        bag.put("bet", bets);
        bag.put("giftList", List.of(Map.of("name", gift1, "rate", String.valueOf(rate1)), Map.of("name", gift2, "rate", String.valueOf(rate2))));
        return bag;
    }

    private Map<String, Object> blessingConfig(String uid) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("sendBoardMsg", false);
        r.put("balance", Map.of("num", diamonds(uid)));
        r.put("config", blessingBags);
        r.put("rule", Map.of("ruleText", List.of("选择福袋并开启，每次开启随机获得福袋中的一件礼物"), "ruleList", blessingBags));
        return r;
    }

    /** Opens num draws of the bag tier (1 to 3): the price leaves the user's diamonds (934 when short), each draw picks a gift by chance. */
    @SuppressWarnings("unchecked")
    private synchronized Object blessingBet(JsonObject b, String uid) {
        Map<String, Object> bag = blessingBags.get(b.get("bagType").getAsInt() - 1);
        int num = b.get("num").getAsInt();
        int price = 0;
        for (Map<String, Object> bet : (List<Map<String, Object>>) bag.get("bet")) {
            if ((Integer) bet.get("num") == num) price = (Integer) bet.get("price");
        }
        if (diamonds(uid) < price) {
            return new Refusal(934, "钻石不足");
        }
        users.get(uid).put("assetsDiamond", diamonds(uid) - price);
        bill(uid, 2, -price, "福袋", null);
        Map<String, Integer> won = new LinkedHashMap<>();
        java.util.Random random = new java.util.Random();
        for (int i = 0; i < num; i++) {
            int roll = random.nextInt(100);
            for (Map<String, Object> gift : (List<Map<String, Object>>) bag.get("giftList")) {
                roll -= Integer.parseInt((String) gift.get("rate"));
                if (roll < 0) {
                    won.merge((String) gift.get("name"), 1, Integer::sum);
                    break;
                }
            }
        }
        List<Map<String, Object>> rewards = new ArrayList<>();
        List<String> results = new ArrayList<>();
        won.forEach((name, count) -> {
            rewards.add(Map.of("giftName", name, "giftIcon", "", "rewardNum", count));
            results.add(name + "x" + count);
        });
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        record.put("bugName", bag.get("bagName"));
        record.put("betNum", String.valueOf(num));
        record.put("betResult", results);
        blessingRecords.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, record);
        return Map.of("diamondNum", diamonds(uid), "rewardList", rewards);
    }

    private synchronized Map<String, Object> fruitRoundInfo(String uid) {
        Map<Integer, Integer> mine = fruitBets.getOrDefault(uid, new LinkedHashMap<>());
        List<Map<String, Object>> animals = new ArrayList<>();
        int used = 0;
        for (Map<String, Object> a : fruitAnimals) {
            Map<String, Object> m = new LinkedHashMap<>(a);
            int id = (Integer) a.get("id");
            int all = 0;
            for (Map<Integer, Integer> bets : fruitBets.values()) all += bets.getOrDefault(id, 0);
            m.put("betAmount", mine.getOrDefault(id, 0));
            m.put("betAmountCount", all);
            used += mine.getOrDefault(id, 0);
            animals.add(m);
        }
        List<Map<String, Object>> last = new ArrayList<>();
        for (int i = fruitRounds.size() - 1; i >= 0 && last.size() < 10; i--) last.add(fruitAnimal((Integer) fruitRounds.get(i).get("animalId")));
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (Map<String, Object> g : wishGiftCatalogue) gifts.add(Map.of("name", g.get("giftName"), "icon", g.get("giftIcon"), "worth", g.get("giftWorth")));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("activityId", fruitRound);
        r.put("countdownSeconds", 30);
        r.put("maxAmountPerAnimal", 1000);
        r.put("magicStickNum", fruitWands.getOrDefault(uid, 0));
        r.put("usedStickNumThisRound", used);
        r.put("animalList", animals);
        r.put("betNumList", List.of(1, 10, 100));
        r.put("lastRoundRecord", last);
        r.put("rewardGiftList", gifts);
        return r;
    }

    private Map<String, Object> fruitAnimal(int id) {
        for (Map<String, Object> a : fruitAnimals) if ((Integer) a.get("id") == id) return a;
        return null;
    }

    /** Puts wands on an animal of the running round: they leave the user's wands (refused when short or past the round). */
    private synchronized Object fruitBet(JsonObject b, String uid) {
        int amount = b.get("amount").getAsInt();
        if (b.get("activityId").getAsInt() != fruitRound) return new Refusal(1001, "本轮已结束");
        if (fruitWands.getOrDefault(uid, 0) < amount) return new Refusal(1002, "您的魔法棒不够哦");
        fruitWands.put(uid, fruitWands.getOrDefault(uid, 0) - amount);
        fruitBets.computeIfAbsent(uid, k -> new LinkedHashMap<>()).merge(b.get("animalId").getAsInt(), amount, Integer::sum);
        return Map.of("stickNum", fruitWands.get(uid));
    }

    /** Ends the running round on the animal drawn: the wands on it come back times its bonus; a new round starts. */
    public synchronized int drawFruitRound(int animalId) {
        int bonus = (Integer) fruitAnimal(animalId).get("bonusTimes");
        fruitBets.forEach((uid, bets) -> fruitWands.merge(uid, bets.getOrDefault(animalId, 0) * bonus, Integer::sum));
        Map<String, Object> round = new LinkedHashMap<>();
        round.put("activityId", fruitRound);
        round.put("animalId", animalId);
        round.put("bets", new LinkedHashMap<>(fruitBets));
        round.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        fruitRounds.add(round);
        fruitBets.clear();
        return fruitRound++;
    }

    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> fruitResult(int activityId, String uid) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (Map<String, Object> round : fruitRounds) {
            if ((Integer) round.get("activityId") != activityId) continue;
            Map<Integer, Integer> mine = ((Map<String, Map<Integer, Integer>>) round.get("bets")).get(uid);
            int animalId = (Integer) round.get("animalId");
            int won = mine == null ? 0 : mine.getOrDefault(animalId, 0) * (Integer) fruitAnimal(animalId).get("bonusTimes");
            r.put("betFlag", mine != null);
            r.put("winFlag", won > 0);
            r.put("prizeText", "恭喜获得" + won + "根魔法棒");
            r.put("giftInfos", won > 0 ? List.of(Map.of("giftIcon", "", "num", won)) : List.of());
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    private synchronized List<Map<String, Object>> fruitRecords(String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> round : fruitRounds) {
            Map<Integer, Integer> mine = ((Map<String, Map<Integer, Integer>>) round.get("bets")).get(uid);
            if (mine == null) continue;
            int animalId = (Integer) round.get("animalId");
            StringBuilder bets = new StringBuilder();
            mine.forEach((id, n) -> bets.append(bets.length() > 0 ? "\n" : "").append(fruitAnimal(id).get("name")).append("x").append(n));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("createTime", round.get("time"));
            r.put("myBet", bets.toString());
            r.put("animalName", fruitAnimal(animalId).get("name"));
            r.put("myAward", String.valueOf(mine.getOrDefault(animalId, 0) * (Integer) fruitAnimal(animalId).get("bonusTimes")));
            list.add(0, r);
        }
        return list;
    }

    /** Buys wands for num diamonds (num / the wand's worth wands); 934 when the diamonds fall short. */
    private synchronized Object buyWands(JsonObject b, String uid) {
        int num = b.get("num").getAsInt();
        if (diamonds(uid) < num) return new Refusal(934, "钻石不足");
        users.get(uid).put("assetsDiamond", diamonds(uid) - num);
        bill(uid, 2, -num, "魔法棒", null);
        fruitWands.merge(uid, num / WAND_WORTH, Integer::sum);
        return new LinkedHashMap<>();
    }

    /** The mic queues (uids in line) by room id and seat type (2 the boss seat, 1 the goddess seat). */
    public final Map<String, List<String>> roomQueues = new LinkedHashMap<>();

    private List<String> queueOf(JsonObject b) {
        return roomQueues.computeIfAbsent(text(b, "roomId") + ":" + b.get("seatType").getAsInt(), k -> new ArrayList<>());
    }

    private synchronized List<Map<String, Object>> queue(JsonObject b) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : queueOf(b)) {
            Map<String, Object> user = users.getOrDefault(uid, new LinkedHashMap<>());
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("uid", uid);
            q.put("nickName", user.get("userName"));
            q.put("avatar", user.get("avatar"));
            q.put("gender", user.getOrDefault("gender", 1));
            q.put("age", ageOf(user));
            list.add(q);
        }
        return list;
    }

    /** Type 1: the user lines up; 2: the target leaves the line; 3: the line is cleared. */
    private synchronized Object lineUp(JsonObject b, String uid) {
        List<String> queue = queueOf(b);
        int type = b.get("type").getAsInt();
        if (type == 1 && !queue.contains(uid)) {
            queue.add(uid);
        } else if (type == 2) {
            queue.remove(text(b, "targetUid"));
        } else if (type == 3) {
            queue.clear();
        }
        return new LinkedHashMap<>();
    }

    /**
     * Type 1: the target (none: the caller) takes the seat (seatNo, -1 the first free one), leaving its old seat and
     * the lines once the seat is found free; 2: the target (none: the seat's user) leaves its seat.
     */
    private synchronized Object upAndDownSeat(JsonObject b, String uid) {
        String roomId = text(b, "roomId");
        seats(roomId);
        String[] taken = roomSeats.get(roomId);
        int seat = b.get("seatNo").getAsInt();
        String target = !text(b, "targetUid").isEmpty() ? text(b, "targetUid")
                : b.get("type").getAsInt() == 2 && seat >= 0 && seat < taken.length ? taken[seat] : uid;
        if (b.get("type").getAsInt() == 1) {
            if (seat < 0) { // the live room's seat (8) where the room has it, else the first free one
                seat = taken.length > 8 ? 8 : java.util.Arrays.asList(taken).indexOf("0");
            }
            if (seat < 0 || seat >= taken.length || !"0".equals(taken[seat])
                    || Boolean.TRUE.equals(seatPermissions.getOrDefault(roomId + ":" + seat, Map.of()).get("seatBlocked"))) {
                return new Refusal(1004, "麦位已满");
            }
            java.util.Arrays.asList(taken).replaceAll(t -> t.equals(target) ? "0" : t);
            taken[seat] = target;
            for (Map.Entry<String, List<String>> q : roomQueues.entrySet()) {
                if (q.getKey().startsWith(roomId + ":")) q.getValue().remove(target);
            }
            return seats(roomId).get(seat);
        }
        java.util.Arrays.asList(taken).replaceAll(t -> t.equals(target) ? "0" : t);
        return new LinkedHashMap<>();
    }

    /** The live room's member strip: how many are in the room, and each one's id and avatar. */
    private synchronized Map<String, Object> peopleNum(String roomId) {
        List<Map<String, Object>> userList = new ArrayList<>();
        for (String uid : roomMembers.getOrDefault(roomId, new ArrayList<>())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("avatar", users.getOrDefault(uid, new LinkedHashMap<>()).get("avatar"));
            userList.add(m);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("count", userList.size());
        r.put("userList", userList);
        return r;
    }

    /** The user leaves the room: off its members and its seat. */
    private synchronized Object quitRoom(JsonObject b, String uid) {
        String roomId = text(b, "roomId");
        List<String> members = roomMembers.get(roomId);
        if (members != null) {
            members.remove(uid);
        }
        String[] taken = roomSeats.get(roomId);
        if (taken != null) {
            java.util.Arrays.asList(taken).replaceAll(t -> t.equals(uid) ? "0" : t);
        }
        return new LinkedHashMap<>();
    }

    /** One page of a room's members: type 0 those in the room (its owner first), 1 the nobles (no user is one here), 2 and 3 those under a magic change or hallucination. */
    private synchronized List<Map<String, Object>> members(JsonObject b) {
        String roomId = text(b, "roomId");
        Map<String, Object> room = rooms.get(roomId);
        List<Map<String, Object>> list = new ArrayList<>();
        if (b.get("type").getAsInt() == 2 || b.get("type").getAsInt() == 3) { // those under a magic change (2) or a hallucination (3)
            return magicked(roomId, b.get("type").getAsInt() - 1, b.get("page").getAsInt());
        }
        if (room == null || b.get("type").getAsInt() != 0) {
            return list;
        }
        String[] taken = roomSeats.getOrDefault(roomId, new String[0]);
        for (String uid : roomMembers.get(roomId)) {
            Map<String, Object> user = users.getOrDefault(uid, new LinkedHashMap<>());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("nickName", user.get("userName"));
            m.put("avatar", user.get("avatar"));
            m.put("gender", user.getOrDefault("gender", 1));
            m.put("age", ageOf(user));
            m.put("userType", uid.equals(room.get("ownerUid")) ? 1 : 0);
            m.put("seatId", java.util.Arrays.asList(taken).indexOf(uid));
            if (uid.equals(room.get("ownerUid"))) list.add(0, m); else list.add(m);
        }
        int page = Math.max(1, b.get("page").getAsInt());
        int size = b.get("size").getAsInt();
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A room's members ranked by the worth of the gifts they sent (rtype 2, contributions) or got (1, charm); the asker's own entry. */
    private synchronized Map<String, Object> memberRanking(JsonObject b, String me) {
        boolean contributions = b.get("rtype").getAsInt() == 2;
        List<String> members = roomMembers.getOrDefault(text(b, "roomId"), new ArrayList<>());
        Map<String, Long> points = new LinkedHashMap<>();
        for (Map<String, Object> g : sentGifts) {
            String uid = (String) (contributions ? g.get("uid") : g.get("incomeUid"));
            if (members.contains(uid)) {
                points.merge(uid, (long) (Integer) g.get("worth") * (Integer) g.get("num"), Long::sum);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        points.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> list.add(rankEntry(e.getKey(), e.getValue(), list.size() + 1)));
        Map<String, Object> mine = rankEntry(me, points.getOrDefault(me, 0L), 0);
        for (Map<String, Object> entry : list) {
            if (me.equals(entry.get("uid"))) mine = entry;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("list", list);
        r.put("userInfo", mine);
        return r;
    }

    private Map<String, Object> rankEntry(String uid, long points, int place) {
        Map<String, Object> user = users.getOrDefault(uid, new LinkedHashMap<>());
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("uid", uid);
        e.put("nickName", user.get("userName"));
        e.put("avatar", user.get("avatar"));
        e.put("charmNum", points);
        e.put("onRank", place);
        return e;
    }

    /** The rooms ranked by their members (the heat here); the asker's own room with its place. */
    private synchronized Map<String, Object> roomRanking(String me) {
        List<Map<String, Object>> list = new ArrayList<>();
        rooms.values().stream().sorted((x, y) -> roomMembers.get(y.get("roomid")).size() - roomMembers.get(x.get("roomid")).size()).forEach(room -> {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("roomId", Long.parseLong((String) room.get("roomid")));
            e.put("roomName", room.get("title"));
            e.put("roomIcon", room.get("icon"));
            e.put("heatNum", String.valueOf(roomMembers.get(room.get("roomid")).size()));
            list.add(e);
        });
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("roomList", list);
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> room = rooms.get(String.valueOf(list.get(i).get("roomId")));
            if (me.equals(room.get("ownerUid"))) {
                Map<String, Object> mine = new LinkedHashMap<>(list.get(i));
                mine.put("rankNo", i + 1);
                mine.put("diffHeatNum", i == 0 ? "0" : String.valueOf(Integer.parseInt((String) list.get(i - 1).get("heatNum")) - Integer.parseInt((String) mine.get("heatNum"))));
                r.put("userRoom", mine);
            }
        }
        return r;
    }

    private synchronized List<Map<String, Object>> seats(String roomId) {
        String[] taken = roomSeats.computeIfAbsent(roomId, k -> {
            // seats 0-7, and in a room other than a game room the live room's seat 8 (the rooms' first special seat)
            String[] empty = new String[rooms.containsKey(roomId) && !Integer.valueOf(GAME_ROOM).equals(rooms.get(roomId).get("roomtype")) ? 9 : 8];
            java.util.Arrays.fill(empty, "0");
            return empty;
        });
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < taken.length; i++) {
            Map<String, Object> seat = new LinkedHashMap<>();
            seat.put("seatId", i);
            seat.put("uid", taken[i]);
            Map<String, Object> user = users.get(taken[i]);
            if (user != null) {
                seat.put("username", user.get("userName"));
                seat.put("avatar", user.get("avatar"));
            }
            seat.putAll(seatPermissions.getOrDefault(roomId + ":" + i, Map.of()));
            seat.put("closeSendMessage", roomMutes.getOrDefault(roomId, List.of()).contains(taken[i]));
            Map<String, Object> room = rooms.get(roomId);
            if (room != null && Integer.valueOf(GAME_ROOM).equals(room.get("roomtype")) && !"0".equals(taken[i])) {
                seat.put("gameState", room.getOrDefault("gameState", 3));
            }
            list.add(seat);
        }
        return list;
    }

    /** The uploaded files (by the url answered): each form's file part, as sent. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();

    /** Keeps an uploaded file (the form's file part), served with its type at the url it answers. */
    private synchronized Object upload(HttpExchange ex) {
        try {
            String url = baseUrl() + "files/" + (uploads.size() + 1);
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String boundary = "--" + ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            for (String part : form.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
                java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(part.substring(0, head));
                uploads.put(url, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                songFiles.put("/files/" + uploads.size(), uploads.get(url));
                fileTypes.put("/files/" + uploads.size(), type.find() ? type.group(1).trim() : "application/octet-stream");
            }
            return url;
        } catch (IOException e) {
            return new Refusal(500, "上传失败");
        }
    }

    /** The room types a new room can take: one class per tab of the room list, each with that type. */
    private List<Map<String, Object>> roomTypeList(Object currentTypeId) {
        List<Map<String, Object>> classes = new ArrayList<>();
        for (Map<String, Object> tab : roomTypes) {
            if ((Integer) tab.get("id") > 0) {
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("id", String.valueOf(tab.get("id")));
                type.put("typeName", tab.get("label"));
                type.put("isSelect", tab.get("id").equals(currentTypeId) ? 1 : 0);
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("roomTypeName", tab.get("label"));
                c.put("roomTypeList", Collections.singletonList(type));
                classes.add(c);
            }
        }
        return classes;
    }

    /** The room type classes; the type that the room (if any) has is marked isSelect 1. */
    private Map<String, Object> roomTypeClasses(String roomId) {
        Map<String, Object> room = roomId == null ? null : rooms.get(roomId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("roomTypeVoList", roomTypeList(room == null ? null : room.get("typeId")));
        return r;
    }

    /** Creates the user's room of the chosen type (one room a user); it is listed under its type's tab and entered by its owner. */
    private synchronized Object createRoom(JsonObject b, String uid) {
        if (uid.isEmpty()) {
            return new Refusal(401, "请先登录");
        }
        for (Map<String, Object> room : rooms.values()) {
            if (uid.equals(room.get("ownerUid"))) {
                return new Refusal(1003, "你已经创建过房间");
            }
        }
        if (text(b, "roomTypeId").isEmpty()) {
            return new Refusal(1004, "请选择房间类型");
        }
        int typeId = Integer.parseInt(b.get("roomTypeId").getAsString());
        String label = "";
        for (Map<String, Object> tab : roomTypes) {
            if (Integer.valueOf(typeId).equals(tab.get("id"))) {
                label = (String) tab.get("label");
            }
        }
        String id = addRoom(uid, b.get("title").getAsString(), typeId, label, null);
        rooms.get(id).put("icon", b.get("icon").getAsString());
        JsonObject join = new JsonObject();
        join.addProperty("roomId", id);
        return joinRoom(join, uid);
    }

    // room part, the room's own screens: the rooms each user entered, room search, a room's edit info, its access
    // (status 0 hidden, 1 public, 2 by password, which only a VIP sets), following it, the user's real-name state.

    /** The room feedback received, "uid: content [picture url] model:version". */
    public final List<String> roomFeedback = Collections.synchronizedList(new ArrayList<>());
    /** The rooms each user entered (room ids), latest first, by uid. */
    public final Map<String, List<String>> enterRecords = new LinkedHashMap<>();

    // room music: the music library's songs (id, name, singer, cover, url), their files served as they are under
    // /music/ID.mp3 (paths as the app calls them)
    public final List<Map<String, Object>> songs = Collections.synchronizedList(new ArrayList<>());
    /** The files served as they are, by path: the music library's ("/music/ID.mp3"), the KTV songs' ("/songs/CODE.mp3", "/songs/CODE.lrc"), the uploads ("/files/N"), plain pages. */
    private final Map<String, byte[]> songFiles = new java.util.concurrent.ConcurrentHashMap<>();
    /** The type that a served file is sent with, by path (an upload's, as its form part gave it; a page's). */
    private final Map<String, String> fileTypes = new java.util.concurrent.ConcurrentHashMap<>();

    /** Adds a song with its file to the library; answers its id. */
    public int addSong(String name, String singer, byte[] file) {
        int id = songs.size() + 1;
        Map<String, Object> song = new LinkedHashMap<>();
        song.put("id", id);
        song.put("name", name);
        song.put("singer", singer);
        song.put("url", baseUrl() + "music/" + id + ".mp3");
        songFiles.put("/music/" + id + ".mp3", file);
        songs.add(song);
        return id;
    }

    private void musicRoutes() {
        routes.put("/api/chatRoom/music/getHotSongList", ex -> {
            String keyword = query(ex, "keyword");
            int page = Integer.parseInt(query(ex, "page")), size = Integer.parseInt(query(ex, "size"));
            List<Map<String, Object>> found = new ArrayList<>();
            synchronized (songs) {
                for (Map<String, Object> song : songs) {
                    if (((String) song.get("name")).contains(keyword) || ((String) song.get("singer")).contains(keyword)) found.add(song);
                }
            }
            return found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
        });
    }

    // the emoji panel's groups: the emoji zip at the first commit's default address holds expression.json
    // (the groups: name, type, expressionList of each emoji's tag and file name) and a placeholder picture (a coloured
    // dot) for each emoji, made from these groups when the server starts
    public final List<Map<String, Object>> emojiGroups = new ArrayList<>(List.of(Map.of("name", "默认", "type", 1, "expressionList",
            List.of(Map.of("name", "[微笑]", "fileName", "weixiao.png"), Map.of("name", "[大笑]", "fileName", "daxiao.png"),
                    Map.of("name", "[爱心]", "fileName", "aixin.png")))));

    private void emojiZipRoutes() {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("expression.json"));
            zip.write(gson.toJson(emojiGroups).getBytes(StandardCharsets.UTF_8));
            int hue = 0;
            for (Map<String, Object> group : emojiGroups) {
                for (Object emoji : (List<?>) group.get("expressionList")) {
                    java.awt.image.BufferedImage dot = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                    java.awt.Graphics2D g = dot.createGraphics();
                    g.setColor(java.awt.Color.getHSBColor((hue++ % 8) / 8f, 0.8f, 0.9f));
                    g.fillOval(2, 2, 28, 28);
                    zip.putNextEntry(new java.util.zip.ZipEntry((String) ((Map<?, ?>) emoji).get("fileName")));
                    javax.imageio.ImageIO.write(dot, "png", zip);
                }
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        songFiles.put("/upload/expression/expression201810251111013.zip", bytes.toByteArray());
    }

    private void roomScreenRoutes() {
        routes.put("/api/chatRoom/getEnterRoomRecordList", ex -> enterRecordList(uidOf(ex)));
        routes.put("/api/chatRoom/deleteEnterRoomRecord", ex -> {
            enterRecords.remove(uidOf(ex));
            return "";
        });
        routes.put("/api/mychatRoom/searchRoom", ex -> searchRooms(query(ex, "key"), Integer.parseInt(query(ex, "page")), Integer.parseInt(query(ex, "pageSize"))));
        routes.put("/api/chatRoom/getChatRoomEditInfo", ex -> editInfo(query(ex, "roomId")));
        routes.put("/api/chatRoom/updateChatRoomEditInfo", ex -> updateEditInfo(body(ex), uidOf(ex)));
        routes.put("/api/chatRoom/changeRoomType", ex -> { // the owner's room moves to the type's tab, as an edit does
            JsonObject b = body(ex);
            b.addProperty("roomid", text(b, "roomId"));
            return updateEditInfo(b, uidOf(ex));
        });
        routes.put("/api/chatRoom/getMyRoomSetting", ex -> roomAccess(query(ex, "roomId"), uidOf(ex)));
        routes.put("/api/chatRoom/setMyRoomSetting", ex -> setRoomAccess(body(ex), uidOf(ex)));
        routes.put("/api/chatRoom/collectRoom", ex -> collectRoom(body(ex), uidOf(ex)));
        routes.put("/api/user/queryRealName", ex -> Collections.singletonMap("certifyStatus", certified(uidOf(ex))));
        routes.put("/api/user/faceRecognitionOnPassed", ex -> certify(body(ex), uidOf(ex)));
        routes.put("/api/chatRoom/feedback", ex -> {
            JsonObject b = body(ex);
            roomFeedback.add(uidOf(ex) + ": " + text(b, "content") + " [" + text(b, "imageUrl") + "] " + text(b, "deviceInfo"));
            return "";
        });
        redBagRoutes();
        roomControlRoutes();
        roomBackgroundRoutes();
    }

    // the room's bottom panel and its dialogs (paths as the app calls them): the room's activities, magic changes cast on
    // members and taken off, the robot, the inner PK's lengths and its start
    /** The activities each room's panel and its users' cards (the luck games) list (activityAk, activityName, activityUrl, imgUrl), by room id. */
    public final Map<String, List<Map<String, Object>>> roomActivities = new LinkedHashMap<>();
    /** The magic change materials: materialId, iconName, iconUrl. */
    public final List<Map<String, Object>> magicMaterials = new ArrayList<>();
    /** The magic changes on members: "roomId:kind" (2 a hallucination, else magic: 1) -> uid -> material id. */
    public final Map<String, Map<String, Integer>> magicChanges = new LinkedHashMap<>();
    /** The rooms' robot: name, introduce, avatar. */
    public final Map<String, Object> robot = new LinkedHashMap<>();
    /** The inner PK started in each room: its length. */
    public final Map<String, Integer> innerPks = new LinkedHashMap<>();

    private void roomControlRoutes() {
        for (String[] m : new String[][] {{"1", "小猪"}, {"2", "小猫"}, {"3", "青蛙"}}) {
            Map<String, Object> material = new LinkedHashMap<>();
            material.put("materialId", Integer.parseInt(m[0]));
            material.put("iconName", m[1]);
            material.put("iconUrl", "");
            magicMaterials.add(material);
        }
        robot.put("name", "小助手");
        robot.put("introduce", "房间里的机器人");
        routes.put("/api/chatRoom/getChatRoomActivity", ex -> Collections.singletonMap("moreActivityList",
                roomActivities.getOrDefault(text(baseJson(ex), "roomId"), new ArrayList<>())));
        routes.put("/api/chatRoom/getMagicChangeMaterial", ex -> {
            JsonObject b = baseJson(ex);
            int size = b.get("size").getAsInt(), from = Math.min(magicMaterials.size(), (b.get("page").getAsInt() - 1) * size);
            return Collections.singletonMap("list", new ArrayList<>(magicMaterials.subList(from, Math.min(magicMaterials.size(), from + size))));
        });
        routes.put("/api/chatRoom/magicChanges", ex -> {
            JsonObject b = baseJson(ex);
            int kind = b.get("type").getAsInt() == 2 ? 2 : 1;
            Map<String, Integer> changed = magicChanges.computeIfAbsent(text(b, "roomId") + ":" + kind, k -> new LinkedHashMap<>());
            if (b.get("num").getAsInt() == 2) { // 2 takes the change off, else it is cast
                changed.remove(text(b, "targetUid"));
            } else {
                changed.put(text(b, "targetUid"), b.get("materialId").getAsInt());
            }
            return new LinkedHashMap<>();
        });
        routes.put("/api/chatRoom/getRobotInfo", ex -> robot);
        Map<String, Object> modes = new LinkedHashMap<>(); // the live room's video: frame rate, size, bit rate of each mode
        String[][] mode = {{"entertainmentMode", "15", "1280 x 720", "2260"}, {"danceMode", "24", "960 x 540", "1800"}, {"pkMode", "15", "640 x 360", "800"}};
        for (String[] m : mode) {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("frame", m[1]);
            config.put("resolution", m[2]);
            config.put("bitRate", Integer.parseInt(m[3]));
            modes.put(m[0], config);
        }
        routes.put("/api/chatRoom/getVideoChatRoomConfig", ex -> Collections.singletonMap("aos", modes));
        routes.put("/api/chatRoom/innerPk/timeList", ex -> {
            List<Map<String, Object>> times = new ArrayList<>();
            for (int minutes : new int[] {5, 10, 15, 30}) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("time", minutes * 60);
                t.put("timeDesc", minutes + "分钟");
                times.add(t);
            }
            return times;
        });
        routes.put("/api/chatRoom/innerPk/start", ex -> {
            JsonObject b = baseJson(ex);
            innerPks.put(text(b, "roomId"), b.get("time").getAsInt());
            return new LinkedHashMap<>();
        });
    }

    /** The members of a room under a magic change of the type (1 magic, 2 hallucination). */
    private List<Map<String, Object>> magicked(String roomId, int type, int page) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : magicChanges.getOrDefault(roomId + ":" + type, new LinkedHashMap<>()).keySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("nickName", users.getOrDefault(uid, new LinkedHashMap<>()).get("userName"));
            list.add(m);
        }
        return page == 1 ? list : new ArrayList<>();
    }

    // the room's backgrounds (paths as the app calls them): the ones every room may take, each room's own uploads (which may be
    // deleted), and the one each room was given ("background" in the room, shown by a joined room)
    /** The backgrounds every room may take: imgId, imgPath, isNeedVip (1: a VIP's). */
    public final List<Map<String, Object>> roomBackgrounds = new ArrayList<>();
    /** Each room's own uploaded backgrounds (imgId, imgPath, canDel), by room id. */
    public final Map<String, List<Map<String, Object>>> roomUploadedBackgrounds = new LinkedHashMap<>();
    /** Whether the user is a VIP, whose add tile uploads a picture (else it opens the VIP page). */
    public volatile boolean roomBackgroundVip;
    private int lastUploadedBackgroundId = 1000;

    private void roomBackgroundRoutes() {
        routes.put("/api/chatRoom/background/list", ex -> {
            String roomId = text(body(ex), "roomId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> bg : roomBackgrounds(roomId)) {
                Map<String, Object> item = new LinkedHashMap<>(bg);
                item.put("currentSet", bg.get("imgPath").equals(rooms.get(roomId).get("background")));
                list.add(item);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("isVip", roomBackgroundVip ? 1 : 0);
            r.put("list", list);
            return r;
        });
        routes.put("/api/chatRoom/background/set", ex -> {
            JsonObject b = body(ex);
            for (Map<String, Object> bg : roomBackgrounds(text(b, "roomId"))) {
                if (text(b, "imgId").equals(String.valueOf(bg.get("imgId")))) {
                    rooms.get(text(b, "roomId")).put("background", bg.get("imgPath"));
                    return Map.of("bkgUrl", bg.get("imgPath"));
                }
            }
            return new Refusal(1001, "背景不存在");
        });
        routes.put("/api/chatRoom/background/del", ex -> {
            JsonObject b = body(ex);
            roomUploadedBackgrounds.getOrDefault(text(b, "roomId"), new ArrayList<>()).removeIf(bg -> text(b, "imgId").equals(String.valueOf(bg.get("imgId"))));
            return "";
        });
        routes.put("/api/chatRoom/background/upload", ex -> {
            JsonObject b = body(ex);
            List<Map<String, Object>> own = roomUploadedBackgrounds.computeIfAbsent(text(b, "roomId"), k -> Collections.synchronizedList(new ArrayList<>()));
            Map<String, Object> bg = new LinkedHashMap<>();
            bg.put("imgId", ++lastUploadedBackgroundId);
            bg.put("imgPath", text(b, "imgPath"));
            bg.put("canDel", true);
            own.add(bg);
            return "";
        });
    }

    private synchronized List<Map<String, Object>> roomBackgrounds(String roomId) {
        List<Map<String, Object>> all = new ArrayList<>(roomBackgrounds);
        all.addAll(roomUploadedBackgrounds.getOrDefault(roomId, new ArrayList<>()));
        return all;
    }

    // room red packets: sent in diamonds (split at random into its shares), grabbed one share a user, listed in the records
    /** The room red bags by id: id, roomId, senderUid, money, num, toGrabUserId, shares (the diamonds left, one a share), grabs (uid, money, time), time. */
    public final Map<String, Map<String, Object>> redBags = new LinkedHashMap<>();

    private void redBagRoutes() {
        routes.put("/api/skillOrder/getUserBalance", ex -> Map.of("num", diamonds(uidOf(ex))));
        routes.put("/api/chatRoom/redBag/send", ex -> sendRedBag(body(ex), uidOf(ex)));
        routes.put("/api/chatRoom/redBag/status", ex -> {
            Map<String, Object> bag = redBags.get(text(body(ex), "redBagId"));
            if (bag == null) return new Refusal(1001, "红包不存在");
            boolean grabbed = grabOf(bag, uidOf(ex)) != null;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("is_grabbed", grabbed);
            if (grabbed) r.put("info", envelope(bag, uidOf(ex)));
            return r;
        });
        routes.put("/api/chatRoom/redBag/grab", ex -> grabRedBag(text(body(ex), "redBagId"), uidOf(ex)));
        routes.put("/api/chatRoom/redBag/history", ex -> redBagHistory(body(ex), uidOf(ex)));
    }

    /** Takes money diamonds from the sender (934 when short) and splits them at random into num shares of at least one. */
    private synchronized Object sendRedBag(JsonObject b, String uid) {
        int num = b.get("num").getAsInt();
        int money = b.get("money").getAsInt();
        if (!rooms.containsKey(text(b, "roomId"))) return new Refusal(1001, "房间不存在");
        if (num < 1 || money < num) return new Refusal(1008, "每个红包至少1钻");
        if (diamonds(uid) < money) return new Refusal(934, "钻石不足");
        users.get(uid).put("assetsDiamond", diamonds(uid) - money);
        bill(uid, 2, -money, "发红包", null);
        List<Integer> shares = new ArrayList<>();
        int left = money;
        for (int i = num; i > 1; i--) {
            int share = 1 + random.nextInt(left - i + 1);
            shares.add(share);
            left -= share;
        }
        shares.add(left);
        Map<String, Object> bag = new LinkedHashMap<>();
        String id = "rb" + (redBags.size() + 1);
        bag.put("id", id);
        bag.put("roomId", text(b, "roomId"));
        bag.put("senderUid", uid);
        bag.put("money", money);
        bag.put("num", num);
        bag.put("toGrabUserId", text(b, "toGrabUserId"));
        bag.put("shares", shares);
        bag.put("grabs", new ArrayList<Map<String, Object>>());
        bag.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        redBags.put(id, bag);
        rooms.get(text(b, "roomId")).put("haveRedBag", true);
        return Map.of("redBagId", id);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> grabs(Map<String, Object> bag) {
        return (List<Map<String, Object>>) bag.get("grabs");
    }

    private static Map<String, Object> grabOf(Map<String, Object> bag, String uid) {
        for (Map<String, Object> grab : grabs(bag)) if (uid.equals(grab.get("uid"))) return grab;
        return null;
    }

    /** A share of the bag for the user (one each; none for another user than the one it is tied to), added to the user's diamonds. */
    @SuppressWarnings("unchecked")
    private synchronized Object grabRedBag(String id, String uid) {
        Map<String, Object> bag = redBags.get(id);
        if (bag == null) return new Refusal(1001, "红包不存在");
        List<Integer> shares = (List<Integer>) bag.get("shares");
        String tiedTo = (String) bag.get("toGrabUserId");
        if (grabOf(bag, uid) == null && !shares.isEmpty() && (tiedTo.isEmpty() || tiedTo.equals(uid))) {
            int share = shares.remove(random.nextInt(shares.size()));
            Map<String, Object> grab = new LinkedHashMap<>();
            grab.put("uid", uid);
            grab.put("money", share);
            grab.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            grabs(bag).add(grab);
            users.get(uid).put("assetsDiamond", diamonds(uid) + share);
            bill(uid, 2, share, "抢红包", (String) bag.get("senderUid"));
        }
        return envelope(bag, uid);
    }

    /** The bag as the user opened it: the sender, the user's share ("0" for none), the shares taken and who took them. */
    private Map<String, Object> envelope(Map<String, Object> bag, String uid) {
        Map<String, Object> sender = users.getOrDefault((String) bag.get("senderUid"), new LinkedHashMap<>());
        Map<String, Object> grab = grabOf(bag, uid);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("money", grab == null ? "0" : String.valueOf(grab.get("money")));
        r.put("text", grab == null ? "手慢了，红包派完了" : "恭喜发财，大吉大利");
        r.put("user_info", Map.of("avatar", sender.getOrDefault("avatar", ""), "nickname", sender.getOrDefault("userName", "")));
        r.put("get_num_detail", "已领取" + grabs(bag).size() + "/" + bag.get("num") + "个");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : grabs(bag)) {
            Map<String, Object> user = users.getOrDefault((String) g.get("uid"), new LinkedHashMap<>());
            list.add(Map.of("avatar", user.getOrDefault("avatar", ""), "nickname", user.getOrDefault("userName", ""),
                    "create_time", g.get("time"), "money", String.valueOf(g.get("money"))));
        }
        r.put("list", list);
        return r;
    }

    /** The user's records, newest first: action 1 the shares received (from whom), 2 the bags sent; top.total their sum. */
    private synchronized Map<String, Object> redBagHistory(JsonObject b, String uid) {
        boolean received = b.get("action").getAsInt() == 1;
        List<Map<String, Object>> all = new ArrayList<>();
        int total = 0;
        for (Map<String, Object> bag : redBags.values()) {
            Map<String, Object> grab = grabOf(bag, uid);
            Map<String, Object> item = new LinkedHashMap<>();
            if (received && grab != null) {
                item.put("nickname", users.getOrDefault((String) bag.get("senderUid"), new LinkedHashMap<>()).getOrDefault("userName", ""));
                item.put("create_time", grab.get("time"));
                item.put("money", String.valueOf(grab.get("money")));
                total += (Integer) grab.get("money");
            } else if (!received && uid.equals(bag.get("senderUid"))) {
                item.put("nickname", users.get(uid).getOrDefault("userName", ""));
                item.put("create_time", bag.get("time"));
                item.put("money", String.valueOf(bag.get("money")));
                total += (Integer) bag.get("money");
            } else {
                continue;
            }
            all.add(0, item);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("top", Map.of("total", String.valueOf(total)));
        r.put("list", page(all, b));
        return r;
    }

    /** Face check tokens that the liveness service issued for a passed check (it has no server here: the tests hold them). */
    public final List<String> passedFaceTokens = Collections.synchronizedList(new ArrayList<>());

    /** Certifies the user's name and ID number when the face check's token is one of a passed check. */
    private synchronized Object certify(JsonObject b, String uid) {
        if (!users.containsKey(uid) || !passedFaceTokens.remove(text(b, "token"))) {
            return new Refusal(1007, "人脸认证未通过");
        }
        users.get(uid).put("certified", true);
        users.get(uid).put("realName", text(b, "name"));
        users.get(uid).put("idCard", text(b, "card"));
        return null;
    }

    private boolean certified(String uid) {
        Map<String, Object> user = users.get(uid);
        return user != null && Boolean.TRUE.equals(user.get("certified"));
    }

    private synchronized List<Map<String, Object>> enterRecordList(String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : enterRecords.getOrDefault(uid, new ArrayList<>())) {
            Map<String, Object> room = rooms.get(id);
            Map<String, Object> owner = users.getOrDefault((String) room.get("ownerUid"), new LinkedHashMap<>());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("roomId", Long.parseLong(id));
            r.put("roomIcon", room.get("icon"));
            r.put("roomTitle", room.get("title"));
            r.put("label", room.get("label"));
            r.put("type", room.get("roomtype"));
            r.put("accNick", owner.get("userName"));
            list.add(r);
        }
        return list;
    }

    /** The rooms whose name holds the key or whose id is the key, a page of them. */
    private synchronized List<Map<String, Object>> searchRooms(String key, int page, int size) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> room : rooms.values()) {
            if (((String) room.get("title")).contains(key) || room.get("roomid").equals(key)) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("roomId", room.get("roomid"));
                r.put("roomName", room.get("title"));
                r.put("roomIcon", room.get("icon"));
                r.put("compereNickName", room.get("homeownerName"));
                list.add(r);
            }
        }
        int from = Math.min(list.size(), (Math.max(1, page) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private synchronized Object editInfo(String roomId) {
        Map<String, Object> room = rooms.get(roomId);
        if (room == null) {
            return new Refusal(1001, "房间不存在");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("icon", room.getOrDefault("icon", ""));
        r.put("title", room.get("title"));
        r.put("announcement", room.getOrDefault("announcement", ""));
        r.put("typeId", room.get("typeId"));
        r.put("speakLimits", room.getOrDefault("speakLimits", 0));
        return r;
    }

    /** Changes the fields sent (its owner only); a new type moves the room to that type's tab. */
    private synchronized Object updateEditInfo(JsonObject b, String uid) {
        Map<String, Object> room = rooms.get(text(b, "roomid"));
        if (room == null || !uid.equals(room.get("ownerUid"))) {
            return new Refusal(1005, "无权修改");
        }
        for (String field : new String[] {"icon", "title", "announcement"}) {
            if (!text(b, field).isEmpty()) room.put(field, text(b, field));
        }
        if (!text(b, "speakLimits").isEmpty()) room.put("speakLimits", Integer.parseInt(text(b, "speakLimits")));
        if (!text(b, "typeId").isEmpty()) {
            int typeId = Integer.parseInt(text(b, "typeId"));
            room.put("typeId", typeId);
            for (Map<String, Object> tab : roomTypes) {
                if (Integer.valueOf(typeId).equals(tab.get("id"))) room.put("label", tab.get("label"));
            }
        }
        return "";
    }

    private boolean vip(String uid) {
        Map<String, Object> user = users.get(uid);
        return user != null && user.get("vipExpireTime") != null;
    }

    private synchronized Object roomAccess(String roomId, String uid) {
        Map<String, Object> room = rooms.get(roomId);
        if (room == null) {
            return new Refusal(1001, "房间不存在");
        }
        String password = (String) room.get("password");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", room.getOrDefault("access", 1));
        r.put("roomPwd", password == null ? "" : password);
        r.put("isVip", vip(uid) ? 1 : 0);
        return r;
    }

    /** Sets the owner's room hidden, public or locked by a password (a VIP's); other states drop the password. */
    private synchronized Object setRoomAccess(JsonObject b, String uid) {
        Map<String, Object> room = rooms.get(text(b, "roomId"));
        if (room == null || !uid.equals(room.get("ownerUid"))) {
            return new Refusal(1005, "无权修改");
        }
        int status = b.get("status").getAsInt();
        if (status == 2 && (!vip(uid) || text(b, "roomPwd").isEmpty())) {
            return new Refusal(1006, "请开通VIP");
        }
        room.put("access", status);
        room.put("password", status == 2 ? text(b, "roomPwd") : null);
        room.put("needPwd", status == 2);
        return "";
    }

    private synchronized Object collectRoom(JsonObject b, String uid) {
        List<String> mine = collects.computeIfAbsent(uid, k -> new ArrayList<>());
        mine.remove(text(b, "roomId"));
        if (b.get("type").getAsInt() == 1) {
            mine.add(text(b, "roomId"));
        }
        return "";
    }

    /** The rooms each user collected (room ids), by uid. */
    public final Map<String, List<String>> collects = new LinkedHashMap<>();
    /** Whom each user follows (uids), by uid. */
    public final Map<String, List<String>> follows = new LinkedHashMap<>();

    /** One page of the users the user follows, each with gender, age, whether the two follow each other (isFans) and the room it is in (its chatRoom), if any. */
    private synchronized List<Map<String, Object>> followList(JsonObject b, String uid) {
        int page = b.has("page") ? Math.max(1, b.get("page").getAsInt()) : 1;
        int size = b.has("size") ? b.get("size").getAsInt() : 20;
        List<Map<String, Object>> list = new ArrayList<>();
        for (String followed : relations(uid, b)) {
            Map<String, Object> user = users.get(followed);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", followed);
            item.put("uidRel", followed);
            item.put("username", user == null ? "" : user.get("userName"));
            item.put("gender", user == null ? 0 : user.getOrDefault("gender", 0));
            item.put("age", user == null ? 0 : ageOf(user));
            item.put("noticeUp", onlineTips.getOrDefault(uid, new ArrayList<>()).contains(followed) ? 1 : 0);
            item.put("isFans", follows.getOrDefault(uid, new ArrayList<>()).contains(followed) && follows.getOrDefault(followed, new ArrayList<>()).contains(uid) ? 1 : 0);
            for (Map<String, Object> room : rooms.values()) {
                if (followed.equals(room.get("ownerUid")) || roomMembers.get(room.get("roomid")).contains(followed)) {
                    Map<String, Object> chatRoom = new LinkedHashMap<>();
                    chatRoom.put("id", Integer.parseInt((String) room.get("roomid")));
                    chatRoom.put("title", room.get("title"));
                    item.put("chatRoom", chatRoom);
                    break;
                }
            }
            list.add(item);
        }
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static Map<String, Object> roomType(int id, String label) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", id);
        t.put("label", label);
        return t;
    }

    /** Adds a room that the user owns, as the room list shows it; its id is returned. */
    public synchronized String addRoom(String ownerUid, String title, int typeId, String label, String password) {
        String id = String.valueOf(nextRoomId++);
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("roomid", id);
        room.put("title", title);
        room.put("label", label);
        room.put("typeId", typeId);
        room.put("roomtype", 4); // 4 a video room (the live room), 2 a voice room, 5 a game room, 7 a voice room's game
        room.put("num", 0);
        room.put("theHeat", "0");
        room.put("needPwd", password != null && !password.isEmpty());
        room.put("haveRedBag", false);
        room.put("password", password);
        room.put("ownerUid", ownerUid);
        Map<String, Object> owner = users.get(ownerUid);
        room.put("homeownerName", owner == null ? "" : owner.get("userName"));
        rooms.put(id, room);
        roomMembers.put(id, Collections.synchronizedList(new ArrayList<>()));
        return id;
    }

    /** The uid of the signed-in user who sent the request (its apiToken header), or "". */
    private String uidOf(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("apiToken");
        for (Map.Entry<String, Map<String, Object>> u : users.entrySet()) {
            if (token != null && token.equals(u.getValue().get("apiToken"))) {
                return u.getKey();
            }
        }
        return "";
    }

    private synchronized List<Map<String, Object>> roomList(JsonObject b, String uid) {
        int type = b.has("type") ? b.get("type").getAsInt() : -2;
        int page = b.has("page") ? Math.max(1, b.get("page").getAsInt()) : 1;
        int size = b.has("size") ? b.get("size").getAsInt() : 20;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> room : rooms.values()) {
            boolean mine = uid.equals(room.get("ownerUid")) || roomMembers.get(room.get("roomid")).contains(uid);
            boolean collected = collects.getOrDefault(uid, new ArrayList<>()).contains(room.get("roomid"));
            if (type == -2 || (type == -100 && mine) || (type == -4 && !mine) || (type == -3 && collected) || Integer.valueOf(type).equals(room.get("typeId"))) {
                Map<String, Object> item = new LinkedHashMap<>(room);
                item.remove("password");
                item.put("num", roomMembers.get(room.get("roomid")).size());
                list.add(item);
            }
        }
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The game rooms (room type GAME_ROOM), a page of them as the game rooms' page shows them. */
    private synchronized List<Map<String, Object>> gameRoomList(int page, int size) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> room : rooms.values()) {
            if (Integer.valueOf(GAME_ROOM).equals(room.get("roomtype"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("roomId", room.get("roomid"));
                item.put("roomName", room.get("title"));
                item.put("roomIcon", room.get("icon"));
                item.put("gameName", room.get("label"));
                item.put("leftIcon", room.get("label")); // the room's type word, as the other room lists show it
                item.put("personNum", roomMembers.get(room.get("roomid")).size());
                item.put("needPwd", room.get("needPwd"));
                list.add(item);
            }
        }
        return page(list, Math.max(1, page), size);
    }

    private synchronized Map<String, Object> myRoom(String uid) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ifCertified", certified(uid));
        for (Map<String, Object> room : rooms.values()) {
            if (uid.equals(room.get("ownerUid"))) {
                Map<String, Object> my = new LinkedHashMap<>();
                my.put("roomId", room.get("roomid"));
                my.put("roomName", room.get("title"));
                // mine part: the own-room page's row (shown id, type, title, host, people, heat)
                my.put("id", room.get("roomid"));
                my.put("roomType", room.get("typeId"));
                my.put("title", room.get("title"));
                my.put("icon", room.get("icon"));
                my.put("compereUserName", room.get("homeownerName"));
                my.put("numberOfPeople", roomMembers.get(room.get("roomid")).size());
                my.put("heatPower", Long.parseLong(String.valueOf(room.get("theHeat"))));
                r.put("myRoom", my);
                break;
            }
        }
        return r;
    }

    /** Enters the room: a locked room wants its password; the member is listed and the room's details answered. */
    private synchronized Object joinRoom(JsonObject b, String uid) {
        Map<String, Object> room = rooms.get(b.get("roomId").getAsString());
        if (room == null) {
            return new Refusal(1001, "房间不存在");
        }
        String password = (String) room.get("password");
        String given = b.has("password") && !b.get("password").isJsonNull() ? b.get("password").getAsString() : null;
        if (password != null && !password.isEmpty() && !password.equals(given) && !uid.equals(room.get("ownerUid"))) {
            return new Refusal(1002, "房间密码错误");
        }
        List<String> members = roomMembers.get(room.get("roomid"));
        if (!members.contains(uid)) {
            members.add(uid);
        }
        roomJoinTimes.put(uid, System.currentTimeMillis());
        List<String> entered = enterRecords.computeIfAbsent(uid, k -> new ArrayList<>());
        entered.remove(room.get("roomid"));
        entered.add(0, (String) room.get("roomid"));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("roomId", room.get("roomid"));
        detail.put("roomName", room.get("title"));
        detail.put("roomType", room.get("roomtype"));
        detail.put("gameType", room.getOrDefault("gameType", 0));
        detail.put("roomHostUid", room.get("ownerUid"));
        detail.put("userType", uid.equals(room.get("ownerUid")) ? 1 : roomManagers.getOrDefault(room.get("roomid"), new ArrayList<>()).contains(uid) ? 2 : 0); // owner, manager, member
        detail.put("hasMagicAuthority", magicAuthorities.contains(uid));
        detail.put("seatNum", 8);
        detail.put("seatInfos", seats((String) room.get("roomid"))); // who sits where (the live room's seat 8: who broadcasts)
        detail.put("popularity", String.valueOf(members.size()));
        detail.put("systempMsg", ROOM_SYSTEM_NOTICE);
        detail.put("announcement", room.getOrDefault("announcement", ""));
        detail.put("playModeType", room.getOrDefault("playModeType", 0)); // 3: a KTV room, whose singer has ktvWaitTime seconds to start
        detail.put("ktvWaitTime", 10);
        detail.put("enterRoomRedbagConfig", room.getOrDefault("enterRoomRedbagConfig", Map.of("token", "rb-" + room.get("roomid"), "titler", "进房红包",
                "content", "在房间待满10分钟可领取", "capTitler", "恭喜获得", "capContent", "进房红包已到账", "amount", "10", "springWasher", 600, "getTime", 600))); // the first entry's red bag
        Object background = room.get("background"); // the one the room was given; an animated one as the GIF background
        detail.put(String.valueOf(background).endsWith("gif") ? "backgroundForGif" : "background", background);
        return detail;
    }

    // mine part: the signed-in user's profile as the personal center shows it (name, avatar, review
    // states), its relations (follows, visits), the call switches, the personal center's menus.

    /** The visits (uid -> visitor uids, newest last); follows are kept above. */
    public final Map<String, List<String>> visits = new LinkedHashMap<>();
    /** The personal center's menus: listOne (top grid) and listTwo (bottom grid), each entry id, icon, title, androidUrl. */
    public final Map<String, List<Map<String, Object>>> centerMenu = new LinkedHashMap<>();

    /** Adds a user who signed up with this phone; the answer is the stored user (uid, apiToken, userName ...). */
    public synchronized Map<String, Object> addUser(String mobile) {
        return newUser("86", mobile);
    }

    private void mineRoutes() {
        Map<String, Object> backConfig = new LinkedHashMap<>();
        backConfig.put("screenBg", "");
        systemConfig.putIfAbsent("backConfigParameters", backConfig);
        centerMenu.put("listOne", new ArrayList<>(java.util.Arrays.asList(
                menu(1, "我的钱包", "{\"path\":\"/mine/WalletActivity\"}"), menu(3, "我的收益", "{\"path\":\"/mine/WalletIncomeActivity\"}"))));
        centerMenu.put("listTwo", new ArrayList<>(java.util.Arrays.asList(
                menu(10, "设置", "{\"path\":\"/setting/SettingActivity\"}"), menu(11, "聊天设置", "{\"path\":\"/setting/ChatSettingActivity\"}"))));
        routes.put("/api/user/info/getMySimple", ex -> personalDetail(uidOf(ex)));
        routes.put("/api/sys/loadPersonalCenterConfig", ex -> centerMenu);
        routes.put("/api/user/info/getCallSwitchStatus", ex -> {
            Map<String, Object> user = users.getOrDefault(uidOf(ex), new LinkedHashMap<>());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("voice", user.getOrDefault("voiceOn", false));
            r.put("video", user.getOrDefault("videoOn", false));
            r.put("match", user.getOrDefault("matchOn", false));
            return r;
        });
        routes.put("/api/skill/setOnline", ex -> setSwitch(uidOf(ex), "voiceOn", baseJson(ex).get("online").getAsInt() == 1));
        routes.put("/api/set/setVideoOnline", ex -> setSwitch(uidOf(ex), "videoOn", baseJson(ex).get("online").getAsInt() == 1));
        routes.put("/api/set/setCallMatch", ex -> setSwitch(uidOf(ex), "matchOn", baseJson(ex).get("online").getAsInt() == 1));
        routes.put("/api/user/relation/blacklist", ex -> blackList(uidOf(ex)));
        routes.put("/api/user/purse/assets", ex -> wallet(uidOf(ex)));
        routes.put("/api/user/purse/blackVipInfo", ex -> {
            Map<String, Object> user = users.getOrDefault(uidOf(ex), new LinkedHashMap<>());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("title", "黑金会员");
            r.put("black", user.get("vipExpireTime") != null);
            r.put("expireTime", user.get("vipExpireTime"));
            return r;
        });
        routes.put("/api/user/relation/cancelblack", ex -> {
            JsonObject b = baseJson(ex);
            List<String> list = blacks.computeIfAbsent(uidOf(ex), k -> Collections.synchronizedList(new ArrayList<>()));
            String other = b.get("uidRel").getAsString();
            list.remove(other);
            if (b.get("isBlack").getAsInt() == 1) {
                list.add(other);
            }
            return new LinkedHashMap<>();
        });
        routes.put("/api/dyn/notice/set", ex -> {
            if (!"POST".equals(ex.getRequestMethod())) {
                return new ArrayList<>(dynamicNotice.getOrDefault(query(ex, "targetUid"), new LinkedHashMap<>()).values());
            }
            JsonObject b = body(ex);
            Map<String, Object> set = new LinkedHashMap<>();
            set.put("contenttype", text(b, "contenttype"));
            set.put("settype", text(b, "settype"));
            dynamicNotice.computeIfAbsent(text(b, "uid"), k -> new java.util.TreeMap<>()).put(text(b, "contenttype"), set);
            return null;
        });
        routes.put("/api/user/info/getMainChildAccountList", ex -> accounts(uidOf(ex)));
        routes.put("/api/user/info/addChildAccount", ex -> {
            String main = mainOf(uidOf(ex));
            if (childAccounts.getOrDefault(main, new ArrayList<>()).size() + 1 >= ACCOUNTS_MAX) {
                return new Refusal(400, "账号数量已达上限");
            }
            Map<String, Object> child = newUser(String.valueOf(users.get(main).get("nationCode")), null);
            childAccounts.computeIfAbsent(main, k -> new ArrayList<>()).add(String.valueOf(child.get("uid")));
            return signedIn(child, true);
        });
        routes.put("/api/user/info/changeAccount", ex -> {
            String to = text(body(ex), "uid");
            String main = mainOf(uidOf(ex));
            return to.equals(main) || childAccounts.getOrDefault(main, new ArrayList<>()).contains(to) ? signedIn(users.get(to), false) : new Refusal(403, "不是您的账号");
        });
        routes.put("/api/login/otherBind", ex -> {
            JsonObject b = body(ex);
            Map<String, Object> user = users.get(uidOf(ex));
            user.put(b.get("type").getAsInt() == 8 ? "bindGoogleFlag" : "bindFacebookFlag", b.get("bind").getAsInt() == 1);
            return null;
        });
        routes.put("/api/set/getGeneralSettings", ex -> generalSettings(uidOf(ex)));
        routes.put("/api/set/modifyGeneralSettings", ex -> {
            for (Map.Entry<String, com.google.gson.JsonElement> e : body(ex).entrySet()) {
                generalSettings(uidOf(ex)).put(e.getKey(), e.getValue().getAsString());
            }
            return null;
        });
    }

    // mine part (the rest): the wallet's bills and their filters.

    /** Each user's flow records, newest first: id, assetsType (the bill: 1 U coins, 2 diamonds, 3 hearts, 4 stars, 5 canned), filterId, recordDay, recordTime, message, item, targetUsername, amount, type ("income" or "expend"). */
    public final Map<String, List<Map<String, Object>>> flowRecords = new LinkedHashMap<>();
    /** The filters of each bill (assetsType -> id, filterName); filter "1" shows all records. */
    public final Map<Integer, List<Map<String, Object>>> flowFilters = new LinkedHashMap<>();

    {
        routes.put("/api/user/purse/getFilterList", ex -> flowFilters.getOrDefault(Integer.parseInt(query(ex, "appType")), new ArrayList<>()));
        routes.put("/api/user/purse/listFlowRecords", ex -> {
            String filter = query(ex, "orderId");
            int type = Integer.parseInt(query(ex, "type"));
            int page = Integer.parseInt(query(ex, "page"));
            int rows = Integer.parseInt(query(ex, "rows"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : flowRecords.getOrDefault(uidOf(ex), new ArrayList<>())) {
                if (r.get("assetsType").equals(type) && ("1".equals(filter) || filter.equals(r.get("filterId")))) {
                    list.add(r);
                }
            }
            int from = Math.min(list.size(), (page - 1) * rows);
            return new ArrayList<>(list.subList(from, Math.min(list.size(), from + rows)));
        });
        routes.put("/api/user/purse/deleteFlowRecords", ex -> {
            JsonObject b = body(ex);
            flowRecords.getOrDefault(uidOf(ex), new ArrayList<>()).removeIf(r -> r.get("id").equals(text(b, "recordIds")));
            return null;
        });
    }

    private int billIds;

    /** Lists a change of the user's balance (assetsType as above; amount + income, - expense) in the user's bill, newest first. */
    private synchronized void bill(String uid, int assetsType, double amount, String item, String targetUid) {
        java.util.Date now = new java.util.Date();
        java.util.function.DoubleFunction<String> plain = v -> new java.math.BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", "b" + (++billIds));
        r.put("assetsType", assetsType);
        r.put("filterId", flowFilters.getOrDefault(assetsType, new ArrayList<>()).stream().filter(f -> item.contains((String) f.get("filterName"))).map(f -> f.get("id")).findFirst().orElse("1")); // its kind: the filter whose name the item holds
        r.put("recordDay", new java.text.SimpleDateFormat("M月d日").format(now));
        r.put("recordTime", new java.text.SimpleDateFormat("HH:mm").format(now));
        r.put("item", item);
        r.put("targetUsername", targetUid == null ? "" : users.getOrDefault(targetUid, new LinkedHashMap<>()).getOrDefault("userName", ""));
        r.put("amount", (amount > 0 ? "+" : "") + plain.apply(amount));
        r.put("type", amount > 0 ? "income" : "expend");
        List<Map<String, Object>> records = flowRecords.computeIfAbsent(uid, k -> new ArrayList<>());
        records.add(0, r);
        double[] day = new double[2]; // the day's income and expense in this bill, as its header shows them
        for (Map<String, Object> d : records) {
            if (d.get("recordDay").equals(r.get("recordDay")) && d.get("assetsType").equals(assetsType)) day["income".equals(d.get("type")) ? 0 : 1] += Math.abs(Double.parseDouble(String.valueOf(d.get("amount"))));
        }
        r.put("message", "收入" + plain.apply(day[0]) + " 支出" + plain.apply(day[1]));
    }

    /** Each user's call transfer settings: openSwitch, allCallTransferSwitch, transferNumber, the texts and the platform's numbers (poinInfo). */
    public final Map<String, Map<String, Object>> transferSettings = new LinkedHashMap<>();

    private synchronized Map<String, Object> transferSetting(String uid) {
        return transferSettings.computeIfAbsent(uid, k -> {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("openSwitch", false);
            t.put("allCallTransferSwitch", false);
            t.put("showAllCallTransferSwitch", true);
            t.put("transferNumber", "");
            t.put("ruleReminder", "来电无人接听时转接到您的手机");
            t.put("agreementContent", "《通话转接服务协议》");
            t.put("agreementUrl", "https://transfer.example/agreement");
            Map<String, Object> poin = new LinkedHashMap<>();
            poin.put("poinName", "通话转接");
            poin.put("logoUrl", "");
            poin.put("numbersUpdateTime", "1");
            poin.put("numbers", java.util.Arrays.asList("02000000001"));
            t.put("poinInfo", poin);
            return t;
        });
    }

    {
        routes.put("/api/set/getTransferSetting", ex -> transferSetting(uidOf(ex)));
        routes.put("/api/set/setTransferSetting", ex -> {
            JsonObject b = body(ex);
            Map<String, Object> t = transferSetting(uidOf(ex));
            if (b.has("transferNumber")) {
                // A new number is taken with the code sent to it (api/sms/getVerifyCode).
                if (!takeCode("86:" + text(b, "transferNumber"), text(b, "verifCode"))) {
                    return new Refusal(803, "验证码错误");
                }
                t.put("transferNumber", text(b, "transferNumber"));
            }
            for (String key : new String[] {"openSwitch", "allCallTransferSwitch"}) {
                if (b.has(key)) {
                    t.put(key, b.get(key).getAsBoolean());
                }
            }
            return null;
        });
    }

    /** The unions by id: id, label (name), logo, notice, number (shown id); members by union (uids, the president first) and applications to join. */
    public final Map<String, Map<String, Object>> unions = new LinkedHashMap<>();
    public final Map<String, List<String>> unionMembers = new LinkedHashMap<>();
    public final Map<String, List<String>> unionApplications = new LinkedHashMap<>();
    /** Each user's application to create a union (id, label, logo, notice, audit_status 0 under review, 2 refused; remark), by uid; the members who asked to leave. */
    public final Map<String, Map<String, Object>> unionCreations = new LinkedHashMap<>();
    public final java.util.Set<String> unionExits = Collections.synchronizedSet(new java.util.HashSet<>());

    /** A union as the viewer sees it: its member count and the viewer's state (-1 none, 0 applying, 1 member). */
    private synchronized Map<String, Object> union(String id, String viewer) {
        Map<String, Object> u = new LinkedHashMap<>(unions.get(id));
        List<String> members = unionMembers.getOrDefault(id, new ArrayList<>());
        u.put("name", u.get("label"));
        u.put("logoUrl", u.get("logo"));
        u.put("people_count", members.size());
        u.put("memberNum", members.size());
        u.put("is_allow_apply", true);
        u.put("audit_status", members.contains(viewer) ? 1 : unionApplications.getOrDefault(id, new ArrayList<>()).contains(viewer) ? 0 : -1);
        return u;
    }

    {
        routes.put("/api/society/search", ex -> {
            String key = query(ex, "searchKey");
            List<Map<String, Object>> found = new ArrayList<>();
            for (String id : new ArrayList<>(unions.keySet())) {
                Map<String, Object> u = union(id, uidOf(ex));
                if (String.valueOf(u.get("label")).contains(key) || key.equals(u.get("number"))) {
                    found.add(u);
                }
            }
            return java.util.Collections.singletonMap("societyList", found);
        });
        routes.put("/api/society/info", ex -> union(text(body(ex), "society_id"), uidOf(ex)));
        routes.put("/api/society/userList", ex -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<String> members = unionMembers.getOrDefault(text(body(ex), "society_id"), new ArrayList<>());
            for (String uid : members) {
                Map<String, Object> user = users.get(uid);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", uid);
                m.put("nickname", user.get("userName"));
                m.put("avatar", user.getOrDefault("avatar", ""));
                m.put("gender", user.getOrDefault("gender", 1));
                m.put("age", ageOf(user));
                m.put("role", members.indexOf(uid) == 0 ? 1 : 0);
                list.add(m);
            }
            return list;
        });
        routes.put("/api/society/apply", ex -> unionApply(body(ex), uidOf(ex)));
        routes.put("/api/society/list", ex -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (String id : new ArrayList<>(unions.keySet())) {
                all.add(union(id, uidOf(ex)));
            }
            return page(all, body(ex));
        });
        routes.put("/api/society/user", ex -> unionState(uidOf(ex)));
        routes.put("/api/society/applyDetail", ex -> {
            JsonObject b = body(ex);
            Map<String, Object> d = new LinkedHashMap<>();
            String society = text(b, "society_id");
            Map<String, Object> apply = society.isEmpty() ? unionCreations.get(uidOf(ex)) : new LinkedHashMap<>(unions.get(society));
            d.put("apply", apply);
            d.put("host", "");
            d.put("cost", "0");
            d.put("standard_text", "公会名称不超过10个字，公告不少于6个字");
            d.put("is_allow", apply == null || !Integer.valueOf(0).equals(apply.get("audit_status")));
            return d;
        });
        routes.put("/api/society/exit", ex -> {
            // status 0 asks to leave (the president decides), 1 takes the request back
            if (body(ex).get("status").getAsInt() == 0) {
                unionExits.add(uidOf(ex));
            } else {
                unionExits.remove(uidOf(ex));
            }
            return null;
        });
        routes.put("/api/society/setRole", ex -> {
            JsonObject b = body(ex);
            List<String> members = unionMembers.getOrDefault(text(b, "societyId"), new ArrayList<>());
            if (members.isEmpty() || !members.get(0).equals(uidOf(ex))) {
                return new Refusal(400, "没有权限");
            }
            if (b.get("type").getAsInt() == 6) {
                members.remove(text(b, "targetUid"));
            }
            return null;
        });
    }

    /** The user's union page: 2 a member (society, role 1 the president), 1 a creation under review (apply), 0 none. */
    private synchronized Map<String, Object> unionState(String uid) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("host", "");
        s.put("exitStatus", unionExits.contains(uid) ? 1 : 0);
        s.put("allow_create", true);
        s.put("wcConfig", Map.of("title", "审核中如有疑问请联系客服", "code", "", "wx", "kefu"));
        s.put("page", 0);
        for (Map.Entry<String, List<String>> m : unionMembers.entrySet()) {
            if (m.getValue().contains(uid) && unions.containsKey(m.getKey())) {
                Map<String, Object> society = union(m.getKey(), uid);
                society.put("society_id", m.getKey());
                society.put("role", m.getValue().indexOf(uid) == 0 ? 1 : 0);
                s.put("society", society);
                s.put("page", 2);
                return s;
            }
        }
        if (unionCreations.containsKey(uid)) {
            s.put("apply", unionCreations.get(uid));
            s.put("page", 1);
        }
        return s;
    }

    /** action_type 7 applies to join society_id; 1 asks to create a union (under review), 2 (the president) and 3 (notice only) edit one. */
    private synchronized Object unionApply(JsonObject b, String uid) {
        int action = b.get("action_type").getAsInt();
        String id = text(b, "society_id");
        if (action == 7) {
            if (!unions.containsKey(id)) {
                return new Refusal(400, "公会不存在");
            }
            unionApplications.computeIfAbsent(id, k -> Collections.synchronizedList(new ArrayList<>())).add(uid);
            return null;
        }
        if (action == 1) {
            Map<String, Object> apply = new LinkedHashMap<>();
            apply.put("id", "apply-" + uid);
            apply.put("audit_status", 0);
            apply.put("remark", "");
            unionCreations.put(uid, apply);
            id = null;
        }
        Map<String, Object> union = id == null ? unionCreations.get(uid) : unions.get(id);
        if (union == null) {
            return new Refusal(400, "公会不存在");
        }
        if (action != 3) {
            union.put("label", text(b, "label"));
            union.put("logo", text(b, "logo"));
        }
        union.put("notice", text(b, "notice"));
        return null;
    }

    /** The users who follow the official account (WeChat's subscription answer sent by the app). */
    public final java.util.Set<String> wxFollowers = Collections.synchronizedSet(new java.util.HashSet<>());

    {
        // the skills' review (the chat settings' rows): the call prices (types -3), the custom greetings (-4), the call
        // switches with the notice services (-5: voice "1", video "2", the official account's state "5"), the user's state
        routes.put("/api/skill/getReview", ex -> chatSettings(uidOf(ex)));
        routes.put("/api/user/info/focusOnWxPublic", ex -> {
            if (text(body(ex), "openId").isEmpty()) {
                return new Refusal(400, "openId");
            }
            wxFollowers.add(uidOf(ex));
            return null;
        });
    }

    // mine part (chat settings): each user's call price codes by call type ("uid:1" voice, "uid:2" video), the skills
    // that may be authenticated (label, icon, types, categoryId, admit), the price gears (code: price in diamonds a
    // minute) and the roles' prices that a refused gear shows; users marked "goddess" may take the top gear.
    public final Map<String, String> callPrices = new java.util.concurrent.ConcurrentHashMap<>();
    public final List<Map<String, Object>> certifyList = new ArrayList<>();
    static final Map<String, String> PRICE_GEARS = new LinkedHashMap<>(Map.of("1", "30"));
    static final String GODDESS_GEAR = "3";
    static final String SERVICE_PHONE = "4008000000";

    {
        PRICE_GEARS.put("2", "50");
        PRICE_GEARS.put(GODDESS_GEAR, "100");
        routes.put("/api/skill/setPriceByType", ex -> {
            JsonObject b = body(ex);
            String uid = uidOf(ex), gear = text(b, "price");
            if (!PRICE_GEARS.containsKey(gear)) {
                return new Refusal(400, "price");
            }
            if (GODDESS_GEAR.equals(gear) && !Boolean.TRUE.equals(users.getOrDefault(uid, new LinkedHashMap<>()).get("goddess"))) {
                Refusal refusal = new Refusal(990, "等级不足");
                refusal.data = Map.of("errorMessage", "女神才可设置" + PRICE_GEARS.get(gear) + "钻/分钟", "goddessRightsUrl", "https://static.example/goddess",
                        "list", List.of(Map.of("roleName", "普通用户", "sfjg", "30-50钻/分钟"), Map.of("roleName", "女神", "sfjg", "30-100钻/分钟")));
                return refusal;
            }
            callPrices.put(uid + ":" + text(b, "type"), gear);
            return null;
        });
        routes.put("/api/skill/getCertifyList", ex -> Map.of("list", certifyList));
    }

    private synchronized Object chatSettings(String uid) {
        Map<String, Object> user = users.getOrDefault(uid, new LinkedHashMap<>());
        List<Object> prices = new ArrayList<>();
        for (String[] call : new String[][] {{"1", "语音通话"}, {"2", "视频通话"}}) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("type", call[0]);
            p.put("name", call[1]);
            p.put("price", PRICE_GEARS.get(callPrices.getOrDefault(uid + ":" + call[0], "1")));
            p.put("priceUnit", "钻");
            p.put("unit", "分钟");
            p.put("list", new ArrayList<>(PRICE_GEARS.values()));
            p.put("setGears", PRICE_GEARS);
            prices.add(p);
        }
        List<Object> custom = new ArrayList<>();
        for (String[] kind : new String[][] {{"1", "自定义语音"}, {"2", "自定义相册"}, {"3", "自定义文本"}}) {
            int type = Integer.parseInt(kind[0]);
            boolean uploaded = quickMessages.stream().anyMatch(m -> ((Number) m.get("type")).intValue() == type) || (type == 3 && !greetings.isEmpty());
            custom.add(Map.of("type", kind[0], "name", kind[1], "upload", uploaded));
        }
        List<Object> switches = List.of(Map.of("type", "1", "name", "语音通话", "state", user.getOrDefault("voiceOn", false)),
                Map.of("type", "2", "name", "视频通话", "state", user.getOrDefault("videoOn", false)),
                Map.of("type", "5", "name", "公众号通知", "state", wxFollowers.contains(uid)));
        Map<String, Object> data = Map.of("realPerson", Boolean.TRUE.equals(user.get("realAvatar")), "verified", user.get("realName") != null,
                "identifyPhone", SERVICE_PHONE);
        return Map.of("list", List.of(Map.of("types", -3, "label", "通话价格", "extra", Map.of("tip", "真人认证后可设置价格", "priceInfos", prices)),
                Map.of("types", -4, "label", "自定义打招呼", "extra", Map.of("tip", "", "priceInfos", custom)),
                Map.of("types", -5, "label", "通话设置", "extra", Map.of("tip", "", "priceInfos", switches))), "data", data);
    }

    /** The families of the square by id (familyId, nickname, avatar, membersNum, rank, touristMode, groupId) and the square's tabs (value: the sort type, name). */
    public final Map<String, Map<String, Object>> families = new LinkedHashMap<>();
    public final List<Map<String, Object>> familySquareTabs = new ArrayList<>();
    /** Each family's members (the first is its leader) and the uids that applied to join it, by family id. */
    public final Map<String, List<String>> familyMembers = new LinkedHashMap<>();
    public final Map<String, List<String>> familyApplications = new LinkedHashMap<>();

    {
        for (String[] tab : new String[][] {{"1", "热门"}, {"2", "排行"}}) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("value", Integer.parseInt(tab[0]));
            t.put("name", tab[1]);
            familySquareTabs.add(t);
        }
        routes.put("/api/family/familyListSortType", ex -> familySquareTabs);
        routes.put("/api/family/familyList", ex -> {
            // Sort type 2 (the ranking) orders by rank, the others by members, most first; a keyword keeps the families whose name has it.
            String key = query(ex, "keyword");
            int page = Integer.parseInt(query(ex, "page")), size = Integer.parseInt(query(ex, "size"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : new ArrayList<>(families.values())) {
                if (String.valueOf(f.get("nickname")).contains(key)) {
                    list.add(f);
                }
            }
            list.sort("2".equals(query(ex, "sortType")) ? java.util.Comparator.comparing(f -> (Integer) f.get("rank"))
                    : java.util.Comparator.comparing((Map<String, Object> f) -> (Integer) f.get("membersNum")).reversed());
            int from = Math.min(list.size(), (page - 1) * size);
            return java.util.Collections.singletonMap("list", new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
        });
        routes.put("/api/family/applyToJoinTheList", ex -> {
            // The applications to the family that the caller belongs to, in the order they came.
            List<Map<String, Object>> list = new ArrayList<>();
            for (String uid : familyApplications.getOrDefault(familyOf(uidOf(ex)), new ArrayList<>())) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("uid", uid);
                a.put("avatar", users.get(uid).getOrDefault("avatar", ""));
                a.put("nickName", users.get(uid).get("userName"));
                a.put("strTime", "刚刚");
                list.add(a);
            }
            int page = Integer.parseInt(query(ex, "page")), size = Integer.parseInt(query(ex, "size"));
            int from = Math.min(list.size(), (page - 1) * size);
            return java.util.Collections.singletonMap("list", new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
        });
        routes.put("/api/family/reviewApplicationJoinFamily", ex -> {
            // audit 1 takes the applicant into the reviewer's family, 0 drops the application.
            String family = familyOf(uidOf(ex)), target = query(ex, "targetUid");
            List<String> applied = familyApplications.getOrDefault(family, new ArrayList<>());
            if (!applied.remove(target)) {
                return new Refusal(400, "申请不存在");
            }
            if ("1".equals(query(ex, "audit"))) {
                familyMembers.get(family).add(target);
            }
            return null;
        });
    }

    private synchronized String familyOf(String uid) {
        for (Map.Entry<String, List<String>> e : familyMembers.entrySet()) {
            if (e.getValue().contains(uid)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The deputies (uids) of each family by id, the members who signed in there today, and those who muted its chat. */
    public final Map<String, List<String>> familyDeputies = new LinkedHashMap<>();
    public final List<String> familySignedIn = Collections.synchronizedList(new ArrayList<>());
    public final List<String> familyNotDisturb = Collections.synchronizedList(new ArrayList<>());
    /** The visitors of each family by id. */
    public final Map<String, List<String>> familyVisitors = new LinkedHashMap<>();

    {
        // A family's page, the user's own family, its members; joining, signing in, the settings, leaving and creating.
        routes.put("/api/family/getMySimpleFamilyInfo", ex -> {
            String uid = query(ex, "targerUid"), family = familyOf(uid);
            Map<String, Object> r = new LinkedHashMap<>();
            if (family != null) {
                r.put("familyId", family);
                r.put("groupId", families.get(family).get("groupId"));
                r.put("competence", familyRole(family, uid));
                r.put("signIn", familySignedIn.contains(uid));
            }
            return r;
        });
        routes.put("/api/family/familyDetails", ex -> familyDetails(query(ex, "familyId"), uidOf(ex)));
        routes.put("/api/family/familyMemberList", ex -> {
            // type 1 the men, 2 the women, 0 all, 3 the visitors; a keyword keeps the names that have it
            String type = query(ex, "type"), key = query(ex, "keyword");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String uid : new ArrayList<>((type.equals("3") ? familyVisitors : familyMembers).getOrDefault(query(ex, "familyId"), new ArrayList<>()))) {
                Map<String, Object> user = users.get(uid);
                Object gender = user.getOrDefault("gender", 1);
                if ((type.equals("0") || type.equals("3") || type.equals(String.valueOf(gender))) && String.valueOf(user.get("userName")).contains(key)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("uid", uid);
                    m.put("nickName", user.get("userName"));
                    m.put("avatar", user.getOrDefault("avatar", ""));
                    m.put("gender", gender);
                    m.put("competence", familyRole(query(ex, "familyId"), uid));
                    list.add(m);
                }
            }
            int page = Integer.parseInt(query(ex, "page")), size = Integer.parseInt(query(ex, "size"));
            int from = Math.min(list.size(), (page - 1) * size);
            return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
        });
        routes.put("/api/family/applyJoinFamily", ex -> applyJoinFamily(query(ex, "familyId"), uidOf(ex)));
        routes.put("/api/family/dailyCheckIn", ex -> {
            if (familyOf(uidOf(ex)) == null) {
                return new Refusal(400, "您还没有加入家族");
            }
            familySignedIn.add(uidOf(ex));
            return null;
        });
        routes.put("/api/family/editFamilyInfo", ex -> editFamilyInfo(body(ex), uidOf(ex)));
        routes.put("/api/family/editFamilyUserInfo", ex -> {
            familyNotDisturb.remove(uidOf(ex));
            if (body(ex).get("notDisturb").getAsBoolean()) {
                familyNotDisturb.add(uidOf(ex));
            }
            return null;
        });
        routes.put("/api/family/quitTheFamily", ex -> quitTheFamily(query(ex, "familyId"), query(ex, "targerUid"), uidOf(ex)));
        routes.put("/api/family/setMemberPermissions", ex -> {
            String family = familyOf(uidOf(ex)), target = query(ex, "targerUid");
            if (family == null || familyRole(family, uidOf(ex)) != 1 || familyRole(family, target) < 0) {
                return new Refusal(400, "没有权限");
            }
            List<String> deputies = familyDeputies.computeIfAbsent(family, k -> new ArrayList<>());
            deputies.remove(target);
            if ("2".equals(query(ex, "competence"))) {
                deputies.add(target);
            }
            return null;
        });
        routes.put("/api/family/create", ex -> createFamily(body(ex), uidOf(ex)));
    }

    /** 1 the leader (the first member), 2 a deputy, 0 a member, -1 none of the family. */
    private synchronized int familyRole(String family, String uid) {
        List<String> members = familyMembers.getOrDefault(family, new ArrayList<>());
        return !members.contains(uid) ? -1 : members.indexOf(uid) == 0 ? 1 : familyDeputies.getOrDefault(family, new ArrayList<>()).contains(uid) ? 2 : 0;
    }

    private synchronized Object familyDetails(String id, String uid) {
        Map<String, Object> family = families.get(id);
        if (family == null) {
            return new Refusal(400, "家族不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>(family);
        int prestige = (Integer) family.getOrDefault("prestige", 0);
        Map<String, Object> rank = new LinkedHashMap<>();
        rank.put("rank", family.getOrDefault("rank", 1));
        rank.put("memberNum", familyMembers.getOrDefault(id, new ArrayList<>()).size());
        rank.put("totalMemberNum", 50);
        rank.put("prestige", prestige % 1000);
        rank.put("totalOfPrestige", 1000);
        d.putIfAbsent("introduce", "");
        d.put("familyRank", rank);
        d.put("prestige", prestige);
        d.put("prestigeRule", "成员每日签到为家族增加声望");
        d.put("notDisturb", familyNotDisturb.contains(uid));
        return d;
    }

    private synchronized Object applyJoinFamily(String id, String uid) {
        if (!families.containsKey(id)) {
            return new Refusal(400, "家族不存在");
        }
        if (familyOf(uid) != null) {
            return new Refusal(400, "您已加入家族");
        }
        if (Boolean.TRUE.equals(families.get(id).get("notAuditJoin"))) {
            familyMembers.computeIfAbsent(id, k -> new ArrayList<>()).add(uid);
        } else if (!familyApplications.computeIfAbsent(id, k -> new ArrayList<>()).contains(uid)) {
            familyApplications.get(id).add(uid);
        }
        return null;
    }

    /** The leader or a deputy changes the family's name, introduction, avatar, join rules or visitor mode. */
    private synchronized Object editFamilyInfo(JsonObject b, String uid) {
        String id = text(b, "familyId");
        if (familyRole(id, uid) < 1) {
            return new Refusal(400, "没有权限");
        }
        for (String key : new String[] {"nickname", "introduce", "avatar", "notAuditJoin", "touristMode", "isRealPerson", "charmGrade", "richGrade"}) {
            if (b.has(key)) {
                com.google.gson.JsonPrimitive v = b.getAsJsonPrimitive(key);
                families.get(id).put(key, v.isBoolean() ? v.getAsBoolean() : v.isNumber() ? (Object) v.getAsInt() : v.getAsString());
            }
        }
        return null;
    }

    /** A member leaves (or the leader or a deputy removes a member); the leader leaving disbands the family. */
    private synchronized Object quitTheFamily(String id, String target, String uid) {
        int role = familyRole(id, target);
        if (role < 0 || (!target.equals(uid) && familyRole(id, uid) < 1)) {
            return new Refusal(400, "没有权限");
        }
        if (role == 1) {
            families.remove(id);
            familyMembers.remove(id);
            familyApplications.remove(id);
        } else {
            familyMembers.get(id).remove(target);
            familyDeputies.getOrDefault(id, new ArrayList<>()).remove(target);
        }
        return null;
    }

    private synchronized Object createFamily(JsonObject b, String uid) {
        if (familyOf(uid) != null) {
            return new Refusal(400, "您已加入家族");
        }
        int id = 100 + families.size() + 1;
        while (families.containsKey(String.valueOf(id))) {
            id++;
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("familyId", id);
        f.put("nickname", text(b, "nickname"));
        f.put("avatar", text(b, "avatar"));
        f.put("membersNum", 1);
        f.put("rank", families.size() + 1);
        f.put("touristMode", false);
        f.put("groupId", "family" + id);
        families.put(String.valueOf(id), f);
        familyMembers.put(String.valueOf(id), new ArrayList<>(java.util.Arrays.asList(uid)));
        return familyDetails(String.valueOf(id), uid);
    }

    /** The sub-accounts of each main account (main uid -> sub-account uids, in order); at most ACCOUNTS_MAX accounts in all. */
    public final Map<String, List<String>> childAccounts = new LinkedHashMap<>();
    static final int ACCOUNTS_MAX = 3;

    private synchronized String mainOf(String uid) {
        for (Map.Entry<String, List<String>> e : childAccounts.entrySet()) {
            if (e.getValue().contains(uid)) {
                return e.getKey();
            }
        }
        return uid;
    }

    /** The main account and its sub-accounts, the signed-in one marked. */
    private synchronized Object accounts(String uid) {
        String main = mainOf(uid);
        List<String> all = new ArrayList<>();
        all.add(main);
        all.addAll(childAccounts.getOrDefault(main, new ArrayList<>()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : all) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("uid", Integer.parseInt(id));
            a.put("nickname", users.get(id).get("userName"));
            a.put("loginStatus", id.equals(uid));
            a.put("mainAccount", id.equals(main));
            list.add(a);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("list", list);
        r.put("count", ACCOUNTS_MAX);
        return r;
    }

    /** Each user's general switches ("1" off): autoGreetSwitch, loveBellSwitch. */
    public final Map<String, Map<String, Object>> generalSettings = new LinkedHashMap<>();

    private synchronized Map<String, Object> generalSettings(String uid) {
        return generalSettings.computeIfAbsent(uid, k -> {
            Map<String, Object> set = new LinkedHashMap<>();
            set.put("autoGreetSwitch", "0");
            set.put("loveBellSwitch", "0");
            return set;
        });
    }

    /** The privacy switches only members may turn (a non-member's change is refused with 909). */
    static final List<String> VIP_PRIVACY = java.util.Arrays.asList("vipvisit", "ul", "isHideBangdan", "giftWall", "confessionWallStatus", "listStealth");
    /** Who may trigger each kind of notice, per user: contenttype -> {contenttype, settype}. */
    public final Map<String, Map<String, Map<String, Object>>> dynamicNotice = new LinkedHashMap<>();

    /** The users each user has blocked (uid -> blocked uids, in order). */
    public final Map<String, List<String>> blacks = new LinkedHashMap<>();

    private synchronized List<Map<String, Object>> blackList(String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String other : blacks.getOrDefault(uid, new ArrayList<>())) {
            Map<String, Object> user = users.getOrDefault(other, new LinkedHashMap<>());
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("uidRel", other);
            e.put("username", user.getOrDefault("userName", ""));
            e.put("bio", user.getOrDefault("bio", ""));
            e.put("gender", user.getOrDefault("gender", 1));
            e.put("age", ageOf(user));
            e.put("avatar", user.getOrDefault("portraitUrl", ""));
            list.add(e);
        }
        return list;
    }

    /**
     * The user's balances (U coins, diamonds, hearts, stars) as the wallet shows them; none kept yet count 0. The U coins
     * are the one umoney balance, answered as umoney and as assetsCoinU.
     */
    private synchronized Object wallet(String uid) {
        Map<String, Object> user = users.getOrDefault(uid, new LinkedHashMap<>());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("umoney", umoney.computeIfAbsent(uid, k -> 100.0));
        r.put("diamond", user.getOrDefault("assetsDiamond", 0));
        for (String kind : new String[] {"assetsCoinU", "assetsDiamond", "heartNum", "uCoinHeartNum"}) {
            Map<String, Object> balance = new LinkedHashMap<>();
            balance.put("balance", kind.equals("assetsCoinU") ? r.get("umoney") : user.getOrDefault(kind, 0));
            r.put(kind, balance);
        }
        r.put("cans", String.valueOf(user.getOrDefault("cans", 0)));
        r.put("cansRule", user.getOrDefault("cansRule", ""));
        r.put("seiyuu", user.getOrDefault("seiyuu", false));
        Map<String, Object> notice = noticeInfo.getOrDefault(uid, new LinkedHashMap<>());
        r.put("autoExchangeHeartSwith", notice.getOrDefault("auto_exchange_heart_switch", 0));
        r.put("autoExchangeUCoinHeartSwith", notice.getOrDefault("auto_exchange_u_heart_switch", 0));
        r.put("displayAutoSwitch", true);
        r.put("displayManualExchangButton", true);
        r.put("showRecharge", rechargeOffer == null ? 0 : rechargeOffer.get("type"));
        return r;
    }

    private static Map<String, Object> menu(int id, String title, String androidUrl) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("icon", "");
        m.put("title", title);
        m.put("androidUrl", androidUrl);
        return m;
    }

    private synchronized Object setSwitch(String uid, String key, boolean on) {
        Map<String, Object> user = users.get(uid);
        if (user == null) {
            return new Refusal(401, "请先登录");
        }
        user.put(key, on);
        return new LinkedHashMap<>();
    }

    /** A user's profile (basic part, relation counts, VIP part, call switches), from what is stored. */
    private synchronized Object personalDetail(String uid) {
        Map<String, Object> user = users.get(uid);
        if (user == null) {
            return new Refusal(401, "请先登录");
        }
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("userId", String.valueOf(user.get("uid")));
        basic.put("userName", user.get("userName"));
        basic.put("gender", user.getOrDefault("gender", 1));
        basic.put("portraitUrl", user.getOrDefault("portraitUrl", ""));
        basic.put("portraitStatus", user.getOrDefault("portraitStatus", 0));
        basic.put("userNameStatus", user.getOrDefault("userNameStatus", 0));
        basic.put("currentNickName", user.get("userName"));
        basic.put("currentAvatar", user.getOrDefault("portraitUrl", ""));
        basic.put("goodId", user.getOrDefault("goodId", ""));
        basic.put("completion", user.getOrDefault("completion", 0));
        for (String[] field : EDITOR_FIELDS) {
            basic.put(field[1], user.getOrDefault(field[1], ""));
        }
        basic.put("birthDay", user.getOrDefault("birthday", ""));
        basic.put("age", ageOf(user));
        basic.put("horoscope", horoscopeOf(user));
        basic.put("height", user.getOrDefault("height", 0));
        basic.put("weight", user.getOrDefault("weight", 0));
        int fans = 0;
        for (Map.Entry<String, List<String>> f : follows.entrySet()) {
            fans += f.getValue().contains(uid) ? 1 : 0;
        }
        List<String> followed = follows.getOrDefault(uid, new ArrayList<>());
        int friends = 0;
        for (String other : followed) {
            friends += follows.getOrDefault(other, new ArrayList<>()).contains(uid) ? 1 : 0;
        }
        Map<String, Object> relation = new LinkedHashMap<>();
        relation.put("friendsNum", friends);
        relation.put("followsNum", followed.size());
        relation.put("fansNum", fans);
        relation.put("visitorNum", visits.getOrDefault(uid, new ArrayList<>()).size());
        relation.put("increasedFansNum", 0);
        relation.put("increasedVisitorNum", user.getOrDefault("newVisits", 0));
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("audioChatOn", user.getOrDefault("voiceOn", false));
        status.put("videoChatOn", user.getOrDefault("videoOn", false));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("basic", basic);
        detail.put("relationCount", relation);
        detail.put("chatServiceStatus", status);
        detail.put("videoShow", user.get("videoShow"));
        if (user.get("vipExpireTime") != null) {
            Map<String, Object> vip = new LinkedHashMap<>();
            vip.put("isVip", 1);
            vip.put("vipMemberTip", "尊贵会员");
            vip.put("vipExpireTime", user.get("vipExpireTime"));
            detail.put("vip", vip);
        }
        return detail;
    }

    // small part: wish gifts. The gifts one may wish for (one catalogue, priced per currency), and
    // today's wishes of each call channel ("call:NAME") and chat room ("room:ID"), set by its owner.

    /** The gifts one may wish for: giftId, giftName, giftIcon, giftWorth. */
    public final List<Map<String, Object>> wishGiftCatalogue = new ArrayList<>();
    /** Today's wishes by channel: giftId, giftName, giftIcon, giftWorth, targetNum, currentNum. */
    public final Map<String, List<Map<String, Object>>> wishes = new LinkedHashMap<>();
    private final Map<String, String> wishOwners = new LinkedHashMap<>();

    {
        wishGiftCatalogue.add(wishGift(31, "玫瑰", 10));
        wishGiftCatalogue.add(wishGift(32, "棒棒糖", 20));
        wishGiftCatalogue.add(wishGift(33, "跑车", 1000));
        routes.put("/api/chat/call/getWishGiftConfigList", ex -> wishGiftCatalogue);
        routes.put("/api/chatRoom/wishGift/getWishConfigList", ex -> wishGiftCatalogue);
        routes.put("/api/chat/call/getTodayWishGift", ex -> {
            String channel = "call:" + text(baseJson(ex), "channelName");
            Map<String, Object> base = new LinkedHashMap<>();
            String owner = wishOwners.get(channel);
            base.put("uid", owner == null || owner.isEmpty() ? 0 : Long.parseLong(owner));
            base.put("show", true);
            base.put("list", todayWishes(channel));
            return base;
        });
        routes.put("/api/chatRoom/wishGift/getTodayWishGift", ex -> todayWishes("room:" + text(baseJson(ex), "roomId")));
        routes.put("/api/chat/call/pushTodayWishGift", ex -> pushWishes(ex, "call:", "channelName"));
        routes.put("/api/chatRoom/wishGift/pushTodayWishGift", ex -> pushWishes(ex, "room:", "roomId"));
    }

    private static Map<String, Object> wishGift(int id, String name, int worth) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("giftId", id);
        g.put("giftName", name);
        g.put("giftIcon", "");
        g.put("giftWorth", worth);
        return g;
    }

    private synchronized List<Map<String, Object>> todayWishes(String channel) {
        return wishes.getOrDefault(channel, new ArrayList<>());
    }

    /** The owner's wishes for today replace the earlier ones; a gift that is not in the catalogue is refused. */
    private synchronized Object pushWishes(HttpExchange ex, String kind, String key) {
        JsonObject b = baseJson(ex);
        List<Map<String, Object>> list = new ArrayList<>();
        for (com.google.gson.JsonElement e : b.getAsJsonArray("list")) {
            int giftId = e.getAsJsonObject().get("giftId").getAsInt();
            Map<String, Object> gift = null;
            for (Map<String, Object> g : wishGiftCatalogue) {
                if (g.get("giftId").equals(giftId)) {
                    gift = new LinkedHashMap<>(g);
                }
            }
            if (gift == null) {
                return new Refusal(1001, "礼物不存在");
            }
            gift.put("targetNum", e.getAsJsonObject().get("targetNum").getAsInt());
            gift.put("currentNum", 0);
            list.add(gift);
        }
        String channel = kind + text(b, key);
        wishes.put(channel, list);
        wishOwners.put(channel, uidOf(ex));
        return null;
    }

    /** The call hang-ups the app reported (api/chat/call/hangup), their request bodies in order. */
    public final List<JsonObject> callHangUps = Collections.synchronizedList(new ArrayList<>());


    // call part: the voice and video speed-dating (match) pages and the match requests (operation
    // "0" starts a match, "1" cancels it).
    public final Map<String, Object> voiceMatchPage = new LinkedHashMap<>();
    public final Map<String, Object> videoMatchPage = new LinkedHashMap<>();
    public final List<JsonObject> matchRequests = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean voiceMatching;
    public volatile boolean videoMatching;

    {
        for (Map<String, Object> page : java.util.Arrays.asList(voiceMatchPage, videoMatchPage)) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("button", "后台匹配");
            info.put("content", "正在为你寻找有缘人");
            info.put("highlights", java.util.Collections.singletonList("有缘人"));
            page.put("info", info);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("content", "小雨 刚刚匹配成功");
            record.put("highlight", "小雨");
            page.put("records", java.util.Collections.singletonList(record));
            page.put("avatars", new ArrayList<>());
        }
        routes.put("/api/chat/call/voiceSpeedDating", ex -> voiceMatchPage);
        routes.put("/api/chat/call/videoSpeedDating", ex -> videoMatchPage);
        routes.put("/api/chat/call/matchVoiceSpeedDating", ex -> {
            JsonObject req = body(ex);
            matchRequests.add(req);
            voiceMatching = "0".equals(text(req, "operation"));
            return null;
        });
        routes.put("/api/chat/call/matchVideoSpeedDating", ex -> {
            JsonObject req = body(ex);
            matchRequests.add(req);
            videoMatching = "0".equals(text(req, "operation"));
            return null;
        });
    }

    /** This user's call records, newest first (oid, targetUid, nickName, icon, callType, type, callConnect, reject, callResult, endTime). */
    public final List<Map<String, Object>> callRecords = Collections.synchronizedList(new ArrayList<>());

    {
        routes.put("/api/chat/call/deleteCallRecord", ex -> {
            String oid = text(body(ex), "oid");
            callRecords.removeIf(r -> oid.equals(String.valueOf(r.get("oid"))));
            return null;
        });
    }

    /**
     * A hang-up (by channel, or by order: "callN" is the order of "channelN", whoever created it) records
     * the call once in both users' call records (the call stays known for its settlement) ("uid" the record's owner), with
     * its direction and whether it was refused; each user lists their own, newest first. Its result (callResult, the
     * row's text) comes from the hang-up: refused while ringing (s) 已拒绝; ended by the callee otherwise, a call the
     * callee had taken: 通话时长 mm:ss, from its order to the hang-up; ended by its caller: no one answered (the stand-in's
     * other users never take a call), 已取消 for the caller and 未接听 for the callee.
     */
    private void callRecordRoutes() {
        routes.put("/api/chat/call/hangup", ex -> {
            JsonObject b = body(ex);
            callHangUps.add(b);
            String channel = text(b, "channelName");
            if (channel == null || channel.isEmpty()) channel = String.valueOf(text(b, "orderId")).replace("call", "channel");
            Map<String, Object> call = calls.get(channel);
            String oid = channel.replace("channel", "call");
            if (call == null || callRecords.stream().anyMatch(r -> oid.equals(r.get("oid")))) return null;
            boolean refused = b.has("s") && b.get("s").getAsBoolean();
            boolean taken = !refused && uidOf(ex).equals(String.valueOf(call.get("toUid")));
            long seconds = (System.currentTimeMillis() - ((Number) call.get("start")).longValue()) / 1000;
            for (String[] side : new String[][] {{String.valueOf(call.get("uid")), String.valueOf(call.get("toUid"))},
                    {String.valueOf(call.get("toUid")), String.valueOf(call.get("uid"))}}) {
                Map<String, Object> user = users.getOrDefault(side[1], new LinkedHashMap<>());
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("uid", side[0]);
                r.put("oid", oid);
                r.put("targetUid", side[1]);
                r.put("nickName", user.get("userName"));
                r.put("icon", user.getOrDefault("avatar", ""));
                boolean dialled = side[0].equals(String.valueOf(call.get("uid")));
                r.put("callType", dialled ? 2 : 1); // 1 received
                r.put("type", call.get("type")); // 3 video
                r.put("callConnect", dialled ? 2 : 1); // 2 on a dialled call: its outgoing mark, as CallRecordListAdapter reads it
                r.put("reject", refused); // refused ringing (s)
                r.put("callResult", refused ? "已拒绝" : taken ? String.format("通话时长 %02d:%02d", seconds / 60, seconds % 60) : dialled ? "已取消" : "未接听");
                r.put("endTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                callRecords.add(0, r);
            }
            return null;
        });
        routes.put("/api/chat/call/getCallRecordList", ex -> {
            JsonObject req = body(ex);
            String me = uidOf(ex);
            List<Map<String, Object>> mine = new ArrayList<>();
            synchronized (callRecords) {
                for (Map<String, Object> r : callRecords) if (me.equals(r.get("uid"))) mine.add(r);
            }
            return page(mine, req.get("currentPage").getAsInt(), req.get("pageSize").getAsInt());
        });
    }

    // moduledynamic part: posts, newest first; a like by the signed-in user toggles its count.

    /** The posts by id, each as the list's row (id, userId, nickName, content, image, likeCount ...). */
    public final Map<String, Map<String, Object>> posts = new LinkedHashMap<>();
    private final Map<String, java.util.Set<String>> likers = new LinkedHashMap<>();

    private void dynamicRoutes() {
        routes.put("/api/dyn/publish", ex -> publishPost(signedInUser(ex), body(ex)));
        routes.put("/api/dyn/home", ex -> homePosts(signedInUser(ex), body(ex)));
        routes.put("/api/dyn/like/add", ex -> likePost(signedInUser(ex), body(ex)));
    }

    /** The places by IP address (city, lat, lon), as the server's address lookup knows them. */
    public final Map<String, Map<String, Object>> ipPlaces = new LinkedHashMap<>();

    /** A post's place: the city of the caller's address (api/sys/ip), none for an address the server does not know. */
    private void postPlaceRoutes() {
        routes.put("/api/sys/ip", ex -> ipPlaces.getOrDefault(ex.getRemoteAddress().getAddress().getHostAddress(), Map.of("city", "")));
    }

    private Object publishPost(Map<String, Object> user, JsonObject req) {
        if (user == null) return new Refusal(401, "not signed in");
        Map<String, Object> post = new LinkedHashMap<>();
        String id = String.valueOf(1 + posts.size());
        post.put("id", id);
        post.put("userId", String.valueOf(user.get("uid")));
        post.put("nickName", user.get("userName"));
        post.put("content", text(req, "content"));
        post.put("image", req.has("image") ? gson.fromJson(req.get("image"), List.class) : new ArrayList<>());
        post.put("topicId", text(req, "topicId"));
        post.put("topicName", text(req, "topicName"));
        post.put("city", text(req, "city"));
        post.put("visibleType", req.has("visibleType") ? req.get("visibleType").getAsInt() : 0);
        if (req.has("video")) post.put("video", gson.fromJson(req.get("video"), List.class));
        if (req.has("audio")) post.put("voice", gson.fromJson(req.get("audio"), List.class));
        post.put("dynamicType", req.has("video") ? 2 : req.has("audio") ? 3 : ((List<?>) post.get("image")).isEmpty() ? 0 : 1);
        post.put("avatar", user.get("portraitUrl"));
        post.put("sex", user.getOrDefault("gender", 0));
        post.put("age", ageOf(user));
        post.put("timeDesc", "刚刚");
        post.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        post.put("likeCount", 0);
        post.put("commentCount", 0);
        synchronized (posts) {
            posts.put(id, post);
            likers.put(id, new java.util.HashSet<>());
        }
        return id;
    }

    /** A user's age: as set (the start data's users), else the full years from the birthday the profile gave to today (the app's clock), else 0. */
    private static int ageOf(Map<String, Object> user) {
        if (user.get("age") != null) return ((Number) user.get("age")).intValue();
        java.time.LocalDate born = birthdayOf(user);
        return born == null ? 0 : java.time.Period.between(born, java.time.LocalDate.now()).getYears();
    }

    /** The birthday the profile gave (year-month-day), else null. */
    private static java.time.LocalDate birthdayOf(Map<String, Object> user) {
        String birthday = String.valueOf(user.get("birthday"));
        if (!birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return null;
        String[] parts = birthday.split("-");
        return java.time.LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /** The birthday's star sign (星座) as the app's DateUtils.getConstellation names it, else "". */
    private static String horoscopeOf(Map<String, Object> user) {
        java.time.LocalDate born = birthdayOf(user);
        if (born == null) return "";
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
        int month = born.getMonthValue() - 1;
        return born.getDayOfMonth() < new int[] {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22}[month] ? signs[month] : signs[(month + 1) % 12];
    }

    /** One page of the posts (of userId when given), each with whether the asking user liked it. */
    private Object homePosts(Map<String, Object> user, JsonObject req) {
        String uid = user == null ? "" : String.valueOf(user.get("uid"));
        String of = text(req, "userId");
        int page = text(req, "page").isEmpty() ? 1 : Integer.parseInt(text(req, "page"));
        int size = text(req, "size").isEmpty() ? 10 : Integer.parseInt(text(req, "size"));
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (posts) {
            List<Map<String, Object>> all = new ArrayList<>(posts.values());
            Collections.reverse(all);
            for (Map<String, Object> post : all) {
                if (!of.isEmpty() && !of.equals(post.get("userId"))) continue;
                Map<String, Object> row = new LinkedHashMap<>(post);
                row.put("isLike", likers.get(post.get("id")).contains(uid));
                rows.add(row);
            }
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** Likes the post, or takes the like back; status 1: liked now. */
    private Object likePost(Map<String, Object> user, JsonObject req) {
        if (user == null) return new Refusal(401, "not signed in");
        String id = text(req, "dynamicId");
        if (!text(req, "replyId").isEmpty()) return likeComment(user, text(req, "replyId"));
        synchronized (posts) {
            Map<String, Object> post = posts.get(id);
            if (post == null) return new Refusal(404, "no such post");
            java.util.Set<String> who = likers.get(id);
            boolean liked = who.add(String.valueOf(user.get("uid")));
            if (!liked) who.remove(String.valueOf(user.get("uid")));
            if (liked) notice(post, user, 1, "", "");
            post.put("likeCount", who.size());
            return Map.of("status", liked ? 1 : 0);
        }
    }

    // moduledynamic part, the post's page and the pages beside it: comments and their answers (a
    // comment may be deleted by its writer or the post's), comment likes, the post's likers,
    // dislikes, notices of likes and comments for the post's writer, topics (set by the tests, as
    // the server's configuration) and their posts, the video feed, delete, pin and visibility.

    /** The comments by post id, oldest first; each with its answers ("subReply"). */
    public final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();
    /** The topics, as the topic lists show them (topicId, topicName, topicIcon ...). */
    public final List<Map<String, Object>> topics = new ArrayList<>();
    /** The notices by the uid they are for, newest first. */
    public final Map<String, List<Map<String, Object>>> notices = new LinkedHashMap<>();
    private final Map<String, java.util.Set<String>> commentLikers = new LinkedHashMap<>();
    private final Map<String, java.util.Set<String>> dislikers = new LinkedHashMap<>();
    private int replyCount;

    private void dynamicPageRoutes() {
        routes.put("/api/dyn/details", ex -> postDetail(signedInUser(ex), text(body(ex), "dynamicId")));
        routes.put("/api/dyn/reply", ex -> commentList(signedInUser(ex), body(ex)));
        routes.put("/api/dyn/reply/add", ex -> addComment(signedInUser(ex), body(ex)));
        routes.put("/api/dyn/reply/detail", ex -> commentAnswers(body(ex)));
        routes.put("/api/dyn/reply/delete", ex -> deleteComment(signedInUser(ex), text(body(ex), "replyId")));
        routes.put("/api/dyn/like/list", ex -> likedPeople(text(body(ex), "dynamicId")));
        routes.put("/api/dyn/notLike/add", ex -> dislikePost(signedInUser(ex), text(body(ex), "dynamicId")));
        routes.put("/api/dyn/notices/list", ex -> noticeList(signedInUser(ex), body(ex)));
        routes.put("/api/dyn/delete", ex -> deletePost(signedInUser(ex), text(body(ex), "dynamicId")));
        routes.put("/api/dyn/top", ex -> setPostField(text(body(ex), "dynamicId"), "top", body(ex)));
        routes.put("/api/dyn/upVisibleType", ex -> setPostField(text(body(ex), "dynamicId"), "visibleType", body(ex)));
        routes.put("/api/dyn/getDynamicTopicSquareClassifyList", ex -> topics);
        routes.put("/api/dyn/getDynamicSquareTopicClassify", ex -> List.of(Map.of("typeId", 10, "typeName", "热门")));
        routes.put("/api/dyn/searchDynamicTopicList", ex -> searchTopics(text(body(ex), "text")));
        routes.put("/api/dyn/getDynamicTopicDetails", ex -> topicDetail(signedInUser(ex), text(body(ex), "topicId")));
        routes.put("/api/video/list", ex -> videoList(body(ex)));
        routes.put("/api/dyn/guideUserInformation", ex -> Map.of("guide", false));
    }

    private Object postDetail(Map<String, Object> user, String id) {
        String uid = user == null ? "" : String.valueOf(user.get("uid"));
        synchronized (posts) {
            Map<String, Object> post = posts.get(id);
            if (post == null) return new Refusal(404, "no such post");
            post.merge("lookCount", 1, (a, b) -> (Integer) a + (Integer) b);
            Map<String, Object> detail = new LinkedHashMap<>(post);
            Map<String, Object> writer = users.get(String.valueOf(post.get("userId")));
            if (writer != null) {
                detail.put("sex", writer.getOrDefault("gender", 0));
                detail.put("age", ageOf(writer));
            }
            detail.put("like", likers.get(id).contains(uid));
            detail.put("notLike", dislikers.getOrDefault(id, java.util.Set.of()).contains(uid));
            detail.put("notLikeCount", dislikers.getOrDefault(id, java.util.Set.of()).size());
            List<Object> likeUrls = new ArrayList<>();
            for (String liker : likers.get(id)) likeUrls.add(String.valueOf(users.get(liker).getOrDefault("portraitUrl", "")));
            detail.put("likeUrls", likeUrls);
            return detail;
        }
    }

    /** A page of a post's comments, newest first, or (good) its liked comments, most liked first; each with its first two answers. */
    private Object commentList(Map<String, Object> user, JsonObject req) {
        String uid = user == null ? "" : String.valueOf(user.get("uid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (posts) {
            for (Map<String, Object> comment : comments.getOrDefault(text(req, "dynamicId"), List.of())) {
                Map<String, Object> row = new LinkedHashMap<>(comment);
                java.util.Set<String> who = commentLikers.get(String.valueOf(comment.get("replyId")));
                row.put("likeCount", who.size());
                row.put("isLike", who.contains(uid));
                List<?> answers = (List<?>) comment.get("subReply");
                row.put("commentCount", answers.size());
                row.put("subReply", new ArrayList<>(answers.subList(0, Math.min(2, answers.size()))));
                rows.add(row);
            }
        }
        if (text(req, "good").equals("1")) {
            rows.removeIf(row -> (Integer) row.get("likeCount") == 0);
            rows.sort((a, b) -> (Integer) b.get("likeCount") - (Integer) a.get("likeCount"));
            return rows;
        }
        Collections.reverse(rows);
        int page = text(req, "page").isEmpty() ? 1 : Integer.parseInt(text(req, "page"));
        int size = text(req, "size").isEmpty() ? 20 : Integer.parseInt(text(req, "size"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** A comment on the post, or (replyId) an answer to one of its comments, to toUid. */
    private Object addComment(Map<String, Object> user, JsonObject req) {
        if (user == null) return new Refusal(401, "not signed in");
        String id = text(req, "dynamicId");
        synchronized (posts) {
            Map<String, Object> post = posts.get(id);
            if (post == null) return new Refusal(404, "no such post");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("replyId", "r" + (++replyCount));
            reply.put("uid", user.get("uid"));
            reply.put("nickName", user.get("userName"));
            reply.put("avatar", user.get("portraitUrl"));
            reply.put("sex", user.getOrDefault("gender", 0));
            reply.put("age", ageOf(user));
            reply.put("content", text(req, "content"));
            reply.put("time", "刚刚");
            String parent = text(req, "replyId");
            if (parent.isEmpty()) {
                reply.put("subReply", new ArrayList<>());
                comments.computeIfAbsent(id, k -> new ArrayList<>()).add(reply);
                commentLikers.put(String.valueOf(reply.get("replyId")), new java.util.HashSet<>());
            } else {
                Map<String, Object> comment = findComment(id, parent);
                if (comment == null) return new Refusal(404, "no such comment");
                Map<String, Object> to = users.get(text(req, "toUid"));
                reply.put("replyUid", req.has("toUid") ? req.get("toUid").getAsInt() : 0);
                reply.put("replyNickName", to == null ? "" : to.get("userName"));
                reply.put("dynamicId", id);
                reply.put("timeDesc", "刚刚");
                ((List<Map<String, Object>>) comment.get("subReply")).add(reply);
            }
            post.merge("commentCount", 1, (a, b) -> (Integer) a + (Integer) b);
            notice(post, user, 2, text(req, "content"), String.valueOf(reply.get("replyId")));
            return null;
        }
    }

    private Map<String, Object> findComment(String dynamicId, String replyId) {
        for (Map<String, Object> comment : comments.getOrDefault(dynamicId, List.of())) {
            if (replyId.equals(comment.get("replyId"))) return comment;
        }
        return null;
    }

    /** A page of one comment's thread: the comment itself first (the root), then its answers. */
    private Object commentAnswers(JsonObject req) {
        synchronized (posts) {
            Map<String, Object> comment = findComment(text(req, "dynamicId"), text(req, "replyId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (comment != null) {
                rows.add(new LinkedHashMap<>(comment));
                rows.get(0).remove("subReply");
                rows.addAll((List<Map<String, Object>>) comment.get("subReply"));
            }
            return Map.of("list", page(rows, req.has("page") ? req.get("page").getAsInt() : 1, req.has("size") ? req.get("size").getAsInt() : 20));
        }
    }

    /** Deletes a comment or an answer: its writer or the post's writer may. */
    private Object deleteComment(Map<String, Object> user, String replyId) {
        if (user == null) return new Refusal(401, "not signed in");
        String uid = String.valueOf(user.get("uid"));
        synchronized (posts) {
            for (Map.Entry<String, List<Map<String, Object>>> entry : comments.entrySet()) {
                Map<String, Object> post = posts.get(entry.getKey());
                for (Map<String, Object> comment : entry.getValue()) {
                    List<Map<String, Object>> answers = (List<Map<String, Object>>) comment.get("subReply");
                    Map<String, Object> hit = replyId.equals(comment.get("replyId")) ? comment : null;
                    for (Map<String, Object> answer : answers) if (replyId.equals(answer.get("replyId"))) hit = answer;
                    if (hit == null) continue;
                    if (!uid.equals(String.valueOf(hit.get("uid"))) && !uid.equals(post.get("userId"))) {
                        return new Refusal(403, "not your comment");
                    }
                    int removed = hit == comment ? 1 + answers.size() : 1;
                    if (hit == comment) entry.getValue().remove(comment); else answers.remove(hit);
                    post.put("commentCount", (Integer) post.get("commentCount") - removed);
                    return null;
                }
            }
        }
        return new Refusal(404, "no such comment");
    }

    /** Likes a comment, or takes the like back; status 1: liked now. */
    private Object likeComment(Map<String, Object> user, String replyId) {
        synchronized (posts) {
            java.util.Set<String> who = commentLikers.get(replyId);
            if (who == null) return new Refusal(404, "no such comment");
            String uid = String.valueOf(user.get("uid"));
            boolean liked = who.add(uid);
            if (!liked) who.remove(uid);
            return Map.of("status", liked ? 1 : 0);
        }
    }

    private Object likedPeople(String id) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (posts) {
            for (String uid : likers.getOrDefault(id, java.util.Set.of())) {
                Map<String, Object> user = users.get(uid);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", user.get("uid"));
                row.put("nickName", user.get("userName"));
                row.put("avatar", user.get("portraitUrl"));
                row.put("sex", user.getOrDefault("gender", 0));
                rows.add(row);
            }
        }
        return rows;
    }

    private Object dislikePost(Map<String, Object> user, String id) {
        if (user == null) return new Refusal(401, "not signed in");
        synchronized (posts) {
            if (!posts.containsKey(id)) return new Refusal(404, "no such post");
            java.util.Set<String> who = dislikers.computeIfAbsent(id, k -> new java.util.HashSet<>());
            String uid = String.valueOf(user.get("uid"));
            boolean disliked = who.add(uid);
            if (!disliked) who.remove(uid);
            return Map.of("status", disliked ? 1 : 0);
        }
    }

    /** A notice for the post's writer (type 1 a like, 2 a comment), unless the writer did it. */
    private void notice(Map<String, Object> post, Map<String, Object> from, int type, String content, String replyId) {
        if (String.valueOf(from.get("uid")).equals(post.get("userId"))) return;
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("type", type);
        notice.put("dynamicId", post.get("id"));
        notice.put("replyId", replyId);
        notice.put("uid", from.get("uid"));
        notice.put("nickName", from.get("userName"));
        notice.put("avatar", from.get("portraitUrl"));
        notice.put("sex", from.getOrDefault("gender", 0));
        notice.put("age", ageOf(from));
        notice.put("content", content);
        notice.put("timeDesc", "刚刚");
        notice.put("dynamic", Map.of("uid", post.get("userId"), "content", post.get("content"), "image", post.get("image"), "dynamicType", post.get("dynamicType")));
        notices.computeIfAbsent(String.valueOf(post.get("userId")), k -> new ArrayList<>()).add(0, notice);
    }

    /** A page of the asking user's notices of one type (0: all). */
    private Object noticeList(Map<String, Object> user, JsonObject req) {
        if (user == null) return new Refusal(401, "not signed in");
        int type = req.has("type") ? req.get("type").getAsInt() : 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (posts) {
            for (Map<String, Object> notice : notices.getOrDefault(String.valueOf(user.get("uid")), List.of())) {
                if (type == 0 || notice.get("type").equals(type)) rows.add(notice);
            }
        }
        int page = text(req, "page").isEmpty() ? 1 : Integer.parseInt(text(req, "page"));
        int size = text(req, "size").isEmpty() ? 20 : Integer.parseInt(text(req, "size"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return Map.of("list", rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private Object deletePost(Map<String, Object> user, String id) {
        if (user == null) return new Refusal(401, "not signed in");
        synchronized (posts) {
            Map<String, Object> post = posts.get(id);
            if (post == null) return new Refusal(404, "no such post");
            if (!String.valueOf(user.get("uid")).equals(post.get("userId"))) return new Refusal(403, "not your post");
            posts.remove(id);
            comments.remove(id);
            return null;
        }
    }

    private Object setPostField(String id, String field, JsonObject req) {
        synchronized (posts) {
            Map<String, Object> post = posts.get(id);
            if (post == null) return new Refusal(404, "no such post");
            post.put(field, field.equals("top") ? req.get("top").getAsInt() == 1 : req.get(field).getAsInt());
            return null;
        }
    }

    private Object searchTopics(String text) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> topic : topics) {
            if (String.valueOf(topic.get("topicName")).contains(text)) rows.add(topic);
        }
        return rows;
    }

    /** A topic with its posts, newest first. */
    private Object topicDetail(Map<String, Object> user, String topicId) {
        for (Map<String, Object> topic : topics) {
            if (!topicId.equals(String.valueOf(topic.get("topicId")))) continue;
            Map<String, Object> detail = new LinkedHashMap<>(topic);
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Object row : (List<?>) homePosts(user, new JsonObject())) {
                if (topicId.equals(((Map<?, ?>) row).get("topicId"))) posts.add((Map<String, Object>) row);
            }
            detail.put("dnyNum", posts.size());
            detail.put("dynList", posts);
            return detail;
        }
        return new Refusal(404, "no such topic");
    }

    /** The videos of the video posts, newest first, one page. */
    private Object videoList(JsonObject req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (posts) {
            List<Map<String, Object>> all = new ArrayList<>(posts.values());
            Collections.reverse(all);
            for (Map<String, Object> post : all) {
                if (!post.containsKey("video")) continue;
                for (Object video : (List<?>) post.get("video")) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", post.get("userId"));
                    row.put("nickname", post.get("nickName"));
                    row.put("url", ((Map<?, ?>) video).get("url"));
                    rows.add(row);
                }
            }
        }
        int page = text(req, "page").isEmpty() ? 1 : Integer.parseInt(text(req, "page"));
        int size = text(req, "size").isEmpty() ? 20 : Integer.parseInt(text(req, "size"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    // main part: the main page's back config (its background, recharge and income pages) and the
    // calls the main page makes when it opens.
    private void mainRoutes() {
        Map<String, Object> back = new LinkedHashMap<>();
        back.put("screenBg", "");
        back.put("forceUpSwitch", false);
        back.put("rechargeUbiHalfScreenUrl", "/pages/recharge"); // on the app's host (rechargePageRoutes)
        back.put("rechargeDiamondsHalfScreenUrl", "/pages/recharge"); // the same page (its rid tells diamonds)
        back.put("rechangeVipUrl", "/pages/vip"); // 我的's, the visitors' and the wallet's 开通
        back.put("rechangeDiamondUrl", "/pages/diamond"); // a refusal for want of diamonds (934)
        systemConfig.put("backConfigParameters", back);
        routes.put("/api/sys/uploadUserOnlineStatus", ex -> {
            onlineStatus.add(uidOf(ex) + ":" + query(ex, "onlineStatus"));
            return new LinkedHashMap<>();
        });
        routes.put("/api/user/info/getFullInfoParts", ex -> {
            recordVisit(uidOf(ex), query(ex, "targetUid"));
            return profileParts(uidOf(ex), query(ex, "targetUid"));
        });
        routes.put("/api/set/getNoticeInfo", ex -> noticeInfo.computeIfAbsent(uidOf(ex), k -> noticeDefaults()));
        routes.put("/api/set/setNotice", ex -> {
            JsonObject b = body(ex);
            Map<String, Object> notice = noticeInfo.computeIfAbsent(uidOf(ex), k -> noticeDefaults());
            if ("noDisturbing".equals(text(b, "field"))) {
                notice.put("noDisturbing", b.get("isType").getAsInt());
                notice.put("noDisturbingStart", text(b, "noDisturbingStart"));
                notice.put("noDisturbingEnd", text(b, "noDisturbingEnd"));
            } else if (VIP_PRIVACY.contains(text(b, "field")) && users.getOrDefault(uidOf(ex), new LinkedHashMap<>()).get("vipExpireTime") == null) {
                return new Refusal(909, "会员特权");
            } else {
                notice.put(text(b, "field"), b.get("isType").getAsInt());
            }
            return null;
        });
        activityEntrance.put("punchCard", false);
        routes.put("/api/activity/judgeActivityEntrance", ex -> activityEntrance);
        routes.put("/api/dailyTask/getTaskList", ex -> {
            // the tasks by id, and the done ones (status 1) whose reward is not taken yet
            List<String> notReceived = new ArrayList<>();
            synchronized (tasks) {
                tasks.forEach((id, t) -> {
                    if (Integer.valueOf(1).equals(t.get("status")) && !taskRewards.contains(id)) notReceived.add(id);
                });
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("taskList", new LinkedHashMap<>(tasks));
                r.put("notReviceTaskList", notReceived);
                return r;
            }
        });
        routes.put("/api/sayu/listNearby", ex -> {
            String me = uidOf(ex);
            List<Map<String, Object>> nearby = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> u : users.entrySet()) {
                if (!u.getKey().equals(me) && nearby.size() < Integer.parseInt(query(ex, "rows").isEmpty() ? "5" : query(ex, "rows"))) {
                    Map<String, Object> basic = new LinkedHashMap<>();
                    basic.put("userId", u.getKey());
                    basic.put("userName", u.getValue().get("userName"));
                    basic.put("portraitUrl", u.getValue().get("avatar"));
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("basic", basic);
                    nearby.add(item);
                }
            }
            return nearby;
        });
        routes.put("/api/user/oldUserPop", ex -> {
            Map<String, Object> pop = new LinkedHashMap<>();
            pop.put("popFlag", false);
            return pop;
        });
        routes.put("/api/dailyTask/freeCoinPopupPrompt", ex -> {
            Map<String, Object> pop = new LinkedHashMap<>();
            pop.put("whetherToPopUp", false);
            return pop;
        });
        routes.put("/api/adv/getAdvList", ex -> {
            Map<String, Object> ads = new LinkedHashMap<>();
            ads.put("advLists", advs);
            return ads;
        });
    }

    /** The main page's adverts (pic, link), as the server's configuration gives them. */
    public final List<Map<String, Object>> advs = Collections.synchronizedList(new ArrayList<>());

    /** The U-coin balance of each user (uid -> coins; the wallet's umoney and assetsCoinU); a new user starts with 100. */
    public final Map<String, Double> umoney = new LinkedHashMap<>();
    /** The gifts sent (api/gift/sendGift): sender uid, receiver uid, giftId, num, worth, in order. */
    public final List<Map<String, Object>> sentGifts = Collections.synchronizedList(new ArrayList<>());

    {
        routes.put("/api/gift/sendGift", ex -> sendGift(uidOf(ex), body(ex)));
        // mine part: with a targetUid, the gifts that user received (the profile's gift page)
        routes.put("/api/user/gift/mygift", ex -> {
            JsonObject b = baseJson(ex);
            return b.has("targetUid") ? receivedGifts(text(b, "targetUid"), b.get("page").getAsInt(), b.get("pageSize").getAsInt())
                    : giftGroups(b.get("type").getAsInt(), uidOf(ex));
        });
    }

    /**
     * The gift panel's groups (type 1): the catalogue (group 1) but 棒棒糖, the lucky gift, in its own group, whose id is
     * its type id: 1397 for a user in a room (the room's combo request), 1398 elsewhere (the single-gift request); the bag
     * (type 2) holds nothing.
     */
    private List<Map<String, Object>> giftGroups(int type, String uid) {
        List<Map<String, Object>> groups = new ArrayList<>();
        if (type == 1) {
            List<Map<String, Object>> gifts = new ArrayList<>(), lucky = new ArrayList<>();
            for (Map<String, Object> g : wishGiftCatalogue) {
                Map<String, Object> gift = new LinkedHashMap<>();
                gift.put("id", g.get("giftId"));
                gift.put("name", g.get("giftName"));
                gift.put("icon", g.get("giftIcon"));
                gift.put("worth", g.get("giftWorth"));
                gift.put("comboTime", 10);
                gift.put("unit", "个");
                (g.get("giftId").equals(32) ? lucky : gifts).add(gift);
            }
            groups.add(Map.of("id", 1, "name", "热门", "comboTime", 10, "list", gifts));
            boolean inRoom = roomMembers.values().stream().anyMatch(m -> m.contains(uid));
            groups.add(Map.of("id", inRoom ? 1397 : 1398, "name", "幸运", "comboTime", 10, "list", lucky));
        }
        return groups;
    }

    /** Sends a gift of the catalogue to incomeUid, paid in U coins. */
    private Object sendGift(String uid, JsonObject b) {
        return settleGift(uid, List.of(b.get("incomeUid").getAsString()), Integer.parseInt(b.get("amount").getAsString()), b.get("num").getAsInt(), false);
    }

    /**
     * Sends a gift of the catalogue to each receiver: its cost (worth x num for each) leaves the sender's U coins (a
     * room's gift: the diamonds), 934 when they fall short; a receiver that is no user (a room's empty seat, "0") refuses
     * the whole send (404) and nothing is taken; a receiver gets the worth as hearts. Each send is listed among the
     * receiver's gifts and in both users' bills.
     */
    private synchronized Object settleGift(String uid, List<String> receivers, int giftId, int num, boolean paidInDiamonds) {
        Map<String, Object> gift = null;
        for (Map<String, Object> g : wishGiftCatalogue) {
            if (((Integer) g.get("giftId")) == giftId) {
                gift = g;
            }
        }
        if (gift == null) {
            return new Refusal(404, "礼物不存在");
        }
        for (String incomeUid : receivers) {
            if (!users.containsKey(incomeUid)) return new Refusal(404, "收礼用户不存在");
        }
        int worth = (Integer) gift.get("giftWorth");
        double balance = paidInDiamonds ? diamonds(uid) : umoney.computeIfAbsent(uid, k -> 100.0);
        if (balance < worth * num * receivers.size()) {
            return new Refusal(934, paidInDiamonds ? "钻石不足" : "余额不足");
        }
        for (String incomeUid : receivers) {
            if (paidInDiamonds) users.get(uid).put("assetsDiamond", diamonds(uid) - worth * num);
            else umoney.put(uid, umoney.get(uid) - worth * num);
            bill(uid, paidInDiamonds ? 2 : 1, -worth * num, "送出" + gift.get("giftName") + "x" + num, incomeUid);
            Map<String, Object> receiver = users.get(incomeUid);
            if (receiver != null) receiver.put("heartNum", ((Number) receiver.getOrDefault("heartNum", 0)).intValue() + worth * num);
            bill(incomeUid, 3, worth * num, "收到" + gift.get("giftName") + "x" + num, uid);
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("uid", uid);
            sent.put("incomeUid", incomeUid);
            sent.put("giftId", giftId);
            sent.put("num", num);
            sent.put("worth", worth);
            sentGifts.add(sent);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gift", gift.get("giftName"));
        data.put("num", num);
        data.put("icon", gift.get("giftIcon"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("data", data);
        r.put("isStopSendMessage", 0);
        return r;
    }

    /** The online states reported ("uid:1" foreground, "uid:2" background), in order. */
    public final List<String> onlineStatus = Collections.synchronizedList(new ArrayList<>());
    /** Each user's notice settings (do-not-disturb: on 1, from, to). */
    public final Map<String, Map<String, Object>> noticeInfo = new LinkedHashMap<>();

    private static Map<String, Object> noticeDefaults() {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("noDisturbing", 0);
        notice.put("noDisturbingStart", "23:00");
        notice.put("noDisturbingEnd", "08:00");
        for (String flag : new String[] {"notice2", "notice4", "notice7", "enterApp", "enterRoom", "hideOnlineTime", "blueBarUid", "lonlat", "follow", "fans", "chats"}) {
            notice.put(flag, 0);
        }
        for (String flag : VIP_PRIVACY) {
            notice.put(flag, 0);
        }
        return notice;
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) {
                return kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        return "";
    }

    // small part: the home tab. Its tabs (none until set), what it shows, and the thunder push
    // offer: pushes left today, each reaching the users signed up so far.

    /** The home tab's tabs: id (-100 nearby), label, show. */
    public final List<Map<String, Object>> homeTabs = new ArrayList<>();
    /** The home page's show config: loveBell, showMatch, showShortVideo, voiceImg, videoImg. */
    public final Map<String, Object> homeShowConfig = new LinkedHashMap<>();
    /** Thunder pushes left today. */
    public int thunderTimes = 3;

    {
        homeShowConfig.put("loveBell", true);
        homeShowConfig.put("showMatch", true);
        homeShowConfig.put("showShortVideo", false);
        routes.put("/api/sayu/listType", ex -> homeTabs);
        routes.put("/api/homepage/showConfig", ex -> homeShowConfig);
        routes.put("/api/sayu/getInFirst", ex -> {
            Map<String, Object> offer = new LinkedHashMap<>();
            offer.put("times", thunderTimes);
            offer.put("randomNum", users.size());
            return offer;
        });
        routes.put("/api/sayu/doInFirst", ex -> {
            if (thunderTimes <= 0) {
                return new Refusal(1001, "今日推送次数已用完");
            }
            thunderTimes--;
            return null;
        });
    }

    // account part: the new account's profile (the sign-up steps) and reports about users.

    /** The reports received, "uid->targetUid: reasons: content [pictures]". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private int nicknames;

    private void registerRoutes() {
        routes.put("/api/user/info/editUserInfo", ex -> editUserInfo(signedInUser(ex), body(ex)));
        routes.put("/api/user/info/randomNickname", ex -> Map.of("nickName", "小星" + (++nicknames)));
        routes.put("/api/user/relation/inform", ex -> {
            JsonObject req = body(ex);
            Map<String, Object> user = signedInUser(ex);
            if (user == null) {
                return new Refusal(401, "请先登录");
            }
            reports.add(user.get("uid") + "->" + text(req, "targetUid") + ": " + text(req, "reason") + ": " + text(req, "content")
                    + " " + req.get("proofList"));
            return null;
        });
    }

    /** Stores the fields sent (nickName, gender, avatar, birthday parts); no reward is set up, so the answer has none. */
    private synchronized Object editUserInfo(Map<String, Object> user, JsonObject req) {
        if (user == null) {
            return new Refusal(401, "请先登录");
        }
        if (req.has("nickName")) {
            user.put("userName", text(req, "nickName"));
        }
        if (req.has("gender")) {
            user.put("gender", req.get("gender").getAsInt());
        }
        if (req.has("avatar") && !req.get("avatar").isJsonNull()) {
            user.put("portraitUrl", text(req, "avatar"));
        }
        if (req.has("birthyear")) {
            user.put("birthday", text(req, "birthyear") + "-" + text(req, "birthmonth") + "-" + text(req, "birthday"));
        }
        // mine part: the profile editor's fields, under the names that the profile gives them back
        for (String[] field : EDITOR_FIELDS) {
            if (req.has(field[0])) {
                user.put(field[1], text(req, field[0]));
            }
        }
        if (req.has("changeLabels")) {
            chooseLabels(user, req.getAsJsonArray("changeLabels"));
        }
        return null;
    }

    // message part: red packets drawn and given in a chat, the chat background catalogue and the one chosen, the
    // robot helper's uses, promoter applications, the address shown to a chat partner.

    /** The red packets the server draws from, in turn (id, money, content). */
    public final List<Map<String, Object>> redPackets = Collections.synchronizedList(new ArrayList<>());
    /** The red packets given, as "buid:id". */
    public final List<String> redPacketsGiven = Collections.synchronizedList(new ArrayList<>());
    /** The chat background catalogue (imgId, imgPath); chatBackgroundVip lets the user upload an own image. */
    public final List<Map<String, Object>> chatBackgrounds = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean chatBackgroundVip;
    public volatile int chosenChatBackground;
    /** The robot helper's uses left and the packages of uses for sale (num, coin, unit). */
    public volatile int aiCount;
    public final List<Map<String, Object>> aiPackages = Collections.synchronizedList(new ArrayList<>());
    public final List<String> promoterApplications = Collections.synchronizedList(new ArrayList<>());
    /** The address shown to a chat partner, by partner uid. */
    public final Map<String, String> chatAddresses = Collections.synchronizedMap(new LinkedHashMap<>());

    {
        routes.put("/api/chat/redBag/random", ex -> {
            if (redPackets.isEmpty()) {
                return new Refusal(1001, "暂无红包");
            }
            Map<String, Object> packet = redPackets.remove(0);
            redPackets.add(packet);
            return packet;
        });
        routes.put("/api/chat/redBag/send", ex -> {
            JsonObject b = body(ex);
            redPacketsGiven.add(text(b, "buid") + ":" + text(b, "id"));
            // the records of both sides (redBag/list): sent (type 1) for the giver, received (type 0) for the partner
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
            int money = 0;
            synchronized (redPackets) {
                for (Map<String, Object> p : redPackets) if (text(b, "id").equals(String.valueOf(p.get("id")))) money = Integer.parseInt(String.valueOf(p.get("money")));
            }
            String[][] sides = {{uidOf(ex), "1", text(b, "buid")}, {text(b, "buid"), "0", uidOf(ex)}};
            for (String[] side : sides) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("uid", side[0]);
                record.put("type", Integer.parseInt(side[1]));
                record.put("username", users.containsKey(side[2]) ? users.get(side[2]).get("userName") : side[2]);
                record.put("dotime", time);
                record.put("money", money);
                this.redPacketRecords.add(record);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", redPacketsGiven.size());
            return r;
        });
        routes.put("/api/chat/background/list", ex -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (chatBackgrounds) {
                for (Map<String, Object> bg : chatBackgrounds) {
                    Map<String, Object> item = new LinkedHashMap<>(bg);
                    item.put("isset", Integer.valueOf(chosenChatBackground).equals(bg.get("imgId")) ? 1 : 0);
                    list.add(item);
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("isVip", chatBackgroundVip ? 1 : 0);
            r.put("list", list);
            return r;
        });
        routes.put("/api/chat/background/set", ex -> {
            chosenChatBackground = body(ex).get("imgId").getAsInt();
            return null;
        });
        routes.put("/api/chat/ai/getCount", ex -> Collections.singletonMap("num", aiCount));
        routes.put("/api/chat/ai/rechargeList", ex -> aiPackages);
        routes.put("/api/chat/ai/recharge", ex -> {
            int num = body(ex).get("num").getAsInt();
            Map<String, Object> pack = aiPackages.stream().filter(p -> String.valueOf(p.get("num")).equals(String.valueOf(num))).findFirst().orElse(Map.of());
            double coin = Double.parseDouble(String.valueOf(pack.getOrDefault("coin", 0)));
            synchronized (this) {
                double balance = umoney.computeIfAbsent(uidOf(ex), k -> 100.0);
                if (balance < coin) return new Refusal(934, "余额不足");
                umoney.put(uidOf(ex), balance - coin);
                if (coin > 0) bill(uidOf(ex), 1, -coin, "聊天助手" + num + "次", null);
            }
            aiCount += num;
            return null;
        });
        routes.put("/api/chat/promoter/apply", ex -> {
            promoterApplications.add(ex.getRequestHeaders().getFirst("apiToken"));
            return null;
        });
        routes.put("/api/user/setAddress", ex -> {
            JsonObject b = body(ex);
            chatAddresses.put(text(b, "targetUid"), text(b, "address"));
            return null;
        });
    }

    // the open chat's routes (the partner's card and free video cards, the first-recharge offer, promoter
    // invitations), who of a list are strangers, the voice status, the review questions, the call's topic bank;
    // and the robot's settings in the text config.
    /** The invitations promoters sent ("uid:targetUid"); the review questions (answered: the user must answer them). */
    public final List<String> promoterInvites = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Object> handlerProblem = new LinkedHashMap<>(Map.of("answered", false));
    /** The call's topic groups (name, sort, info: the topics, highlight, emptyImg, emptyMsg); the ids lists asked about. */
    public final List<Map<String, Object>> topicBank = Collections.synchronizedList(new ArrayList<>());
    public final List<String> strangerListAsked = Collections.synchronizedList(new ArrayList<>());
    /** The call's 心里话 questions, handed out in turn. */
    public final List<String> truthHeartQuests = Collections.synchronizedList(new ArrayList<>());

    /** A voice room's cross-room PK (none running: pkStatus 0), asked on each entry. */
    private void pkInfoRoutes() {
        routes.put("/api/chatRoom/pk/info", ex -> Map.of("pkStatus", 0));
    }

    private void openChatRoutes() {
        Map<String, Object> robot = new LinkedHashMap<>();
        robot.put("isOpen", true);
        robot.put("robotTitle", "聊天助手");
        robot.put("robotContent", "根据聊天内容给你一条回复");
        robot.put("firstStyles", List.of("随机", "幽默", "温柔"));
        robot.put("secondStyles", List.of("简短", "热情"));
        appTextConfig.put("robotInfo", robot);
        routes.put("/api/chat/userCard", ex -> {
            Map<String, Object> u = users.getOrDefault(text(body(ex), "targetUid"), Map.of());
            List<String> tags = new ArrayList<>();
            if (ageOf(u) > 0) tags.add(ageOf(u) + "岁");
            for (String key : new String[] {"address", "occupation"}) {
                if (!String.valueOf(u.getOrDefault(key, "")).isEmpty()) tags.add(String.valueOf(u.get(key)));
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("list", tags);
            r.put("picList", u.getOrDefault("picList", List.of()));
            return r;
        });
        routes.put("/api/chat/videoCard", ex -> {
            Map<String, Object> u = users.getOrDefault(uidOf(ex), Map.of());
            return Map.of("cardNum", u.getOrDefault("videoCardNum", 0), "cardExpiration", u.getOrDefault("videoCardExpiration", 0));
        });
        routes.put("/api/user/firstAndRechargeGuidance/info", ex -> rechargeOffer == null ? Map.of("type", 0) : rechargeOffer);
        routes.put("/api/user/getUserOnlineStatus", ex ->
                Map.of("voiceStatus", Boolean.TRUE.equals(users.getOrDefault(uidOf(ex), Map.of()).get("voiceOn")) ? 1 : 0));
        routes.put("/api/user/relation/strangerList", ex -> {
            String me = uidOf(ex), ids = text(body(ex), "ids");
            strangerListAsked.add(ids);
            List<String> strangers = new ArrayList<>();
            for (String id : ids.split(",")) {
                if (!id.isEmpty() && !follows.getOrDefault(me, List.of()).contains(id) && !follows.getOrDefault(id, List.of()).contains(me)) strangers.add(id);
            }
            return strangers;
        });
        routes.put("/api/chat/promoter/invite", ex -> {
            if (!promoterApplications.contains(ex.getRequestHeaders().getFirst("apiToken"))) return new Refusal(10100, "请先申请成为推广员");
            promoterInvites.add(uidOf(ex) + ":" + text(body(ex), "targetUid"));
            return Map.of("promoter", true);
        });
        routes.put("/api/user/checkIsHandlerProblem", ex -> handlerProblem);
        routes.put("/api/chat/support/getMyQuickMessage", ex -> topicBank);
        routes.put("/api/chat/call/getTruthHeartQuest", ex -> {
            if (truthHeartQuests.isEmpty()) return new Refusal(404, "暂无心里话");
            String quest = truthHeartQuests.remove(0);
            truthHeartQuests.add(quest);
            return Map.of("truthHeartQuest", quest);
        });
    }

    // base part, web pages: a small game's follow (api/user/relation/followuser): uidRels followed on status 1,
    // unfollowed on 0.
    {
        routes.put("/api/user/relation/followuser", ex -> {
            JsonObject b = baseJson(ex);
            String uid = uidOf(ex);
            if (uid.isEmpty()) {
                return new Refusal(401, "请先登录");
            }
            synchronized (this) {
                List<String> followed = follows.computeIfAbsent(uid, k -> new ArrayList<>());
                for (com.google.gson.JsonElement other : b.getAsJsonArray("uidRels")) {
                    followed.remove(other.getAsString());
                    if (b.get("status").getAsInt() == 1) {
                        followed.add(other.getAsString());
                    }
                }
            }
            return null;
        });
    }

    // gift dialogs part: the video invitation card (another user's) and greetings from it, answers
    // to matched incoming calls, and the family group chat's red packets (sent from the sender's
    // U-coins, grabbed in equal shares until none is left).

    /** The users greeted from the video card, the incoming-call answers ("channel:result"), in order. */
    public final List<String> videoGreets = Collections.synchronizedList(new ArrayList<>());
    public final List<String> callInAnswers = Collections.synchronizedList(new ArrayList<>());
    /** The family red packets by id: uid, familyId, ubi, num, content, left (packets), rest (U-coins), grabbed (uids). */
    public final Map<String, Map<String, Object>> familyRedBags = new LinkedHashMap<>();

    {
        routes.put("/api/user/info/videoShow/get", ex -> videoCard(uidOf(ex), query(ex, "uid")));
        routes.put("/api/user/info/videoShow/greet", ex -> {
            videoGreets.add(text(baseJson(ex), "uid"));
            return new LinkedHashMap<>();
        });
        routes.put("/api/chat/call/match/voice2025", ex -> {
            JsonObject b = baseJson(ex);
            callInAnswers.add(text(b, "channelName") + ":" + text(b, "dealResult"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("pop", false);
            return r;
        });
        routes.put("/api/family/sendRedBag", ex -> sendRedBag(uidOf(ex), baseJson(ex)));
        routes.put("/api/family/receiveRedBag", ex -> receiveRedBag(uidOf(ex), text(baseJson(ex), "redBagId")));
    }

    /** The chat partner's card, else the first other user's (uid 0 when there is none). */
    private synchronized Object videoCard(String uid, String partner) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", 0);
        for (Map.Entry<String, Map<String, Object>> u : users.entrySet()) {
            if (partner.isEmpty() ? !u.getKey().equals(uid) : u.getKey().equals(partner)) {
                Map<String, Object> user = u.getValue();
                card.put("uid", user.get("uid"));
                card.put("nickName", user.get("userName"));
                card.put("avatar", user.getOrDefault("avatar", ""));
                card.put("videoUrl", user.getOrDefault("videoUrl", ""));
                card.put("gender", user.getOrDefault("gender", 2));
                card.put("age", ageOf(user));
                card.put("voiceTariff", String.valueOf(user.getOrDefault("videoPrice", 60)));
                card.put("cardTips", "和TA视频聊聊吧");
                break;
            }
        }
        return card;
    }

    private synchronized Object sendRedBag(String uid, JsonObject b) {
        int ubi = b.get("ubi").getAsInt();
        double balance = umoney.computeIfAbsent(uid, k -> 100.0);
        if (balance < ubi) {
            return new Refusal(934, "余额不足");
        }
        umoney.put(uid, balance - ubi);
        bill(uid, 1, -ubi, "发红包", null);
        Map<String, Object> bag = new LinkedHashMap<>();
        bag.put("uid", uid);
        bag.put("familyId", text(b, "familyId"));
        bag.put("ubi", ubi);
        bag.put("num", b.get("num").getAsInt());
        bag.put("content", text(b, "content"));
        bag.put("left", b.get("num").getAsInt());
        bag.put("rest", ubi);
        bag.put("grabbed", new ArrayList<String>());
        String id = "rb" + (familyRedBags.size() + 1);
        familyRedBags.put(id, bag);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("redBagId", id);
        return r;
    }

    @SuppressWarnings("unchecked")
    private synchronized Object receiveRedBag(String uid, String id) {
        Map<String, Object> bag = familyRedBags.get(id);
        if (bag == null) {
            return new Refusal(404, "红包不存在");
        }
        int left = (Integer) bag.get("left");
        List<String> grabbed = (List<String>) bag.get("grabbed");
        if (left == 0 || grabbed.contains(uid)) {
            return new Refusal(1155, "手慢了，红包抢光了");
        }
        int rest = (Integer) bag.get("rest");
        int money = rest / left;
        bag.put("left", left - 1);
        bag.put("rest", rest - money);
        grabbed.add(uid);
        umoney.put(uid, umoney.computeIfAbsent(uid, k -> 100.0) + money);
        bill(uid, 1, money, "抢红包", (String) bag.get("uid"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("money", String.valueOf(money));
        info.put("info", bag.get("content"));
        info.put("status", 1);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("info", info);
        r.put("status", 1);
        return r;
    }

    // small part: the make-friend lists, the signed-up users other than the caller, a page at a time (the
    // call button by the user's call switches);
    // a chosen item of a gender group (filterGroups, type 2) keeps the users of its express (gender).
    {
        routes.put("/api/sayu/friendList", ex -> {
            String me = uidOf(ex);
            int page = Integer.parseInt(query(ex, "page").isEmpty() ? "1" : query(ex, "page"));
            int size = Integer.parseInt(query(ex, "pageSize").isEmpty() ? "20" : query(ex, "pageSize"));
            List<Map<String, Object>> friends = new ArrayList<>();
            List<String> genders = new ArrayList<>();
            for (String id : query(ex, "filters").split(",")) {
                for (Map<String, Object> group : filterGroups) {
                    if (!Integer.valueOf(2).equals(group.get("type"))) continue;
                    for (Object o : (List<?>) group.get("itemList")) {
                        Map<?, ?> choice = (Map<?, ?>) o;
                        if (String.valueOf(choice.get("id")).equals(id) && !String.valueOf(choice.get("express")).isEmpty()) {
                            genders.add(String.valueOf(choice.get("express")));
                        }
                    }
                }
            }
            for (Map.Entry<String, Map<String, Object>> u : users.entrySet()) {
                if (u.getKey().equals(me)) continue;
                if (!genders.isEmpty() && !genders.contains(String.valueOf(u.getValue().getOrDefault("gender", 2)))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", u.getKey());
                item.put("nickName", u.getValue().get("userName"));
                item.put("avatar", u.getValue().get("avatar"));
                item.put("gender", u.getValue().getOrDefault("gender", 2));
                item.put("age", ageOf(u.getValue()));
                item.put("voiceTariff", String.valueOf(u.getValue().getOrDefault("voiceTariff", "0")));
                // the card's button: a video call if the user takes video calls, else voice, else a chat
                item.put("callType", Boolean.TRUE.equals(u.getValue().get("videoOn")) ? 1 : Boolean.TRUE.equals(u.getValue().get("voiceOn")) ? 2 : 3);
                // room part: the room the user is in, which the card enters
                for (Map.Entry<String, List<String>> room : roomMembers.entrySet()) {
                    if (room.getValue().contains(u.getKey())) item.put("userInRoomId", Integer.parseInt(room.getKey()));
                }
                friends.add(item);
            }
            int from = Math.min((page - 1) * size, friends.size());
            return friends.subList(from, Math.min(from + size, friends.size()));
        });
        routes.put("/api/user/searchUser", ex -> {
            List<Map<String, Object>> found = new ArrayList<>();
            Map<String, Object> user = users.get(query(ex, "key"));
            if (user != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", query(ex, "key"));
                item.put("userName", user.get("userName"));
                item.put("avatar", user.get("avatar"));
                found.add(item);
            }
            return found;
        });
    }

    // call part: a user's card by id, and the calls placed (api/chat/call/create: an Agora order on
    // its own channel; a video order opens the camera).
    public final List<JsonObject> callOrders = Collections.synchronizedList(new ArrayList<>());

    {
        routes.put("/api/user/getBasicUserInfo", ex -> {
            Map<String, Object> user = users.get(query(ex, "targetUid"));
            if (user == null) return new Refusal(404, "no such user");
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("uid", String.valueOf(user.get("uid")));
            card.put("nickName", user.get("userName"));
            // the chat and its settings read the same id and name as userId and userName
            card.put("userId", String.valueOf(user.get("uid")));
            card.put("userName", user.get("userName"));
            card.put("avatar", user.getOrDefault("avatar", ""));
            card.put("gender", user.getOrDefault("gender", 2));
            card.put("age", ageOf(user));
            card.put("black", false);
            return card;
        });
        routes.put("/api/chat/call/create", ex -> {
            JsonObject req = body(ex);
            callOrders.add(req);
            int n = callOrders.size();
            this.calls.put("channel" + n, new LinkedHashMap<>(Map.of("uid", uidOf(ex), "toUid", text(req, "toUid"), "type", req.get("type").getAsInt(), "start", System.currentTimeMillis())));
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderId", "call" + n);
            order.put("channelName", "channel" + n);
            order.put("isAgora", 1);
            order.put("type", req.get("type").getAsInt());
            order.put("freeTimes", 0);
            order.put("openCamera", req.get("type").getAsInt() == 3);
            return order;
        });
    }

    // base part (rewards): the cash reward pop-up due next (1 newcomer, 2 turntable, 3 subordinate, 4 tomorrow,
    // 5 withdraw, 6 daily clock-in; each follows the one taken before it, none after 6), today's sign-in draw
    // (sixteen prizes, drawn once a prize was handed out) and the task rewards taken.
    public final List<String> taskRewards = Collections.synchronizedList(new ArrayList<>());
    /** The user's tasks by id (id, taskName, description, status 0 not done / 1 done, config: the reward dialog's texts and images). */
    public final Map<String, Map<String, Object>> tasks = Collections.synchronizedMap(new LinkedHashMap<>());

    {
        routes.put("/api/user/getWithdrawCashPop", ex -> {
            int last = cashTaken.isEmpty() ? 0 : Integer.parseInt(cashTaken.get(cashTaken.size() - 1).split(":")[1]);
            Map<String, Object> configs = new LinkedHashMap<>();
            for (int i = 1; i <= 6; i++) {
                configs.put("config_" + i, Map.of("jumpUrl", baseUrl() + "reward/" + i));
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("status", last < 6 ? last + 1 : 0);
            r.put("configJs", configs);
            return r;
        });
        routes.put("/api/dailyTask/getUserTodaySignStatus", ex -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i <= 16; i++) {
                list.add(i <= luckyDrawPrizes.size() ? luckyDrawPrizes.get(i - 1) : prize(i, "金币x" + i));
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("continuous", signedDays.size());
            r.put("draw", luckyDrawIndex > 0);
            r.put("list", list);
            r.put("notify", signTips);
            r.put("remarks", "[\"每日签到可抽奖一次\",\"奖品发放到背包\"]");
            r.put("title", luckyDrawIndex > 0 ? "今日已抽奖" : "签到抽好礼");
            return r;
        });
        routes.put("/api/dailyTask/getTaskReward", ex -> {
            String id = baseJson(ex).get("taskId").getAsString();
            taskRewards.add(id);
            // the reward its dialog names (config afterReceiveMoneyNum) goes to the user's U coins
            double reward = Double.parseDouble(String.valueOf(((Map<?, ?>) tasks.get(id).get("config")).get("afterReceiveMoneyNum")));
            umoney.put(uidOf(ex), umoney.computeIfAbsent(uidOf(ex), k -> 100.0) + reward);
            return new LinkedHashMap<>();
        });
    }

    // message part: the screening of messages from strangers (the choices offered, by screen id =
    // hours, and the screening in force: blockTime > 0).
    public final List<Map<String, Object>> messageScreens = new ArrayList<>(java.util.Arrays.asList(
            new LinkedHashMap<>(Map.of("title", "屏蔽1小时", "screenId", 1)), new LinkedHashMap<>(Map.of("title", "屏蔽24小时", "screenId", 24))));
    public volatile int screenBlockTime;

    {
        routes.put("/api/im/screenAutoIm", ex -> {
            JsonObject b = baseJson(ex);
            int type = b.get("type").getAsInt();
            if (type != 0) screenBlockTime = type == 1 ? b.get("time").getAsInt() : 0;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("source", messageScreens);
            r.put("privilege", true);
            r.put("blockTime", screenBlockTime);
            return r;
        });
    }

    // base part: the main page's punch-card offer (punchCard, img, url), and the room shares a web page reports.
    public final Map<String, Object> activityEntrance = new LinkedHashMap<>();
    public final List<Integer> roomShares = Collections.synchronizedList(new ArrayList<>());

    {
        routes.put("/api/chatRoom/chatRoomShare", ex -> {
            roomShares.add(baseJson(ex).get("type").getAsInt());
            return new LinkedHashMap<>();
        });
    }

    // message part: the visitors page of the message tab (api/sayu/visitorlist): who viewed the user's
    // profile (a profile view, api/user/info/getFullInfoParts of another user, stores the visit), newest first.
    {
        routes.put("/api/sayu/visitorlist", ex -> {
            JsonObject b = baseJson(ex);
            String uid = b.has("uid") && !b.get("uid").isJsonNull() ? b.get("uid").getAsString() : uidOf(ex);
            int page = b.has("page") ? Math.max(1, b.get("page").getAsInt()) : 1;
            int size = b.has("pageSize") ? b.get("pageSize").getAsInt() : 10;
            List<Map<String, Object>> list = new ArrayList<>();
            List<String> visitors = new ArrayList<>(visits.getOrDefault(uid, new ArrayList<>()));
            Collections.reverse(visitors);
            for (String visitor : visitors) {
                Map<String, Object> user = users.getOrDefault(visitor, new LinkedHashMap<>());
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", visitor);
                item.put("username", user.get("userName"));
                item.put("avatar", user.get("avatar"));
                item.put("gender", user.getOrDefault("gender", 1));
                item.put("age", ageOf(user));
                list.add(item);
            }
            int from = Math.min(list.size(), (page - 1) * size);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("list", new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
            r.put("num", list.size());
            return r;
        });
    }


    // start part: what the main page and its tabs ask for once a new user has signed in.

    /** The make-friend block's menu entries of the home tab (img, type 1 route / 2 room game, routerName, gameType). */
    public final List<Map<String, Object>> makeFriendMenus = new ArrayList<>();
    /** The seven-day gift package of the day and the goddess welfare offer, when the server runs them (else none). */
    public volatile Map<String, Object> sevenDayPackage, goddessWelfare;
    /** Each user's NetEase call account token, by uid, made when first asked for. */
    private final Map<String, String> callTokens = new LinkedHashMap<>();

    private void startRoutes() {
        routes.put("/api/netease/token", ex -> {
            String uid = uidOf(ex);
            if (uid.isEmpty()) return new Refusal(401, "请先登录");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("accid", uid);
            r.put("token", callTokens.computeIfAbsent(uid, k -> java.util.UUID.randomUUID().toString().replace("-", "")));
            return r;
        });
        routes.put("/api/sayu/multiPersonVoiceList", ex -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("title", "娱乐交友");
            r.put("list", makeFriendMenus);
            return r;
        });
        routes.put("/api/user/info/newRegistrationPackage", ex -> sevenDayPackage);
        routes.put("/api/user/info/femaleUserGuidanceCertification", ex -> goddessWelfare);
        routes.put("/api/sayu/getEntertainmentFriends", ex -> entertainmentRoom());
        routes.put("/api/user/vip/topPrivilegeUserList", ex -> {
            List<String> uids = new ArrayList<>();
            synchronized (this) {
                users.forEach((uid, u) -> {
                    if (u.get("vipExpireTime") != null) uids.add(uid);
                });
            }
            return Map.of("uidList", uids);
        });
        routes.put("/api/greet/getTodayFatePop", ex -> todayFate(uidOf(ex)));
    }

    /** The entertainment room at the top of the message list: the first room held, or none. */
    private synchronized Map<String, Object> entertainmentRoom() {
        if (rooms.isEmpty()) return null;
        Map<String, Object> room = rooms.values().iterator().next();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("roomId", String.valueOf(room.get("roomid")));
        r.put("recreationTitle", room.get("title"));
        r.put("recreationDesc", room.get("label"));
        r.put("recreationBigIcon", room.get("icon"));
        return r;
    }

    /** Today's fate: the other users not greeted from it yet, all checked. */
    private synchronized Map<String, Object> todayFate(String uid) {
        List<Map<String, Object>> fates = new ArrayList<>();
        users.forEach((id, u) -> {
            if (id.equals(uid) || fateGreeted.contains(id)) return;
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("uid", id);
            f.put("nickName", u.get("userName"));
            f.put("avatar", u.get("portraitUrl"));
            f.put("age", ageOf(u));
            f.put("address", u.getOrDefault("address", ""));
            f.put("check", true);
            fates.add(f);
        });
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("num", fates.size());
        r.put("fateList", fates);
        return r;
    }

    /** Stores that viewer looked at target's profile (once, the latest view last). */
    private synchronized void recordVisit(String viewer, String target) {
        if (viewer.isEmpty() || target == null || viewer.equals(target)) return;
        List<String> visitors = visits.computeIfAbsent(target, k -> new ArrayList<>());
        visitors.remove(viewer);
        visitors.add(viewer);
    }

    // message part, the lists: the video goddesses, the red packet records (type 1 sent, 0 received,
    // each with the user's uid), who is online in a group (by group id), the album GIFs of the emoji panel, and
    // the goddess cards tapped ("buid:chatType").
    public final List<Map<String, Object>> goddesses = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> redPacketRecords = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, List<Map<String, Object>>> groupOnline = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Map<String, Object>> emojiAlbums = Collections.synchronizedList(new ArrayList<>());
    public final List<String> goddessClicks = Collections.synchronizedList(new ArrayList<>());

    {
        routes.put("/api/user/newVideoGoddess/list", ex -> goddesses);
        routes.put("/api/user/newVideoGoddess/jumpUserInfo", ex -> {
            JsonObject b = body(ex);
            goddessClicks.add(text(b, "buid") + ":" + text(b, "chatType"));
            return null;
        });
        routes.put("/api/chat/redBag/sum", ex -> {
            String type = text(body(ex), "type");
            String uid = uidOf(ex);
            int sum = 0;
            for (Map<String, Object> r : redPacketRecordsOf(uid, type)) {
                sum += ((Number) r.get("money")).intValue();
            }
            return Collections.singletonMap("sumMoney", String.valueOf(sum));
        });
        routes.put("/api/chat/redBag/list", ex -> {
            JsonObject b = body(ex);
            return page(redPacketRecordsOf(uidOf(ex), text(b, "type")), b.get("page").getAsInt(), b.get("size").getAsInt());
        });
        routes.put("/api/chat/group/onlineList", ex -> {
            JsonObject b = body(ex);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> u : groupOnline.getOrDefault(text(b, "groupId"), Collections.emptyList())) {
                if (String.valueOf(u.get("nickName")).contains(text(b, "keyword"))) {
                    found.add(u);
                }
            }
            return page(found, b.get("page").getAsInt(), b.get("size").getAsInt());
        });
        routes.put("/api/emoji/albums", ex -> {
            JsonObject b = body(ex);
            int offset = b.get("offset").getAsInt();
            List<Map<String, Object>> list;
            synchronized (emojiAlbums) {
                list = new ArrayList<>(emojiAlbums.subList(Math.min(offset, emojiAlbums.size()),
                        Math.min(offset + b.get("limit").getAsInt(), emojiAlbums.size())));
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("meta", Collections.singletonMap("status", 200));
            r.put("data", list);
            return r;
        });
    }

    // main, account and call screens: the main page's pop-ups that list other users, the
    // city match, and the call logs reported.

    /** The city matches sent ("peopleNum:text"), and the U-coin price of a person in the pop-up. */
    public final List<String> cityMatches = Collections.synchronizedList(new ArrayList<>());
    public volatile int cityMatchPrice = 10;

    {
        mainPopupAndCallLogRoutes();
    }

    /** The call logs reported ("type:url"). */
    public final List<String> callLogs = Collections.synchronizedList(new ArrayList<>());

    private void mainPopupAndCallLogRoutes() {
        routes.put("/api/debug/callLogReporting", ex -> {
            JsonObject b = baseJson(ex);
            callLogs.add(b.get("type").getAsInt() + ":" + b.get("url").getAsString());
            return new LinkedHashMap<>();
        });
        routes.put("/api/chat/call/matchVideoPopup", ex -> otherUsers(ex, 9));
        routes.put("/api/sayu/recSayuList", ex -> otherUsers(ex, 10));
        routes.put("/api/greet/getCityMatchPop", ex -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("people", java.util.Arrays.asList("5人", "10人", "20人"));
            r.put("uCoinPrice", cityMatchPrice);
            return r;
        });
        routes.put("/api/greet/sendCityMatch", ex -> {
            JsonObject b = baseJson(ex);
            cityMatches.add(b.get("peopleNum").getAsString() + ":" + b.get("text").getAsString());
            // the pop-up shows the answer's message (its data is a status and content)
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("status", 200);
            r.put("content", "已推送给" + b.get("peopleNum").getAsString() + "人");
            return r;
        });
    }

    private List<Map<String, Object>> redPacketRecordsOf(String uid, String type) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (redPacketRecords) {
            for (Map<String, Object> r : redPacketRecords) {
                if (uid.equals(String.valueOf(r.get("uid"))) && type.equals(String.valueOf(r.get("type")))) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /** Page (from 1) of size items. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** Up to max users other than the one asking: uid, nickName, avatar. */
    private List<Map<String, Object>> otherUsers(HttpExchange ex, int max) {
        String me = uidOf(ex);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> u : users.entrySet()) {
            if (!u.getKey().equals(me) && list.size() < max) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", u.getKey());
                item.put("nickName", u.getValue().get("userName"));
                item.put("avatar", u.getValue().get("avatar"));
                list.add(item);
            }
        }
        return list;
    }

    // small part, find tab: the call lists (contentType 1 the users who take video calls, 2 voice calls, a page
    // at a time, with their call price), the hourly recommendation (the other users) and the confession wall's
    // latest gift (none until one is sent).
    {
        routes.put("/api/skillOrder/callSkillList", ex -> {
            String me = uidOf(ex);
            boolean video = "1".equals(query(ex, "contentType"));
            int page = Integer.parseInt(query(ex, "page").isEmpty() ? "1" : query(ex, "page"));
            int size = Integer.parseInt(query(ex, "pageSize").isEmpty() ? "20" : query(ex, "pageSize"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> u : users.entrySet()) {
                if (u.getKey().equals(me) || !Boolean.TRUE.equals(u.getValue().get(video ? "videoOn" : "voiceOn"))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", u.getKey());
                item.put("nickName", u.getValue().get("userName"));
                item.put("avatar", u.getValue().get("avatar"));
                item.put("label", "在线");
                item.put("price", String.valueOf(u.getValue().getOrDefault(video ? "videoPrice" : "voicePrice", 60)));
                item.put("callType", video ? 1 : 2);
                list.add(item);
            }
            return list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
        });
        routes.put("/api/sayu/recommendHourList", ex -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> other : otherUsers(ex, 6)) {
                Map<String, Object> basic = new LinkedHashMap<>();
                basic.put("userId", other.get("uid"));
                basic.put("userName", other.get("nickName"));
                basic.put("portraitUrl", other.get("avatar"));
                list.add(java.util.Collections.singletonMap("basic", basic));
            }
            return list;
        });
        routes.put("/api/confessionWall/findGiftWallInfo", ex -> {
            synchronized (this.confessions) {
                return this.confessions.isEmpty() ? null : confessionFor(this.confessions.get(0), uidOf(ex));
            }
        });
    }

    // small part, the confession wall: confessions (newest first), each a gift of the catalogue (worth x count in
    // U-coins, paid from the sender's balance, 934 when it falls short) sent to a user with words; the top card is
    // the one of the greatest worth, counting down to the day's end; likes by user; comments (newest first), each
    // answering a comment or none; the sender deletes a confession, the commenter a comment.
    public final List<Map<String, Object>> confessions = Collections.synchronizedList(new ArrayList<>());
    private final java.util.concurrent.atomic.AtomicInteger confessionIds = new java.util.concurrent.atomic.AtomicInteger(700);

    {
        routes.put("/api/confessionWall/giftList", ex -> {
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (Map<String, Object> g : wishGiftCatalogue) {
                gifts.add(Map.of("id", g.get("giftId"), "name", g.get("giftName"), "icon", g.get("giftIcon"), "worth", g.get("giftWorth"), "worthUnit", 0));
            }
            return Map.of("id", 1, "name", "表白", "list", gifts);
        });
        routes.put("/api/gift/getGiftDetail", ex -> {
            String me = uidOf(ex);
            return Map.of("noWithdrawU", umoney.computeIfAbsent(me, k -> 100.0),
                    "noWithdrawDiamond", users.getOrDefault(me, new LinkedHashMap<>()).getOrDefault("assetsDiamond", 0));
        });
        routes.put("/api/confessionWall/queryConfesssionSets", ex -> Map.of("cWallDiamond", "10", "cWallUCoin", "10",
                "todayBestDiamond", "520", "todayBestUCoin", "520", "topTime", "24"));
        routes.put("/api/confessionWall/pushConfession", ex -> pushConfession(uidOf(ex), body(ex)));
        routes.put("/api/confessionWall/confessionList", ex -> {
            String me = uidOf(ex);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (confessions) {
                for (Map<String, Object> c : confessions) list.add(confessionFor(c, me));
            }
            int page = query(ex, "page").isEmpty() ? 1 : Integer.parseInt(query(ex, "page"));
            int size = query(ex, "pageSize").isEmpty() ? 10 : Integer.parseInt(query(ex, "pageSize"));
            return Map.of("list", page(list, page, size));
        });
        routes.put("/api/confessionWall/topInfo", ex -> {
            Map<String, Object> top = new LinkedHashMap<>();
            synchronized (confessions) {
                Map<String, Object> best = null;
                for (Map<String, Object> c : confessions) {
                    if (best == null || (Integer) c.get("worthNum") > (Integer) best.get("worthNum")) best = c;
                }
                if (best != null) top.putAll(confessionFor(best, uidOf(ex)));
            }
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            top.put("remainingTime", java.time.Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).getSeconds());
            top.put("tipText", "送出最贵的礼物，登上今日表白墙顶");
            return top;
        });
        routes.put("/api/confessionWall/confessionDetail", ex -> {
            Map<String, Object> c = confession(query(ex, "confessionId"));
            return c == null ? Map.of("sendUid", 0) : confessionFor(c, uidOf(ex));
        });
        routes.put("/api/confessionWall/setLikeStatus", ex -> {
            JsonObject b = body(ex);
            Map<String, Object> c = confession(text(b, "confessionId"));
            if (c == null) return new Refusal(404, "该条记录已被删除");
            List<String> likers = likersOf(c);
            synchronized (likers) {
                likers.remove(uidOf(ex));
                if ("1".equals(text(b, "status"))) likers.add(0, uidOf(ex));
            }
            return null;
        });
        routes.put("/api/confessionWall/confessionCommentList", ex -> {
            Map<String, Object> c = confession(query(ex, "confessionId"));
            int page = query(ex, "page").isEmpty() ? 1 : Integer.parseInt(query(ex, "page"));
            int size = query(ex, "pageSize").isEmpty() ? 10 : Integer.parseInt(query(ex, "pageSize"));
            return Map.of("list", c == null ? new ArrayList<>() : page(commentsOf(c), page, size));
        });
        routes.put("/api/confessionWall/reply/add", ex -> {
            JsonObject b = body(ex);
            Map<String, Object> c = confession(text(b, "confessionId"));
            if (c == null) return new Refusal(404, "该条记录已被删除");
            String me = uidOf(ex);
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("id", String.valueOf(confessionIds.incrementAndGet()));
            comment.put("commentUserId", me);
            comment.put("commentName", users.getOrDefault(me, new LinkedHashMap<>()).get("userName"));
            comment.put("commentAvatar", users.getOrDefault(me, new LinkedHashMap<>()).getOrDefault("avatar", ""));
            comment.put("beCommentName", text(b, "replyUid").isEmpty() ? "" : users.getOrDefault(text(b, "replyUid"), new LinkedHashMap<>()).get("userName"));
            comment.put("commentContent", text(b, "content"));
            comment.put("showTime", "刚刚");
            commentsOf(c).add(0, comment);
            return comment;
        });
        routes.put("/api/confessionWall/reply/delete", ex -> {
            JsonObject b = body(ex);
            Map<String, Object> c = confession(text(b, "confessionId"));
            String me = uidOf(ex);
            if (c == null || !commentsOf(c).removeIf(m -> m.get("id").equals(text(b, "replyId")) && m.get("commentUserId").equals(me))) {
                return new Refusal(403, "只能删除自己的评论");
            }
            return null;
        });
        routes.put("/api/confessionWall/delete", ex -> {
            String me = uidOf(ex);
            String id = text(body(ex), "confessionId");
            return confessions.removeIf(c -> c.get("confessionId").equals(id) && String.valueOf(c.get("sendUid")).equals(me))
                    ? null : new Refusal(403, "只能删除自己的表白");
        });
    }

    private Object pushConfession(String me, JsonObject b) {
        Map<String, Object> gift = null;
        for (Map<String, Object> g : wishGiftCatalogue) {
            if (String.valueOf(g.get("giftId")).equals(text(b, "giftId"))) gift = g;
        }
        Map<String, Object> target = users.get(text(b, "targetUid"));
        if (gift == null || target == null) return new Refusal(404, "礼物或对象不存在");
        int num = b.get("giftNum").getAsInt();
        int worth = (Integer) gift.get("giftWorth") * num;
        synchronized (this) {
            double balance = umoney.computeIfAbsent(me, k -> 100.0);
            if (balance < worth) return new Refusal(934, "余额不足");
            umoney.put(me, balance - worth);
            bill(me, 1, -worth, "表白" + gift.get("giftName") + "x" + num, text(b, "targetUid"));
        }
        Map<String, Object> sender = users.getOrDefault(me, new LinkedHashMap<>());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("confessionId", String.valueOf(confessionIds.incrementAndGet()));
        c.put("sendUid", Integer.parseInt(me));
        c.put("sendName", sender.get("userName"));
        c.put("sendAvatar", sender.getOrDefault("avatar", ""));
        c.put("receiveUid", Integer.parseInt(text(b, "targetUid")));
        c.put("receiveName", target.get("userName"));
        c.put("receiveAvatar", target.getOrDefault("avatar", ""));
        c.put("giftIcon", gift.get("giftIcon"));
        c.put("gfitName", gift.get("giftName"));
        c.put("giftNum", num);
        c.put("worthNum", worth);
        c.put("worth", String.valueOf(worth));
        c.put("unit", 0);
        c.put("time", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date()));
        c.put("content", text(b, "content"));
        c.put("likers", Collections.synchronizedList(new ArrayList<String>()));
        c.put("comments", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
        confessions.add(0, c);
        return Map.of("remainUmony", umoney.get(me), "remainDiamond", sender.getOrDefault("assetsDiamond", 0));
    }

    private Map<String, Object> confession(String id) {
        synchronized (confessions) {
            for (Map<String, Object> c : confessions) if (c.get("confessionId").equals(id)) return c;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> likersOf(Map<String, Object> c) {
        return (List<String>) c.get("likers");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> commentsOf(Map<String, Object> c) {
        return (List<Map<String, Object>>) c.get("comments");
    }

    /** A confession as the viewer sees it: whether they liked it, the likes with the first three likers, the comments' count. */
    private Map<String, Object> confessionFor(Map<String, Object> c, String viewer) {
        Map<String, Object> r = new LinkedHashMap<>(c);
        r.remove("likers");
        r.remove("comments");
        List<String> likers = new ArrayList<>(likersOf(c));
        r.put("liked", likers.contains(viewer));
        r.put("likeNum", likers.size());
        List<Map<String, Object>> persons = new ArrayList<>();
        for (String uid : likers.subList(0, Math.min(3, likers.size()))) {
            persons.add(Map.of("uid", uid, "avatar", users.getOrDefault(uid, new LinkedHashMap<>()).getOrDefault("avatar", "")));
        }
        r.put("likePerson", persons);
        r.put("commentNum", commentsOf(c).size());
        return r;
    }

    // small part, a call's evaluation page: the calls by channel (caller "uid", callee "toUid", "type" 3 video, else
    // voice, "start" in ms; the call orders add theirs), the ended call's settlement for the asking user (the other
    // user, whether they are followed, the minutes begun times the other's call price spent and gained as
    // intimacy), the ratings (1 good, 2 normal, 3 bad), the reasons offered for a rating and the reasons chosen.
    public final Map<String, Map<String, Object>> calls = new java.util.concurrent.ConcurrentHashMap<>();
    public final List<JsonObject> callEvaluations = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> callEvaluationReasons = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, List<String>> evaluationReasons = new LinkedHashMap<>();

    {
        evaluationReasons.put("1", new ArrayList<>(java.util.Arrays.asList("聊得开心", "声音好听")));
        evaluationReasons.put("3", new ArrayList<>(java.util.Arrays.asList("态度冷淡", "画面不清晰")));
        routes.put("/api/chat/call/callSettlementInfo", ex -> {
            Map<String, Object> call = calls.get(query(ex, "channelName"));
            if (call == null) return new Refusal(404, "no such call");
            String me = uidOf(ex);
            String other = String.valueOf(me.equals(String.valueOf(call.get("uid"))) ? call.get("toUid") : call.get("uid"));
            Map<String, Object> user = users.getOrDefault(other, new LinkedHashMap<>());
            long seconds = (System.currentTimeMillis() - ((Number) call.get("start")).longValue()) / 1000;
            boolean video = Integer.valueOf(3).equals(call.get("type"));
            int spent = (int) (seconds / 60 + 1) * ((Number) user.getOrDefault(video ? "videoPrice" : "voicePrice", 60)).intValue();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("duration", String.format("%02d:%02d", seconds / 60, seconds % 60));
            data.put("expend", String.valueOf(spent));
            data.put("intimate", String.valueOf(spent));
            data.put("hangUpReason", "1");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("receiveUid", other);
            info.put("nickName", user.get("userName"));
            info.put("avatar", user.getOrDefault("avatar", ""));
            info.put("focus", follows.getOrDefault(me, new ArrayList<>()).contains(other));
            info.put("callData", data);
            return info;
        });
        routes.put("/api/chat/call/callEvaluation", ex -> {
            callEvaluations.add(body(ex));
            return null;
        });
        routes.put("/api/chat/call/callEvaluationOptions", ex -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String reason : evaluationReasons.getOrDefault(query(ex, "type"), new ArrayList<>())) {
                list.add(Collections.singletonMap("text", reason));
            }
            return list;
        });
        routes.put("/api/chat/call/callEvaluationReason", ex -> {
            callEvaluationReasons.add(body(ex));
            return null;
        });
    }

    // small part, the rankings: each board's scores by "kind:period" (kind 1 charm, 2 wealth, 3 newcomers, 4
    // generosity; period as the app sends it), uid -> score. A board lists its users by score, the first apart, and
    // the asking user's own place with the score that separates them from the place above (or from the last place).
    // The U-coin boards are the same boards; the luck board, the gift boards and the hall of fame are empty until
    // their data is set.
    public final Map<String, Map<String, Long>> rankScores = new java.util.concurrent.ConcurrentHashMap<>();
    public final List<Map<String, Object>> giftRanks = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> hallOfFame = Collections.synchronizedList(new ArrayList<>());

    {
        Function<HttpExchange, Object> board = ex -> {
            Map<String, Long> scores = rankScores.getOrDefault(query(ex, "type") + ":" + query(ex, "period"), new LinkedHashMap<>());
            List<Map.Entry<String, Long>> ranked = new ArrayList<>(scores.entrySet());
            ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < ranked.size(); i++) list.add(rankEntry(ranked, i));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("rankFirst", list.isEmpty() ? null : list.get(0));
            result.put("list", list);
            String me = uidOf(ex);
            int mine = -1;
            for (int i = 0; i < ranked.size(); i++) if (ranked.get(i).getKey().equals(me)) mine = i;
            Map<String, Object> own = mine >= 0 ? rankEntry(ranked, mine) : rankEntry(java.util.List.of(Map.entry(me, 0L)), 0);
            if (mine < 0) {
                own.put("onRank", 0);
                own.put("difference", String.valueOf(ranked.isEmpty() ? 0 : ranked.get(ranked.size() - 1).getValue() + 1));
            }
            result.put("userInfo", own);
            return result;
        };
        routes.put("/api/mychatRoom/rankingChatRoomAll", board);
        routes.put("/api/billboard/listUCoinBoard", board);
        routes.put("/api/activity/cans/getLeaderboard", ex -> Collections.singletonMap("list", new ArrayList<>()));
        routes.put("/api/gift/getGiftRankList", ex -> Collections.singletonMap("voList", giftRanks));
        routes.put("/api/gift/getGiftRankListByGiftId", ex -> Collections.singletonMap("voList", giftRanks));
        routes.put("/api/billboard/loadHallFameList", ex -> hallOfFame);
    }

    // small part, the love radar: a match (receiverUid) goes to the first user who takes it for a chat (390 after).
    public final Map<String, String> loveBellTakers = new java.util.concurrent.ConcurrentHashMap<>();

    {
        routes.put("/api/user/info/receiveLoveBell", ex -> {
            String me = uidOf(ex);
            String taker = loveBellTakers.putIfAbsent(text(body(ex), "receiverUid"), me);
            return taker == null || taker.equals(me) ? null : new Refusal(390, "该用户已被别人领走");
        });
    }

    /** The board's entry at index i: the user, their score and place, and the score that separates them from the place above. */
    private Map<String, Object> rankEntry(List<Map.Entry<String, Long>> ranked, int i) {
        Map<String, Object> user = users.getOrDefault(ranked.get(i).getKey(), new LinkedHashMap<>());
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("uid", ranked.get(i).getKey());
        entry.put("nickName", user.get("userName"));
        entry.put("avatar", user.getOrDefault("avatar", ""));
        entry.put("gender", user.getOrDefault("gender", 2));
        entry.put("age", ageOf(user));
        entry.put("charmNum", ranked.get(i).getValue());
        entry.put("onRank", i + 1);
        entry.put("officialIdentifyIconList", new ArrayList<>());
        entry.put("difference", String.valueOf(i == 0 ? 0 : ranked.get(i - 1).getValue() - ranked.get(i).getValue()));
        return entry;
    }

    // mine part, the profile page: a user's profile parts as the viewer sees them (whether the viewer follows,
    // the voice card, last seen), the album, levels, call prices by the call switches, the "more" page's remark
    // and blacklist state, remarks set.

    /** The remarks each user gave to others: remarks.get(uid).get(other). */
    public final Map<String, Map<String, String>> remarks = new LinkedHashMap<>();

    /** The profile editor's fields as editUserInfo takes them, and their names in the profile. */
    private static final String[][] EDITOR_FIELDS = {{"nickname", "userName"}, {"bio", "slogan"}, {"emotion", "emotion"},
            {"education", "education"}, {"revenue", "revenue"}, {"occupation", "occupation"}, {"residecity", "address"},
            {"msn", "bwh"}, {"height", "height"}, {"weight", "weight"}};

    /** The label groups (pid, name, at most maxNum chosen) and their labels (id, name). */
    private static final Object[][] LABEL_GROUPS = {{1, "性格", 3, new Object[][]{{11, "开朗"}, {12, "安静"}, {13, "幽默"}}},
            {2, "兴趣", 3, new Object[][]{{21, "音乐"}, {22, "旅行"}, {23, "电影"}}}};

    /** The labels that the user chose, as their ids. */
    @SuppressWarnings("unchecked")
    private static List<Integer> chosenLabels(Map<String, Object> user) {
        return (List<Integer>) user.computeIfAbsent("labels", k -> new ArrayList<Integer>());
    }

    private synchronized void chooseLabels(Map<String, Object> user, com.google.gson.JsonArray labels) {
        for (com.google.gson.JsonElement label : labels) {
            Integer id = label.getAsJsonObject().get("id").getAsInt();
            chosenLabels(user).remove(id);
            if (label.getAsJsonObject().get("selected").getAsBoolean()) {
                chosenLabels(user).add(id);
            }
        }
    }

    /** The label groups with the labels that the user chose in each (chosenOnly), or with all of them marked. */
    private synchronized List<Map<String, Object>> labelGroups(Map<String, Object> user, boolean chosenOnly) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Object[] g : LABEL_GROUPS) {
            List<Map<String, Object>> labels = new ArrayList<>();
            for (Object[] l : (Object[][]) g[3]) {
                boolean chosen = user != null && chosenLabels(user).contains((Integer) l[0]);
                if (chosen || !chosenOnly) {
                    labels.add(Map.of("id", l[0], "pid", g[0], "pidName", g[1], "labelName", l[1], "selected", chosen));
                }
            }
            groups.add(Map.of("id", g[0], "pid", g[0], "name", g[1], "maxNum", g[2], "labels", labels));
        }
        return groups;
    }

    /** Today's call statistics of each user who takes calls (voiceStatistics, videoStatistics), by uid. */
    public final Map<String, Map<String, Object>> todayStatistics = Collections.synchronizedMap(new LinkedHashMap<>());

    private void profileRoutes() {
        routes.put("/api/skill/todayStatistics", ex -> todayStatistics.getOrDefault(uidOf(ex), new LinkedHashMap<>()));
        // the labels: the groups with the user's choice (the editor, a profile), one group's labels to choose from
        routes.put("/api/user/info/getEditUserInfo", ex -> Map.of("list", labelGroups(users.get(uidOf(ex)), true)));
        routes.put("/api/user/info/getLabulByUid", ex -> Map.of("list", labelGroups(users.get(query(ex, "targetUid")), true)));
        routes.put("/api/user/info/getSubtagInfoById", ex -> {
            for (Map<String, Object> group : labelGroups(users.get(uidOf(ex)), false)) {
                if (String.valueOf(group.get("pid")).equals(query(ex, "pid"))) {
                    return Map.of("list", group.get("labels"));
                }
            }
            return Map.of("list", List.of());
        });
        // the profile editor: the whole profile and the option rows' choices
        routes.put("/api/user/info/getFullInfo", ex -> profileParts(uidOf(ex), query(ex, "targetUid")));
        routes.put("/api/user/info/selectParameterList", ex -> {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("revenue", List.of("5万以下", "5-10万", "10-20万", "20万以上"));
            params.put("education", List.of("高中", "大专", "本科", "硕士", "博士"));
            params.put("emotion", List.of("单身", "恋爱中", "已婚"));
            params.put("occupation", List.of(Map.of("name", "互联网", "child", List.of("程序员", "设计师")), Map.of("name", "教育", "child", List.of("教师"))));
            return params;
        });
        routes.put("/api/user/info/listAlbum", ex -> users.getOrDefault(query(ex, "targetUid"), new LinkedHashMap<>()).getOrDefault("album", new ArrayList<>()));
        routes.put("/api/user/info/loadRichesCharmHeartbeats", ex -> {
            Map<String, Object> user = users.getOrDefault(query(ex, "targetUid"), new LinkedHashMap<>());
            Map<String, Object> levels = new LinkedHashMap<>();
            levels.put("charmGrade", user.getOrDefault("charmGrade", 0));
            levels.put("richesGrade", user.getOrDefault("richesGrade", 0));
            levels.put("roomMedalTitle", user.getOrDefault("roomMedalTitle", ""));
            return levels;
        });
        routes.put("/api/chat/call/getPriceIos", ex -> {
            Map<String, Object> user = users.getOrDefault(text(baseJson(ex), "uid"), new LinkedHashMap<>());
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("showVideo", user.getOrDefault("videoOn", false));
            price.put("showVoice", user.getOrDefault("voiceOn", false));
            price.put("video", user.getOrDefault("videoPrice", "") + "");
            price.put("voice", user.getOrDefault("voicePrice", "") + "");
            // call part: the labels of the call choice (the text, then the price), both modes unlocked
            price.put("voiceText", "语音通话");
            price.put("videoText", "视频通话");
            price.put("a", "语音通话" + price.get("voice"));
            price.put("c", "视频通话" + price.get("video"));
            price.put("voiceUnLock", true);
            price.put("videoUnLock", true);
            return price;
        });
        routes.put("/api/sayu/headgetconfigure", ex -> {
            String target = query(ex, "targetUid");
            Map<String, Object> more = new LinkedHashMap<>();
            more.put("remarkname", remarks.getOrDefault(uidOf(ex), new LinkedHashMap<>()).getOrDefault(target, ""));
            more.put("isblack", blacks.getOrDefault(uidOf(ex), new ArrayList<>()).contains(target) ? 1 : 0);
            return more;
        });
        routes.put("/api/sayu/setRemark", ex -> {
            JsonObject b = baseJson(ex);
            remarks.computeIfAbsent(uidOf(ex), k -> new LinkedHashMap<>()).put(text(b, "targetUid"), text(b, "remarkname"));
            return null;
        });
    }

    // mine part, the profile's own screens: a user's guard (the one who guards, how many, since when), bought in
    // diamonds (type 1: num / GUARD_RATE) or U coins (type 2: num) from the guard's balance.
    static final int GUARD_RATE = 2;
    /** The guard of each user: guardUid, guardNum, portraitUrl, guardTime, diamondToGuardRate. */
    public final Map<String, Map<String, Object>> guards = new LinkedHashMap<>();

    {
        routes.put("/api/user/relation/sendGuard", ex -> sendGuard(uidOf(ex), baseJson(ex)));
    }

    private synchronized Object sendGuard(String uid, JsonObject b) {
        Map<String, Object> user = users.get(uid);
        int num = b.get("num").getAsInt();
        boolean coins = b.get("type").getAsInt() == 2;
        double cost = coins ? num : num / (double) GUARD_RATE;
        double balance = coins ? umoney.computeIfAbsent(uid, k -> 100.0) : ((Number) user.getOrDefault("assetsDiamond", 0)).doubleValue();
        if (balance < cost) {
            return new Refusal(934, "余额不足");
        }
        if (coins) umoney.put(uid, balance - cost);
        else user.put("assetsDiamond", balance - cost);
        bill(uid, coins ? 1 : 2, -cost, "守护", text(b, "targetUid"));
        Map<String, Object> guard = guard(text(b, "targetUid"));
        guard.put("guardUid", Integer.parseInt(uid));
        guard.put("guardNum", num);
        guard.put("portraitUrl", user.getOrDefault("portraitUrl", ""));
        guard.put("guardTime", System.currentTimeMillis());
        return new LinkedHashMap<>();
    }

    /** The gifts that a user received (giftName, giftIcon, giftNum), one entry a gift, one page of them. */
    private synchronized List<Map<String, Object>> receivedGifts(String uid, int page, int pageSize) {
        Map<Integer, Map<String, Object>> byGift = new LinkedHashMap<>();
        synchronized (sentGifts) {
            for (Map<String, Object> sent : sentGifts) {
                if (!uid.equals(sent.get("incomeUid"))) continue;
                for (Map<String, Object> g : wishGiftCatalogue) {
                    if (g.get("giftId").equals(sent.get("giftId"))) {
                        Map<String, Object> gift = byGift.computeIfAbsent((Integer) g.get("giftId"), k -> new LinkedHashMap<>(
                                Map.of("giftName", g.get("giftName"), "giftIcon", g.get("giftIcon"), "giftNum", 0, "light", true)));
                        gift.put("giftNum", (Integer) gift.get("giftNum") + (Integer) sent.get("num"));
                    }
                }
            }
        }
        List<Map<String, Object>> gifts = new ArrayList<>(byGift.values());
        return gifts.subList(Math.min(gifts.size(), (page - 1) * pageSize), Math.min(gifts.size(), page * pageSize));
    }

    // The voice sample of a skill application: its review by user (status 0 none, 1 in review), the text to read.
    public final Map<String, Map<String, Object>> voiceReviews = new LinkedHashMap<>();
    public static final String AUDIO_TEMPLATE = "请用自然的语气朗读：今天天气很好，我们一起去公园散步吧。";

    {
        routes.put("/api/skill/getAudioTemplate", ex -> Map.of("text", AUDIO_TEMPLATE));
        routes.put("/api/skill/reviewDetails", ex -> skillReviewDetails(uidOf(ex), query(ex, "categoryId")));
        routes.put("/api/sayu/applySayu", ex -> {
            JsonObject b = baseJson(ex);
            Map<String, Object> review = new LinkedHashMap<>(Map.of("status", 1, "voiceUrl", text(b, "voiceUrl"), "remarks", ""));
            if (b.has("tag")) {
                review.put("tag", text(b, "tag"));
            }
            voiceReviews.put(uidOf(ex), review);
            return new LinkedHashMap<>();
        });
    }

    // mine part, the skill authentication pages: a skill's application (picture, video, grade, tags, voice, region) by
    // user and skill; its paths are relative to the uploads' address (domain); the basic profile data's review.
    public final Map<String, Map<String, Object>> skillReviews = new LinkedHashMap<>();
    private static final Object[][] SKILL_TAGS = {{1, "温柔"}, {2, "搞笑"}, {3, "御姐"}, {4, "萌妹"}};
    private static final Object[][] SKILL_GRADES = {{1, "青铜"}, {2, "白银"}, {3, "黄金"}};

    {
        routes.put("/api/skill/reviewSkill", ex -> {
            JsonObject b = baseJson(ex);
            Map<String, Object> review = new LinkedHashMap<>(Map.of("status", 1, "remarks", ""));
            review.put("imageUrl", text(b, "image_url"));
            review.put("video_url", text(b, "video_url"));
            review.put("voiceUrl", text(b, "voice_url"));
            review.put("gradeId", b.has("grade_id") ? b.get("grade_id").getAsInt() : 0);
            review.put("regionName", text(b, "regionName"));
            List<String> tags = new ArrayList<>();
            (b.has("tag") ? b.getAsJsonArray("tag") : new com.google.gson.JsonArray()).forEach(t -> tags.add(t.getAsString()));
            review.put("tag", String.join(",", tags));
            skillReviews.put(uidOf(ex) + ":" + text(b, "category_id"), review);
            return new LinkedHashMap<>();
        });
        routes.put("/api/user/info/getUserInfoApprove", ex -> {
            Map<String, Object> user = signedInUser(ex);
            Map<String, Object> r = new LinkedHashMap<>();
            String[][] parts = {{"portrait", "portraitUrl"}, {"nickname", "userName"}, {"slogan", "slogan"}};
            for (String[] part : parts) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("approvedValue", user == null ? "" : user.getOrDefault(part[1], ""));
                item.put("status", "APPROVE_PASS");
                r.put(part[0], item);
            }
            return r;
        });
    }

    /** A skill's review for the user (else the voice sample's), with the skill's tags, grades and regions. */
    private Map<String, Object> skillReviewDetails(String uid, String categoryId) {
        Map<String, Object> info = new LinkedHashMap<>(skillReviews.getOrDefault(uid + ":" + categoryId, voiceReviews.getOrDefault(uid, Map.of("status", 0))));
        info.put("domain", baseUrl() + "files/");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("info", info);
        r.put("tag", idLabels(SKILL_TAGS));
        r.put("grade", idLabels(SKILL_GRADES));
        r.put("regionList", List.of("微信", "QQ"));
        return r;
    }

    private static List<Map<String, Object>> idLabels(Object[][] rows) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] row : rows) {
            list.add(Map.of("id", row[0], "label", row[1]));
        }
        return list;
    }

    // The relatives invitations: id, fromUid, toUid, title, applyTime, status (0-3 binding, 4-7 unbinding, 9-12
    // binding again: waiting, timed out, refused, done); the invited user answers one that waits.
    public final List<Map<String, Object>> invitations = Collections.synchronizedList(new ArrayList<>());

    {
        routes.put("/api/chatRoom/relatives/invitationRecord", ex -> invitationRecords(uidOf(ex), Integer.parseInt(query(ex, "queryType"))));
        routes.put("/api/chatRoom/relatives/unbindRecord", ex -> invitationRecords(uidOf(ex), 0));
        routes.put("/api/chatRoom/relatives/handleBindRelatives", ex -> answerInvitation(uidOf(ex), baseJson(ex), 0));
        routes.put("/api/chatRoom/relatives/handleNegotiateUnbindRelatives", ex -> answerInvitation(uidOf(ex), baseJson(ex), 4));
        routes.put("/api/chatRoom/relatives/handleRekindlePastRomance", ex -> answerInvitation(uidOf(ex), baseJson(ex), 9));
        routes.put("/api/chatRoom/relatives/rekindlePastRomancePrice", ex -> Map.of("desc", "花费520钻石，再续前缘"));
        routes.put("/api/chatRoom/relatives/rekindlePastRomance", ex -> {
            invitation(baseJson(ex).get("id").getAsInt()).put("status", 9);
            return new LinkedHashMap<>();
        });
    }

    /** The invitations that the user sent (queryType 1), received (2), or ended by unbinding (0), as rows. */
    private synchronized Map<String, Object> invitationRecords(String uid, int queryType) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (invitations) {
            for (Map<String, Object> inv : invitations) {
                boolean sent = uid.equals(inv.get("fromUid"));
                boolean mine = queryType == 1 ? sent : queryType == 2 ? uid.equals(inv.get("toUid"))
                        : (sent || uid.equals(inv.get("toUid"))) && Integer.valueOf(7).equals(inv.get("status"));
                if (!mine) continue;
                Map<String, Object> other = users.getOrDefault(String.valueOf(inv.get(sent ? "toUid" : "fromUid")), new LinkedHashMap<>());
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[] {"id", "title", "applyTime", "status"}) row.put(key, inv.get(key));
                row.put("uid", other.get("uid"));
                row.put("nickName", other.get("userName"));
                row.put("avatar", other.getOrDefault("portraitUrl", ""));
                list.add(row);
            }
        }
        return Map.of("list", list);
    }

    private synchronized Map<String, Object> invitation(int id) {
        synchronized (invitations) {
            for (Map<String, Object> inv : invitations) {
                if (Integer.valueOf(id).equals(inv.get("id"))) return inv;
            }
        }
        return new LinkedHashMap<>();
    }

    /** The invited user's answer to an invitation waiting at status: accepted (status + 3) or refused (status + 2). */
    private synchronized Object answerInvitation(String uid, JsonObject b, int waiting) {
        Map<String, Object> inv = invitation(b.get("id").getAsInt());
        if (!uid.equals(inv.get("toUid")) || !Integer.valueOf(waiting).equals(inv.get("status"))) {
            return new Refusal(4004, "邀请已处理");
        }
        inv.put("status", waiting + (b.get("agree").getAsInt() == 1 ? 3 : 2));
        return new LinkedHashMap<>();
    }

    // The real-person avatar check: type 1 issues a liveness order (its sign, which the liveness service hands back
    // on a passed check); type 2 compares: a passed order's live photo, an earlier live photo or a new avatar
    // (uploadUrl, which becomes the avatar) with the avatar; the user is then a real person (realAvatar).
    /** The liveness orders issued, orderNo -> uid. */
    public final Map<String, String> faceOrders = Collections.synchronizedMap(new LinkedHashMap<>());

    {
        routes.put("/api/sayu/realAuth", ex -> realAuth(uidOf(ex), baseJson(ex)));
        routes.put("/api/user/getFaceVerifySign", ex -> Map.of("faceidConfig", faceOrder(uidOf(ex))));
    }

    private synchronized Map<String, Object> faceOrder(String uid) {
        String orderNo = "order" + random.nextInt(1_000_000);
        faceOrders.put(orderNo, uid);
        return Map.of("wbappId", "app", "orderNo", orderNo, "version", "1.0.0", "sign", "sign-" + orderNo, "nonce", String.valueOf(random.nextInt(1_000_000)));
    }

    private synchronized Object realAuth(String uid, JsonObject b) {
        Map<String, Object> user = users.get(uid);
        if (!"2".equals(text(b, "type"))) {
            return Map.of("faceidConfig", faceOrder(uid));
        }
        if (!text(b, "uploadUrl").isEmpty()) {
            user.put("portraitUrl", text(b, "uploadUrl"));
        } else if (!uid.equals(faceOrders.remove(text(b, "orderNo"))) && text(b, "realUrl").isEmpty()) {
            return new Refusal(843, "未检测到人脸，请重新扫描");
        }
        user.put("realAvatar", true);
        String avatar = String.valueOf(user.getOrDefault("portraitUrl", ""));
        return Map.of("realPhotoInfo", Map.of("photoUrl", text(b, "realUrl").isEmpty() ? avatar : text(b, "realUrl")),
                "currentPhotoInfo", Map.of("photoUrl", avatar));
    }

    private synchronized Map<String, Object> guard(String uid) {
        return guards.computeIfAbsent(uid, k -> new LinkedHashMap<>(Map.of("guardUid", 0, "guardNum", 0, "diamondToGuardRate", GUARD_RATE)));
    }

    /**
     * The users of one relation list (mine part: the friend list's tabs): type 0 the friends (followed both ways),
     * 2 the fans, else (and whenever isFollow is 1, as the rooms ask) the users followed; a keyword keeps the
     * users whose name or uid holds it.
     */
    private List<String> relations(String uid, JsonObject b) {
        int type = b.has("isFollow") && b.get("isFollow").getAsInt() == 1 ? 1 : b.has("type") ? b.get("type").getAsInt() : 1;
        List<String> followed = follows.getOrDefault(uid, new ArrayList<>());
        List<String> result = new ArrayList<>();
        if (type == 2) {
            for (Map.Entry<String, List<String>> f : follows.entrySet()) {
                if (f.getValue().contains(uid)) result.add(f.getKey());
            }
        } else {
            for (String other : followed) {
                if (type != 0 || follows.getOrDefault(other, new ArrayList<>()).contains(uid)) result.add(other);
            }
        }
        String keyword = text(b, "keyword");
        result.removeIf(other -> !keyword.isEmpty() && !other.contains(keyword)
                && !String.valueOf(users.getOrDefault(other, new LinkedHashMap<>()).get("userName")).contains(keyword));
        return result;
    }

    /** A user's profile (personalDetail) with what the viewer sees of it: follow, the voice card, last seen, the remark. */
    private synchronized Object profileParts(String viewer, String target) {
        Object detail = personalDetail(target);
        if (!(detail instanceof Map)) {
            return detail;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> parts = (Map<String, Object>) detail;
        Map<String, Object> user = users.get(target);
        @SuppressWarnings("unchecked")
        Map<String, Object> basic = (Map<String, Object>) parts.get("basic");
        basic.put("avatar", user.get("avatar"));
        basic.put("slogan", user.getOrDefault("slogan", ""));
        basic.put("latestTimeDesc", user.getOrDefault("latestTimeDesc", "在线"));
        Map<String, Object> voice = new LinkedHashMap<>();
        voice.put("voiceURL", user.getOrDefault("voiceURL", ""));
        voice.put("status", user.containsKey("voiceURL") ? "1" : "0");
        Map<String, Object> review = voiceReviews.get(target); // the profile voice sent for review (no skill's tag)
        if (review != null && !review.containsKey("tag")) voice.putAll(Map.of("voiceURL", review.get("voiceUrl"), "voiceSeconds", review.getOrDefault("voiceSeconds", 0),
                "status", new String[] {"0", "0", "-1", "1"}[(Integer) review.get("status")]));
        parts.put("newestMultimedia", voice);
        parts.put("follow", follows.getOrDefault(viewer, new ArrayList<>()).contains(target));
        parts.put("guard", guard(target));
        parts.put("thumbs", cardLikes.getOrDefault(target, new ArrayList<>()).contains(viewer));
        parts.put("thumbsUpNum", cardLikes.getOrDefault(target, new ArrayList<>()).size());
        return parts;
    }

    // the routes that the screens call and no other part answers. The profile page: the call tip by the user's
    // call switches, the profile's data lines from its fields, the relatives bound by invitation (status 3 to 6 or
    // 12), the medals, cars and tag card that the server hands out (none until set), the games that the user played
    // in the rooms, the gift wall (the catalogue, lit by the gifts received); the chat's intimacy (the worth of the
    // gifts between the two users). Paths as the app's services name them (chat/intimate, inviteRealName,
    // notFocusList, setFriendOnlineTips, sendComboGift and the room screens' and game rooms' calls).
    /** The medals (name, desc, icon, url) and the cars (name, coverImage, dynamicImage) of each user. */
    public final Map<String, List<Map<String, Object>>> medals = new LinkedHashMap<>(), cars = new LinkedHashMap<>();
    /** The tag card of each user's profile (PersonalTagBean's fields: backgroundColor, borderColor, scoreLeft ...). */
    public final Map<String, Map<String, Object>> tagCards = new LinkedHashMap<>();
    /** What intimacy each step unlocks. */
    private static final Object[][] INTIMACY_STEPS = {{1, "解锁语音消息"}, {10, "解锁语音通话"}, {100, "解锁视频通话"}};

    /** What the app sent to the routes that only take it in, by path: "uid body", in order. */
    public final Map<String, List<String>> received = new java.util.concurrent.ConcurrentHashMap<>();
    /** The users who liked each user's voice card; the friends whose coming online each user is told of. */
    public final Map<String, List<String>> cardLikes = new LinkedHashMap<>(), onlineTips = new LinkedHashMap<>();
    /** The invitations to join a family that members sent. */
    public final List<Map<String, Object>> familyInvitations = Collections.synchronizedList(new ArrayList<>());
    /** The texts of the dialog that asks a new user to complete the profile. */
    public final Map<String, Object> contentBeforeLogin = new LinkedHashMap<>(Map.of("registrationBonus", "完善资料可领取新人奖励",
            "femaleRegistrationSkip", "", "maleRegistrationSkip", ""));
    private int albumPicIds;

    /** The horns each user blew today; each room's lucky star challenge (label, jumpUrl); the rooms' headline (HeadlineBean's fields). */
    public final Map<String, Integer> hornsBlown = new java.util.concurrent.ConcurrentHashMap<>();
    public final Map<String, Map<String, Object>> luckyStars = new LinkedHashMap<>();
    public final Map<String, Object> headline = new LinkedHashMap<>(Map.of("title", "头条", "stAmount", 100, "amount", 0, "countDown", 0, "protectionRemains", 0,
            "avatar", "", "nickName", "", "content", "", "gender", 1, "charmGrade", 0));
    /** The games of the game rooms: gameId, gameName, icon, sourceUrl. */
    private static final List<Map<String, Object>> GAME_TYPES = List.of(Map.of("gameId", 1, "gameName", "五子棋", "icon", "", "sourceUrl", ""),
            Map.of("gameId", 10, "gameName", "你画我猜", "icon", "", "sourceUrl", ""));

    private void profileAndScreenRoutes() {
        routes.put("/api/user/getTheGuidanceVideoInformation", ex -> {
            Map<String, Object> user = users.getOrDefault(query(ex, "targetUid"), new LinkedHashMap<>());
            int type = Boolean.TRUE.equals(user.get("videoOn")) ? 2 : Boolean.TRUE.equals(user.get("voiceOn")) ? 1 : 0;
            return Map.of("type", type, "avatar", user.getOrDefault("portraitUrl", ""), "text", type == 0 ? "" : type == 2 ? "TA在线，和TA视频聊聊吧" : "TA在线，和TA语音聊聊吧");
        });
        routes.put("/api/user/info/getMaterialsReviewData", ex -> tagCards.getOrDefault(query(ex, "uid"), new LinkedHashMap<>()));
        routes.put("/api/user/getPersonalData", ex -> {
            Map<String, Object> user = users.getOrDefault(query(ex, "targetUid"), new LinkedHashMap<>());
            List<Map<String, Object>> lines = new ArrayList<>();
            for (String[] f : new String[][] {{"height", "cm"}, {"weight", "kg"}, {"address", ""}, {"occupation", ""}, {"education", ""}, {"emotion", ""}, {"revenue", ""}}) {
                String v = String.valueOf(user.getOrDefault(f[0], ""));
                if (!v.isEmpty() && !v.equals("0")) lines.add(Map.of("label", v + f[1]));
            }
            return lines;
        });
        routes.put("/api/chatRoom/relatives/relationFriendsGroup", ex -> relatives(query(ex, "targetUid")));
        routes.put("/api/user/getAchievementList", ex -> Map.of("list", medals.getOrDefault(query(ex, "targetUid"), new ArrayList<>())));
        routes.put("/api/user/getCarList", ex -> page(cars.getOrDefault(query(ex, "targetUid"), new ArrayList<>()), pageOf(ex), sizeOf(ex)));
        routes.put("/api/user/getRecentlyGamePlayList", ex -> page(gamesPlayed(query(ex, "targetUid")), pageOf(ex), sizeOf(ex)));
        routes.put("/api/user/gift/loadGiftWallList", ex -> {
            List<Map<String, Object>> wall = new ArrayList<>();
            int lit = 0;
            for (Map<String, Object> g : wishGiftCatalogue) {
                int num = 0;
                synchronized (sentGifts) {
                    for (Map<String, Object> sent : sentGifts) {
                        if (query(ex, "targetUid").equals(sent.get("incomeUid")) && g.get("giftId").equals(sent.get("giftId"))) num += (Integer) sent.get("num");
                    }
                }
                lit += num > 0 ? 1 : 0;
                wall.add(Map.of("giftName", g.get("giftName"), "giftIcon", g.get("giftIcon"), "giftNum", num, "light", num > 0));
            }
            wall.sort((a, b) -> Boolean.compare((Boolean) b.get("light"), (Boolean) a.get("light")));
            return Map.of("allGiftNum", wall.size(), "lightNum", lit, "giftList", page(wall, pageOf(ex), sizeOf(ex)));
        });
        routes.put("/api/chat/intimate", ex -> {
            String me = uidOf(ex), other = text(baseJson(ex), "targetUid");
            int worth = 0;
            synchronized (sentGifts) {
                for (Map<String, Object> sent : sentGifts) {
                    if (me.equals(sent.get("uid")) && other.equals(sent.get("incomeUid")) || other.equals(sent.get("uid")) && me.equals(sent.get("incomeUid"))) {
                        worth += (Integer) sent.get("worth") * (Integer) sent.get("num");
                    }
                }
            }
            List<Map<String, Object>> steps = new ArrayList<>();
            for (Object[] step : INTIMACY_STEPS) steps.add(Map.of("text", step[1], "unLock", worth >= (Integer) step[0]));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("newIntimateNum", worth);
            r.put("num", String.valueOf((float) worth));
            r.put("labelIcon", "");
            r.put("intimateNumTextList", steps);
            return r;
        });
        // the other screens' routes. What only takes the app's data in keeps it in "received"; a real-name invitation
        // answers the message to show.
        for (String path : new String[] {"/api/sayu/greet", "/api/dyn/sayHello", "/api/dyn/hideDyn", "/api/netease/hangup",
                "/api/chatRoom/activeConfirm", "/api/chatRoom/completeSendMsgTask", "/api/chatRoom/sendMessageForMagicChanges"}) {
            routes.put(path, ex -> taken(path, ex, new LinkedHashMap<>()));
        }
        routes.put("/api/user/inviteRealName", ex -> taken("/api/user/inviteRealName", ex, new Refusal(200, "已邀请TA完成实名认证")));
        routes.put("/api/user/isFollow", ex -> Map.of("isFollow", follows.getOrDefault(uidOf(ex), new ArrayList<>()).contains(text(baseJson(ex), "userId")) ? 1 : 0));
        routes.put("/api/user/relation/notFocusList", ex -> {
            // the users of the list who do not follow the user both ways
            List<String> ids = new ArrayList<>(java.util.Arrays.asList(text(baseJson(ex), "ids").split(",")));
            ids.removeIf(id -> id.isEmpty() || follows.getOrDefault(uidOf(ex), new ArrayList<>()).contains(id) && follows.getOrDefault(id, new ArrayList<>()).contains(uidOf(ex)));
            return ids;
        });
        routes.put("/api/user/info/thumbUpCard", ex -> {
            List<String> likers = cardLikes.computeIfAbsent(text(baseJson(ex), "targetUid"), k -> new ArrayList<>());
            if (!likers.contains(uidOf(ex))) likers.add(uidOf(ex));
            return null;
        });
        routes.put("/api/sayu/clearTodayVisitors", ex -> {
            visits.getOrDefault(text(baseJson(ex), "targetUid"), new ArrayList<>()).remove(uidOf(ex));
            return null;
        });
        routes.put("/api/user/relation/setFriendOnlineTips", ex -> {
            JsonObject b = baseJson(ex);
            List<String> tipped = onlineTips.computeIfAbsent(uidOf(ex), k -> new ArrayList<>());
            tipped.remove(text(b, "targetUid"));
            if (b.get("noticeUp").getAsInt() == 1) tipped.add(text(b, "targetUid"));
            return "";
        });
        // the profile editor: the album's pictures (picId, picUrl), the avatar taken from one, the cover video
        routes.put("/api/user/info/updateAlbum", ex -> {
            Map<String, Object> pic = new LinkedHashMap<>();
            pic.put("picId", ++albumPicIds);
            pic.put("picUrl", text(baseJson(ex), "picUrl"));
            album(uidOf(ex)).add(pic);
            return null;
        });
        routes.put("/api/user/info/delAlbumPic", ex -> {
            List<String> ids = new ArrayList<>();
            baseJson(ex).getAsJsonArray("picIds").forEach(id -> ids.add(id.getAsString()));
            album(uidOf(ex)).removeIf(pic -> ids.contains(String.valueOf(pic.get("picId"))));
            return null;
        });
        routes.put("/api/user/info/updatePortrait", ex -> {
            String picId = text(baseJson(ex), "picId");
            for (Map<String, Object> pic : album(uidOf(ex))) {
                if (picId.equals(String.valueOf(pic.get("picId")))) users.get(uidOf(ex)).put("portraitUrl", pic.get("picUrl"));
            }
            return null;
        });
        routes.put("/api/user/info/videoShow/income", ex -> Map.of("showIncome", true, "tips", ""));
        routes.put("/api/user/info/videoShow/update", ex -> {
            JsonObject b = baseJson(ex);
            users.get(uidOf(ex)).put("videoShow", Map.of("id", b.get("id").getAsInt() == 0 ? ++albumPicIds : b.get("id").getAsInt(), "url", text(b, "url")));
            return null;
        });
        routes.put("/api/user/info/videoShow/delete", ex -> {
            users.get(uidOf(ex)).remove("videoShow");
            return null;
        });
        routes.put("/api/sys/getContentBeforeLogin", ex -> contentBeforeLogin);
        routes.put("/api/user/support/toPage", ex -> gson.toJson(Map.of("url", baseUrl() + "support")));
        routes.put("/api/gift/getGiftBanner", ex -> giftBanner(baseJson(ex).get("giftId").getAsInt()));
        // a family's visitors (type 3 of its member list) and the invitations its members sent (familyId, targetUid, from)
        routes.put("/api/family/visitorsJoin", ex -> {
            if (!Boolean.TRUE.equals(families.getOrDefault(query(ex, "familyId"), new LinkedHashMap<>()).get("touristMode"))) return new Refusal(400, "暂未开启游客模式");
            List<String> visitors = familyVisitors.computeIfAbsent(query(ex, "familyId"), k -> new ArrayList<>());
            if (!visitors.contains(uidOf(ex))) visitors.add(uidOf(ex));
            return null;
        });
        routes.put("/api/family/touristQuitTheFamily", ex -> {
            familyVisitors.getOrDefault(query(ex, "familyId"), new ArrayList<>()).remove(uidOf(ex));
            return null;
        });
        routes.put("/api/family/inviteToJoinTheFamily", ex -> {
            JsonObject b = baseJson(ex);
            familyInvitations.add(Map.of("familyId", text(b, "familyId"), "targetUid", text(b, "targetUid"), "from", uidOf(ex)));
            return null;
        });
        // the rooms: a user's seat (or none: seatId -1), a seat changed, the user imitated, the free horns (three a
        // day) and those blown, the turntable (no game started: nothing in the build starts one), the lucky star and
        // the luxury achievement, the inner PK (none until started; each side's score the gifts to its seated users),
        // a combo gift sent to each user of the list, the headline (taken for its start amount or more), the game rooms.
        routes.put("/api/chatRoom/getInfoByPubScreen", ex -> {
            JsonObject b = baseJson(ex);
            for (Map<String, Object> seat : seats(text(b, "roomId"))) if (text(b, "uid").equals(seat.get("uid"))) return seat;
            Map<String, Object> user = users.getOrDefault(text(b, "uid"), new LinkedHashMap<>());
            Map<String, Object> none = new LinkedHashMap<>(Map.of("seatId", -1, "uid", text(b, "uid")));
            none.put("username", user.get("userName"));
            none.put("avatar", user.get("avatar"));
            return none;
        });
        routes.put("/api/chatRoom/changeSeat", ex -> {
            JsonObject b = baseJson(ex);
            String[] taken = roomSeats.get(text(b, "roomId"));
            int from = b.get("seatNo").getAsInt(), to = b.get("targetSeatNo").getAsInt();
            if (taken == null || !uidOf(ex).equals(taken[from]) || !"0".equals(taken[to])) return new Refusal(4002, "该座位已有人");
            taken[to] = taken[from];
            taken[from] = "0";
            return null;
        });
        routes.put("/api/chatRoom/getFrontInfo", ex -> Map.of("targetUid", Integer.parseInt(text(baseJson(ex), "uid"))));
        routes.put("/api/chatRoom/getHornFreeNum", ex -> Map.of("hornFreeNum", Math.max(0, 3 - hornsBlown.getOrDefault(uidOf(ex), 0))));
        routes.put("/api/chatRoom/systemHorn", ex -> {
            hornsBlown.merge(uidOf(ex), 1, Integer::sum);
            return taken("/api/chatRoom/systemHorn", ex, new LinkedHashMap<>());
        });
        routes.put("/api/chatRoom/turnGameInfo", ex -> {
            Map<String, Object> room = rooms.getOrDefault(text(baseJson(ex), "roomId"), new LinkedHashMap<>());
            return Map.of("status", 0, "is_room_master", uidOf(ex).equals(room.get("ownerUid")), "peopleList", List.of(), "priceList", List.of());
        });
        routes.put("/api/chatRoom/luckStar", ex -> luckyStars.getOrDefault(text(baseJson(ex), "roomId"), Map.of("label", "", "jumpUrl", "")));
        routes.put("/api/chatRoom/getAchievementData", ex -> luxuryDesc(query(ex, "userId")));
        routes.put("/api/chatRoom/innerPk/info", ex -> {
            String roomId = text(baseJson(ex), "roomId");
            if (!innerPks.containsKey(roomId)) return null;
            String[] taken = roomSeats.getOrDefault(roomId, new String[0]);
            long[] score = new long[2];
            synchronized (sentGifts) {
                for (Map<String, Object> g : sentGifts) {
                    int seat = java.util.Arrays.asList(taken).indexOf(g.get("incomeUid"));
                    if (seat >= 0) score[seat < taken.length / 2 ? 0 : 1] += (Integer) g.get("worth") * (Integer) g.get("num");
                }
            }
            return Map.of("pkStatus", 1, "backgroundImage", "", "redInfo", Map.of("pkNum", score[0]), "blueInfo", Map.of("pkNum", score[1]), "pkNum", score[0] + score[1]);
        });
        routes.put("/api/chatRoom/sendComboGift", ex -> {
            JsonObject b = baseJson(ex);
            if (!roomMembers.getOrDefault(text(b, "roomId"), List.of()).contains(uidOf(ex))) return new Refusal(1001, "你不在房间里");
            return settleGift(uidOf(ex), List.of(text(b, "uidList").split(",")), b.get("giftId").getAsInt(), b.get("giftNum").getAsInt(), true);
        });
        routes.put("/api/chatRoom/headline", ex -> headline);
        routes.put("/api/chatRoom/grabHeadline", ex -> {
            JsonObject b = baseJson(ex);
            int amount = b.get("amount").getAsInt();
            synchronized (this) {
                if (amount < (Integer) headline.get("stAmount")) return new Refusal(4003, "出价不能低于头条起价"); // its price falls back to stAmount (countDown 0)
                double balance = umoney.computeIfAbsent(uidOf(ex), k -> 100.0);
                if (balance < amount) return new Refusal(934, "余额不足");
                umoney.put(uidOf(ex), balance - amount);
                bill(uidOf(ex), 1, -amount, "抢头条", null);
                Map<String, Object> user = users.getOrDefault(uidOf(ex), new LinkedHashMap<>());
                headline.put("uid", uidOf(ex));
                headline.put("avatar", user.getOrDefault("portraitUrl", ""));
                headline.put("nickName", user.get("userName"));
                headline.put("gender", user.getOrDefault("gender", 1));
                headline.put("content", text(b, "content"));
                headline.put("amount", amount);
                return headline;
            }
        });
        routes.put("/api/chatRoom/game/getGameTypeList", ex -> GAME_TYPES); // the games' ids as the rooms' gameType takes them
        routes.put("/api/chatRoom/game/createGameRoom", ex -> {
            int gameId = baseJson(ex).get("gameId").getAsInt();
            String roomId = addRoom(uidOf(ex), users.getOrDefault(uidOf(ex), new LinkedHashMap<>()).get("userName") + "的游戏房", GAME_ROOM, "游戏", null);
            rooms.get(roomId).put("gameId", gameId);
            JsonObject join = new JsonObject();
            join.addProperty("roomId", roomId);
            Object joined = joinRoom(join, uidOf(ex));
            castMap(joined).put("gameId", gameId);
            return joined;
        });
        routes.put("/api/chatRoom/game/updateRoomType", ex -> {
            JsonObject b = baseJson(ex);
            rooms.getOrDefault(text(b, "roomId"), new LinkedHashMap<>()).put("gameId", b.get("gameId").getAsInt());
            return Map.of("bkgUrl", "");
        });
    }

    /** Keeps what the app sent to a route that only takes it in, and answers. */
    private Object taken(String path, HttpExchange ex, Object answer) {
        received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(uidOf(ex) + " " + body(ex));
        return answer;
    }

    @SuppressWarnings("unchecked")
    private synchronized List<Map<String, Object>> album(String uid) {
        return (List<Map<String, Object>>) users.get(uid).computeIfAbsent("album", k -> new ArrayList<Map<String, Object>>());
    }

    /** The gift's naming banner: the user who sent most of it (type 0), none before anyone sent it. */
    private synchronized Map<String, Object> giftBanner(int giftId) {
        Map<String, Integer> sent = new LinkedHashMap<>();
        synchronized (sentGifts) {
            for (Map<String, Object> g : sentGifts) if (Integer.valueOf(giftId).equals(g.get("giftId"))) sent.merge((String) g.get("uid"), (Integer) g.get("num"), Integer::sum);
        }
        if (sent.isEmpty()) return null;
        String top = java.util.Collections.max(sent.entrySet(), Map.Entry.comparingByValue()).getKey();
        Map<String, Object> user = users.getOrDefault(top, new LinkedHashMap<>());
        String name = String.valueOf(user.get("userName"));
        Map<String, Object> userData = Map.of("uid", Long.parseLong(top), "avatar", user.getOrDefault("portraitUrl", ""), "nickname", name, "angleMarkImg", "");
        return Map.of("type", 0, "imgUrl", "", "showData", Map.of("content", name + " 送出最多，冠名本礼物", "highlightContent", name, "userData", userData));
    }

    private static int pageOf(HttpExchange ex) {
        return Math.max(1, Integer.parseInt(query(ex, "page")));
    }

    private static int sizeOf(HttpExchange ex) {
        return Integer.parseInt(query(ex, "pageSize"));
    }

    /** The relatives bound to the user (status 3-6 or 12), the first three as cards; each with both users. */
    private synchronized Map<String, Object> relatives(String uid) {
        List<Map<String, Object>> ties = new ArrayList<>();
        Map<String, Object> me = users.getOrDefault(uid, new LinkedHashMap<>());
        synchronized (invitations) {
            for (Map<String, Object> inv : invitations) {
                int status = (Integer) inv.get("status");
                boolean sent = uid.equals(inv.get("fromUid"));
                if (!sent && !uid.equals(inv.get("toUid")) || (status < 3 || status > 6) && status != 12) continue;
                Map<String, Object> other = users.getOrDefault(String.valueOf(inv.get(sent ? "toUid" : "fromUid")), new LinkedHashMap<>());
                Map<String, Object> tie = new LinkedHashMap<>();
                tie.put("uid", other.get("uid"));
                tie.put("avatar", other.getOrDefault("portraitUrl", ""));
                tie.put("nickName", other.get("userName"));
                tie.put("bavatar", me.getOrDefault("portraitUrl", ""));
                tie.put("bnickName", me.get("userName"));
                long days = 0;
                try {
                    days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(String.valueOf(inv.get("applyTime")).substring(0, 10)), java.time.LocalDate.now());
                } catch (RuntimeException e) {
                    // an apply time that is no date counts no days
                }
                tie.put("totalDays", days);
                ties.add(tie);
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("count", ties.size());
        r.put("url", "https://relatives.example/help");
        r.put("cardList", new ArrayList<>(ties.subList(0, Math.min(3, ties.size()))));
        r.put("list", new ArrayList<>(ties.subList(Math.min(3, ties.size()), ties.size())));
        return r;
    }

    /** The games that the user played in the rooms, the latest first: five-in-a-row and guess-and-draw. */
    private List<Map<String, Object>> gamesPlayed(String uid) {
        List<String> names = new ArrayList<>();
        synchronized (chessGames) {
            for (String[] g : chessGames) if (uid.equals(g[0]) || uid.equals(g[1])) names.add(0, "五子棋");
        }
        synchronized (groupGameResults) {
            for (JsonObject round : groupGameResults) {
                for (com.google.gson.JsonElement p : round.getAsJsonArray("results")) if (uid.equals(text(p.getAsJsonObject(), "uid"))) names.add(0, "你画我猜");
            }
        }
        List<Map<String, Object>> games = new ArrayList<>();
        for (String name : new java.util.LinkedHashSet<>(names)) games.add(Map.of("name", name, "icon", ""));
        return games;
    }

    // room part, the room's dialogs: the recharge offer (type 1 first recharge, 2 discount; its tiers with their
    // rewards), none until set; the airdrop offers (rules, a config per kind), none until set.
    public Map<String, Object> rechargeOffer;
    public Map<String, Object> airdropOffers;
    /** The users put out of each room (room id -> uid -> kickType: 0 an hour, 1 a day, 2 for good); they leave the room. */
    public final Map<String, Map<String, Integer>> kicked = new LinkedHashMap<>();
    /** The pins of each room (room id -> times pinned; three a day, ten a month), and the fans' notices each owner sent (three a day). */
    public final Map<String, Integer> roomTops = new LinkedHashMap<>();
    public final Map<String, Integer> fansNotices = new LinkedHashMap<>();
    /** The managers of each room (room id -> uids, in the order made). */
    public final Map<String, List<String>> roomManagers = new LinkedHashMap<>();

    {
        routes.put("/api/chatRoom/getFirstRechargeOrDiscountInfo", ex -> rechargeOffer);
        routes.put("/api/gift/getAirdropConfigInfo", ex -> airdropOffers);
        routes.put("/api/chatRoom/kickUser", ex -> kick(baseJson(ex)));
        routes.put("/api/chatRoom/getRoomTopInfo", ex -> roomTopInfo(text(baseJson(ex), "roomId")));
        routes.put("/api/chatRoom/setRoomTop", ex -> roomTop(text(baseJson(ex), "roomId")));
        routes.put("/api/chatRoom/getNoticeTimes", ex -> Map.of("remainTimes", Math.max(0, 3 - fansNotices.getOrDefault(uidOf(ex), 0))));
        routes.put("/api/chatRoom/noticeFans", ex -> {
            fansNotices.merge(uidOf(ex), 1, Integer::sum);
            return new LinkedHashMap<>();
        });
        routes.put("/api/chatRoom/getManagerList", ex -> {
            String roomId = text(baseJson(ex), "roomId");
            return roomUsers(roomId, roomManagers.getOrDefault(roomId, new ArrayList<>()));
        });
        routes.put("/api/chatRoom/setOrCancelManager", ex -> setManager(baseJson(ex)));
        routes.put("/api/chatRoom/getBlackList", ex -> {
            String roomId = text(baseJson(ex), "roomId");
            return roomUsers(roomId, kicked.getOrDefault(roomId, new LinkedHashMap<>()).keySet());
        });
    }

    private synchronized Object kick(JsonObject b) {
        String roomId = text(b, "roomId");
        String uid = text(b, "targetUid");
        if (b.get("type").getAsInt() == 1) { // taken off the blacklist
            kicked.getOrDefault(roomId, new LinkedHashMap<>()).remove(uid);
            return new LinkedHashMap<>();
        }
        kicked.computeIfAbsent(roomId, k -> new LinkedHashMap<>()).put(uid, b.get("kickType").getAsInt());
        roomMembers.getOrDefault(roomId, new ArrayList<>()).remove(uid);
        return new LinkedHashMap<>();
    }

    private synchronized Object setManager(JsonObject b) {
        List<String> managers = roomManagers.computeIfAbsent(text(b, "roomId"), k -> new ArrayList<>());
        managers.remove(text(b, "targetUid"));
        if (b.get("type").getAsInt() == 1) managers.add(text(b, "targetUid"));
        return new LinkedHashMap<>();
    }

    /** The users of a room's list (managers, kicked): uid, name, photo and the seat each holds (-1 none). */
    private synchronized List<Map<String, Object>> roomUsers(String roomId, java.util.Collection<String> uids) {
        List<String> seats = java.util.Arrays.asList(roomSeats.getOrDefault(roomId, new String[0]));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : uids) {
            Map<String, Object> user = users.getOrDefault(uid, new LinkedHashMap<>());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("nickName", user.get("userName"));
            m.put("avatar", user.get("avatar"));
            m.put("seatId", seats.indexOf(uid));
            list.add(m);
        }
        return list;
    }

    private synchronized Map<String, Object> roomTopInfo(String roomId) {
        int used = roomTops.getOrDefault(roomId, 0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("totalTimePerDay", 30);
        info.put("availabelTimesOfMonth", Math.max(0, 10 - used));
        info.put("availabelTimesToday", Math.max(0, 3 - used));
        return info;
    }

    private synchronized Object roomTop(String roomId) {
        if (roomTops.getOrDefault(roomId, 0) >= 3) {
            return new Refusal(4001, "今天没有置顶机会了");
        }
        roomTops.merge(roomId, 1, Integer::sum);
        return new LinkedHashMap<>();
    }

    // KTV (paths as the app calls them): the song library (its tabs by song type, the songs with their audio and lyrics files),
    // and each room's ordered songs in order, the first one being sung.

    /** The library's tabs: type and title. */
    public final List<Map<String, Object>> songTabs = new ArrayList<>();
    /** The library's songs by code: songCode, name, singer, poster, userName (who shared it), type. */
    public final Map<String, Map<String, Object>> ktvSongs = new LinkedHashMap<>();
    /** Each room's ordered songs (a library song with userId, userName, userIcon of who ordered it), in order. */
    public final Map<String, List<Map<String, Object>>> roomSongs = new LinkedHashMap<>();

    /** The kinds of problem a song can be reported for: feedbackId, feedbackContent. */
    public final List<Map<String, Object>> songFeedbackTypes = new ArrayList<>();
    /** The song reports: "uid roomId [types]". */
    public final List<String> songFeedback = Collections.synchronizedList(new ArrayList<>());

    /** Adds a song of a tab's type to the library, with its audio and its lyrics (LRC text). */
    public synchronized void addSong(String code, String name, String singer, int type, byte[] audio, String lrc) {
        Map<String, Object> song = new LinkedHashMap<>();
        song.put("songCode", code);
        song.put("name", name);
        song.put("singer", singer);
        song.put("poster", "");
        song.put("userName", singer);
        song.put("type", type);
        ktvSongs.put(code, song);
        songFiles.put("/songs/" + code + ".mp3", audio);
        songFiles.put("/songs/" + code + ".lrc", lrc.getBytes(StandardCharsets.UTF_8));
    }

    private void ktvRoutes() {
        routes.put("/api/chatRoom/ktv/getSongTabs", ex -> songTabs);
        routes.put("/api/chatRoom/ktv/getSongList", ex -> {
            JsonObject b = baseJson(ex);
            return songPage(s -> s.get("type").equals(b.get("type").getAsInt()), b);
        });
        routes.put("/api/chatRoom/ktv/searchSong", ex -> {
            JsonObject b = baseJson(ex);
            String key = text(b, "keyword");
            return songPage(s -> ((String) s.get("name")).contains(key) || ((String) s.get("singer")).contains(key), b);
        });
        routes.put("/api/chatRoom/ktv/getSongDetails", ex -> {
            String code = query(ex, "songCode");
            if (!ktvSongs.containsKey(code)) return new Refusal(500, "歌曲不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("songCode", code);
            d.put("playUrl", baseUrl() + "songs/" + code + ".mp3");
            d.put("lrcUrl", baseUrl() + "songs/" + code + ".lrc");
            return d;
        });
        routes.put("/api/chatRoom/ktv/spotSong", ex -> spotSong(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/ktv/getSpotSongList", ex -> roomSongs.getOrDefault(query(ex, "roomId"), new ArrayList<>()));
        routes.put("/api/chatRoom/ktv/cutSong", ex -> { // the song being sung ends
            JsonObject b = baseJson(ex);
            List<Map<String, Object>> queue = roomSongs.getOrDefault(text(b, "roomId"), new ArrayList<>());
            synchronized (this) {
                if (!queue.isEmpty() && queue.get(0).get("songCode").equals(text(b, "songCode"))) queue.remove(0);
            }
            return "";
        });
        routes.put("/api/chatRoom/ktv/topOrDeleteSong", ex -> { // type 1 moves the song next after the sung one, 2 deletes it
            JsonObject b = baseJson(ex);
            List<Map<String, Object>> queue = roomSongs.getOrDefault(text(b, "roomId"), new ArrayList<>());
            synchronized (this) {
                for (int i = 1; i < queue.size(); i++) {
                    Map<String, Object> song = queue.get(i);
                    if (song.get("songCode").equals(text(b, "songCode")) && song.get("userId").equals(text(b, "userId"))) {
                        queue.remove(i);
                        if (b.get("type").getAsInt() == 1) queue.add(Math.min(1, queue.size()), song);
                        break;
                    }
                }
            }
            return "";
        });
        routes.put("/api/chatRoom/ktv/getFeedbackTypeList", ex -> songFeedbackTypes);
        routes.put("/api/chatRoom/ktv/songFeedback", ex -> {
            JsonObject b = baseJson(ex);
            songFeedback.add(uidOf(ex) + " " + text(b, "roomId") + " " + b.get("types"));
            return "";
        });
    }

    private synchronized List<Map<String, Object>> songPage(java.util.function.Predicate<Map<String, Object>> match, JsonObject b) {
        List<Map<String, Object>> found = ktvSongs.values().stream().filter(match).collect(java.util.stream.Collectors.toList());
        int size = b.get("size").getAsInt(), from = (b.get("page").getAsInt() - 1) * size;
        return new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
    }

    private synchronized Object spotSong(JsonObject b, String uid) {
        Map<String, Object> song = ktvSongs.get(text(b, "songCode"));
        if (song == null || !rooms.containsKey(text(b, "roomId"))) return new Refusal(500, "点歌失败");
        Map<String, Object> ordered = new LinkedHashMap<>(song);
        ordered.put("userId", uid);
        ordered.put("userName", users.get(uid).get("userName"));
        ordered.put("userIcon", users.get(uid).get("avatar"));
        roomSongs.computeIfAbsent(text(b, "roomId"), k -> new ArrayList<>()).add(ordered);
        return "";
    }

    // mine and posts: the half-screen recharge page that the system config's rechargeUbiHalfScreenUrl
    // names, and the VIP and diamond pages of its rechangeVipUrl and rechangeDiamondUrl, plain pages on the app's host
    private void rechargePageRoutes() {
        songFiles.put("/pages/recharge", "<html><body>充值</body></html>".getBytes(StandardCharsets.UTF_8));
        fileTypes.put("/pages/recharge", "text/html; charset=utf-8");
        songFiles.put("/pages/vip", "<html><body>开通会员</body></html>".getBytes(StandardCharsets.UTF_8));
        fileTypes.put("/pages/vip", "text/html; charset=utf-8");
        songFiles.put("/pages/diamond", "<html><body>钻石充值</body></html>".getBytes(StandardCharsets.UTF_8));
        fileTypes.put("/pages/diamond", "text/html; charset=utf-8");
    }
}
