/*
 * Builds the app's network service proxies and keeps them in public static fields for the rest of
 * the app. initServices creates Retrofit services, each with its own OkHttp client, an RxJava2
 * call adapter and the fastjson converter. initRxServices creates RxCache providers stored under
 * the cache directory. Callers must run both before using these fields, because init runs only
 * initServices.
 */
package com.albevia.model.config;

import com.albevia.model.api.AppService;
import com.albevia.model.config.api.DataService;
import com.albevia.model.api.HouseGoApi;
import com.albevia.model.api.HouseGoDataApi;
import com.albevia.model.config.cache.AirQualityApi;
import com.albevia.model.config.cache.AlarmApi;
import com.albevia.model.config.cache.PoiApi;
import com.albevia.model.config.cache.WeatherApi;
import com.albevia.model.config.converter.JsonConverterFactory;
import com.albevia.util.ToastUtils;

import io.rx_cache2.internal.RxCache;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class ApiClient {

    public static AppService appService;
    public static DataService dataService;

    public static PoiApi poiApi;
    public static WeatherApi weatherApi;
    public static AirQualityApi airQualityApi;
    public static AlarmApi alarmApi;

    public static HouseGoApi HouseGoService;
    public static HouseGoDataApi HouseGoDataService;

    /**
     * Set once the Retrofit services exist; later initServices calls rebuild the services but
     * leave it true.
     */
    private static boolean initialized = false;

    public static void init() {
        initServices();
    }


    /**
     * Each call builds a separate OkHttp client with 10-second connect, read and write timeouts,
     * so the services share no connection pool. The base URL is logged before the proxy is
     * created.
     */
    private static <T> T createRetrofitService(String baseUrl, Class<T> cls) {
        OkHttpClient.Builder httpBuilder = new OkHttpClient().newBuilder();
        httpBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpBuilder.readTimeout(10, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(10, TimeUnit.SECONDS);

        final OkHttpClient client = httpBuilder.build();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .client(client)
                .build();
        ToastUtils.logDebug("housegooperate", "baseurl：" + baseUrl);
        return retrofit.create(cls);
    }

    /**
     * 创建带本地缓存的服务
     */
    private static <T> T createRxService(Class<T> cls) {
        RxCache.Builder cacheBuilder = new RxCache.Builder();
        // Lets a provider return expired cached data when its loader observable fails, for example
        // while offline.
        cacheBuilder.useExpiredDataIfLoaderNotAvailable(true);

        final File dir = new File(ApiConstants.cacheDirectory);
        // RxCache stores its data in this directory, so the directory and any missing parents are
        // created on first use.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return cacheBuilder.persistence(dir, new io.victoralbertos.jolyglot.GsonSpeaker())
                .using(cls);
    }


    public static void initServices() {
        // The weather base URL is read through getWeatherBaseUrl on every call. Changing
        // ApiConstants.weatherBaseUrl and calling initServices again therefore points three of
        // these services at the new host, while the data service uses dataBaseUrl.
        appService = createRetrofitService(ApiConstants.getWeatherBaseUrl(), AppService.class);
        dataService = createRetrofitService(ApiConstants.dataBaseUrl, DataService.class);
        HouseGoService = createRetrofitService(ApiConstants.getWeatherBaseUrl(), HouseGoApi.class);
        HouseGoDataService = createRetrofitService(ApiConstants.getWeatherBaseUrl(), HouseGoDataApi.class);
        if (!initialized) {
            initialized = true;
        }
    }

    public static void initRxServices() {
        poiApi = createRxService(PoiApi.class);
        weatherApi = createRxService(WeatherApi.class);
        airQualityApi = createRxService(AirQualityApi.class);
        alarmApi = createRxService(AlarmApi.class);
    }

    public static boolean isInitialized() {
        return initialized;
    }

}
