// A small working replacement of the app's API server (which cannot be had here): in memory, it
// keeps users by WeChat code, tokens, unlocks and seeds, badge awards, message read marks,
// categories, catalogue and uploaded images, and computes statistics and grass counts from the
// focus records its caller hands it. The app reaches it only over HTTP, in the envelope HttpBuilder reads.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FocusServer {
    /** Focus seconds at which a record's grass reaches levels One..Five (the app's TIME_STAGES). */
    static final int[] TIME_STAGES = {0, 15 * 60, 35 * 60, 60 * 60, 90 * 60};
    static final int PAGE_SIZE = 10;

    private static FocusServer shared;

    private final HttpServer http;
    private Catalogue catalogue = new Catalogue();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> imageTypes = new HashMap<>();
    private final Map<String, List<JsonObject>> reports = new HashMap<>();
    private int seq;

    private static class User {
        String id, openid, wxNickname, nickname;
        String appearanceId = "", appearanceUrl = "", bigAppearanceUrl = "", backgroundId = "", backgroundUrl = "";
        boolean perfectInfo;
        int seeds;
        final Set<String> unlocked = new HashSet<>(), awarded = new HashSet<>(), read = new HashSet<>();
        final Map<String, String> categories = new LinkedHashMap<>();
        final List<long[]> records = new ArrayList<>();
        final List<String> recordCategories = new ArrayList<>();
    }

    private static class ApiError extends RuntimeException {
        final int code, status;

        ApiError(int code, String message) {
            this(code, message, 200);
        }

        ApiError(int code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    private static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** The server of this JVM, started once on the loopback port of the setting focus.api.url. */
    public static synchronized FocusServer get() {
        if (shared == null) {
            URI uri = URI.create(System.getProperty("focus.api.url", "http://127.0.0.1:18080"));
            try {
                shared = new FocusServer(uri.getPort() < 0 ? 80 : uri.getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return shared;
    }

    private FocusServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- data handed by the caller ----

    /** Replaces all state (users, tokens, records, images, reports) with the catalogue's. */
    public synchronized void reset(Catalogue c) {
        users.clear();
        tokens.clear();
        images.clear();
        imageTypes.clear();
        reports.clear();
        seq = 0;
        catalogue = c;
        for (Map.Entry<String, byte[]> image : c.images.entrySet()) {
            images.put(image.getKey(), image.getValue());
            imageTypes.put(image.getKey(), "image/png");
        }
        for (List<JsonObject> list : Arrays.asList(c.characters, c.backgrounds, c.badges)) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).has("id")) list.get(i).addProperty("id", String.valueOf(i + 1));
                // Icons given as paths are handed out as this server's URLs.
                for (String icon : new String[]{"icon", "bigIcon"}) {
                    if (string(list.get(i), icon).startsWith("/")) list.get(i).addProperty(icon, baseUrl() + string(list.get(i), icon));
                }
            }
        }
        for (int i = 0; i < c.messages.size(); i++) {
            if (!c.messages.get(i).has("messageId")) c.messages.get(i).addProperty("messageId", String.valueOf(i + 1));
        }
        for (JsonObject u : c.users) {
            String key = u.get("openid").getAsString();
            if (u.has("seeds")) addSeeds(key, u.get("seeds").getAsInt());
            if (u.has("character")) chooseCharacter(user(key), u.get("character").getAsString());
            Map<String, String> ids = new HashMap<>();
            if (u.has("categories")) {
                for (JsonElement name : u.getAsJsonArray("categories")) {
                    ids.put(name.getAsString(), addCategory(key, name.getAsString()));
                }
            }
            if (u.has("records")) {
                for (JsonElement e : u.getAsJsonArray("records")) {
                    JsonObject r = e.getAsJsonObject();
                    String category = r.has("category") ? ids.get(r.get("category").getAsString()) : "";
                    addRecord(key, startOf(r), r.get("seconds").getAsInt(), category == null ? "" : category);
                }
            }
        }
    }

    /** Sets the user's character; before the first choice any initial character may be taken. */
    private void chooseCharacter(User u, String id) {
        JsonObject c = find(catalogue.characters, "id", id);
        boolean initial = catalogue.characters.indexOf(c) < catalogue.initialCharacters;
        if (!unlocked(u, "a:", c) && (u.perfectInfo || !initial)) throw new ApiError(1003, "尚未解锁");
        u.unlocked.add("a:" + id);
        u.appearanceId = id;
        u.appearanceUrl = string(c, "icon");
        u.bigAppearanceUrl = string(c, "bigIcon");
        u.perfectInfo = true;
    }

    /** The id of the user with this userId or openid; an unknown openid becomes a new user. */
    public synchronized String userId(String user) {
        return user(user).id;
    }

    /** The user as /login/wx and the other user replies send it. */
    public synchronized JsonObject userJson(String user) {
        return userJson(user(user));
    }

    /** A token for the user, as /login/wx would give. */
    public synchronized String issueToken(String user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user(user).id);
        return token;
    }

    public synchronized void addSeeds(String user, int seeds) {
        user(user).seeds += seeds;
    }

    /** Adds a focus category for the user and returns its id. */
    public synchronized String addCategory(String user, String name) {
        String id = String.valueOf(++seq);
        user(user).categories.put(id, name);
        return id;
    }

    /** Adds a focus record: start time, length in seconds, category id ("" for none). */
    public synchronized void addRecord(String user, long startMillis, int seconds, String categoryId) {
        User u = user(user);
        u.records.add(new long[]{startMillis, seconds});
        u.recordCategories.add(categoryId == null ? "" : categoryId);
    }

    /** Stores an image and returns the url that GET /image/{id} serves it at. */
    public synchronized String addImage(byte[] bytes, String contentType) {
        String id = String.valueOf(++seq);
        images.put(id, bytes);
        imageTypes.put(id, contentType == null ? "application/octet-stream" : contentType);
        return baseUrl() + "/image/" + id;
    }

    /** The JSON bodies reported to /base/{name} ("client" or "pushtoken"), oldest first. */
    public synchronized List<JsonObject> reports(String name) {
        return new ArrayList<>(reports.containsKey(name) ? reports.get(name) : new ArrayList<JsonObject>());
    }

    private static long startOf(JsonObject r) {
        ZoneId zone = ZoneId.systemDefault();
        if (r.has("start")) {
            JsonElement s = r.get("start");
            if (s.getAsJsonPrimitive().isNumber()) return s.getAsLong();
            return LocalDateTime.parse(s.getAsString()).atZone(zone).toInstant().toEpochMilli();
        }
        int daysAgo = r.has("daysAgo") ? r.get("daysAgo").getAsInt() : 0;
        LocalTime at = r.has("at") ? LocalTime.parse(r.get("at").getAsString()) : LocalTime.of(9, 0);
        return LocalDate.now(zone).minusDays(daysAgo).atTime(at).atZone(zone).toInstant().toEpochMilli();
    }

    private User user(String key) {
        for (User u : users.values()) {
            if (u.id.equals(key) || u.openid.equals(key)) return u;
        }
        User u = new User();
        u.id = String.valueOf(++seq);
        u.openid = key;
        u.wxNickname = key;
        u.nickname = "用户" + u.id;
        users.put(u.id, u);
        return u;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object result;
            synchronized (this) {
                result = route(ex);
            }
            if (result instanceof Raw) {
                type = ((Raw) result).type;
                out = ((Raw) result).bytes;
            } else {
                JsonObject envelope = new JsonObject();
                envelope.add("data", new Gson().toJsonTree(result));
                out = envelope.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.add("error", error);
        return envelope.toString().getBytes(StandardCharsets.UTF_8);
    }

    private Object route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String key = method + " " + path;
        String tail = path.substring(path.lastIndexOf('/') + 1);
        String parent = method + " " + path.substring(0, path.lastIndexOf('/')) + "/*";
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        // Routes open without a token
        if (parent.equals("GET /page/*")) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + tail + "</title></head><body><h1>"
                    + tail + "</h1></body></html>";
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        if (parent.equals("GET /image/*")) {
            if (!images.containsKey(tail)) throw new ApiError(404, "图片不存在", 404);
            return new Raw(imageTypes.get(tail), images.get(tail));
        }
        if (key.equals("POST /base/client") || key.equals("POST /base/pushtoken")) {
            if (!reports.containsKey(tail)) reports.put(tail, new ArrayList<JsonObject>());
            reports.get(tail).add(json(body));
            return true;
        }
        if (key.equals("POST /login/wx")) {
            User u = user(openid(param(json(body), "code")));
            JsonObject login = new JsonObject();
            login.addProperty("token", UUID.randomUUID().toString());
            tokens.put(login.get("token").getAsString(), u.id);
            login.add("user", userJson(u));
            return login;
        }
        User u = authorise(ex.getRequestHeaders().getFirst("Authorization"));
        switch (key) {
            case "POST /login/bind/wx": {
                String openid = openid(param(json(body), "code"));
                for (User other : users.values()) {
                    if (other != u && other.openid.equals(openid)) throw new ApiError(1005, "该微信已绑定其他账号");
                }
                u.openid = openid;
                u.wxNickname = openid;
                return userJson(u);
            }
            case "POST /user/nickname":
                u.nickname = param(json(body), "nickname");
                return userJson(u);
            case "GET /appearance/list/init":
                return catalogue.characters.subList(0,
                        Math.min(catalogue.initialCharacters, catalogue.characters.size()));
            case "GET /appearance/list":
                return storeList(u, catalogue.characters, "a:", u.appearanceId);
            case "GET /background/list":
                return storeList(u, catalogue.backgrounds, "b:", u.backgroundId);
            case "GET /achievement/list": {
                JsonArray list = new JsonArray();
                for (JsonObject badge : catalogue.badges) {
                    JsonObject o = badge.deepCopy();
                    o.addProperty("achieved", achieved(u, badge));
                    o.addProperty("seedReceived", u.awarded.contains(id(badge)));
                    list.add(o);
                }
                return list;
            }
            case "GET /message/list":
                return messages(query.get("cursor"));
            case "GET /focus/category/list":
                return categories(u);
            case "POST /focus/category/add":
                u.categories.put(String.valueOf(++seq), param(json(body), "name"));
                return categories(u);
            case "GET /focus/grass/count": {
                int[] counts = new int[4];
                for (long[] r : u.records) {
                    if (level((int) r[1]) > 0) counts[level((int) r[1]) - 1]++;
                }
                return counts;
            }
            case "POST /image/upload": {
                byte[][] file = filePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                String id = String.valueOf(++seq);
                images.put(id, file[1]);
                imageTypes.put(id, new String(file[0], StandardCharsets.UTF_8));
                JsonObject data = new JsonObject();
                data.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/image/" + id);
                return data;
            }
            default:
                break;
        }
        switch (parent) {
            case "POST /appearance/choose/*":
                chooseCharacter(u, tail);
                return userJson(u);
            case "POST /background/choose/*": {
                JsonObject b = find(catalogue.backgrounds, "id", tail);
                if (!unlocked(u, "b:", b)) throw new ApiError(1003, "尚未解锁");
                u.backgroundId = tail;
                u.backgroundUrl = string(b, "icon");
                return userJson(u);
            }
            case "POST /appearance/unlock/*":
                return unlock(u, catalogue.characters, "a:", tail, u.appearanceId);
            case "POST /background/unlock/*":
                return unlock(u, catalogue.backgrounds, "b:", tail, u.backgroundId);
            case "POST /achievement/receive/award/*": {
                JsonObject badge = find(catalogue.badges, "id", tail);
                if (!achieved(u, badge)) throw new ApiError(1004, "成就尚未达成");
                if (!u.awarded.add(tail)) throw new ApiError(1002, "奖励已领取");
                u.seeds += badge.has("rewardSeed") ? badge.get("rewardSeed").getAsInt() : 0;
                JsonObject o = new JsonObject();
                o.addProperty("hasAchievementAward", hasAward(u));
                return o;
            }
            case "POST /message/read/*": {
                int from = catalogue.messages.indexOf(find(catalogue.messages, "messageId", tail));
                for (JsonObject m : catalogue.messages.subList(from, catalogue.messages.size())) {
                    u.read.add(m.get("messageId").getAsString());
                }
                return userJson(u);
            }
            case "POST /focus/category/update/*":
                category(u, tail);
                u.categories.put(tail, param(json(body), "name"));
                return categories(u);
            case "POST /focus/category/delete/*":
                category(u, tail);
                u.categories.remove(tail);
                return categories(u);
            default:
                break;
        }
        if (method.equals("GET") && path.matches("/focus/statistics/(daily|weekly|monthly|yearly)/[^/]+")) {
            return statistics(u, path.split("/")[3], tail, query.get("categoryId"));
        }
        throw new ApiError(404, "没有这个接口: " + key, 404);
    }

    private User authorise(String header) {
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        User u = users.get(tokens.get(token));
        if (u == null) throw new ApiError(401, "请先登录", 401);
        return u;
    }

    // ---- the work ----

    private JsonObject userJson(User u) {
        LocalDate today = LocalDate.now();
        int todaySeconds = 0, todayGrass = 0;
        for (long[] r : u.records) {
            if (dateTime(r[0]).toLocalDate().equals(today)) {
                todaySeconds += (int) r[1];
                if (level((int) r[1]) > 0) todayGrass++;
            }
        }
        boolean unread = false;
        for (JsonObject m : catalogue.messages) {
            unread |= !u.read.contains(m.get("messageId").getAsString());
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("backgroundUrl", u.backgroundUrl);
        o.addProperty("appearanceUrl", u.appearanceUrl);
        o.addProperty("focusTime", todaySeconds);
        o.addProperty("grassAmount", todayGrass);
        o.addProperty("wxNickname", u.wxNickname);
        o.addProperty("nickname", u.nickname);
        o.addProperty("perfectInfo", u.perfectInfo);
        o.addProperty("totalSeedAmount", u.seeds);
        o.addProperty("bigAppearanceUrl", u.bigAppearanceUrl);
        o.addProperty("hasUnreadMessage", unread);
        o.addProperty("hasAchievementAward", hasAward(u));
        return o;
    }

    private static boolean unlocked(User u, String kind, JsonObject item) {
        return cost(item) <= 0 || u.unlocked.contains(kind + id(item));
    }

    private static JsonArray storeList(User u, List<JsonObject> items, String kind, String inUseId) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) list.add(storeItem(u, item, kind, inUseId));
        return list;
    }

    private static JsonObject storeItem(User u, JsonObject item, String kind, String inUseId) {
        JsonObject o = item.deepCopy();
        o.addProperty("unlocked", unlocked(u, kind, item));
        o.addProperty("inUse", id(item).equals(inUseId));
        return o;
    }

    private static JsonObject unlock(User u, List<JsonObject> items, String kind, String id, String inUseId) {
        JsonObject item = find(items, "id", id);
        if (unlocked(u, kind, item)) throw new ApiError(1002, "已经解锁");
        if (u.seeds < cost(item)) throw new ApiError(1001, "种子不足");
        u.seeds -= cost(item);
        u.unlocked.add(kind + id);
        return storeItem(u, item, kind, inUseId);
    }

    /** A badge is achieved once the user's focus records add up to its focusMinutes. */
    private static boolean achieved(User u, JsonObject badge) {
        long seconds = 0;
        for (long[] r : u.records) seconds += r[1];
        return seconds / 60 >= (badge.has("focusMinutes") ? badge.get("focusMinutes").getAsInt() : 0);
    }

    private boolean hasAward(User u) {
        for (JsonObject badge : catalogue.badges) {
            if (achieved(u, badge) && !u.awarded.contains(id(badge))) return true;
        }
        return false;
    }

    private JsonObject messages(String cursor) {
        List<JsonObject> all = catalogue.messages;
        int from = cursor == null || cursor.isEmpty() ? 0 : all.indexOf(find(all, "messageId", cursor)) + 1;
        int to = Math.min(from + PAGE_SIZE, all.size());
        JsonArray entries = new JsonArray();
        for (JsonObject m : all.subList(from, to)) entries.add(m.deepCopy());
        JsonObject o = new JsonObject();
        o.add("entries", entries);
        o.addProperty("hasNext", to < all.size());
        o.addProperty("cursor", to > from ? all.get(to - 1).get("messageId").getAsString() : cursor == null ? "" : cursor);
        return o;
    }

    private static JsonArray categories(User u) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : u.categories.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getKey());
            o.addProperty("name", e.getValue());
            list.add(o);
        }
        return list;
    }

    private static void category(User u, String id) {
        if (!u.categories.containsKey(id)) throw new ApiError(404, "分类不存在");
    }

    /**
     * Minutes per hour (daily), per day Monday..Sunday (weekly), per day of the month (monthly) or
     * per month (yearly) of the period holding the given time; a record counts where it starts.
     */
    private static JsonObject statistics(User u, String type, String time, String categoryId) {
        LocalDate day;
        try {
            day = dateTime(Long.parseLong(time)).toLocalDate();
        } catch (NumberFormatException e) {
            throw new ApiError(400, "时间格式错误");
        }
        LocalDate monday = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        int size = type.equals("daily") ? 24 : type.equals("weekly") ? 7 : type.equals("monthly") ? day.lengthOfMonth() : 12;
        long[] seconds = new long[size];
        long total = 0;
        for (int i = 0; i < u.records.size(); i++) {
            if (categoryId != null && !categoryId.isEmpty() && !categoryId.equals(u.recordCategories.get(i))) continue;
            LocalDateTime t = dateTime(u.records.get(i)[0]);
            long index;
            if (type.equals("daily")) {
                index = t.toLocalDate().equals(day) ? t.getHour() : -1;
            } else if (type.equals("weekly")) {
                index = ChronoUnit.DAYS.between(monday, t.toLocalDate());
            } else if (type.equals("monthly")) {
                index = YearMonth.from(t).equals(YearMonth.from(day)) ? t.getDayOfMonth() - 1 : -1;
            } else {
                index = t.getYear() == day.getYear() ? t.getMonthValue() - 1 : -1;
            }
            if (index >= 0 && index < size) {
                seconds[(int) index] += u.records.get(i)[1];
                total += u.records.get(i)[1];
            }
        }
        JsonArray data = new JsonArray();
        for (long s : seconds) data.add(s / 60);
        JsonObject o = new JsonObject();
        o.addProperty("totalFocusTime", total / 60);
        o.add("data", data);
        return o;
    }

    /** 0..4 for levels One..Five. */
    private static int level(int seconds) {
        int level = 0;
        for (int i = 0; i < TIME_STAGES.length; i++) {
            if (seconds >= TIME_STAGES[i]) level = i;
        }
        return level;
    }

    // ---- helpers ----

    private static LocalDateTime dateTime(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    /**
     * The openid is read straight out of the code, the part before the first dot, as the WeChat
     * stub builds it; WeChat's own sign-in trades the code for an openid with WeChat's servers.
     */
    private static String openid(String code) {
        int dot = code.indexOf('.');
        return dot < 0 ? code : code.substring(0, dot);
    }

    private static String id(JsonObject item) {
        return item.get("id").getAsString();
    }

    private static int cost(JsonObject item) {
        return item.has("cost") ? item.get("cost").getAsInt() : 0;
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static JsonObject find(List<JsonObject> items, String idName, String id) {
        for (JsonObject item : items) {
            if (item.get(idName).getAsString().equals(id)) return item;
        }
        throw new ApiError(404, "不存在: " + id);
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, "请求格式错误");
        }
    }

    private static String param(JsonObject body, String name) {
        String value = string(body, name).trim();
        if (value.isEmpty()) throw new ApiError(400, "缺少参数: " + name);
        return value;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The content type and bytes of the multipart part named "file". */
    private static byte[][] filePart(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new ApiError(400, "需要 multipart/form-data");
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("; name=\"file\"")) {
                String type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                }
                byte[] bytes = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                return new byte[][]{type.getBytes(StandardCharsets.UTF_8), bytes};
            }
            start = next;
        }
        throw new ApiError(400, "缺少文件: file");
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
