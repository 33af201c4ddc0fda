/*
 * Declares the weather and air-quality data endpoints as a Retrofit interface with Observable
 * results. Most calls locate a place by lng and lat path segments, and every call sends appKey as
 * a query parameter, so a valid key must be obtained before any call. Some templates already carry
 * gpsType=baidu in their query; Retrofit keeps it and adds appKey after it, for example
 * ...?gpsType=baidu&appKey=K.
 */
package com.albevia.model.config.api;

import com.albevia.model.response.Air;
import com.albevia.model.response.CityAlarm;
import com.albevia.model.response.CityIndex;
import com.albevia.model.response.History;
import com.albevia.model.response.MixPoiLastHourForecast6Days;
import com.albevia.model.response.Poi10Days;
import com.albevia.model.response.Poi6Days;
import com.albevia.model.response.PoiYesterdayForecast10Days;
import com.albevia.model.response.PrecTileInfo;
import com.albevia.model.response.RainCover;
import com.albevia.model.response.RealTime;
import com.albevia.model.response.RealTimeAir;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DataService {

    /**
     * Keyed by a city code rather than coordinates; no other call in this interface takes one.
     */
    @GET("api/v3/cityAlarm/{cityCode}")
    Observable<CityAlarm> getCityAlarm(@Path("cityCode") String cityCode, @Query("appKey") String appKey);

    /**
     * Coordinates are passed as strings and placed in the path as given, so callers decide their
     * text format and precision.
     */
    @GET("api/v2/realTimeIndex/{lng}/{lat}")
    Observable<CityIndex> getRealTimeIndex(@Path("lng") String lng, @Path("lat") String lat, @Query("appKey") String appKey);

    /**
     * startTime and endTime are inserted into the path unchanged, so their format must match what
     * the server parses.
     */
    @GET("api/v2/realTime/{lng}/{lat}/{startTime}/{endTime}?gpsType=baidu")
    Observable<History> getHistory(@Path("lng") String lng, @Path("lat") String lat, @Path("startTime") String startTime, @Path("endTime") String endTime, @Query("appKey") String appKey);

    /**
     * Returns the same CityIndex type as the v2 call, so one consumer handles both versions.
     */
    @GET("api/v5/realTimeIndex/{lng}/{lat}")
    Observable<CityIndex> getRealTimeIndexV5(@Path("lng") String lng, @Path("lat") String lat, @Query("appKey") String appKey);

    /**
     * Takes four coordinate segments in the order llng, dlat, rlng, tlat, and Retrofit fills them
     * by annotation name.
     */
    @GET("api/precTileInfo/{llng}/{dlat}/{rlng}/{tlat}")
    Observable<PrecTileInfo> getPrecTileInfo(@Path("llng") String llng, @Path("dlat") String dlat, @Path("rlng") String rlng, @Path("tlat") String tlat, @Query("appKey") String appKey);

    @GET("api/v2/mixPoiForecast6DaysPrivate/{lng}/{lat}?gpsType=baidu")
    Observable<Poi6Days> getPoi6Days(@Path("lng") String lng, @Path("lat") String lat, @Query("appKey") String appKey);

    @GET("api/v2/airForecast/{lng}/{lat}")
    Observable<Air> getAirQuality(@Path("lng") String lng, @Path("lat") String lat, @Query("appKey") String appKey);

    @GET("api/v2/poiForecast10DaysEC/{lng}/{lat}?gpsType=baidu")
    Observable<Poi10Days> getPoi10Days(@Path("lng") String lng, @Path("lat") String lat, @Query("appKey") String appKey);

    /**
     * Shares the realTime path with getHistory; that call differs by adding the startTime and
     * endTime segments.
     */
    @GET("api/v2/realTime/{lng}/{lat}?gpsType=baidu")
    Observable<RealTime> getRealTime(@Path("lng") String lng, @Path("lat") String lat, @Query("appKey") String appKey);

    @GET("api/precNowcast/{lng}/{lat}")
    Observable<RainCover> getRainCover(@Path("lng") String lng, @Path("lat") String lat, @Query("appKey") String appKey);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * prefix the base URL carries, unlike the other calls.
     */
    @GET("/api/v2/realTimeAir/{lng}/{lat}?gpsType=baidu")
    Observable<RealTimeAir> getRealTimeAir(@Path("lng") String lng, @Path("lat") String lat, @Query("appKey") String appKey);

    @GET("api/v2/mixPoiForecast6DaysFromCurrentPrivate/{lng}/{lat}")
    Observable<MixPoiLastHourForecast6Days> getMixPoiLastHourForecast6Days(@Path("lng") String lng, @Path("lat") String lat, @Query("appKey") String appKey);

    /**
     * MergePoiTenAndRainCover pairs this response with the one from getRainCover.
     */
    @GET("api/v2/poiForecast10DaysFromYestd/{lng}/{lat}")
    Observable<PoiYesterdayForecast10Days> getPoiYesterdayForecast10Days(@Path("lng") String lng, @Path("lat") String lat, @Query("appKey") String appKey);

}
