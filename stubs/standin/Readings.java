// Stand-in for what a home unit measures: indoor air values computed from the unit's id and the
// time (a daily rhythm plus a per-unit level), so each unit and each moment differ. The server
// stand-in and the unit stand-in report the same values.
package standin;

import com.alibaba.fastjson.JSONObject;

public final class Readings {
    /** Temperature and humidity in tenths, HCHO and TVOC in thousandths (as the unit sends them). */
    public final int temperature, humidity, co2, hcho, volatility, pm25, pm10, outdoorPm25, outdoorPm10;

    private Readings(String deviceId, long time) {
        double level = ((deviceId.hashCode() & 0x7fffffff) % 1000) / 1000.0;
        double hour = (time / 3600000.0 + 8) % 24;
        double day = Math.sin(2 * Math.PI * (hour - 9) / 24);
        double wobble = Math.sin(time / 600000.0 + level * 10);
        temperature = (int) Math.round((22 + 3 * day + 2 * level) * 10);
        humidity = (int) Math.round((45 + 15 * level - 5 * day) * 10);
        co2 = (int) Math.round(450 + 600 * level + 150 * (1 - day) + 30 * wobble);
        hcho = (int) Math.round(20 + 70 * level + 5 * wobble);
        volatility = (int) Math.round(100 + 400 * level + 20 * wobble);
        pm25 = (int) Math.round(10 + 90 * level + 10 * (1 + wobble));
        pm10 = pm25 + (int) Math.round(8 + 40 * level);
        outdoorPm25 = pm25 + 15;
        outdoorPm10 = pm10 + 25;
    }

    public static Readings of(String deviceId, long time) {
        return new Readings(deviceId, time);
    }

    int value(String key) {
        switch (key) {
            case "temperature": return temperature;
            case "humidity": return humidity;
            case "co2": return co2;
            case "hcho": return hcho;
            case "volatility": return volatility;
            case "pm25": return pm25;
            default: return pm10;
        }
    }

    JSONObject toJson() {
        return new JSONObject().fluentPut("temperature", temperature).fluentPut("humidity", humidity)
                .fluentPut("co2", co2).fluentPut("hcho", hcho).fluentPut("volatility", volatility)
                .fluentPut("pm25", pm25).fluentPut("pm10", pm10);
    }
}
