/*
 * Turns weather description strings into drawable resource ids and derives display values for
 * weather screens. Each icon getter asks weatherIconKey for a key such as duoyun_ye and prefixes
 * it with a colour set. lookupDrawableId then resolves that name on R.drawable by reflection,
 * falling back to a white sunny icon. getWeatherCategory reuses the same keys to group many
 * descriptions into fewer categories. The remaining static methods are independent band lookups
 * for AQI, wind speed, wind direction and chart axis steps.
 */
package com.albevia.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.albevia.R;

import java.lang.reflect.Field;

/**
 * 天气工具
 */
public class WeatherUtils {
    private static String[] weatherNames = {"晴", "阴", "多云", "小雨", "阵雨", "中雨", "大雨", "暴雨", "雷阵雨", "雷阵雨伴有冰雹",
            "大暴雨", "特大暴雨", "小雪", "中雪", "大雪", "暴雪", "雾", "大雾", "浓雾", "强浓雾", "特强浓雾", "霾", "中度霾",
            "重度霾", "沙尘暴", "强沙尘暴", "雨夹雪", "冻雨", "扬沙", "浮尘"};
    /**
     * These are exact texts that mean no observation; weatherIconKey maps each of them to the
     * sunny key.
     */
    private static String[] noDataMarkers = {"无重要天气", "无观测", "缺测", "缺测值"};

    /**
     * 判断天气是否表示无数据
     *
     * @param weather 天气
     * @return 是否无数据
     */
    public static boolean isNoData(String weather) {
        // Uses an exact, case-sensitive comparison; null never matches, so it returns false.
        boolean noData = false;
        for (String s : noDataMarkers) {
            if (s.equals(weather)) {
                noData = true;
                break;
            }
        }
        return noData;
    }

    /**
     * 蓝色天气icon，8点前或20点后使用夜间图标
     *
     * @param weather 天气
     * @return 天气icon
     */
    public static int getBlueIcon(String weather) {
        // Daytime is 8 <= hour < 20, so hour 19 gives the day icon and hour 20 the night icon.
        // Night is passed on as the isNight flag.
        int hour = DateUtils.getInstance().getHourOfDay();
        boolean daytime = false;
        if (hour >= 8 && hour < 20) {
            daytime = true;
        }
        // Hour 21 with 多云 gives blue_duoyun_ye. The same night value also picks the fallback
        // inside lookupDrawableId.
        String propertyName = "blue_" + weatherIconKey(weather, !daytime);
        return lookupDrawableId(propertyName, !daytime);
    }

    /**
     * 获取白色icon
     *
     * @param weather   天气
     * @param isNight 是否使用夜间图标
     * @return 天气icon
     */
    public static int getWhiteIcon(String weather, boolean isNight) {
        // For 阵雨 at night the name is white_zhenyu_ye; for 阴 the night flag adds nothing and the
        // name is white_yin.
        String propertyName = "white_" + weatherIconKey(weather, isNight);
        return lookupDrawableId(propertyName, isNight);
    }

    /**
     * 获取彩色icon
     *
     * @param weather   天气
     * @param isNight 是否使用夜间图标
     * @return 天气icon
     */
    public static int getColorIcon(String weather, boolean isNight) {
        // 雷阵雨 gives color_leizhenyu whatever isNight is, since that key has no night variant.
        String propertyName = "color_" + weatherIconKey(weather, isNight);
        return lookupDrawableId(propertyName, isNight);
    }

    /**
     * Maps a description to an icon key by exact text match. Only qing, duoyun and zhenyu have
     * night variants with the _ye suffix; every other key ignores isNight. Null or empty text is
     * treated as sunny, including its night variant, so 晴 at night and an empty string at night
     * both give qing_ye.
     */
    private static String weatherIconKey(String weather, boolean isNight) {
        String propertyName;
        if (TextUtils.isEmpty(weather)) {
            propertyName = "qing";
            if (isNight) {
                propertyName += "_ye";
            }
        } else {
            switch (weather) {
                case "晴":
                case "多云转晴":
                case "龙卷风":
                case "飑":
                case "火山灰":
                case "高吹飞沫":
                case "乳白天空":
                case "龙卷":
                case "火山灰沉降":
                case "尘或沙沉降":
                case "露沉降":
                case "湿雪沉降":
                case "晴空降雪":
                case "无重要天气":
                case "无观测":
                case "缺测":
                case "缺测值":
                    // No-data texts share the sunny key, so only isNoData tells them apart from
                    // real clear weather.
                    propertyName = "qing";
                    if (isNight) {
                        propertyName += "_ye";
                    }
                    break;
                case "阴":
                case "远处闪电":
                case "多云转阴":
                case "闪电":
                    propertyName = "yin";
                    break;
                case "多云":
                case "晴转多云":
                case "漏斗云":
                    propertyName = "duoyun";
                    if (isNight) {
                        propertyName += "_ye";
                    }
                    break;
                case "小雨":
                case "降冰雹夹雨":
                case "雪丸或小冰雹，夹雪":
                case "雪丸或小冰雹":
                case "降雨":
                case "雨淞沉降":
                case "小或中雷暴，有冰雹":
                case "小或中雷暴":
                case "小密度冰丸":
                case "冻毛毛雨":
                case "小中雷暴":
                case "雨":
                case "降水":
                case "毛毛雨":
                case "雪丸或小冰雹，夹雨":
                case "毛毛雨或米雪":
                    propertyName = "xiaoyu";
                    break;
                case "阵雨":
                case "阵雹":
                case "小阵雨":
                case "中阵雨":
                case "大阵雨":
                case "阵性或间歇性降水":
                case "小阵雨或间歇性雨":
                case "中阵雨或间歇性雨":
                case "大阵雨或间歇性雨":
                case "强阵雨或间歇性雨":
                case "大雷暴，有阵雨和/或阵雨":
                case "海上阵性降水或雷暴":
                case "山上阵性降水或雷暴":
                    propertyName = "zhenyu";
                    if (isNight) {
                        propertyName += "_ye";
                    }
                    break;
                case "中雨":
                case "小到中雨":
                case "强降水":
                case "中等密度冰丸，密度中等":
                    propertyName = "zhongyu";
                    break;
                case "大雨":
                case "中大雨":
                case "大密度冰丸":
                case "大雷暴":
                case "大雷暴，有冰雹":
                    propertyName = "dayu";
                    break;
                case "暴雨":
                case "雷暴雹":
                case "雷暴":
                case "强雷暴":
                case "强雷暴雹":
                case "大到暴雨":
                    propertyName = "baoyu";
                    break;
                case "雷阵雨":
                    propertyName = "leizhenyu";
                    break;
                case "冰粒":
                case "冰丸":
                case "小冰雹":
                case "大冰雹":
                case "小阵冰雹":
                case "大阵冰雹":
                case "冰晶":
                case "雹":
                case "冰壳沉降":
                case "降冰雹":
                case "降冰雹夹雪":
                case "雷阵雨伴有冰雹":
                    // Hail texts without any thunder wording also share the thunderstorm-with-hail
                    // key.
                    propertyName = "leizhenyubingbao";
                    break;
                case "大暴雨":
                    propertyName = "dabaoyu";
                    break;
                case "特大暴雨":
                    propertyName = "tedabaoyu";
                    break;
                case "小雪":
                case "雪":
                case "阵雪":
                case "低吹雪":
                case "高吹雪":
                case "米雪":
                case "小阵雪":
                case "中大阵雪":
                case "低或高吹雪或吹沙":
                case "低或高吹雪或吹沙，能见度\u31121公里":
                case "低或高吹雪或沙，能见度<1km":
                case "湿雪":
                case "降雪":
                case "小阵雪或间歇性雪":
                case "中阵雪或间歇性雪":
                case "大阵雪或间歇性雪":
                    propertyName = "xiaoxue";
                    break;
                case "中雪":
                case "小到中雪":
                    propertyName = "zhongxue";
                    break;
                case "大雪":
                case "大低吹雪":
                case "大高吹雪":
                    propertyName = "daxue";
                    break;
                case "暴雪":
                case "大暴雪":
                case "特大暴雪":
                    propertyName = "baoxue";
                    break;
                case "雾":
                case "烟雾":
                case "尘雾":
                case "薄雾":
                case "海雾":
                case "雾或冰雾":
                case "雾淞":
                case "雾淞沉降":
                case "霜淞沉降":
                case "白霜沉降":
                case "山谷雾":
                case "北极或南极海面烟雾":
                case "蒸汽雾（海，湖或河流）":
                case "蒸汽雾（陆地）":
                case "在积冰或积雪上的雾":
                case "强浓雾，能见度60—90米":
                case "超强浓雾，能见度30—60米":
                case "超强浓雾，能见度小于30米":
                    propertyName = "wu";
                    break;
                case "大雾":
                    propertyName = "dawu";
                    break;
                case "浓雾":
                    propertyName = "nongwu";
                    break;
                case "强浓雾":
                    propertyName = "qiangnongwu";
                    break;
                case "特强浓雾":
                    propertyName = "teqiangnongwu";
                    break;
                case "霾":
                case "霾、烟或尘，能见度\u31121公里":
                case "重度霾、烟或尘，能见度＜1公里":
                case "厚尘霾，能见度小于1公里":
                case "雪霾":
                    propertyName = "mai";
                    break;
                case "中度霾":
                    propertyName = "mdumai";
                    break;
                case "重度霾":
                    propertyName = "zhongdumai";
                    break;
                case "严重霾":
                    propertyName = "yanzhongmai";
                    break;
                case "沙尘暴":
                    propertyName = "shachenbao";
                    break;
                case "强沙尘暴":
                    propertyName = "qiangshachenbao";
                    break;
                case "雨夹雪":
                case "雨加雪":
                case "毛毛雨夹雪":
                case "雪丸或小冰雹，伴有雨夹雪":
                case "降冰雹，伴有雨夹雪":
                case "小雨夹雪":
                case "小阵雨夹雪":
                case "中大阵雨夹雪":
                case "中雨夹雪":
                case "小雪雨夹雪雹":
                case "中或大雪雨夹雪或雹":
                    propertyName = "yujiaxue";
                    break;
                case "冻雨":
                case "冻毛毛雨或冻雨":
                case "小到中等冻雨":
                case "大冻雨":
                case "小冻雨":
                case "中冻雨":
                    propertyName = "dongyu";
                    break;
                case "扬沙":
                    propertyName = "yangsha";
                    break;
                case "浮尘":
                case "钻石尘":
                case "低吹尘（吹沙）":
                case "远处有尘墙或沙墙（象哈布尘）":
                    propertyName = "fuchen";
                    break;
                // Unknown texts get "qing" without the "_ye" suffix, even when isNight is true.
                default:
                    propertyName = "qing";
                    break;
            }
        }
        return propertyName;
    }

    // 通过反射按名称查找drawable资源，找不到时退回白色晴天图标
    private static int lookupDrawableId(String propertyName, boolean isNight) {
        int id;
        try {
            Field field = R.drawable.class.getField(propertyName);
            id = field.getInt(new R.drawable());
        } catch (Exception e) {
            e.printStackTrace();
            id = isNight ? R.drawable.white_qing_ye : R.drawable.white_qing;
        }
        return id;
    }

    /**
     * Snaps a computed axis step to a fixed band value: 0.05 and 2.5 give 2, 15 gives 6, and 75
     * gives 12. Values between the bands, such as 2.95 or 9.95, match no branch and are returned
     * unchanged; so are zero and negative values.
     */
    public static float roundAxisStep(float axisStep) {
        if (axisStep >= 0.1 && axisStep <= 2.9) {
            axisStep = 2;
        } else if (axisStep >= 3 && axisStep <= 9.9) {
            axisStep = 4;
        } else if (axisStep >= 10 && axisStep <= 19.9) {
            axisStep = 6;
        } else if (axisStep >= 20 && axisStep <= 49.9) {
            axisStep = 8;
        } else if (axisStep >= 50 && axisStep <= 69.9) {
            axisStep = 10;
        } else if (axisStep >= 70) {
            axisStep = 12;
        } else if (axisStep > 0 && axisStep < 0.1F) {
            axisStep = 2;
        }

        return axisStep;
    }

    /**
     * Walks ascending speed bands, each open at the bottom and closed at the top, and returns the
     * first matching band's level from 0 to 16. For example, 9.0 is above 8.0 and at most 10.8, so
     * it gives level 5. Anything above 56.0 reaches the final 17.
     */
    public static int getWindLevel(double windSpeed) {
        return (windSpeed >= 0 && windSpeed <= 0.2) ? 0
                : (windSpeed > 0.2 && windSpeed <= 1.6) ? 1
                : (windSpeed > 1.6 && windSpeed <= 3.4) ? 2
                : (windSpeed > 3.4 && windSpeed <= 5.5) ? 3
                : (windSpeed > 5.5 && windSpeed <= 8.0) ? 4
                : (windSpeed > 8.0 && windSpeed <= 10.8) ? 5
                : (windSpeed > 10.8 && windSpeed <= 13.9) ? 6
                : (windSpeed > 13.9 && windSpeed <= 17.2) ? 7
                : (windSpeed > 17.2 && windSpeed <= 20.8) ? 8
                : (windSpeed > 20.8 && windSpeed <= 24.5) ? 9
                : (windSpeed > 24.5 && windSpeed <= 28.5) ? 10
                : (windSpeed > 28.5 && windSpeed <= 32.6) ? 11
                : (windSpeed > 32.6 && windSpeed <= 37.0) ? 12
                : (windSpeed > 37.0 && windSpeed <= 41.4) ? 13
                : (windSpeed > 41.4 && windSpeed <= 46.1) ? 14
                : (windSpeed > 46.1 && windSpeed <= 50.9) ? 15
                : (windSpeed > 50.9 && windSpeed <= 56.0) ? 16
                : 17;
    }

    /**
     * The bands are 0–50, 51–100, 101–150, 151–200, 201–300 and above 300; 120 falls in the third
     * and gives aqi_qd. Negative values take the first band's colour.
     */
    public static int getAqiColorRes(int aqi) {
        return (aqi >= 0 && aqi <= 50) ? R.color.aqi_you
                : (aqi > 50 && aqi <= 100) ? R.color.aqi_lian
                : (aqi > 100 && aqi <= 150) ? R.color.aqi_qd
                : (aqi > 150 && aqi <= 200) ? R.color.aqi_md
                : (aqi > 200 && aqi <= 300) ? R.color.aqi_zd
                : (aqi > 300) ? R.color.aqi_yz : R.color.aqi_you;
    }

    /**
     * Uses the same bands as getAqiColorRes but returns the parsed colour value itself rather than
     * a resource id; 75 gives the value of #ffdd23.
     */
    public static int getAqiColor(int aqi) {
        return (aqi >= 0 && aqi <= 50) ? Color.parseColor("#32c832")
                : (aqi > 50 && aqi <= 100) ? Color.parseColor("#ffdd23")
                : (aqi > 100 && aqi <= 150) ? Color.parseColor("#fe9500")
                : (aqi > 150 && aqi <= 200) ? Color.parseColor("#ea5128")
                : (aqi > 200 && aqi <= 300) ? Color.parseColor("#c9328e")
                : (aqi > 300) ? Color.parseColor("#ad253f") : Color.parseColor("#32c832");
    }

    /**
     * Uses the same bands again to give the quality label; 300 is still 重度污染 and 301 is 严重污染.
     */
    public static String getAqiQuality(int aqi) {
        return (aqi >= 0 && aqi <= 50) ? "优"
                : (50 < aqi && aqi <= 100) ? "良"
                : (100 < aqi && aqi <= 150) ? "轻度污染"
                : (150 < aqi && aqi <= 200) ? "中度污染"
                : (200 < aqi && aqi <= 300) ? "重度污染"
                : (300 < aqi) ? "严重污染" : "严重污染";
    }

    /**
     * Only the exact degrees 0, 90, 180 and 270 give a single direction. Everything strictly
     * between maps to the diagonal, so 1 and 89 both give 东北. 360 and values outside 0–360 give 北.
     */
    public static String getWindDirection(int degree) {
        return degree == 0 ? "北"
                : (degree > 0 && degree < 90) ? "东北"
                : degree == 90 ? "东"
                : (degree > 90 && degree < 180) ? "东南"
                : degree == 180 ? "南"
                : (degree > 180 && degree < 270) ? "西南"
                : degree == 270 ? "西"
                : (degree > 270 && degree < 360) ? "西北"
                : "北";
    }

    /**
     * Groups icon keys into categories by testing substrings in a fixed order, and that order
     * matters. leizhenyu is caught before the yu test, which would otherwise send it to dayu.
     * Examples: 暴雪 gives baoxue and then daxue, 冻雨 gives dongyu and then xiaoyu, and 晴 at night
     * gives qing_ye and then qingnight.
     */
    public static String getWeatherCategory(String weather, boolean isNight) {
        String weatherIconKey = weatherIconKey(weather, isNight);
        // Keys that match no test, such as yangsha and fuchen, keep this default.
        String weatherCategory = "qing";
        if (!TextUtils.isEmpty(weatherIconKey)) {
            if (weatherIconKey.contains("duoyun")) {
                weatherCategory = "duoyun";
            } else if (weatherIconKey.contains("mai")) {
                weatherCategory = "mai";
            } else if (weatherIconKey.contains("wu")) {
                weatherCategory = "wu";
            } else if (weatherIconKey.contains("leizhenyu")) {
                weatherCategory = "leizhenyu";
            } else if (weatherIconKey.endsWith("xue")) {
                // yujiaxue counts as light snow; baoxue and daxue both fall to daxue.
                if (weatherIconKey.equals("xiaoxue") || weatherIconKey.equals("yujiaxue")) {
                    weatherCategory = "xiaoxue";
                } else if (weatherIconKey.equals("zhongxue")) {
                    weatherCategory = "zhongxue";
                } else {
                    weatherCategory = "daxue";
                }
            } else if (weatherIconKey.contains("yin")) {
                weatherCategory = "yin";
            } else if (weatherIconKey.endsWith("yu") || weatherIconKey.equals("zhenyu_ye")) {
                if (weatherIconKey.equals("xiaoyu") || weatherIconKey.startsWith("zhenyu") || weatherIconKey.equals("dongyu")) {
                    weatherCategory = "xiaoyu";
                } else if (weatherIconKey.equals("zhongyu")) {
                    weatherCategory = "zhongyu";
                } else {
                    weatherCategory = "dayu";
                }
            } else if (weatherIconKey.contains("shachenbao")) {
                weatherCategory = "shachenbao";
            } else if (weatherIconKey.contains("qing")) {
                // Only sunny keys keep a night marker in their category; duoyun_ye and zhenyu_ye
                // lose it.
                weatherCategory = weatherIconKey.contains("_ye") ? "qingnight" : "qing";
            }
        }

        return weatherCategory;
    }
}
