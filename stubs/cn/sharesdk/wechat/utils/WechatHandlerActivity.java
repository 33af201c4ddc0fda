// Stand-in for ShareSDK's WeChat callback activity (cn.sharesdk.wechat.utils): turns the intent it
// is started with into a WeChat request and hands it to the subclass (the app's wxapi.WXEntryActivity).
//
// Intent extras (a plain shape chosen for this stand-in; the real one reads WeChat's own bundle):
//   "wx_command"   String  "getMessage"  -> onGetMessageFromWXReq(msg)   (WeChat asks the app for a message)
//                          "showMessage" -> onShowMessageFromWXReq(msg)  (WeChat asks the app to show a message)
//   "wx_ext_info"  String  optional; when present msg.mediaObject is a WXAppExtendObject whose extInfo is this
//                          text, otherwise msg.mediaObject is null.
// After handing a request on, the activity finishes (it has no screen of its own). Started without
// "wx_command" (or with another value) it delivers nothing and is just an Activity.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    private static final String EXTRA_COMMAND = "wx_command";
    private static final String EXTRA_EXT_INFO = "wx_ext_info";
    private static final String COMMAND_GET_MESSAGE = "getMessage";
    private static final String COMMAND_SHOW_MESSAGE = "showMessage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * WeChat asks the app for content to send back (e.g. from WeChat's app message panel).
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /**
     * WeChat asks the app to show a message a user opened in WeChat.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (!COMMAND_GET_MESSAGE.equals(command) && !COMMAND_SHOW_MESSAGE.equals(command)) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra(EXTRA_EXT_INFO)) {
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            msg.mediaObject = object;
        }
        if (COMMAND_GET_MESSAGE.equals(command)) {
            onGetMessageFromWXReq(msg);
        } else {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }
}
