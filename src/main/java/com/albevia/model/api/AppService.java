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

import io.reactivex.l;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AppService {
    /**
     * The argument is named platform but fills the {deviceId} segment. Retrofit matches by the
     * annotation name, not the parameter name.
     */
    @GET("app/login/appKey/{deviceId}")
    l<Login> getAppKey(@Path("deviceId") String platform);

    /**
     * These login steps are POSTs without a body. The phone number and code travel only in the
     * path.
     */
    @POST("app/login/getVerificationCode/{deviceId}/{phone}")
    l<VCode> getVerificationCode(@Path("deviceId") String platform, @Path("phone") String phone);

    /**
     * This call returns a Login, the same type as getAppKey.
     */
    @POST("app/login/checkVerificationCode/{deviceId}/{phone}/{code}")
    l<Login> checkVerificationCode(@Path("deviceId") String platform, @Path("phone") String phone, @Path("code") String code);

    @POST("app/userTravel/")
    l<AddTravel> addTravel(@Body Travel travel);

    /**
     * Deletion returns AddTravel, the same response type as addTravel.
     */
    @DELETE("app/userTravel/{id}")
    l<AddTravel> deleteTravel(@Path("id") String id);

    @GET("app/userTravel/{userId}")
    l<Travels> getUserTravels(@Path("userId") String userId);

    /**
     * This POST and getPushSettings share one path. Only the HTTP method tells them apart.
     */
    @POST("app/appUser/PNSetting/{userId}")
    l<SettingList> updatePushSettings(@Path("userId") String userId, @Body List<PushSetting> pushSettings);

    @GET("app/appUser/PNSetting/{userId}")
    l<SettingList> getPushSettings(@Path("userId") String userId);

    @POST("app/appUser/")
    l<UpdateUser> updateUser(@Body User user);

    @POST("app/userPoi/")
    l<AddPoi> addPoi(@Body Poi poi);

    /**
     * Plain pois are keyed by userTableId, while hot pois are keyed by uid.
     */
    @GET("app/userPoi/{userTableId}")
    l<Pois> getUserPois(@Path("userTableId") String userTableId);

    @DELETE("app/userPoi/{poiId}")
    l<DeletePoi> deletePoi(@Path("poiId") String poiId);

    @GET("app/userHotPoi/{uid}")
    l<Pois> getHotPois(@Path("uid") String uid);

    @POST("app/userHotPoi/")
    l<AddPoi> addHotPoi(@Body Poi poi);

    @DELETE("app/userHotPoi/{poiId}")
    l<DeletePoi> deleteHotPoi(@Path("poiId") String poiId);

    /**
     * This is a fixed file path with no arguments.
     */
    @GET("app/image/avatars/ios/avatars.json")
    l<Head> getAvatars();

    @GET("app/login/getAppKey")
    l<UpdateAppkey> getLatestAppKey();

    @POST("app/feedback/")
    l<FeedBackRp> sendFeedback(@Body FeedBack feedBack);

    @POST("app/appUser/Ping")
    l<UpLoadUserInfo> uploadUserInfo(@Body UserInfo userInfo);

    /**
     * App info is read from a houseGo path rather than an app/appUser path.
     */
    @GET("app/houseGo/getLastWeatherGoVersion")
    l<AppInfo> getAppInfo();
}
