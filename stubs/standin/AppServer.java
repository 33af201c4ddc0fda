// Stand-in for the app's servers (the hosts of ApiConstants.weatherBaseUrl and dataBaseUrl): an
// HTTP server on a free loopback port. start() makes it this JVM's HTTP proxy (the system
// properties http.proxyHost and http.proxyPort, which OkHttp and HttpURLConnection follow), so the
// app's own URLs reach it unchanged. Account, push-setting, feedback, ping, place and trip calls keep
// what is posted in memory and answer from it; sign-in (anonymous key, SMS code) is a plain
// stand-in.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class AppServer {

    /** The avatar catalogue: paths under app/image/avatars/ios/, without "@2x.png". */
    public static final String[] AVATARS = {"头像1/动物头像1", "头像2/动物头像2", "头像3/动物头像3", "头像3/动物头像4"};

    private static AppServer instance;

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();

    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> userByDevice = new HashMap<>();
    private final Map<String, String> userByPhone = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JSONArray> pushSettings = new HashMap<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final List<JSONObject> pings = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final List<String> appKeys = new ArrayList<>();
    private final Map<String, Map<String, JSONObject>> places = new HashMap<>();
    private final Map<String, JSONObject> trips = new LinkedHashMap<>();
    private int nextId = 1;
    private Units units;

    /** What the version calls answer; a test may set them. */
    public volatile String appVersionName = "1.0";
    public volatile String unitFirmwareVersion = "1.0.0";

    /** Starts the one server of this JVM (later calls return it) and makes it the HTTP proxy. */
    public static synchronized AppServer start() {
        if (instance == null) {
            try {
                instance = new AppServer();
            } catch (IOException e) {
                throw new IllegalStateException("server stand-in could not start", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        return instance;
    }

    private AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        addRoutes();
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- routes

    private void addRoutes() {
        route("GET", "app/login/appKey/([^/]+)", (req, m) -> ok(anonymousUser(m.group(1))));
        route("GET", "app/login/getAppKey", (req, m) -> ok(new JSONObject().fluentPut("appKey", newAppKey())));
        route("POST", "app/login/getVerificationCode/([^/]+)/([^/]+)", (req, m) -> sendCode(m.group(2)));
        route("POST", "app/login/checkVerificationCode/([^/]+)/([^/]+)/([^/]+)",
                (req, m) -> checkCode(m.group(1), m.group(2), m.group(3)));
        route("POST", "app/appUser/?", (req, m) -> ok(saveUser(JSON.parseObject(req.body))));
        route("GET", "app/appUser/PNSetting/([^/]+)", (req, m) -> ok(settingsOf(m.group(1))));
        route("POST", "app/appUser/PNSetting/([^/]+)", (req, m) -> ok(replaceSettings(m.group(1), JSON.parseArray(req.body))));
        route("GET", "app/image/avatars/ios/avatars\\.json", (req, m) -> avatarCatalogue());
        route("GET", "app/image/avatars/ios/(.+)@2x\\.png", (req, m) -> avatarImage(m.group(1)));
        route("POST", "app/feedback/?", (req, m) -> ok(addFeedback(JSON.parseObject(req.body))));
        route("POST", "app/appUser/Ping", (req, m) -> ok(addPing(JSON.parseObject(req.body))));
        route("GET", "app/pages/(help|about|questions)\\.html", (req, m) -> page(m.group(1)));
        route("GET", "app/houseGo/getLastWeatherGoVersion", (req, m) -> ok(new JSONObject()
                .fluentPut("versionName", appVersionName).fluentPut("versionCode", 1)
                .fluentPut("info", "新版本 " + appVersionName)
                .fluentPut("url", "http://app.forecast.example/app/download/albevia-" + appVersionName + ".apk")));
        route("GET", "app/houseGo/getHouseGoLastDeviceVersion", (req, m) -> ok(unitFirmwareVersion));
        route("GET", "(test/houseGo|public/housego)/HuoseGo\\.bin", (req, m) -> new Reply(200, "application/octet-stream", firmware()));
        // followed people (userPoi) and frequent places (userHotPoi)
        route("POST", "app/(userPoi|userHotPoi)/?", (req, m) -> ok(savePlace(m.group(1), JSON.parseObject(req.body))));
        route("GET", "app/(userPoi|userHotPoi)/([^/]+)", (req, m) -> ok(placesOf(m.group(1), m.group(2))));
        route("DELETE", "app/(userPoi|userHotPoi)/([^/]+)", (req, m) -> deletePlace(m.group(1), m.group(2)));
        route("POST", "app/userTravel/?", (req, m) -> ok(saveTrip(JSON.parseObject(req.body))));
        route("GET", "app/userTravel/([^/]+)", (req, m) -> ok(tripsOf(m.group(1))));
        route("DELETE", "app/userTravel/([^/]+)", (req, m) -> deleteTrip(m.group(1)));
        Weather.addRoutes(this);
        units = Units.addRoutes(this);
    }

    /** Adds a place to a list, or replaces the one with the posted poiId. */
    private synchronized JSONObject savePlace(String list, JSONObject place) {
        Map<String, JSONObject> all = places.computeIfAbsent(list, k -> new LinkedHashMap<>());
        String id = place.getString("poiId");
        if (id == null || id.isEmpty() || !all.containsKey(id)) {
            id = String.valueOf(nextId++);
            place.put("poiId", id);
            place.put("appendDate", String.valueOf(System.currentTimeMillis()));
        }
        all.put(id, place);
        return place;
    }

    private synchronized JSONArray placesOf(String list, String userId) {
        JSONArray result = new JSONArray();
        for (JSONObject place : places.computeIfAbsent(list, k -> new LinkedHashMap<>()).values()) {
            if (userId.equals(place.getString("userTableId"))) {
                result.add(place);
            }
        }
        return result;
    }

    private synchronized Reply deletePlace(String list, String poiId) {
        JSONObject removed = places.computeIfAbsent(list, k -> new LinkedHashMap<>()).remove(poiId);
        return removed == null ? envelope(1, "地点不存在", null) : ok(removed);
    }

    /** Trip dates come as yyyy-MM-dd and are kept, as a server stores them, as epoch milliseconds. */
    private synchronized JSONObject saveTrip(JSONObject trip) throws ParseException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (String field : new String[]{"startTime", "finishTime"}) {
            String value = trip.getString(field);
            if (value != null && value.matches("\\d{4}-\\d{2}-\\d{2}")) {
                trip.put(field, String.valueOf(day.parse(value).getTime()));
            }
        }
        String id = String.valueOf(nextId++);
        trip.put("travelId", id);
        trips.put(id, trip);
        return trip;
    }

    private synchronized JSONArray tripsOf(String userId) {
        JSONArray result = new JSONArray();
        for (JSONObject trip : trips.values()) {
            if (userId.equals(trip.getString("userTableId"))) {
                result.add(trip);
            }
        }
        return result;
    }

    private synchronized Reply deleteTrip(String id) {
        JSONObject removed = trips.remove(id);
        return removed == null ? envelope(1, "行程不存在", null) : ok(removed);
    }

    /**
     * The unit's firmware image: a first line naming the version (the unit stand-in reads it
     * after an update), then a body of bytes that depends on the version.
     */
    public byte[] firmware() {
        String version = unitFirmwareVersion;
        byte[] head = ("HG01-FW " + version + "\n").getBytes(StandardCharsets.US_ASCII);
        byte[] image = new byte[head.length + 1500];
        System.arraycopy(head, 0, image, 0, head.length);
        // After the version line come 1500 pseudo-random bytes seeded by the version's hashCode,
        // so one version string always yields the same bytes; they are not a built firmware
        // program.
        Random bytes = new Random(version.hashCode());
        for (int i = head.length; i < image.length; i++) {
            image[i] = (byte) bytes.nextInt(256);
        }
        return image;
    }

    private synchronized JSONObject anonymousUser(String deviceId) {
        String id = userByDevice.get(deviceId);
        if (id == null) {
            JSONObject user = newUser();
            user.put("deviceId", deviceId);
            id = user.getString("id");
            userByDevice.put(deviceId, id);
        }
        return users.get(id);
    }

    private synchronized Reply sendCode(String phone) {
        if (!phone.matches("\\d{11}")) {
            return envelope(1, "手机号码不正确", null);
        }
        // No text message is sent here: the six-digit code (random.nextInt(1000000) zero-padded,
        // so 42 becomes 000042) is only kept in smsCodes for tests to read through smsCode(phone),
        // whereas an SMS sign-in service delivers the code to the phone.
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private synchronized Reply checkCode(String deviceId, String phone, String code) {
        if (!code.equals(smsCodes.get(phone))) {
            return envelope(1, "验证码错误", null);
        }
        smsCodes.remove(phone);
        String id = userByPhone.get(phone);
        if (id == null) {
            JSONObject user = newUser();
            user.put("userPhone", phone);
            user.put("deviceId", deviceId);
            id = user.getString("id");
            userByPhone.put(phone, id);
        }
        return ok(users.get(id));
    }

    /** Stores the posted user over the one with its id (a new user without one) and returns it. */
    private synchronized JSONObject saveUser(JSONObject posted) {
        String id = posted.getString("id");
        JSONObject user = id != null ? users.get(id) : null;
        if (user == null) {
            user = newUser();
        }
        for (Map.Entry<String, Object> e : posted.entrySet()) {
            if (!e.getKey().equals("id")) {
                user.put(e.getKey(), e.getValue());
            }
        }
        return user;
    }

    private JSONObject newUser() {
        String id = String.valueOf(nextId++);
        JSONObject user = new JSONObject();
        user.put("id", id);
        user.put("appKey", newAppKey());
        users.put(id, user);
        return user;
    }

    private synchronized String newAppKey() {
        String key = UUID.randomUUID().toString().replace("-", "");
        appKeys.add(key);
        return key;
    }

    /** A user's push settings; a new user starts with the forecast and alarm kinds switched on. */
    private synchronized JSONArray settingsOf(String userId) {
        JSONArray settings = pushSettings.get(userId);
        if (settings == null) {
            settings = new JSONArray();
            int n = 1;
            for (String type : new String[]{"FORECAST", "ALARM"}) {
                settings.add(new JSONObject().fluentPut("id", userId + "-" + n++).fluentPut("userTableId", userId)
                        .fluentPut("pnType", type).fluentPut("pnOperation", "PUSH").fluentPut("pushTime", "07:00")
                        .fluentPut("deviceToken", "").fluentPut("deviceType", "ANDROID"));
            }
            pushSettings.put(userId, settings);
        }
        return settings;
    }

    private synchronized JSONArray replaceSettings(String userId, JSONArray settings) {
        pushSettings.put(userId, settings);
        return settings;
    }

    private synchronized JSONObject addPing(JSONObject ping) {
        ping.put("received", System.currentTimeMillis());
        pings.add(ping);
        return ping;
    }

    private synchronized JSONObject addFeedback(JSONObject feedback) {
        feedbacks.add(feedback);
        return feedback;
    }

    private Reply avatarCatalogue() {
        JSONArray avatars = new JSONArray();
        for (String name : AVATARS) {
            avatars.add(new JSONObject().fluentPut("image", name));
        }
        return json(new JSONObject().fluentPut("avatars", avatars).toJSONString());
    }

    private Reply avatarImage(String name) {
        for (String known : AVATARS) {
            if (known.equals(name)) {
                return new Reply(200, "image/png", Png.circle(48, 0xFF000000 | (name.hashCode() & 0xFFFFFF)));
            }
        }
        return envelope(404, "no such avatar", null);
    }

    private Reply page(String name) {
        String title = name.equals("help") ? "帮助" : name.equals("about") ? "关于" : "常见问题";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>AlbeVia " + title + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- what tests and the runner read

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized JSONObject user(String id) {
        JSONObject user = users.get(id);
        return user == null ? null : (JSONObject) user.clone();
    }

    public synchronized String userIdOfPhone(String phone) {
        return userByPhone.get(phone);
    }

    public synchronized JSONArray pushSettings(String userId) {
        return settingsOf(userId);
    }

    /** The path of every request served, in the order they came. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** The user-info uploads received, each with the time it came. */
    public synchronized List<JSONObject> pings() {
        return new ArrayList<>(pings);
    }

    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<JSONObject> places(String list, String userId) {
        return placesOf(list, userId).toJavaList(JSONObject.class);
    }

    public synchronized List<JSONObject> trips(String userId) {
        return tripsOf(userId).toJavaList(JSONObject.class);
    }

    /** The units registered, each with its owner in userTableId. */
    public List<JSONObject> units() {
        return units.registered();
    }

    /** The users a unit is offered to (shared, not yet accepted) and those it is shared with. */
    public java.util.Set<String> offeredTo(String deviceId) {
        return units.offeredTo(deviceId);
    }

    public java.util.Set<String> sharedWith(String deviceId) {
        return units.sharedWith(deviceId);
    }

    public synchronized boolean isAppKey(String key) {
        return appKeys.contains(key);
    }

    // ---------------------------------------------------------------- plumbing

    interface Handler {
        Reply handle(Request request, Matcher match) throws Exception;
    }

    static final class Request {
        final String method;
        final Map<String, String> query = new HashMap<>();
        final String body;

        Request(String method, String rawQuery, String body) {
            this.method = method;
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    static Reply ok(Object data) {
        return envelope(0, "ok", data);
    }

    static Reply envelope(int code, String message, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return json(JSON.toJSONString(reply));
    }

    static Reply json(String text) {
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            // Paths are matched without their leading slashes, and runs of slashes count as one
            // (the app's avatar URLs carry a double slash).
            String path = uri.getPath().replaceAll("/{2,}", "/").replaceFirst("^/", "");
            synchronized (this) {
                paths.add(path);
            }
            Request request = new Request(exchange.getRequestMethod(), uri.getRawQuery(),
                    new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            reply = null;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (route.method.equals(request.method) && m.matches()) {
                    reply = route.handler.handle(request, m);
                    break;
                }
            }
            if (reply == null) {
                reply = new Reply(404, "application/json; charset=utf-8",
                        JSON.toJSONString(new JSONObject().fluentPut("code", 404).fluentPut("message", "not found: " + path))
                                .getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Plain placeholder images: one solid shape each. */
    static final class Png {
        static byte[] circle(int size, int argb) {
            return encode(size, size, (x, y) -> {
                double dx = x - (size - 1) / 2.0, dy = y - (size - 1) / 2.0;
                return dx * dx + dy * dy <= size * size / 4.0 ? argb : 0;
            });
        }

        interface Pixels {
            int at(int x, int y);
        }

        static byte[] encode(int width, int height, Pixels pixels) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    image.setRGB(x, y, pixels.at(x, y));
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return png.toByteArray();
        }
    }
}
