/*
 * The live room's host seat (seat 8): a MySeatView whose voice can be closed, whose speaking wave
 * stops when the host's mic is muted, and which is drawn again from its seat info on demand.
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyLiveSeatView extends MySeatView {

    public MyLiveSeatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshView() {
        refreshSeat();
    }

    /** The speaking wave stops. */
    public void stopVoiceAnimation() {
        stopSpeakAnim();
    }

    /** The seat's voice closed: the mute badge shows and the wave stops. */
    public void closeVoice() {
        setIvChatroomSeatMuteState(true);
        stopVoiceAnimation();
    }

    /** The host's own mic was muted on the engine. */
    public void onLocalAudioMuted() {
        closeVoice();
    }
}
