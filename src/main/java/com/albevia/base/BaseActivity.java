/*
 * Base for the app's activities that handles shared lifecycle work. On create each instance adds
 * itself to AppManager's activity list and registers a network-change observer, and on destroy it
 * removes both. A static ready flag in AppFlags makes onForeground run once per return to the
 * foreground. The first resume with the flag false calls it and sets the flag, and a stop while
 * the app is not foreground clears the flag again. When the last listed activity is destroyed, the
 * Bluetooth helper is released. Subclasses override the empty onForeground and network hooks.
 */
package com.albevia.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.caption.netmonitorlibrary.netStateLib.NetChangeObserver;
import com.caption.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.caption.netmonitorlibrary.netStateLib.NetUtils;
import com.albevia.AlbeViaApplication;
import com.albevia.util.AppFlags;
import com.albevia.util.AppManager;
import com.albevia.util.CommonUtils;
import com.albevia.util.ToastUtils;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Forwards network events to the two hooks. It is created in onCreate and removed in
     * onDestroy.
     */
    protected NetChangeObserver netStateListener = null;
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The translucent status flag exists only from KitKat, hence the version check. It is
        // added to the window before super.onCreate runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addAllAct(this);
        ToastUtils.logDebug("housego","新添加进来了一个Activity");
        // The guard is per instance, so it only stops a second registration if onCreate runs again
        // on the same object.
        if (!receiverRegistered){
            netStateListener = new NetChangeObserver()
            {
                @Override
                public void onNetChanged(NetUtils.NetType netWorkState)
                {
                    onNetworkChanged(netWorkState);
                }

                @Override
                public void onNetReconnected()
                {
                    onNetworkReconnected();
                }
            };
            NetStateReceiver.registerObserver(netStateListener);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the flag is false, the next resume of any activity runs onForeground; later
        // resumes skip it until onStop clears the flag.
        if (!AppFlags.getReady()) {
            onForeground();
            AppFlags.setReady(true);
        }
    }

    protected void onForeground() {

    }


    protected void onNetworkChanged(NetUtils.NetType state)
    {

    }
    protected void onNetworkReconnected()
    {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exception thrown while dispatching a touch is printed and the event is reported as
        // unhandled instead of propagating.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Switching between the app's own activities stops the old one while the process is still
        // foreground, so the flag stays set. It is cleared only once the app has left the
        // foreground.
        if (!isAppInForeground())
            AppFlags.setReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().getAllActList().remove(this);
        ToastUtils.logDebug("housego","删除掉了一个活动");
        // With two activities listed, destroying one leaves size 1 and skips this block;
        // destroying the other leaves 0 and enters it.
        if (AppManager.getInstance().getAllActList().size()==0){
            ToastUtils.logDebug("housego","一个活动也没有了啊啊啊啊");
            // normalQuit is stored and the helper released only when no activity remains and
            // bluetoothHelper exists.
            if(AlbeViaApplication.bluetoothHelper!=null){
                CommonUtils.housegoStore.putBoolean("normalQuit",true);
                AlbeViaApplication.bluetoothHelper.release();
                ToastUtils.logDebug("housego","进入到destory方法");
            }
        }
        // The observer is removed on every destroy, after the release step.
        NetStateReceiver.removeObserver(netStateListener);
    }

    //检测app是否在前台运行
    public boolean isAppInForeground() {
        // Scans the running processes for one whose name equals the package name and whose
        // importance is IMPORTANCE_FOREGROUND. A null list or no match yields false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.processName.equals(packageName)
                        && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

}
