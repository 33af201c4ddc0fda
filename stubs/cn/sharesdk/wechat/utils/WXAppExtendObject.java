// Stand-in for WeChat's app-extend media object (cn.sharesdk.wechat.utils): the extra text an app
// message carries for the app.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
