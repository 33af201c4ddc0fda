// Stand-in for WeChat's media message as ShareSDK hands it on (cn.sharesdk.wechat.utils): holds the
// message's media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /**
     * What the message carries; an app-extend message carries a WXAppExtendObject.
     */
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
