/*
 * The message list of a family group chat: the group's history from IM (oldest first), newest at the bottom, with
 * the chat room input bar under it (handed to the chat screen through GroupInputViewBus). Texts and pictures go out to the
 * group with the sender's group info (MessageUserInfo) as their extra; a GIF or album picture picked on the emoji
 * panel goes out through the chat screen. Calls, gifts and the topic library are not offered in a group.
 */
package com.eltalin.message.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.rxbus.im.SelectGifEvent;
import com.eltalin.message.MessageSender;
import com.eltalin.message.activity.GConversationActivity;
import com.eltalin.message.widget.chatinput.ChatRoomChatInputView;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

import bus.GroupInputViewBus;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.im.ConversationListRefreshEvent;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import listener.MenuClickListener;
import media.MediaItem;
import userinfo.MessageUserInfo;

public class GConversationFragment extends Fragment implements MenuClickListener {
    private static final int PAGE_SIZE = 50;
    private Subscription refreshSubscription;

    private final String familyId;
    private final List<Message> messages = new ArrayList<>();
    private String targetId;
    private Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
    private RecyclerView list;
    private ChatRoomChatInputView inputView;

    public GConversationFragment(String familyId) {
        this.familyId = familyId;
    }

    public void initConversation(String targetId, Conversation.ConversationType type, Uri uri) {
        this.targetId = targetId;
        this.conversationType = type;
    }

    public List<Message> getMessages() {
        return messages;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(inflater.getContext());
        LinearLayoutManager manager = new LinearLayoutManager(inflater.getContext());
        manager.setStackFromEnd(true);
        list.setLayoutManager(manager);
        list.setAdapter(new MessageFragment.MessageAdapter(messages, GConversationFragment::describe));
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        inputView = new ChatRoomChatInputView(inflater.getContext(), null);
        layout.addView(inputView);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputView.setMenuClickListener(this);
        inputView.setFragment(this);
        GroupInputViewBus.getInstance().sendInputView(inputView);
        loadHistory();
        // a message received (or sent) in a chat reloads the open chat, as it reloads the conversation lists
        refreshSubscription = RxBus.getDefault().observerRxBus(ConversationListRefreshEvent.class, event -> loadHistory());
    }

    @Override
    public void onDestroyView() {
        refreshSubscription.unsubscribe();
        super.onDestroyView();
    }

    /** Reads the group's latest messages from IM (they come newest first) and shows them oldest first. */
    public void loadHistory() {
        if (TextUtils.isEmpty(targetId)) return;
        RongIM.getInstance().getHistoryMessages(conversationType, targetId, -1, PAGE_SIZE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> page) {
                messages.clear();
                messages.addAll(page);
                Collections.reverse(messages);
                if (list != null) {
                    list.getAdapter().notifyDataSetChanged();
                    if (!messages.isEmpty()) list.scrollToPosition(messages.size() - 1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /** A GIF (or album picture) picked on the emoji panel: sent by the chat screen, then shown. */
    public void sendEmoji(SelectGifEvent event) {
        String url = event.getEmoji() != null ? event.getEmoji().getUrl() : event.getAlbum() != null ? event.getAlbum().getCoverpic() : null;
        if (TextUtils.isEmpty(url) || !(getActivity() instanceof GConversationActivity)) return;
        ((GConversationActivity) getActivity()).sendGif(url, false, false, event.getEmoji());
        loadHistory();
    }

    /** The back key closes an open panel first; true when it did. */
    public boolean onBackPressed() {
        if (inputView != null && inputView.getMenuState() == View.VISIBLE) {
            inputView.hideMenuPanel();
            return true;
        }
        return false;
    }

    @Override
    public boolean onSendTextMessage(CharSequence input, boolean withPrefix) {
        if (TextUtils.isEmpty(input)) return false;
        TextMessage text = TextMessage.obtain(input.toString());
        text.setExtra(MessageUserInfo.getInstance().getUserExtra().toJSONString());
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, text), input.toString(), null, null);
        loadHistory();
        return true;
    }

    @Override
    public void onSendFiles(List<MediaItem> files) {
        List<Uri> uris = new ArrayList<>();
        for (MediaItem file : files) {
            uris.add(Uri.fromFile(new java.io.File(file.getPath())));
        }
        MessageSender.getInstance().sendImages(conversationType, targetId, uris, true, false, 0L,
                MessageUserInfo.getInstance().getUserExtra().toJSONString());
        loadHistory();
    }

    @Override
    public boolean switchToMicrophoneMode() {
        return false;
    }

    /** Opens the album; the pictures picked go out to the group. */
    @Override
    public boolean switchToGalleryMode() {
        if (getActivity() == null) return false;
        Album.image(getActivity()).multipleChoice().camera(true).onResult(result -> {
            List<MediaItem> files = new ArrayList<>();
            for (AlbumFile file : result) {
                files.add(new MediaItem(file.getPath(), new java.io.File(file.getPath()).getName(), String.valueOf(file.getSize()), file.getAddDate()));
            }
            onSendFiles(files);
        }).start();
        return true;
    }

    @Override
    public boolean switchToEmojiMode() {
        return true;
    }

    @Override
    public boolean onMoreClick() {
        return false;
    }

    @Override
    public boolean onTopicLibraryClick() {
        return false;
    }

    @Override
    public boolean onGiftClick() {
        return false;
    }

    @Override
    public void onVideoClick() {
    }

    @Override
    public void onCallClick() {
    }

    @Override
    public void onCameraClick() {
    }

    @Override
    public void onMoreMenu1Click() {
    }

    @Override
    public void onMoreMenu3Click() {
    }

    @Override
    public void onInviteCallClick() {
    }

    /** A big emoji goes out as its picture. */
    @Override
    public void onBigEmojiSelected(EmojiData emojiData) {
        if (emojiData == null || TextUtils.isEmpty(emojiData.getIcon())) return;
        MessageSender.getInstance().sendImages(conversationType, targetId, Collections.singletonList(Uri.parse(emojiData.getIcon())),
                true, false, 0L, MessageUserInfo.getInstance().getUserExtra().toJSONString());
        loadHistory();
    }

    @Override
    public boolean checkRecordPermission() {
        return false;
    }

    /** The text a message shows in the list: the sender's name, then the text or "[图片]". */
    static String describe(Message message) {
        String sender = "";
        if (message.getContent() != null && !TextUtils.isEmpty(message.getContent().getExtra())) {
            try {
                sender = JSON.parseObject(message.getContent().getExtra()).getString("userName");
            } catch (RuntimeException e) {
                sender = "";
            }
        }
        String body = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : MessageFragment.describe(message.getContent());
        return TextUtils.isEmpty(sender) ? body : sender + ": " + body;
    }
}
