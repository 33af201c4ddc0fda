/*
 * Receives callbacks from the WeChat client through the ShareSDK WechatHandlerActivity base: a
 * request to get a message relaunches this app, and a request to show a message toasts its extra
 * info.
 */
package com.albevia.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 处理微信发出的向第三方应用请求app message
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // Starts the app's own launch intent; the message itself is not read.
        startActivity(getPackageManager().getLaunchIntentForPackage(
                getPackageName()));
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extend objects have their extInfo shown as a short toast; a null message or
        // other media is ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
