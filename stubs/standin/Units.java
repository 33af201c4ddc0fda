// Stand-in for the home-unit part of the app's server: the unit registry (register or rename,
// the owner's list, delete), sharing a unit with another user's phone and accepting it, the
// users a unit is shared with, and the unit readings: live values, a day of hourly history, a
// month of daily history and a ranking over the units it knows. Registry and sharing keep what is
// posted; readings are computed by Readings from the unit and the time.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Units {

    /** deviceId -> the unit as registered (owner in userTableId). */
    private final Map<String, JSONObject> units = new LinkedHashMap<>();
    /** deviceId -> users it is shared with, and users it is offered to. */
    private final Map<String, Set<String>> watchers = new LinkedHashMap<>();
    private final Map<String, Set<String>> offers = new LinkedHashMap<>();
    private final AppServer server;

    private Units(AppServer server) {
        this.server = server;
    }

    static Units addRoutes(AppServer server) {
        Units u = new Units(server);
        server.route("POST", "app/houseGo/?", (q, m) -> AppServer.ok(u.register(com.alibaba.fastjson.JSON.parseObject(q.body))));
        server.route("GET", "app/houseGo/getOwnHouseGo/([^/]+)", (q, m) -> AppServer.ok(u.unitsOf(m.group(1))));
        server.route("DELETE", "app/houseGo/deleteHouseGo/([^/]+)/([^/]+)", (q, m) -> u.delete(m.group(1), m.group(2)));
        server.route("GET", "app/houseGo/shareHouseGo/([^/]+)/([^/]+)/([^/]+)", (q, m) -> u.share(m.group(1), m.group(2), m.group(3)));
        server.route("GET", "app/houseGo/acceptHouseGo/([^/]+)/([^/]+)/([^/]+)", (q, m) -> u.accept(m.group(1), m.group(2), m.group(3)));
        server.route("GET", "app/houseGo/getHouseGoUser/([^/]+)", (q, m) -> AppServer.ok(u.usersOf(m.group(1))));
        server.route("DELETE", "app/houseGo/deleteHouseGoUser/([^/]+)/([^/]+)/([^/]+)", (q, m) -> u.removeUser(m.group(1), m.group(2), m.group(3)));
        server.route("GET", "app/houseGo/getRealtimeData/([^/]+)/([^/]+)", (q, m) -> AppServer.ok(u.realTime(m.group(2))));
        server.route("GET", "app/houseGo/getDayData/([^/]+)/([^/]+)", (q, m) -> AppServer.ok(u.history(m.group(2), 24, 3600000L)));
        server.route("GET", "app/houseGo/getMonthData/([^/]+)/([^/]+)", (q, m) -> AppServer.ok(u.history(m.group(2), 30, 86400000L)));
        server.route("GET", "app/houseGo/getHouseGoRank/([^/]+)/([^/]+)", (q, m) -> AppServer.ok(u.rank(m.group(2))));
        return u;
    }

    /** A new unit is registered to the posting user; a known one takes the posted name. */
    synchronized JSONObject register(JSONObject posted) {
        String id = posted.getString("deviceId");
        JSONObject unit = units.get(id);
        if (unit == null) {
            unit = posted;
            units.put(id, unit);
        } else if (posted.getString("nickName") != null) {
            unit.put("nickName", posted.getString("nickName"));
        }
        JSONObject reply = (JSONObject) unit.clone();
        reply.put("own", true);
        return reply;
    }

    /** The user's own units and those shared with the user. */
    synchronized JSONArray unitsOf(String userId) {
        JSONArray list = new JSONArray();
        for (JSONObject unit : units.values()) {
            boolean own = userId.equals(unit.getString("userTableId"));
            if (own || watchersOf(unit.getString("deviceId")).contains(userId)) {
                JSONObject copy = (JSONObject) unit.clone();
                copy.put("own", own);
                list.add(copy);
            }
        }
        return list;
    }

    /** The owner deletes the unit; a user it is shared with only drops the share. */
    synchronized AppServer.Reply delete(String userId, String deviceId) {
        JSONObject unit = units.get(deviceId);
        if (unit == null) {
            return AppServer.envelope(1, "设备不存在", null);
        }
        if (userId.equals(unit.getString("userTableId"))) {
            units.remove(deviceId);
            watchers.remove(deviceId);
            offers.remove(deviceId);
        } else if (!watchersOf(deviceId).remove(userId)) {
            return AppServer.envelope(1, "无权删除该设备", null);
        }
        return AppServer.ok(1);
    }

    /** Offers the unit to the user of the phone; code 7006 when the phone has no account. */
    AppServer.Reply share(String ownerId, String deviceId, String phone) {
        String userId = server.userIdOfPhone(phone);
        synchronized (this) {
            JSONObject unit = units.get(deviceId);
            if (unit == null || !ownerId.equals(unit.getString("userTableId"))) {
                return AppServer.envelope(1, "只有设备主人可以分享", null);
            }
            if (userId == null) {
                return AppServer.envelope(7006, "该手机号尚未注册", null);
            }
            offers.computeIfAbsent(deviceId, k -> new LinkedHashSet<>()).add(userId);
            return AppServer.ok(unit.clone());
        }
    }

    synchronized AppServer.Reply accept(String ownerId, String userId, String deviceId) {
        JSONObject unit = units.get(deviceId);
        Set<String> offered = offers.get(deviceId);
        if (unit == null || !ownerId.equals(unit.getString("userTableId")) || offered == null || !offered.remove(userId)) {
            return AppServer.envelope(1, "分享已失效", null);
        }
        watchersOf(deviceId).add(userId);
        JSONObject reply = (JSONObject) unit.clone();
        reply.put("own", false);
        return AppServer.ok(reply);
    }

    /** The users the unit is shared with, as HouseGo rows carrying each user. */
    JSONArray usersOf(String deviceId) {
        List<String> ids;
        synchronized (this) {
            ids = new ArrayList<>(watchersOf(deviceId));
        }
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject user = server.user(id);
            if (user != null) {
                list.add(new JSONObject().fluentPut("deviceId", deviceId).fluentPut("own", false)
                        .fluentPut("userTableId", id).fluentPut("userPhone", user.getString("userPhone"))
                        .fluentPut("userName", user.getString("nickName")).fluentPut("avatarImage", user.getString("avatarImage")));
            }
        }
        return list;
    }

    synchronized AppServer.Reply removeUser(String ownerId, String userId, String deviceId) {
        JSONObject unit = units.get(deviceId);
        if (unit == null || !ownerId.equals(unit.getString("userTableId")) || !watchersOf(deviceId).remove(userId)) {
            return AppServer.envelope(1, "删除失败", null);
        }
        return AppServer.ok(1);
    }

    private Set<String> watchersOf(String deviceId) {
        return watchers.computeIfAbsent(deviceId, k -> new LinkedHashSet<>());
    }

    synchronized List<JSONObject> registered() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject unit : units.values()) {
            list.add((JSONObject) unit.clone());
        }
        return list;
    }

    synchronized Set<String> offeredTo(String deviceId) {
        return new LinkedHashSet<>(offers.getOrDefault(deviceId, new LinkedHashSet<>()));
    }

    synchronized Set<String> sharedWith(String deviceId) {
        return new LinkedHashSet<>(watchersOf(deviceId));
    }

    // ---------------------------------------------------------------- readings

    private JSONObject realTime(String deviceId) {
        long now = System.currentTimeMillis();
        Readings r = Readings.of(deviceId, now);
        return r.toJson().fluentPut("deviceId", deviceId).fluentPut("date", now)
                .fluentPut("outdoorPm25", r.outdoorPm25).fluentPut("outdoorPm10", r.outdoorPm10)
                .fluentPut("outdoorAqi", r.outdoorPm25 * 4 / 3).fluentPut("advice", r.pm25 <= 35 ? "空气清新" : "建议开窗通风或开启净化器");
    }

    /** One sample per step, oldest first, ending now. */
    private JSONArray history(String deviceId, int samples, long step) {
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (int i = samples - 1; i >= 0; i--) {
            long t = now - i * step;
            list.add(Readings.of(deviceId, t).toJson().fluentPut("date", t));
        }
        return list;
    }

    /** Ranks the unit's live values among every unit the server knows (1 = cleanest air). */
    private JSONObject rank(String deviceId) {
        long now = System.currentTimeMillis();
        List<Readings> all = new ArrayList<>();
        Set<String> ids;
        synchronized (this) {
            ids = new LinkedHashSet<>(units.keySet());
        }
        ids.add(deviceId);
        for (String id : ids) {
            all.add(Readings.of(id, now));
        }
        Readings mine = Readings.of(deviceId, now);
        JSONObject rank = new JSONObject().fluentPut("count", all.size()).fluentPut("date", now);
        String[] keys = {"pm25", "pm10", "co2", "hcho", "volatility", "temperature", "humidity"};
        for (String key : keys) {
            int value = mine.value(key);
            int place = 1;
            long sum = 0;
            for (Readings r : all) {
                place += r.value(key) < value ? 1 : 0;
                sum += r.value(key);
            }
            String cap = Character.toUpperCase(key.charAt(0)) + key.substring(1);
            rank.put(key, value);
            rank.put("rank" + cap, place);
            rank.put("avg" + cap, (int) (sum / all.size()));
        }
        rank.put("rank", rank.getIntValue("rankPm25"));
        return rank;
    }
}
