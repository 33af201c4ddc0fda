// Stand-in for ShareSDK (social sharing service): hands out platforms by name and records every
// share they make, in order, for whoever checks what was shared.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {

    private static final List<Platform.ShareParams> shares = new ArrayList<Platform.ShareParams>();

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    static synchronized void record(Platform.ShareParams params) {
        shares.add(params);
    }

    /** Every share made so far, oldest first. */
    public static synchronized List<Platform.ShareParams> getShares() {
        return new ArrayList<Platform.ShareParams>(shares);
    }
}
