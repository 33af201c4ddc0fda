/*
 * Repeats an upload of the user's identifiers and last known position while a bound client asks
 * for it. startUploading on the binder posts uploadTask on the main looper. Each run builds a
 * UserInfo from UserProfile, hands it to the ApiPresenter made in onCreate, and schedules the next
 * run. stopUploading or onDestroy removes the pending run, which ends the chain.
 */
package com.albevia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.albevia.contract.UserServiceCallback;
import com.albevia.model.entity.Location;
import com.albevia.model.entity.UserInfo;
import com.albevia.model.response.UpLoadUserInfo;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;

/**
 * Uploads the user's info (user id, device id, push client id, last known position) to the server
 * on a timer (POST app/appUser/Ping) while a bound screen has started uploading.
 */
public class AppUploadingService extends Service implements UserServiceCallback.UploadUserInfoCallback {

    /**
     * Time between two uploads; the first one goes out as soon as uploading starts.
     */
    public static final long UPLOAD_PERIOD = 5 * 60 * 1000;

    private final UploadBinder binder = new UploadBinder();
    /**
     * Tied to the main looper, so every upload and every reschedule runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ApiPresenter presenter;

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            uploadUserInfo();
            // Reposting itself after each run makes a chain: one upload every 300,000 ms (five
            // minutes) until the task is removed.
            handler.postDelayed(this, UPLOAD_PERIOD);
        }
    };

    public class UploadBinder extends Binder {
        public void startUploading() {
            // Removing first means a second start restarts the chain instead of running two chains
            // at once.
            handler.removeCallbacks(uploadTask);
            handler.post(uploadTask);
        }

        public void stopUploading() {
            handler.removeCallbacks(uploadTask);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = new ApiPresenter(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(uploadTask);
        presenter.cancelRequests();
        super.onDestroy();
    }

    private void uploadUserInfo() {
        UserProfile profile = UserProfile.getInstance();
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(profile.getUserId());
        userInfo.setDeviceId(profile.getImei());
        userInfo.setClientId(profile.getClientId());
        Location location = profile.getMyLocation();
        // Lat and lon are set only when a position is known; otherwise they stay unset.
        if (location != null) {
            userInfo.setLat(location.getLat());
            userInfo.setLon(location.getLon());
        }
        presenter.uploadUserInfo(userInfo);
    }

    @Override
    public void onUserInfoUploaded(UpLoadUserInfo object) {
        ToastLog.logDebug("message", "userInfo uploaded: " + object);
    }

    @Override
    public void onUserInfoUploadFailed(Throwable error) {
    }
}
