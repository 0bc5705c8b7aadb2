/*
 * The group (family) chat service (ARouter provider /message/groupMessageService) over
 * RongIMClient: a muted group's messages stay quiet; joining a group chat opens its conversation
 * screen (/message/GConversationActivity) with the group id, title and family id.
 */
package com.eltalin.message.serviceimpl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IGroupMessageService;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import rd.MessageCallback;

@Route(path = "/message/groupMessageService")
public class GroupMessageServiceImpl implements IGroupMessageService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void setGroupMute(String currentAVChatId, boolean mute, MessageCallback msgCallback) {
        Conversation.ConversationNotificationStatus status = mute
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY;
        RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, currentAVChatId, status,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus s) {
                        if (msgCallback != null) {
                            msgCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        if (msgCallback != null) {
                            msgCallback.onError(e.code, e.msg);
                        }
                    }
                });
    }

    @Override
    public void joinGroupChat(Activity bizChatList, String avChatId, String targetNickname, String groupType) {
        ARouter.getInstance().build("/message/GConversationActivity")
                .withString("targetId", avChatId)
                .withString("ConversationType", Conversation.ConversationType.GROUP.name())
                .withString("title", targetNickname)
                .withString("familyId", groupType)
                .navigation(bizChatList);
    }
}
