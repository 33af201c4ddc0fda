// Stand-in for Getui's PushManager (push SDK): initialize() and registerPushIntentService() keep the
// app's classes; once both are called, the registered GTIntentService is started and handed its
// online state and a client id (made once per install and kept in the "igexin" preferences, as the
// SDK keeps its own). deliver(Context, byte[]) lets a test or the start runner push a transparent
// message as Getui's server would: PushManager.getInstance().deliver(context, payloadBytes) starts
// the registered service on that context's application and hands it the payload through
// onReceiveMessageData, on the calling thread (the app moves it to the main thread itself).
// Nothing is delivered before the app has called registerPushIntentService.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static PushManager instance;

    private Context context;
    private Class userServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;
    private Context serviceContext;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void initialize(Context context, Class userServiceClass) {
        this.context = context.getApplicationContext();
        this.userServiceClass = userServiceClass;
        register();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        this.context = context.getApplicationContext();
        this.intentServiceClass = intentServiceClass;
        register();
    }

    /** Pushes one transparent message to the registered intent service, as Getui's server would. */
    public void deliver(Context context, byte[] payload) {
        GTIntentService service;
        synchronized (this) {
            this.context = context.getApplicationContext();
            service = service();
        }
        if (service != null) {
            service.handle(new Intent(this.context, intentServiceClass)
                    .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE)
                    .putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        }
    }

    private void register() {
        if (userServiceClass == null || intentServiceClass == null) {
            return;
        }
        GTIntentService service = service();
        service.handle(new Intent(context, intentServiceClass)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_ONLINE));
        service.handle(new Intent(context, intentServiceClass)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId()));
    }

    /**
     * The running service: the registered class with the application as its context, started anew
     * when the class or the application changes.
     */
    private GTIntentService service() {
        if (intentServiceClass == null || context == null) {
            return null;
        }
        if (intentService == null || intentService.getClass() != intentServiceClass || serviceContext != context) {
            try {
                intentService = intentServiceClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot start " + intentServiceClass.getName(), e);
            }
            serviceContext = context;
            intentService.attach(context);
        }
        return intentService;
    }

    private String clientId() {
        SharedPreferences preferences = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
        String clientId = preferences.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientid", clientId).apply();
        }
        return clientId;
    }
}
