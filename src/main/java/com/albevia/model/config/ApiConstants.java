/*
 * Holds the server base URLs and the external-storage folders used for cached data and images.
 */
package com.albevia.model.config;

import android.os.Environment;

public class ApiConstants {

    /**
     * This field can be changed; ApiClient reads it through getWeatherBaseUrl each time it builds
     * services.
     */
    public static String weatherBaseUrl = "http://app.forecast.example/";
    public static String dataBaseUrl = "http://api.meteo.example/";

    /**
     * 本地存储
     */
    public static final String storageDirectory = Environment.getExternalStoragePublicDirectory("") + "/WeatherGo/";
    /**
     * 缓存目录
     */
    public static final String cacheDirectory = storageDirectory + "cache/";
    /**
     * 图片目录
     */
    public static final String imageDirectory = storageDirectory + "image/";
    /**
     * 头像下载地址
     */
    public static final String avatarImageUrl = getWeatherBaseUrl() + "/app/image/avatars/ios/";

    /**
     * avatarImageUrl took this value once when the class loaded, so later changes reach only
     * callers of this getter.
     */
    public static String getWeatherBaseUrl() {
        return weatherBaseUrl;
    }
}
