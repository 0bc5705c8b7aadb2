// Stand-in for io.rong.imkit.conversationlist.model.GatheredConversation (RongCloud IM kit, not served): one list
// row that gathers every conversation of a kind (mGatheredType).
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import io.rong.imlib.model.Conversation;

public class GatheredConversation extends BaseUiConversation {

    public Conversation.ConversationType mGatheredType;

    public GatheredConversation(Context context, Conversation conversation) {
        super(context, conversation);
        mGatheredType = conversation.getConversationType();
    }
}
