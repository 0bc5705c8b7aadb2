/*
 * The chat input bar's menu actions, answered by the chat screen: each "can"/click answer says whether the bar may go on
 * (open the panel, clear the sent text). The topic library and the play-together item have no answer of the screen.
 */
package chatlistener;

import com.eltalin.base.richtext.entity.EmojiData;

import java.util.List;

import media.MediaItem;

public interface ChatMenuListener {
    boolean onSendText(CharSequence text, boolean withPrefix);

    boolean onRedPacketClick();

    boolean onGiftClick();

    boolean onInviteClick();

    void onImagesSelected(List<MediaItem> items);

    boolean onMoreClick();

    boolean onQuickMessageClick();

    boolean onCameraClick();

    boolean onAlbumClick();

    boolean onVideoCallClick();

    boolean onVoiceCallClick();

    boolean requestRecordPermission();

    boolean canRecordVoice();

    void onInviteCallClick();

    void onBigEmojiSelected(EmojiData emojiData);

    boolean onKeyboardClick();

    boolean onVoiceClick();

    boolean onEmojiClick();

    default boolean canShowTopicLibrary() {
        return true;
    }

    default void onTogetherPlayClick() {
    }
}
