/*
 * Plays the call tones: the ring of a call coming in (looping until stopped) and the short tones
 * of a call going out, one at a time.
 */
package com.eltalin.call.core;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dp.call.R;

import util.AppContext;
import util.AresLogger;

public class AVChatSoundPlayer {

    public enum RingerTypeEnum {
        CONNECTING, NO_RESPONSE, PEER_BUSY, PEER_REJECT, RING
    }

    private static final AVChatSoundPlayer instance = new AVChatSoundPlayer();

    private MediaPlayer player;

    public static AVChatSoundPlayer instance() {
        return instance;
    }

    /** Plays the tone of the type, replacing any tone that plays; RING and CONNECTING loop. */
    public synchronized void play(RingerTypeEnum type) {
        stop();
        try {
            Uri uri = Uri.parse("android.resource://" + AppContext.getContext().getPackageName() + "/" + R.raw.avchat_connecting);
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(type == RingerTypeEnum.RING ? AudioAttributes.USAGE_NOTIFICATION_RINGTONE : AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setDataSource(AppContext.getContext(), uri);
            player.setLooping(type == RingerTypeEnum.RING || type == RingerTypeEnum.CONNECTING);
            player.prepare();
            player.start();
        } catch (Exception e) {
            AresLogger.e("AVChatSoundPlayer.play", e);
            stop();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
