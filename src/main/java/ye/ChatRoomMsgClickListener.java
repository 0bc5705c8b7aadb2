/*
 * Taps on the lines of a room's message list (ChatRoomMsgAdapter), handled by the room screen.
 */
package ye;

import com.eltalin.base.base.ResultCallback;

import chat.CallMessage;

public interface ChatRoomMsgClickListener {
    /** The greeting button of an entry line; result hears whether the greeting was sent. */
    void onSayHi(int position, CallMessage data, ResultCallback<Boolean> result);

    void onMagicChangeClick(int position, CallMessage body);

    /** A long press on a sender's avatar mentions the sender. */
    boolean onAtUser(int position, CallMessage body);

    void onGiftClick(int position, CallMessage item);

    /** A tapped picture or link of a line. */
    void onOpenLink(int position, CallMessage item);

    /** A tap on a line or its sender (fromSeat: the sender's name or avatar). */
    void onAvatarClick(int position, CallMessage body, boolean fromSeat);

    /** A long press on an emoji, which may be collected. */
    boolean onEmojiLongClick(int position, CallMessage emoijInfo);

    void onRedBagClick(int position, CallMessage body);
}
