// Stand-in for the Baidu map SDK initializer: records the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context context) {
        if (context != null) {
            SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void setCoordType(CoordType type) {
    }

    /**
     * The application context given to initialize; the search stand-ins geocode with it.
     */
    public static Context getContext() {
        return context;
    }
}
