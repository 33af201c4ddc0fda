// Stand-in for the weather and air data server (ApiConstants.dataBaseUrl) and the radar tile host:
// every value is computed from the place (longitude, latitude) and the time asked, with a season,
// a day/night swing and a per-place, per-day spread, so different places and days differ. Calls
// with an app key the server never issued are answered code 1000 ("app key invalid").
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;

final class Weather {

    /** The phone and the server keep the same local time. */
    private static final TimeZone LOCAL = TimeZone.getDefault();
    private static final String[] SKIES = {"晴", "多云", "晴", "阴", "小雨", "多云", "中雨", "雷阵雨", "晴", "阵雨"};
    private static final String[][] INDICES = {
            {"carwash", "洗车", "较适宜", "不宜", "适宜"},
            {"makeup", "化妆", "保湿", "防晒", "控油"},
            {"comfort", "舒适度", "舒适", "较舒适", "闷热"},
            {"tourism", "旅游", "适宜", "较适宜", "一般"},
            {"sports", "运动", "适宜", "较适宜", "较不宜"},
            {"clothes", "穿衣", "舒适", "较冷", "炎热"}};

    private final AppServer server;

    private Weather(AppServer server) {
        this.server = server;
    }

    static void addRoutes(AppServer server) {
        Weather w = new Weather(server);
        String ll = "/([-0-9.]+)/([-0-9.]+)";
        w.keyed("api/v2/realTime" + ll, (q, m) -> w.realTime(m));
        w.keyed("api/v2/realTime" + ll + "/(\\d{14})/(\\d{14})", (q, m) -> w.history(m));
        w.keyed("api/v2/realTimeAir" + ll, (q, m) -> new JSONObject().fluentPut("aqi", w.aqi(m, now())));
        w.keyed("api/precNowcast" + ll, (q, m) -> w.nowcast(m));
        w.keyed("api/precTileInfo/([-0-9.]+)/([-0-9.]+)/([-0-9.]+)/([-0-9.]+)", (q, m) -> w.tileInfo(m));
        w.keyed("api/v3/cityAlarm/([^/]+)", (q, m) -> w.alarms(m.group(1)));
        w.keyed("api/v[25]/realTimeIndex" + ll, (q, m) -> w.indices(m));
        w.keyed("api/v2/mixPoiForecast6DaysPrivate" + ll, (q, m) -> w.hourly(m, 6 * 24, "time", "yyyyMMddHHmmss", true));
        w.keyed("api/v2/mixPoiForecast6DaysFromCurrentPrivate" + ll, (q, m) -> w.hourly(m, 6 * 24, "time", "yyyyMMddHHmmss", false));
        w.keyed("api/v2/airForecast" + ll, (q, m) -> w.airForecast(m));
        w.keyed("api/v2/poiForecast10DaysEC" + ll, (q, m) -> w.daily(m, 0, 10));
        w.keyed("api/v2/poiForecast10DaysFromYestd" + ll, (q, m) -> w.daily(m, -1, 10));
        server.route("GET", "nowcast_tiles/(\\d{12})/r(\\d{2})\\.png", (q, m) -> w.tile(Integer.parseInt(m.group(2))));
    }

    interface Data {
        Object of(AppServer.Request request, Matcher match) throws Exception;
    }

    private void keyed(String path, Data data) {
        server.route("GET", path, (q, m) -> server.isAppKey(q.query.get("appKey"))
                ? AppServer.ok(data.of(q, m)) : AppServer.envelope(1000, "appKey无效", null));
    }

    // ---------------------------------------------------------------- the model

    private static Calendar now() {
        return Calendar.getInstance(LOCAL, Locale.CHINA);
    }

    /** A stable spread in [0, 1) for a place and a time slot. */
    private static double spread(double lng, double lat, long slot, int salt) {
        long h = Math.round(lng * 10) * 73856093L ^ Math.round(lat * 10) * 19349663L ^ slot * 83492791L ^ salt * 2654435761L;
        h ^= h >>> 29;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 32;
        return (h >>> 11) / (double) (1L << 53);
    }

    private static long day(Calendar t) {
        return t.get(Calendar.YEAR) * 1000L + t.get(Calendar.DAY_OF_YEAR);
    }

    /** Warmer in summer and toward the equator, warmest in the afternoon. */
    static double temperature(double lng, double lat, Calendar t) {
        double season = Math.cos(2 * Math.PI * (t.get(Calendar.DAY_OF_YEAR) - 200) / 365.0);
        double mean = 27 - 0.45 * (lat - 20) + (6 + 0.3 * Math.max(0, lat - 20)) * (season - 0.3);
        double hour = t.get(Calendar.HOUR_OF_DAY) + t.get(Calendar.MINUTE) / 60.0;
        double swing = 5 * Math.sin(2 * Math.PI * (hour - 9) / 24);
        return Math.round((mean + swing + 4 * (spread(lng, lat, day(t), 1) - 0.5)) * 10) / 10.0;
    }

    static String sky(double lng, double lat, Calendar t) {
        String sky = SKIES[(int) (spread(lng, lat, day(t) * 4 + t.get(Calendar.HOUR_OF_DAY) / 6, 2) * SKIES.length)];
        if (sky.contains("雨") && temperature(lng, lat, t) < 0) {
            return "小雪";
        }
        return sky;
    }

    /** Rain in mm/h: none unless the sky says rain. */
    static float rain(double lng, double lat, Calendar t) {
        String sky = sky(lng, lat, t);
        if (!sky.contains("雨") && !sky.contains("雪")) {
            return 0;
        }
        double base = sky.startsWith("中") || sky.startsWith("雷") ? 4 : 1;
        return (float) (Math.round(base * (0.5 + spread(lng, lat, t.getTimeInMillis() / 600000, 3)) * 10) / 10.0);
    }

    private static int humidity(double lng, double lat, Calendar t) {
        return 35 + (int) (50 * spread(lng, lat, day(t), 4)) + (rain(lng, lat, t) > 0 ? 10 : 0);
    }

    private static double windSpeed(double lng, double lat, Calendar t) {
        return Math.round((0.5 + 8 * spread(lng, lat, day(t), 5)) * 10) / 10.0;
    }

    private static int windDegree(double lng, double lat, Calendar t) {
        return (int) (360 * spread(lng, lat, day(t), 6));
    }

    private static int aqi(double lng, double lat, Calendar t) {
        return 20 + (int) (60 * spread(lng, lat, day(t), 7) + 120 * spread(lng, lat, day(t) * 24 + t.get(Calendar.HOUR_OF_DAY), 8)
                * Math.max(0, (lat - 20) / 25));
    }

    private int aqi(Matcher m, Calendar t) {
        return aqi(lng(m), lat(m), t);
    }

    private static double lng(Matcher m) {
        return Double.parseDouble(m.group(1));
    }

    private static double lat(Matcher m) {
        return Double.parseDouble(m.group(2));
    }

    private static String format(Calendar t, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(LOCAL);
        return f.format(t.getTime());
    }

    private static Calendar parse(String text) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        f.setTimeZone(LOCAL);
        Calendar t = now();
        t.setTime(f.parse(text));
        return t;
    }

    private static JSONObject observation(double lng, double lat, Calendar t) {
        return new JSONObject().fluentPut("w", sky(lng, lat, t)).fluentPut("tmp", temperature(lng, lat, t))
                .fluentPut("rh", humidity(lng, lat, t)).fluentPut("ws", windSpeed(lng, lat, t))
                .fluentPut("wd", windDegree(lng, lat, t)).fluentPut("p", 1013 - Math.round(lat / 4))
                .fluentPut("hr1", rain(lng, lat, t)).fluentPut("time", format(t, "yyyyMMddHHmmss"));
    }

    // ---------------------------------------------------------------- the calls

    private JSONObject realTime(Matcher m) {
        return observation(lng(m), lat(m), now());
    }

    /** One observation an hour from start to end. */
    private JSONArray history(Matcher m) throws ParseException {
        Calendar t = parse(m.group(3));
        Calendar end = parse(m.group(4));
        JSONArray series = new JSONArray();
        while (!t.after(end) && series.size() < 24 * 31) {
            series.add(observation(lng(m), lat(m), t));
            t.add(Calendar.HOUR_OF_DAY, 1);
        }
        return series;
    }

    /** Rain each minute for the next two hours (121 values) and a sentence about it. */
    private JSONObject nowcast(Matcher m) {
        Calendar t = now();
        JSONArray series = new JSONArray();
        int firstRain = -1;
        for (int minute = 0; minute <= 120; minute++) {
            float rain = rain(lng(m), lat(m), t);
            if (rain > 0 && firstRain < 0) {
                firstRain = minute;
            }
            series.add(rain);
            t.add(Calendar.MINUTE, 1);
        }
        String msg = firstRain < 0 ? "未来两小时不会下雨" : firstRain == 0 ? "正在下雨，未来两小时雨还会持续"
                : firstRain + "分钟后开始下雨";
        return new JSONObject().fluentPut("msg", msg).fluentPut("series", series);
    }

    /** Radar frames cover the asked box; they are made every 10 minutes. */
    private JSONObject tileInfo(Matcher m) {
        Calendar t = now();
        t.set(Calendar.MINUTE, t.get(Calendar.MINUTE) / 10 * 10);
        JSONArray ldp = new JSONArray();
        ldp.add(Float.parseFloat(m.group(1)));
        ldp.add(Float.parseFloat(m.group(2)));
        JSONArray rup = new JSONArray();
        rup.add(Float.parseFloat(m.group(3)));
        rup.add(Float.parseFloat(m.group(4)));
        return new JSONObject().fluentPut("forecastTime", format(t, "yyyyMMddHHmm")).fluentPut("tileName", "r??")
                .fluentPut("ldp", ldp).fluentPut("rup", rup);
    }

    /** A translucent rain area that moves east frame by frame. */
    private AppServer.Reply tile(int frame) {
        int size = 64;
        return new AppServer.Reply(200, "image/png", AppServer.Png.encode(size, size, (x, y) -> {
            double dx = x - (8 + frame * 2), dy = y - size / 2.0;
            return dx * dx + dy * dy <= 144 ? 0x8033AAFF : 0;
        }));
    }

    /** Alarms of the types in the app's alarm list, on days the city's spread calls for one. */
    private JSONArray alarms(String cityCode) {
        JSONArray alarms = new JSONArray();
        long code = cityCode.hashCode() & 0x7fffffffL;
        double draw = spread(code % 1000, code / 1000 % 1000, day(now()), 9);
        if (draw < 0.5) {
            String[] types = {"11B03", "11B06", "11B09", "11B14", "11B17", "11B19"};
            String[] levels = {"蓝色", "黄色", "橙色", "红色"};
            alarms.add(new JSONObject().fluentPut("eventTypeCode", types[(int) (draw * 2 * types.length)])
                    .fluentPut("severity", levels[(int) (draw * 8) % levels.length])
                    .fluentPut("sender", "气象台"));
        }
        return alarms;
    }

    private JSONObject indices(Matcher m) {
        Calendar t = now();
        JSONArray values = new JSONArray();
        for (int i = 0; i < INDICES.length; i++) {
            String[] index = INDICES[i];
            String hint = index[2 + (int) (spread(lng(m), lat(m), day(t), 10 + i) * 3)];
            values.add(new JSONObject().fluentPut("indexCode", index[0]).fluentPut("index", index[1])
                    .fluentPut("hint", hint).fluentPut("tips", index[1] + "：" + hint));
        }
        return new JSONObject().fluentPut("areaCode", "").fluentPut("datatime", format(t, "yyyyMMddHHmmss"))
                .fluentPut("values", values);
    }

    /** Hourly forecast from this hour on (or from midnight when fromMidnight). */
    private JSONObject hourly(Matcher m, int hours, String timeKey, String pattern, boolean fromMidnight) {
        Calendar t = now();
        if (fromMidnight) {
            t.set(Calendar.HOUR_OF_DAY, 0);
        }
        t.set(Calendar.MINUTE, 0);
        t.set(Calendar.SECOND, 0);
        JSONArray series = new JSONArray();
        for (int i = 0; i < hours; i++) {
            series.add(new JSONObject().fluentPut(timeKey, format(t, pattern))
                    .fluentPut("temperature", temperature(lng(m), lat(m), t))
                    .fluentPut("weather", sky(lng(m), lat(m), t)).fluentPut("rain", rain(lng(m), lat(m), t)));
            t.add(Calendar.HOUR_OF_DAY, 1);
        }
        return new JSONObject().fluentPut("series", series);
    }

    private JSONObject airForecast(Matcher m) {
        Calendar t = now();
        t.set(Calendar.MINUTE, 0);
        t.set(Calendar.SECOND, 0);
        JSONArray series = new JSONArray();
        String start = format(t, "yyyyMMddHHmmss");
        for (int i = 0; i < 72; i++) {
            int aqi = aqi(m, t);
            series.add(new JSONObject().fluentPut("time", format(t, "yyyyMMddHHmmss")).fluentPut("aqi", aqi)
                    .fluentPut("pm25", aqi * 7 / 10).fluentPut("pm10", aqi).fluentPut("no2", aqi / 3)
                    .fluentPut("o3", aqi / 2).fluentPut("so2", aqi / 8).fluentPut("co", 1));
            t.add(Calendar.HOUR_OF_DAY, 1);
        }
        return new JSONObject().fluentPut("series", series).fluentPut("count", series.size())
                .fluentPut("startTime", start).fluentPut("endTime", format(t, "yyyyMMddHHmmss"));
    }

    /** Daily highs and lows, the day's sky and wind, from firstDay (0 today, -1 yesterday). */
    private JSONObject daily(Matcher m, int firstDay, int days) {
        JSONArray series = new JSONArray();
        for (int i = 0; i < days; i++) {
            Calendar day = now();
            day.add(Calendar.DAY_OF_YEAR, firstDay + i);
            day.set(Calendar.HOUR_OF_DAY, 4);
            double min = temperature(lng(m), lat(m), day);
            day.set(Calendar.HOUR_OF_DAY, 15);
            double max = temperature(lng(m), lat(m), day);
            day.set(Calendar.HOUR_OF_DAY, 12);
            series.add(new JSONObject().fluentPut("time", format(day, "yyyyMMdd")).fluentPut("weather", sky(lng(m), lat(m), day))
                    .fluentPut("maxTemperature", (int) Math.round(max)).fluentPut("minTemperature", (int) Math.round(min))
                    .fluentPut("windSpeed", (int) Math.round(windSpeed(lng(m), lat(m), day)))
                    .fluentPut("windDegree", windDegree(lng(m), lat(m), day)).fluentPut("rh", humidity(lng(m), lat(m), day)));
        }
        return new JSONObject().fluentPut("series", series);
    }
}
