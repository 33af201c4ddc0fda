// Stand-in for Getui's GTIntentService (push SDK): the base of the app's intent service. The SDK
// (here PushManager) starts it with intents naming an event, and each event reaches the matching
// callback with the service's context: online state, client id, transparent message.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    static final String EXTRA_ACTION = "action";
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_PAYLOAD = "payload";
    static final int ACTION_ONLINE = 1;
    static final int ACTION_CLIENT_ID = 2;
    static final int ACTION_MESSAGE = 3;

    public GTIntentService() {
        super("GTIntentService");
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    void attach(Context context) {
        attachBaseContext(context);
        onReceiveServicePid(this, Process.myPid());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        handle(intent);
    }

    void handle(Intent intent) {
        if (intent == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
            case ACTION_ONLINE:
                onReceiveOnlineState(this, true);
                break;
            case ACTION_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
                break;
            case ACTION_MESSAGE:
                onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
                break;
        }
    }
}
