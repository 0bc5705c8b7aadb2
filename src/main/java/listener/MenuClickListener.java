/*
 * What the chat room input bar (ChatRoomChatInputView) asks its host: whether a menu item may open its panel (the
 * boolean ones), and what to do with a text, the files picked, a big emoji and the call, video and camera items.
 */
package listener;

import com.eltalin.base.richtext.entity.EmojiData;

import java.util.List;

import media.MediaItem;

public interface MenuClickListener {
    boolean onSendTextMessage(CharSequence input, boolean withPrefix);

    void onSendFiles(List<MediaItem> files);

    boolean switchToMicrophoneMode();

    boolean switchToGalleryMode();

    boolean switchToEmojiMode();

    boolean onMoreClick();

    boolean onTopicLibraryClick();

    boolean onGiftClick();

    void onVideoClick();

    void onCallClick();

    void onCameraClick();

    void onMoreMenu1Click();

    void onMoreMenu3Click();

    void onInviteCallClick();

    void onBigEmojiSelected(EmojiData emojiData);

    /** Whether the voice recording may start (the microphone permission). */
    boolean checkRecordPermission();
}
