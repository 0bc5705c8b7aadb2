// Stand-in for io.rong.imkit.conversationlist.ConversationListAdapter (RongCloud IM kit, not served): the
// conversation list's rows: portrait, title, latest message, time and unread count of each conversation
// (layout rc_conversationlist_item).
package io.rong.imkit.conversationlist;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.eltalin.base.R;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;

public class ConversationListAdapter extends BaseAdapter<BaseUiConversation> {

    @Override
    protected ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_conversationlist_item, parent, false));
    }

    @Override
    protected void onBindItem(ViewHolder holder, BaseUiConversation item, int index) {
        int unread = item.getUnreadMessageCount();
        holder.setText(R.id.rc_conversation_title, item.mCore.getConversationTitle() != null ? item.mCore.getConversationTitle() : item.mCore.getTargetId())
                .setText(R.id.rc_conversation_content, item.mConversationContent)
                .setText(R.id.rc_conversation_date, item.mCore.getSentTime() > 0 ? DateFormat.format("HH:mm", item.mCore.getSentTime()) : "")
                .setText(R.id.rc_conversation_unread_count, String.valueOf(unread))
                .setVisible(R.id.rc_conversation_unread_count, unread > 0);
    }
}
