// Stand-in for ShareSDK (social sharing service): initSDK only records the application context.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context context;

    public static void initSDK(Context context) {
        if (context != null) {
            ShareSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
