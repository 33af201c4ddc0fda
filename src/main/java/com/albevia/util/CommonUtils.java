/*
 * Static helpers: named PreferenceStore instances, device command query strings, number and text
 * formatting, byte and hex conversion, and Android lookups for network state, screen size and
 * popup placement. createHouseGo reads the login, housego and gps stores, and the network and
 * screen helpers use a Context fetched once at class initialisation. Every command string starts
 * with the same devType/devId prefix, and hasExpectedFieldCount uses splitQuery to compare a
 * reply's token count with one of them.
 */
package com.albevia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.albevia.AlbeViaApplication;
import com.albevia.model.entity.HouseGo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {
    public static PreferenceStore housegoStore = PreferenceStore.getInstance("housego");
    public static PreferenceStore loginStore = PreferenceStore.getInstance("logininfo");
    public static PreferenceStore anLoginStore = PreferenceStore.getInstance("anlogin");
    public static PreferenceStore gpsStore = PreferenceStore.getInstance("gps");
    public static String deviceType = "HG01";
    public static String deviceId = "AlbeVia";
    public static long minValidTime = 1900;
    private static Context appContext = AlbeViaApplication.getAppContext();
    /**
     * Built once at initialisation, so assigning deviceType or deviceId later leaves this prefix
     * and the queries below unchanged.
     */
    private static final String commandPrefix = "devType=" + deviceType + "&devId=" + deviceId;
    /**
     * Templates put NULL in each field the device fills; colorQuery splits into 16 tokens.
     */
    public static String colorQuery = commandPrefix + "&cmd=403&R=NULL&G=NULL&B=NULL&LI=NULL&timeSpan=NULL";
    public static String nightModeQuery = commandPrefix + "&cmd=404&nightMode=NULL&timeSpan=NULL";
    public static String operationModeQuery = commandPrefix + "&cmd=405&opeMode=NULL";
    public static String indicatorQuery = commandPrefix + "&cmd=406&indicLightMode=NULL&paraID=NULL";
    public static String batterySaveQuery = commandPrefix + "&cmd=407&batSaveMode=NULL";
    public static String dataReportQuery = commandPrefix + "&cmd=408&data1=NULL&data2=NULL&data3=NULL&data4=NULL&data5=NULL";
    public static String hardwareQuery = commandPrefix + "&cmd=410&hardware=NULL";
    public static String updateUrlQuery = commandPrefix + "&cmd=420&url=NULL";
    public static String modeOffQuery = commandPrefix + "&cmd=205&opeMode=0";
    public static String modeOnQuery = commandPrefix + "&cmd=205&opeMode=1";
    public static String modeAutoQuery = commandPrefix + "&cmd=205&opeMode=2";
    public static String presetHighQuery = commandPrefix + "&cmd=208&data1=1300&data2=120&data3=80&data4=35&data5=50";
    public static String presetLowQuery = commandPrefix + "&cmd=208&data1=1000&data2=80&data3=60&data4=20&data5=30";
    public static String wifiConfigQuery = commandPrefix + "&cmd=401&ssid=NULL&pw=NULL&status=NULL";
    public static String environmentDataQuery = commandPrefix + "&cmd=409&T=NULL&H=NULL&CO2=NULL&HCHO=NULL&TVOC=NULL&PM25=NULL&PM10=NULL";
    public static String hardwareInitQuery = commandPrefix + "&cmd=210&hardware=10";

    /**
     * Latitude and longitude are set only when stored; non-numeric text there makes Double.valueOf
     * throw NumberFormatException.
     */
    public static HouseGo createHouseGo() {
        HouseGo houseGo = new HouseGo();
        houseGo.setUserTableId(loginStore.getString("uid"));
        houseGo.setDeviceType("KWH001");
        houseGo.setOwn(true);
        houseGo.setUserPhone(loginStore.getString("phone"));
        houseGo.setAvatarImage(loginStore.getString("image"));
        houseGo.setNickName(housegoStore.getString("housegoName"));
        if (!TextUtils.isEmpty(gpsStore.getString("lat")))
            houseGo.setLat(Double.valueOf(gpsStore.getString("lat")));
        if (!TextUtils.isEmpty(gpsStore.getString("lon")))
            houseGo.setLng(Double.valueOf(gpsStore.getString("lon")));
        return houseGo;
    }

    /**
     * Rounds half away from zero: 2.5 gives (25 + 5) / 10 = 3, 2.4 gives 29 / 10 = 2, -2.5 gives
     * -3, -2.4 truncates -2.9 to -2.
     */
    public static int roundToInt(double value) {
        int out = 0;
        if (value > 0)
            out = (int) (value * 10 + 5) / 10;
        else if (value < 0)
            out = (int) ((value * 10 - 5) / 10);
        return out;
    }

    /**
     * False when either is empty or not an integer, e.g. "12" vs "10" is true, "1.5" vs "1" false.
     */
    public static boolean isNumberAtLeast(String value, String minimum) {
        boolean atLeast = false;
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(minimum)) {
            try {
                int valueInt = Integer.valueOf(value);
                int minimumInt = Integer.valueOf(minimum);
                if (valueInt >= minimumInt) {
                    atLeast = true;
                }
            } catch (Exception e) {
            }
        }
        return atLeast;
    }


    /**
     * null and "" both give "".
     */
    public static String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Text of a reading for display: "" when it is missing (null, "" or the text "null"), else the
     * text unchanged.
     */
    public static String formatValue(String value) {
        return TextUtils.isEmpty(value) || value.equals("null") ? "" : value;
    }

    /**
     * Two zero-padded uppercase digits per byte: {0x0A, 0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] data) {
        StringBuilder buffer = new StringBuilder("");
        String temp;
        for (int i = 0; i < data.length; i++) {
            temp = Integer.toHexString(data[i] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            buffer.append(temp);
        }
        return buffer.toString().toUpperCase().trim();
    }

    /**
     * Decodes pairs of uppercase hex digits as UTF-8, e.g. "4142" gives "AB"; other characters
     * make indexOf return -1 inside the arithmetic, and an odd last digit is dropped.
     */
    public static String hexToString(String str) {
        char[] baKeyword = str.toCharArray();
        byte[] utfByte = new byte[str.length() / 2];
        for (int i = 0; i < utfByte.length; i++) {
            utfByte[i] = (byte) (("0123456789ABCDEF".indexOf(baKeyword[i * 2]) * 16) + ("0123456789ABCDEF"
                    .indexOf(baKeyword[i * 2 + 1])));
        }
        try {
            return new String(utfByte, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "error";
    }

    /**
     * matches needs the whole string to fit: 11 digits, 1 then 3, 4, 5, 7 or 8.
     */
    public static boolean isValidPhone(String phone) {
        String phoneregex = "[1][34578]\\d{9}";
        return phone.matches(phoneregex);
    }

    /**
     * Times in milliseconds, shown in the largest whole unit, e.g. 90,000 ms becomes 1 with the
     * minutes suffix; a gap of zero or less gives fixed text.
     */
    public static String formatRelativeTime(long now, long ts) {
        String out = "";
        long diff = now - ts;
        if (diff > 0) {
            int seconds = (int) (diff / 1000);
            if (seconds < 60) {
                out = seconds + "秒前";
            } else {
                int minutes = seconds / 60;
                if (minutes < 60) {
                    out = minutes + "分钟前";
                } else {
                    int hours = minutes / 60;
                    if (hours < 24) {
                        out = hours + "小时前";
                    } else {
                        out = hours / 24 + "天前";
                    }
                }
            }
        } else {
            out = "刚刚更新";
        }
        return out;
    }

    /**
     * "a=1&b=2" gives [a, 1, b, 2]; "a=" adds only "a", since split drops trailing empty parts.
     */
    public static List<String> splitQuery(String query) {
        String[] items = new String[]{"timespan"};
        List<String> out = new ArrayList<>();
        String[] token = query.split("&");
        for (int i = 0; i < token.length; i++) {
            String[] kv = token[i].split("=");
            for (String part : kv) {
                out.add(part);
            }
        }
        return out;
    }

    /**
     * Passes a non-empty reply without "error" that has four tokens fewer than query, e.g. 12
     * against colorQuery's 16.
     */
    public static boolean hasExpectedFieldCount(String query, String data) {
        boolean out = false;
        if (!data.contains("error") && !TextUtils.isEmpty(data)) {
            List<String> dataTokens = CommonUtils.splitQuery(data);
            List<String> queryTokens = CommonUtils.splitQuery(query);
            int queryCount = queryTokens.size();
            int dataCount = dataTokens.size();
            int diff = queryCount - dataCount;
            if (diff == 4)
                out = true;
        }
        return out;
    }

    public static byte[] concatBytes(byte[] one, byte[] two) {
        byte[] combined = new byte[one.length + two.length];
        System.arraycopy(one, 0, combined, 0, one.length);
        System.arraycopy(two, 0, combined, one.length, two.length);
        return combined;
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkConnected() {
        // True only with an active network that is connected and in state CONNECTED.
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                if (ni.getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取POPUP的显示位置
     */
    public static int[] calculatePopupPosition(View anchor, View content) {
        int position[] = new int[2];
        int xy[] = new int[2];

        anchor.getLocationOnScreen(xy);
        int anchorBottom = xy[1] + anchor.getHeight();

        int boundHeight = CommonUtils.getScreenHeight();
        int boundWidth = CommonUtils.getScreenWidth();

        // 测量浮动窗口的宽高
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentH = content.getMeasuredHeight();
        int contentW = content.getMeasuredWidth();

        // E.g. screen 1920, anchor top 1700, height 100 leave 120; 300-pixel content goes above at
        // y = 1400.
        boolean reverse = (boundHeight - xy[1] - anchor.getHeight()) < contentH;
        if (reverse) {
            // 在anchor的上面显示
            position[0] = boundWidth - contentW;
            position[1] = xy[1] - contentH;
        } else {
            // 在anchor的下面显示
            position[0] = boundWidth - contentW;
            position[1] = anchorBottom;
        }
        return position;
    }
}
