/*
 * Routes notification broadcasts by the notify_type extra. "type_other" dispatches on event_type
 * to open a call screen or set the current chat room. "type_arouter" hands a JSON string to
 * JumpHelper. Any other value, including missing extras or a missing type, opens the home screen.
 */
package com.eltalin.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.network.entity.call.AgoraCallMsg;

import common.JumpHelper;

import navigation.WebNavigator;

public class NotifyBroadCastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Defaults to an empty string, so the switch never gets null, which would throw
        // NullPointerException, and falls to default instead.
        String notify_type = "";
        try {
            String type = "";
            if (bundle != null) {
                type = bundle.getString("notify_type");
            }
            if (!TextUtils.isEmpty(type)) {
                notify_type = type;
            }
        } catch (Exception e) {

        }

        ///判断消息的类型（是默认、还是通过arouter到达的某个页面）
        switch (notify_type) {
            case "type_other":
                // These branches need extras; without them the receiver does nothing rather than
                // opening home.
                if (bundle == null) return;
                String event_type = bundle.getString("event_type", "");
                //1.判断事件类型
                switch (event_type) {
                    //打开通话界面(语音电话邀约)
                    case "open_main_call":
                        // The call payload travels as a Serializable extra and is cast back to
                        // AgoraCallMsg before it is passed on.
                        AgoraCallMsg callMsg = (AgoraCallMsg) bundle.getSerializable("AgoraCallMsg");
                        WebNavigator.openCall(callMsg);
                        break;
                    //聊天室
                    case "open_chat_room":
                        // The chat room service is looked up through ARouter by interface, and the
                        // room id is read again from the intent's extras.
                        ARouter.getInstance().navigation(IChatRoomService.class).setCurrentRoom(intent.getExtras().getString("roomdId"));
                        break;
                }
                break;
            case "type_arouter":
                if (bundle == null) return;
                String jump_json = bundle.getString("type_arouter_JSON");
                JumpHelper.jump(jump_json);
                break;
            default:
                WebNavigator.openHome();
        }
    }


    @Override
    public IBinder peekService(Context context, Intent service) {

        return super.peekService(context, service);
    }
}
