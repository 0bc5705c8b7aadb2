// Stand-in for io.rong.imkit.conversationlist.model.PublicServiceConversation (RongCloud IM kit, not served):
// the list row of an official-account conversation.
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import io.rong.imlib.model.Conversation;

public class PublicServiceConversation extends BaseUiConversation {
    public PublicServiceConversation(Context context, Conversation conversation) {
        super(context, conversation);
    }
}
