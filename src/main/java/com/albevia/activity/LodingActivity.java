/*
 * Startup screen: it goes full screen, registers the push service, stores the screen size and then
 * waits two seconds before continuing. On API 23 and later it asks for any missing permissions
 * first, and it also requests avatars when none are cached and fetches the latest device version.
 * goNext either opens MainV2Activity when the stored first-open flag is true or starts location. A
 * location fix leads to anonymous login, then loading push settings, saving them, updating the
 * user, and finally GuideActivity, with each step started from the previous presenter callback.
 * Login or location failure shows a toast and closes the screen after 1.5 seconds.
 */
package com.albevia.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.igexin.sdk.PushManager;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.HouseGoCallback;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.config.ApiClient;
import com.albevia.model.entity.Location;
import com.albevia.model.response.Head;
import com.albevia.model.response.HgVersionInfo;
import com.albevia.model.response.Login;
import com.albevia.model.response.SettingList;
import com.albevia.model.response.UpdateUser;
import com.albevia.presenter.ApiPresenter;
import com.albevia.presenter.HouseGoPresenter;
import com.albevia.service.LocationHelper;
import com.albevia.service.PushIntentService;
import com.albevia.service.PushService;
import com.albevia.util.CommonUtils;
import com.albevia.util.PreferenceStore;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class LodingActivity extends BaseActivity implements HouseGoCallback.HgVersionCallback, UserServiceCallback.LoginResultCallback, UserServiceCallback.HeadCallback, UserServiceCallback.SettingListCallback, UserServiceCallback.UpdateUserCallback {
    private final String tag = "ttt";
    /**
     * Matched in onActivityResult so that returning from the app's system settings page runs the
     * permission check again.
     */
    private final int settingsRequestCode = 2333;
    private LocationHelper locationClient;
    /**
     * Drawable ids passed to GuideActivity as the guideImg extra.
     */
    int[] guideImages = {R.drawable.walk_one, R.drawable.walk_two, R.drawable.walk_three};
    /**
     * Read once in onCreate; when true, goNext skips location and login and goes straight to
     * MainV2Activity.
     */
    boolean isFirstOpen;
    private ApiPresenter presenter;
    private HouseGoPresenter versionPresenter;
    /**
     * This and currentBackPressTime hold the previous and latest back-press times for the
     * double-press exit in onKeyDown.
     */
    private long lastBackPressTime;
    private long currentBackPressTime;
    /**
     * Carries the two-second start delay and the login-error exit; onDestroy removes everything
     * still pending on it.
     */
    private final Handler handler = new Handler();
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare requestCode
     * against it.
     */
    private final int permissionRequestCode = 0x7F;
    private Class pushServiceClass = PushService.class;

    // 百度定位回调
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or a server-error location type counts as failure and leads to closing
            // the screen.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                ToastLog.showToast("请在设置中打开获取定位权限，否则WeatherGo将无法正常使用！");
                //延时1.5秒退出
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LodingActivity.this.finish();
                    }
                }, 1500);
            } else {
                // Latitude and longitude are stored as strings together with the address parts,
                // and the result is placed on UserProfile for later screens.
                Location loc = new Location();
                loc.setLat(String.valueOf(location.getLatitude()));
                loc.setLon(String.valueOf(location.getLongitude()));
                loc.setCountryCode(location.getCountryCode());
                loc.setCityCode(location.getCityCode());
                loc.setCity(location.getCity());
                loc.setStreet(location.getStreet());
                loc.setDistrict(location.getDistrict());
                loc.setAddress(location.getAddrStr());
                loc.setLocType(location.getLocType());
                UserProfile.getInstance().setMyLocation(loc);
                locationClient.stop();
                // The device id is saved before the anonymous login because that login sends the
                // IMEI from UserProfile.
                saveDeviceId();
                presenter.anonymousLogin(UserProfile.getInstance().getImei());
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        setFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loding);
        initPushManager();
        saveScreenMetrics();
        presenter = new ApiPresenter(this);
        versionPresenter = new HouseGoPresenter(this);
        isFirstOpen = PreferenceStore.getInstance("appFirstOpen").getBoolean("isFirstOpen");
        //延时2秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Below API 23 permissions are granted at install, so the flow goes straight on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkAndRequestPermissions();
                } else {
                    goNext();
                }
                // Avatars are requested only when the cached list is null or empty.
                if (UserProfile.getInstance().getImages() == null || UserProfile.getInstance().getImages().size() == 0)
                    presenter.loadAvatars();
                // The version lookup runs whatever the permission outcome and reports to
                // onVersionLoaded or onVersionFailed.
                loadVersionInfo();

            }
        }, 2000);
    }

    private void goNext() {
        ApiClient.initRxServices();
        // The first-open flag picks the branch: true ends here in MainV2Activity, false starts the
        // location, login and guide chain.
        if (isFirstOpen) {
            startActivity(new Intent(LodingActivity.this, MainV2Activity.class));
            finish();
        } else {
            startLocating();
        }
    }

    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    //初始化个推
    private void initPushManager() {
        PushManager.getInstance().initialize(getApplicationContext(), pushServiceClass);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);
    }


    //保存设备Id
    private void saveDeviceId() {
        // getDeviceId needs phone-state permission; any exception is logged and the stored IMEI is
        // left as it was.
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
            String deviceId = telephonyManager.getDeviceId();
            UserProfile.getInstance().setImei(deviceId);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }

    //获取手机屏幕尺寸
    private void saveScreenMetrics() {
        // Only the pixel width and height are persisted, under the DisplayMetrics preference
        // store.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;         // 屏幕宽度（像素）
        int screenHeight = dm.heightPixels;       // 屏幕高度（像素）
        float density = dm.density;             // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        int densityDpi = dm.densityDpi;         // 屏幕密度（每寸像素：120/160/240/320）
        float scaleDensity = dm.scaledDensity;
        PreferenceStore.getInstance("DisplayMetrics").putInt("width",screenWidth);
        PreferenceStore.getInstance("DisplayMetrics").putInt("height",screenHeight);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        // Each of the four permissions not yet granted is collected; for example, if only phone
        // state is missing, the request array has one entry. With none missing the flow continues
        // at once.
        List<String> permissionsToRequest = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);

        if (permissionsToRequest.size() > 0) {
            String[] request = new String[permissionsToRequest.size()];
            permissionsToRequest.toArray(request);
            requestPermissions(request, permissionRequestCode);
        } else goNext();

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasDeniedPermission = false;
        // One denial is enough; results such as {GRANTED, DENIED} set the flag. An empty results
        // array finds no denial and goes on to goNext.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                hasDeniedPermission = true;
                break;
            }
        }
        if (hasDeniedPermission) {
            ToastLog.showToast("请在设置中打开相关权限，否则WeatherGo将无法正常使用！", true);
            //延时1.5秒跳转
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivityForResult(intent, settingsRequestCode);
                }
            }, 1500);
        } else goNext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored.
        if (requestCode == settingsRequestCode) checkAndRequestPermissions();

    }

    @Override
    public void onHeadsLoaded(Head data) {

    }

    @Override
    public void onHeadsFailed(Throwable e) {

    }

    @Override
    public void onLoggedIn(Login data) {
        ToastLog.logDebug("个推IntentService", "已经拿到了：" + UserProfile.getInstance().getClientId() + "，uid==>" + UserProfile.getInstance().getUserId());
        // The next step in the startup chain; its result arrives in onSettingsLoaded.
        presenter.loadPushSettings(UserProfile.getInstance().getUserId());
    }

    @Override
    public void onLoginError(Throwable e) {
        ToastLog.showToast("网络连接失败，请稍后重试！", true);
        //延时1.5秒退出
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LodingActivity.this.finish();
            }
        }, 1500);
    }

    private void startLocating() {
        // A new helper with default options is created each time; the listener is added before
        // start.
        locationClient = new LocationHelper(getApplicationContext());
        locationClient.addListener(locationListener);
        locationClient.setOption(locationClient.createDefaultOption());
        locationClient.start();
    }

    @Override
    protected void onStop() {
        // locationClient exists only once startLocating has run, so it is null on the first-open
        // path or before permissions are granted.
        if (locationClient != null) {
            locationClient.removeListener(locationListener);
        }
        super.onStop();
    }


    private void loadVersionInfo() {
        versionPresenter.loadLastDeviceVersion();
    }

    @Override
    public void onVersionLoaded(HgVersionInfo data) {
        // The version string is stored only when the response code is 0.
        if(data.getCode()==0) {
            CommonUtils.housegoStore.putString("hgversion", data.getData());
        }
    }

    @Override
    public void onVersionFailed(Throwable e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending start runnable and the login-error exit, then cancels the
        // presenters' outstanding work.
        handler.removeCallbacksAndMessages(null);
        presenter.cancelRequests();
        versionPresenter.dispose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed. Presses at 5000 ms and 5600 ms differ by 600, which is
        // under 1000, so the index_fresh store is cleared and the screen closes. A gap of 1400
        // shows the prompt instead; on the first press lastBackPressTime is 0, so the prompt
        // always shows.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            currentBackPressTime = System.currentTimeMillis();
            if (currentBackPressTime - lastBackPressTime < 1000) {
                PreferenceStore.getInstance("index_fresh").clear();
                finish();
            } else
                ToastLog.showToast("再按一次退出", true);
            lastBackPressTime = currentBackPressTime;
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }


    @Override
    public void onSettingsLoaded(SettingList body) {
        // The loaded settings are sent straight back with null and true, and the save reports to
        // onSettingsSaved.
        presenter.updatePushSettings(UserProfile.getInstance().getUserId(), null, true, body.getData());
    }

    @Override
    public void onSettingsSaved(SettingList body) {
        // The user update, and with it the move to GuideActivity, happens only when a user object
        // is stored.
        if (UserProfile.getInstance().getUser() != null)
            presenter.updateUser(UserProfile.getInstance().getUser());
    }

    @Override
    public void onUserUpdated(UpdateUser body) {
        // Success and failure both open GuideActivity with the image ids and close this screen.
        startActivity(new Intent(LodingActivity.this, GuideActivity.class).putExtra("guideImg", guideImages));
        finish();
    }

    @Override
    public void onUserUpdateFailed(Throwable e) {
        startActivity(new Intent(LodingActivity.this, GuideActivity.class).putExtra("guideImg", guideImages));
        finish();
    }


}
