/*
 * The app's conversation list adapter: the IM kit's rows, with the header and empty views the
 * message lists add.
 */
package com.eltalin.message;

import io.rong.imkit.conversationlist.ConversationListAdapter;

public class MessageListAdapter extends ConversationListAdapter {
}
