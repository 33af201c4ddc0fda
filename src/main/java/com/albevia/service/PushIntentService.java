package com.albevia.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.albevia.util.NotificationHelper;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

/**
 * Getui's intent service for this app: keeps the push client id (sent as deviceToken with the push
 * settings) and hands each transparent message to NotificationHelper on the main thread, then
 * broadcasts "notify_message" so open screens show the new-message dot.
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        ToastLog.logDebug("getui", "clientid=" + clientid);
        UserProfile.getInstance().setClientId(clientid);
    }

    @Override
    public void onReceiveMessageData(final Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null) {
            return;
        }
        final String message = new String(payload, Charset.forName("UTF-8"));
        // NotificationHelper shows dialogs and touches screens, so it runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.getInstance().onMessageReceived(message);
                context.sendBroadcast(new Intent("notify_message"));
            }
        });
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
}
