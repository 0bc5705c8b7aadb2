// Stand-in for io.rong.imkit.conversationlist.model.SingleConversation (RongCloud IM kit, not served): the list
// row of a one-to-one (or system) conversation.
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import io.rong.imlib.model.Conversation;

public class SingleConversation extends BaseUiConversation {
    public SingleConversation(Context context, Conversation conversation) {
        super(context, conversation);
    }
}
