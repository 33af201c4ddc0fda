/*
 * Sets up process-wide services when the app process starts, before any activity runs.
 * attachBaseContext installs MultiDex first. onCreate then stores the application as the static
 * context and initialises sharing, Baidu maps (with BD09LL coordinates), location, API client,
 * network-state receiver, city data, Bluetooth and the user profile. Other classes read the static
 * fields and getters after onCreate has run.
 */
package com.albevia;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.caption.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.clj.fastble.BleManager;
import com.albevia.model.config.ApiClient;
import com.albevia.service.LocationHelper;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CityDataLoader;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;

public class AlbeViaApplication extends Application {
    /**
     * Assigned only in onCreate, so it is null until then. getInstance casts this same object.
     */
    private static Context appContext;
    public static BluetoothHelper bluetoothHelper;
    public static BleManager bleManager;
    public LocationHelper locationHelper;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before code that may live in a
        // secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other initialisation, so helpers called below can already reach
        // getAppContext.
        appContext = this;
        ToastUtils.setDebugEnabled(false);
        ShareSDK.initSDK(this);
        SDKInitializer.initialize(this);
        //使用BD09LL坐标
        SDKInitializer.setCoordType(CoordType.BD09LL);

        locationHelper = new LocationHelper(getApplicationContext());
        initModelData();
        NetStateReceiver.registerNetworkStateReceiver(this);
        CityDataLoader.loadAllData(this);
        initHelpers();
        // Creating the singleton here means the first caller elsewhere gets an instance that
        // already exists.
        UserProfile.getInstance(); //提前创建用户配置实例
    }

    public static Context getAppContext(){
        return appContext;
    }

    /**
     * The running application, the same object as getAppContext; null before onCreate.
     */
    public static AlbeViaApplication getInstance() {
        return (AlbeViaApplication) appContext;
    }


    private void initModelData() {
        ApiClient.init();
        // initServices runs only when init alone left the client not initialised.
        if (!ApiClient.isInitialized()) {
            ApiClient.initServices();
        }
    }


    private void initHelpers()
    {
        bluetoothHelper = BluetoothHelper.getInstance();
        // bleManager holds what bluetoothHelper.init returns, so it is valid only after onCreate.
        bleManager = bluetoothHelper.init(this);
    }

}
