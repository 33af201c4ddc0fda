// Stand-in for netmonitorlibrary's NetStateReceiver: listens for connectivity broadcasts and tells
// the registered observers when the network type changes or the network comes back.
package com.caption.netmonitorlibrary.netStateLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetStateReceiver extends BroadcastReceiver {

    private static final List<NetChangeObserver> observers = new CopyOnWriteArrayList<NetChangeObserver>();
    private static NetStateReceiver receiver;
    private static NetUtils.NetType lastType;

    /**
     * Registers one receiver on the application context; later calls do nothing.
     */
    public static synchronized void registerNetworkStateReceiver(Context context) {
        if (receiver != null || context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        lastType = NetUtils.getAPNType(appContext);
        receiver = new NetStateReceiver();
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void registerObserver(NetChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeObserver(NetChangeObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetUtils.NetType type = NetUtils.getAPNType(context);
        NetUtils.NetType previous = lastType;
        lastType = type;
        if (type == previous) {
            return;
        }
        for (NetChangeObserver observer : observers) {
            observer.onNetChanged(type);
            if (previous == NetUtils.NetType.NONE && type != NetUtils.NetType.NONE) {
                observer.onNetReconnected();
            }
        }
    }
}
