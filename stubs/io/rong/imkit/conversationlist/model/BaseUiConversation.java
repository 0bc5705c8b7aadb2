// Stand-in for io.rong.imkit.conversationlist.model.BaseUiConversation (RongCloud IM kit, not served): one row of
// a conversation list: the conversation (mCore), the text shown for its latest message and, from the user
// info cache, its title and portrait (the user that the latest message carries, e.g. a system account, is cached).
package io.rong.imkit.conversationlist.model;

import android.content.Context;
import android.text.SpannableString;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public abstract class BaseUiConversation {

    public Conversation mCore;
    public SpannableString mConversationContent = new SpannableString("");
    protected Context mContext;

    public BaseUiConversation(Context context, Conversation conversation) {
        mContext = context;
        onConversationUpdate(conversation);
    }

    public void onConversationUpdate(Conversation conversation) {
        mCore = conversation;
        mConversationContent = new SpannableString(conversation.getLatestMessage() instanceof TextMessage
                ? ((TextMessage) conversation.getLatestMessage()).getContent() : "");
        if (conversation.getLatestMessage() != null) {
            RongUserInfoManager.getInstance().refreshUserInfoCache(conversation.getLatestMessage().getUserInfo());
        }
        onUserInfoUpdate(RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId()));
    }

    public int getUnreadMessageCount() {
        return mCore.getUnreadMessageCount();
    }

    public void onUserInfoUpdate(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId().equals(mCore.getTargetId())) {
            mCore.setConversationTitle(userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                mCore.setPortraitUrl(userInfo.getPortraitUri().toString());
            }
        }
    }
}
