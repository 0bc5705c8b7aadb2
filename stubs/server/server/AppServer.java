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
        roomRoutes();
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
            Object data = route.apply(ex);
            boolean refused = data instanceof Refusal;
            envelope.addProperty("status", refused ? ((Refusal) data).status : 200);
            envelope.addProperty("content", refused ? ((Refusal) data).content : "");
            envelope.add("data", refused ? null : gson.toJsonTree(data));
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
        routes.put("/api/chatRoom/getChatRoomTypeList", ex -> roomTypes);
        routes.put("/api/chatRoom/getChatRoomList", ex -> roomList(baseJson(ex), uidOf(ex)));
        routes.put("/api/chatRoom/getMyRoom", ex -> myRoom(uidOf(ex)));
        routes.put("/api/chatRoom/getBannerList", ex -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("bannerLists", new ArrayList<>());
            return r;
        });
        routes.put("/api/mychatRoom/getAllRankPhotoList", ex -> new ArrayList<>());
        routes.put("/api/chatRoom/game/getGameRoomList", ex -> new ArrayList<>());
        routes.put("/api/chatRoom/getRoomSetting", ex -> roomSettings.computeIfAbsent(uidOf(ex), k -> new LinkedHashMap<>()));
        routes.put("/api/chatRoom/setChatRoom", ex -> {
            JsonObject b = baseJson(ex);
            roomSettings.computeIfAbsent(uidOf(ex), k -> new LinkedHashMap<>())
                    .put(b.get("configName").getAsString(), b.get("configValue").getAsInt());
            return new LinkedHashMap<>();
        });
        routes.put("/api/chatRoom/joinRoom", ex -> joinRoom(baseJson(ex), uidOf(ex)));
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
        room.put("roomtype", 1);
        room.put("num", 0);
        room.put("theHeat", "0");
        room.put("needPwd", password != null && !password.isEmpty());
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
            if (type == -2 || (type == -100 && mine) || Integer.valueOf(type).equals(room.get("typeId"))) {
                Map<String, Object> item = new LinkedHashMap<>(room);
                item.remove("password");
                item.put("num", roomMembers.get(room.get("roomid")).size());
                list.add(item);
            }
        }
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private synchronized Map<String, Object> myRoom(String uid) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ifCertified", true);
        for (Map<String, Object> room : rooms.values()) {
            if (uid.equals(room.get("ownerUid"))) {
                Map<String, Object> my = new LinkedHashMap<>();
                my.put("roomId", room.get("roomid"));
                my.put("roomName", room.get("title"));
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
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("roomId", room.get("roomid"));
        detail.put("roomName", room.get("title"));
        detail.put("roomType", room.get("roomtype"));
        detail.put("roomHostUid", room.get("ownerUid"));
        detail.put("userType", uid.equals(room.get("ownerUid")) ? 1 : 0);
        detail.put("seatNum", 8);
        return detail;
    }

    /** The call hang-ups the app reported (api/chat/call/hangup), their request bodies in order. */
    public final List<JsonObject> callHangUps = Collections.synchronizedList(new ArrayList<>());

    {
        routes.put("/api/chat/call/hangup", ex -> {
            callHangUps.add(body(ex));
            return null;
        });
    }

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

    /** This user's call records, newest first (oid, targetUid, nickName, icon, callType, type, callConnect, callResult, endTime). */
    public final List<Map<String, Object>> callRecords = Collections.synchronizedList(new ArrayList<>());

    {
        routes.put("/api/chat/call/getCallRecordList", ex -> {
            JsonObject req = body(ex);
            int page = Math.max(1, req.get("currentPage").getAsInt());
            int size = req.get("pageSize").getAsInt();
            synchronized (callRecords) {
                int from = Math.min(callRecords.size(), (page - 1) * size);
                return new ArrayList<>(callRecords.subList(from, Math.min(callRecords.size(), from + size)));
            }
        });
        routes.put("/api/chat/call/deleteCallRecord", ex -> {
            String oid = text(body(ex), "oid");
            callRecords.removeIf(r -> oid.equals(String.valueOf(r.get("oid"))));
            return null;
        });
    }
}
