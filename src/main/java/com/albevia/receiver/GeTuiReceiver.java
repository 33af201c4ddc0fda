package com.albevia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.albevia.util.ToastLog;

/**
 * Push receiver kept while the main screen (MainV2Activity) lives. It listens for the
 * "notify_message" broadcast that follows each push the app receives; the code gives it no task
 * beyond noting the arrival (the message itself is handled by NotificationHelper, and the screens
 * that show the new-message dot have receivers of their own).
 */
public class GeTuiReceiver extends BroadcastReceiver {
    private static GeTuiReceiver receiver;

    /**
     * Registers one receiver on the application context; a second call while registered does
     * nothing.
     */
    public static void register(Context context) {
        if (receiver == null) {
            receiver = new GeTuiReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("notify_message");
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * Unregisters the receiver; does nothing when none is registered.
     */
    public static void unregister(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("notify_message".equals(intent.getAction())) {
            ToastLog.logDebug("GeTuiReceiver", "收到推送消息");
        }
    }
}
