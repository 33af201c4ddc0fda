// Stand-in for ShareSDK's WeChat helper: the share parameters WeChat platforms take.
package cn.sharesdk.wechat.utils;

import cn.sharesdk.framework.Platform;

public class WechatHelper {
    public static class ShareParams extends Platform.ShareParams {
    }
}
