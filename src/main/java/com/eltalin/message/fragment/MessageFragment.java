/*
 * The message list of a private chat: the conversation's history from IM (oldest first), newest at the bottom, with
 * the chat's input bar under it (handed to the chat screen through MessageEventRegistry). Texts go out over IM with
 * the partner's income attached; pictures picked in the album go out as image messages; a big emoji as its picture;
 * the robot's streamed reply is written into the input field chunk by chunk.
 */
package com.eltalin.message.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.MessageSender;
import com.eltalin.message.custom.MessageIntimateHelper;
import com.eltalin.message.custom.RXGiftMessageContent;
import com.eltalin.message.custom.RXComboGiftContent;
import com.eltalin.message.widget.chatinput.ChatInputView;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

import common.ChatBackgroundStore;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.im.ConversationListRefreshEvent;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import registry.MessageEventRegistry;
import util.MainHandler;

public class MessageFragment extends Fragment {
    /** Told when a message the chat sent has gone out. */
    public interface SendCallback {
        void onSent();
    }

    private static final int PAGE_SIZE = 50;
    private Subscription refreshSubscription;

    private final List<Message> messages = new ArrayList<>();
    private final StringBuilder robotReply = new StringBuilder();
    private String targetId;
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private Bundle options;
    private String otherPartyBenefit;
    private View root;
    private RecyclerView list;
    private TextView benefitView;
    private ChatInputView inputView;

    public void initConversation(String targetId, Conversation.ConversationType type, Bundle options) {
        this.targetId = targetId;
        this.conversationType = type;
        this.options = options;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<Message> getMessages() {
        return messages;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        benefitView = new TextView(inflater.getContext());
        benefitView.setGravity(Gravity.CENTER);
        benefitView.setVisibility(View.GONE);
        layout.addView(benefitView);
        list = new RecyclerView(inflater.getContext());
        LinearLayoutManager manager = new LinearLayoutManager(inflater.getContext());
        manager.setStackFromEnd(true);
        list.setLayoutManager(manager);
        list.setAdapter(new MessageAdapter(messages, m -> describe(m.getContent())));
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        inputView = new ChatInputView(inflater.getContext(), null);
        layout.addView(inputView);
        root = layout;
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackGround();
        MessageEventRegistry.getInstance().sendInputView(inputView);
        // the opened chat is read, as the IM kit's conversation page clears its unread status
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        loadHistory();
        // a message received (or sent) in a chat reloads the open chat, as it reloads the conversation lists; one received
        // while the chat is open is read there
        refreshSubscription = RxBus.getDefault().observerRxBus(ConversationListRefreshEvent.class, event -> {
            loadHistory();
            RongIM.getInstance().getConversation(conversationType, targetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation != null && conversation.getUnreadMessageCount() > 0) {
                        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });
        });
    }

    @Override
    public void onDestroyView() {
        refreshSubscription.unsubscribe();
        super.onDestroyView();
    }

    /** Reads the conversation's latest messages from IM (they come newest first) and shows them oldest first. */
    public void loadHistory() {
        if (TextUtils.isEmpty(targetId)) return;
        RongIM.getInstance().getHistoryMessages(conversationType, targetId, -1, PAGE_SIZE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> page) {
                messages.clear();
                messages.addAll(page);
                Collections.reverse(messages);
                notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /** Sends a text (paves: the quick message it came from, kept in the message's extra when there is no income). */
    public void onSendToggleClick(View view, String content, String paves, SendCallback callback) {
        TextMessage text = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(paves)) text.setExtra(paves);
        MessageIntimateHelper.attachIncome(text, otherPartyBenefit);
        send(text, content, callback);
    }

    /** A big emoji goes out as its picture. */
    public void sendBigEmoji(EmojiData emojiData) {
        if (emojiData == null || TextUtils.isEmpty(emojiData.getIcon())) return;
        Uri uri = Uri.parse(emojiData.getIcon());
        ImageMessage image = ImageMessage.obtain(uri, uri);
        MessageIntimateHelper.attachIncome(image, otherPartyBenefit);
        send(image, "[表情]", null);
    }

    private void send(MessageContent content, String pushContent, SendCallback callback) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), pushContent, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        messages.add(message);
                        notifyDataSetChanged();
                        if (callback != null) callback.onSent();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /** Opens the album; the pictures picked go out as image messages. */
    public void selectPhoto() {
        if (getActivity() == null) return;
        Album.image(getActivity()).multipleChoice().camera(true).onResult(result -> {
            List<Uri> uris = new ArrayList<>();
            for (AlbumFile file : result) {
                uris.add(Uri.fromFile(new java.io.File(file.getPath())));
            }
            MessageSender.getInstance().sendImages(conversationType, targetId, uris, true, false, 0L,
                    MessageIntimateHelper.buildIncomeExtra(otherPartyBenefit));
            MainHandler.postDelayed(this::loadHistory, 300L);
        }).start();
    }

    /** A chunk of the robot's streamed reply (on the stream's thread): written into the input field. */
    public void insertConversation(String content) {
        MainHandler.post(() -> {
            robotReply.append(content);
            if (inputView != null) inputView.setEditText(robotReply.toString());
        });
    }

    /** The robot's reply is complete: the next reply starts anew. */
    public void insertConversationOver() {
        MainHandler.post(() -> robotReply.setLength(0));
    }

    public void setOtherPartyBenefitInfo(String benefit) {
        otherPartyBenefit = benefit;
        if (benefitView != null) {
            benefitView.setText(benefit);
            benefitView.setVisibility(TextUtils.isEmpty(benefit) ? View.GONE : View.VISIBLE);
        }
    }

    public String getOtherPartyBenefitInfo() {
        return otherPartyBenefit;
    }

    public void showInviteCallChat(boolean show) {
        if (inputView != null) inputView.setInviteCallTipVisible(show);
    }

    public void scrollToPosition(int dy) {
        if (list != null) list.scrollBy(0, dy);
    }

    public void notifyDataSetChanged() {
        if (list == null) return;
        list.getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) list.scrollToPosition(messages.size() - 1);
    }

    public void setInputBoxTips(String tips) {
        if (inputView != null) inputView.setInputBoxTips(tips);
    }

    /** The chat background the user chose (ChatBackgroundStore), if any. */
    public void setBackGround() {
        String background = ChatBackgroundStore.getInstance().getBackground();
        if (root != null && !TextUtils.isEmpty(background)) {
            ImageLoader.loadBackground(root.getContext(), background, root);
        }
    }

    /** The text a message shows in the list. */
    static String describe(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof RXGiftMessageContent) return ((RXGiftMessageContent) content).getContent();
        if (content instanceof RXComboGiftContent) return ((RXComboGiftContent) content).getContent();
        if (content instanceof ImageMessage) return "[图片]";
        if (content instanceof HQVoiceMessage) return "[语音]";
        return "[" + content.getObjectName() + "]";
    }

    /** The chat's rows: one text each, a sent message at the end of the row, a received one at its start. */
    static class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Message> messages;
        private final java.util.function.Function<Message, String> text;

        MessageAdapter(List<Message> messages, java.util.function.Function<Message, String> text) {
            this.messages = messages;
            this.text = text;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Message message = messages.get(position);
            TextView row = (TextView) holder.itemView;
            row.setText(text.apply(message));
            row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
