package com.albevia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service class handed to Getui's PushManager.initialize: the push SDK runs its own work in it.
 * The app itself does nothing here and offers no binding.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
