/*
 * Declares read-only Retrofit endpoints for one HouseGo unit's measurements. Each call takes the
 * same uid and deviceId pair and returns real-time values, a rank, daily data or monthly data as
 * an Observable.
 */
package com.albevia.model.api;

import com.albevia.model.response.HgDayData;
import com.albevia.model.response.HgMonthData;
import com.albevia.model.response.HgRealTime;
import com.albevia.model.response.HouseGoRank;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface HouseGoDataApi {

    /**
     * Both path values are placed in the URL in the order uid, then deviceId, matching the
     * template.
     */
    @GET("app/houseGo/getRealtimeData/{uid}/{deviceId}")
    Observable<HgRealTime> getRealTimeData(@Path("uid") String uid, @Path("deviceId") String deviceId);

    @GET("app/houseGo/getHouseGoRank/{uid}/{deviceId}")
    Observable<HouseGoRank> getHouseGoRank(@Path("uid") String uid, @Path("deviceId") String deviceId);

    @GET("app/houseGo/getDayData/{uid}/{deviceId}")
    Observable<HgDayData> getDayData(@Path("uid") String uid, @Path("deviceId") String deviceId);

    @GET("app/houseGo/getMonthData/{uid}/{deviceId}")
    Observable<HgMonthData> getMonthData(@Path("uid") String uid, @Path("deviceId") String deviceId);


}
