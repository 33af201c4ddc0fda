/*
 * Declares the device-sharing endpoints for a HouseGo unit as a Retrofit interface with Observable
 * results. An owner posts or lists devices by uid, shares one with another user by phone number,
 * and that user accepts it with the owner's and their own uid. Sharing can be withdrawn per user
 * with deleteHouseGoUser, or the device dropped with deleteHouseGo. Several calls take the same
 * deviceId, which ties them to one unit.
 */
package com.albevia.model.api;

import com.albevia.model.entity.HouseGo;
import com.albevia.model.response.DeleteHgResponse;
import com.albevia.model.response.HgVersionInfo;
import com.albevia.model.response.HouseGoPost;
import com.albevia.model.response.HouseGoUsers;
import com.albevia.model.response.HouseGoes;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HouseGoApi {

    /**
     * Within this interface only this call sets an explicit JSON Content-Type header alongside the
     * body converter's output.
     */
    @Headers("Content-Type: application/json")
    @POST("app/houseGo/")
    Observable<HouseGoPost> postHouseGo(@Body HouseGo houseGo);

    @GET("app/houseGo/getOwnHouseGo/{uid}")
    Observable<HouseGoes> getHouseGoes(@Path("uid") String uid);

    @DELETE("app/houseGo/deleteHouseGo/{ownerUid}/{deviceId}")
    Observable<DeleteHgResponse> deleteHouseGo(@Path("ownerUid") String ownerUid, @Path("deviceId") String deviceId);

    /**
     * The phone number names the user the device is shared with; the accepting side later passes
     * its own sharedUid to acceptHouseGo.
     */
    @GET("app/houseGo/shareHouseGo/{uid}/{deviceId}/{phone}")
    Observable<HouseGoPost> shareHouseGo(@Path("uid") String uid, @Path("deviceId") String deviceId, @Path("phone") String phone);

    @GET("app/houseGo/getHouseGoUser/{deviceId}")
    Observable<HouseGoUsers> getHouseGoUsers(@Path("deviceId") String deviceId);

    @GET("app/houseGo/acceptHouseGo/{ownerUid}/{sharedUid}/{deviceId}")
    Observable<HouseGoPost> acceptHouseGo(@Path("ownerUid") String ownerUid, @Path("sharedUid") String sharedUid, @Path("deviceId") String deviceId);

    /**
     * All three ids are needed, so removing one shared user leaves the owner's device and the
     * other users in place.
     */
    @DELETE("app/houseGo/deleteHouseGoUser/{ownerUid}/{sharedUid}/{deviceId}")
    Observable<DeleteHgResponse> deleteHouseGoUser(@Path("ownerUid") String ownerUid, @Path("sharedUid") String sharedUid, @Path("deviceId") String deviceId);

    @GET("app/houseGo/getHouseGoLastDeviceVersion")
    Observable<HgVersionInfo> getLastDeviceVersion();
}
