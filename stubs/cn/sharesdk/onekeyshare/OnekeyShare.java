// Stand-in for ShareSDK's one-key share panel: show() shares what it was given to WeChat (the
// platform a user would pick in the panel) through that platform stand-in, which records it and
// reports to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
