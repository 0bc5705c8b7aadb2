/*
 * WeChat sign-in (the token for a WeChat authorisation code) and the texts of the official
 * account's share. WeChat's SDK and app are not on this device: a token request fails.
 */
package config;

import com.eltalin.base.network.entity.login.WXTokenEntity;

public class WxConfigHelper {
    public interface WxTokenCallback {
        void onSuccess(WXTokenEntity result);

        void onFail();
    }

    public static void requestWxToken(String code, WxTokenCallback callback) {
        callback.onFail();
    }

    // the official account's share (WXNoticeServiceActivity's bind button)
    public static String getChannel() {
        return "wechat";
    }

    public static String getTitle() {
        return util.AppContext.getContext().getString(com.eltalin.base.R.string.app_name);
    }

    public static String getContent() {
        return "关注公众号，及时收到新消息提醒";
    }
}
