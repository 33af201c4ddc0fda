/*
 * Declares the app's account and user-data HTTP endpoints as a Retrofit interface, each method
 * returning an RxJava Observable that emits the parsed response. Retrofit substitutes each @Path
 * value into its named URL segment and serializes each @Body object as the request body. Sign-in
 * works either anonymously from a device id or in two steps: sendVCode, then login with the
 * received code, both yielding a Login. The other calls add, list and delete travels and points of
 * interest, read or replace push settings, and upload user, feedback and device data.
 */
package com.albevia.model.api;

import com.albevia.model.entity.FeedBack;
import com.albevia.model.entity.Poi;
import com.albevia.model.entity.PushSetting;
import com.albevia.model.entity.Travel;
import com.albevia.model.entity.User;
import com.albevia.model.entity.UserInfo;
import com.albevia.model.response.AddPoi;
import com.albevia.model.response.AddTravel;
import com.albevia.model.response.AppInfo;
import com.albevia.model.response.DeletePoi;
import com.albevia.model.response.FeedBackRp;
import com.albevia.model.response.Head;
import com.albevia.model.response.Login;
import com.albevia.model.response.Pois;
import com.albevia.model.response.SettingList;
import com.albevia.model.response.Travels;
import com.albevia.model.response.UpLoadUserInfo;
import com.albevia.model.response.UpdateAppkey;
import com.albevia.model.response.UpdateUser;
import com.albevia.model.response.VCode;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AppService {
    @GET("app/login/appKey/{deviceId}")
    Observable<Login> anonymousLogin(@Path("deviceId") String deviceId);

    /**
     * The Java parameter is named platform, but its value fills the {deviceId} segment, because
     * Retrofit binds by the annotation's name and not the parameter's name.
     */
    @POST("app/login/getVerificationCode/{deviceId}/{phone}")
    Observable<VCode> sendVCode(@Path("deviceId") String platform, @Path("phone") String phone);

    /**
     * This call returns a Login, the same type as anonymousLogin.
     */
    @POST("app/login/checkVerificationCode/{deviceId}/{phone}/{code}")
    Observable<Login> login(@Path("deviceId") String platform, @Path("phone") String phone, @Path("code") String code);

    /**
     * The Travel sent here and the id passed to deleteTravel refer to the same server record, so
     * the id must come from a travel the server has returned.
     */
    @POST("app/userTravel/")
    Observable<AddTravel> addTravel(@Body Travel travel);

    /**
     * Deleting answers with the same AddTravel response type that adding does, so callers can
     * share one handler for both results.
     */
    @DELETE("app/userTravel/{id}")
    Observable<AddTravel> deleteTravel(@Path("id") String id);

    /**
     * Lists by user id with no paging parameters, so the whole set of travels comes back in one
     * Travels response.
     */
    @GET("app/userTravel/{userId}")
    Observable<Travels> getTravels(@Path("userId") String userId);

    /**
     * Sends the complete list as one body, and the answer has the same SettingList type that
     * getPushSettings returns.
     */
    @POST("app/appUser/PNSetting/{userId}")
    Observable<SettingList> updatePushSettings(@Path("userId") String userId, @Body List<PushSetting> pushSettings);

    @GET("app/appUser/PNSetting/{userId}")
    Observable<SettingList> getPushSettings(@Path("userId") String userId);

    /**
     * The whole User object is serialized as the body, so fields left null are sent as the
     * object's serializer writes them.
     */
    @POST("app/appUser/")
    Observable<UpdateUser> updateUser(@Body User user);

    @POST("app/userPoi/")
    Observable<AddPoi> addPoi(@Body Poi poi);

    /**
     * Lookup is keyed by userTableId, while deletePoi is keyed by the point's own poiId, so both
     * ids must be kept on the Poi.
     */
    @GET("app/userPoi/{userTableId}")
    Observable<Pois> getAttentionPois(@Path("userTableId") String userTableId);

    @DELETE("app/userPoi/{poiId}")
    Observable<DeletePoi> deletePoi(@Path("poiId") String poiId);

    /**
     * This userHotPoi group mirrors the userPoi group and reuses the same Poi, Pois, AddPoi and
     * DeletePoi types.
     */
    @GET("app/userHotPoi/{uid}")
    Observable<Pois> getCommonPois(@Path("uid") String uid);

    @POST("app/userHotPoi/")
    Observable<AddPoi> addCommonPoi(@Body Poi poi);

    @DELETE("app/userHotPoi/{poiId}")
    Observable<DeletePoi> deleteCommonPoi(@Path("poiId") String poiId);

    /**
     * A fixed path with no parameters; each subscription fetches the same resource.
     */
    @GET("app/image/avatars/ios/avatars.json")
    Observable<Head> getAvatars();

    @GET("app/login/getAppKey")
    Observable<UpdateAppkey> updateAppKey();

    /**
     * The FeedBack body is posted as is, and the result comes back as a FeedBackRp.
     */
    @POST("app/feedback/")
    Observable<FeedBackRp> sendFeedBack(@Body FeedBack feedBack);

    @POST("app/appUser/Ping")
    Observable<UpLoadUserInfo> uploadUserInfo(@Body UserInfo userInfo);

    /**
     * The path sits under houseGo, yet the response is an AppInfo.
     */
    @GET("app/houseGo/getLastWeatherGoVersion")
    Observable<AppInfo> getAppInfo();
}
