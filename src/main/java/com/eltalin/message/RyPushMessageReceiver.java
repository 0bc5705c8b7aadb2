/*
 * Push receiver that does nothing on arrival and routes notification clicks. A click for one fixed
 * target id opens WebNavigator. A server notice message opens it and then follows the jump target
 * carried in the push data.
 */
package com.eltalin.message;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.JumpHelper;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import navigation.WebNavigator;

public class RyPushMessageReceiver extends PushMessageReceiver {

    /**
     * 收到推送消息
     *
     * @param context 应用上下文
     * @param pushType       推送类型
     * @param pushNotificationMessage 推送的消息体
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Always returns false; nothing is done on arrival.
        return false;
    }

    /**
     * 收到推送消息后后点击通知跳转页面
     *
     * @param context          应用上下文
     * @param pushType         推送类型
     * @param message 推送的消息体
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message) {

        // Checked before the object name, so a message matching both opens WebNavigator once and
        // returns true without reading push data.
        if (message.getTargetId().equals("13")){
            WebNavigator.open();
            return true;
        }
        // The click result comes from ClickOffLineMsg: true only if a jump was made.
        if (message.getObjectName().equals("RX:ServerNoticeMsg")){
            WebNavigator.open();
            return ClickOffLineMsg(message, pushType);
        }
        return false;
    }


    /**
     * 离线消息
     */
    private boolean ClickOffLineMsg(PushNotificationMessage message, PushType pushType) {
        try {
            // Expects pushData JSON holding appData.data.jumpUrl, where jumpUrl is itself a JSON
            // string parsed again for JumpHelper.jump; a missing level throws, which the catch
            // turns into false.
            String pushData = message.getPushData();
            if (!TextUtils.isEmpty(pushData)) {
                JSONObject jsonObject = JSON.parseObject(pushData);
                JSONObject appData = jsonObject.getJSONObject("appData");
                JSONObject data = appData.getJSONObject("data");
                String jumpUrl = data.getString("jumpUrl");//服务消息的消息地址
                JumpHelper.jump(JSON.parseObject(jumpUrl));
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onThirdPartyPushState(PushType type, String action, long resultCode) {
        // Only defers to the superclass.
        super.onThirdPartyPushState(type, action, resultCode);
    }
}
