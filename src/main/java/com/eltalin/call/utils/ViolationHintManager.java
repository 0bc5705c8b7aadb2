/*
 * Keeps the violation penalties of the current call: who is muted (audio) or masked (video) and
 * for how long. The states read 0 for none, 1 for this user, -1 for the peer and 2 for both; when
 * a penalty runs out its end is posted on RxBus.
 */
package com.eltalin.call.utils;

import android.os.Handler;
import android.os.Looper;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.call.AudioViolationCountDownOverEvent;
import com.eltalin.base.eventbus.call.VideoViolationCountDownOverEvent;
import com.eltalin.base.network.entity.user.AudioViolationHintMsgBean;
import com.eltalin.base.network.entity.user.VideoViolationHintMsgBean;

public class ViolationHintManager {
    private static final ViolationHintManager instance = new ViolationHintManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean audioMe;
    private boolean audioOther;
    private Runnable audioMeTask;
    private Runnable audioOtherTask;
    private boolean videoMe;
    private boolean videoOther;
    private Runnable videoMeTask;
    private Runnable videoOtherTask;

    public static ViolationHintManager getInstance() {
        return instance;
    }

    public void startCountDownByViolationAudio(AudioViolationHintMsgBean bean, boolean isMe) {
        if (isMe) {
            audioMe = true;
        } else {
            audioOther = true;
        }
        Runnable task = () -> {
            if (isMe) {
                audioMe = false;
            } else {
                audioOther = false;
            }
            RxBus.getDefault().post(new AudioViolationCountDownOverEvent(isMe));
        };
        if (isMe) {
            audioMeTask = restart(audioMeTask, task, bean.countDown);
        } else {
            audioOtherTask = restart(audioOtherTask, task, bean.countDown);
        }
    }

    public void startCountDownByViolationVideo(VideoViolationHintMsgBean bean, boolean isMe) {
        if (isMe) {
            videoMe = true;
        } else {
            videoOther = true;
        }
        Runnable task = () -> {
            if (isMe) {
                videoMe = false;
            } else {
                videoOther = false;
            }
            RxBus.getDefault().post(new VideoViolationCountDownOverEvent(isMe));
        };
        if (isMe) {
            videoMeTask = restart(videoMeTask, task, bean.countDown);
        } else {
            videoOtherTask = restart(videoOtherTask, task, bean.countDown);
        }
    }

    /** Cancels the side's earlier countdown, if any, and posts its new one. */
    private Runnable restart(Runnable previous, Runnable task, int countDown) {
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        handler.postDelayed(task, countDown * 1000L);
        return task;
    }

    public int getAudioViolationState() {
        return state(audioMe, audioOther);
    }

    public int getVideoViolationState() {
        return state(videoMe, videoOther);
    }

    private static int state(boolean me, boolean other) {
        return me && other ? 2 : me ? 1 : other ? -1 : 0;
    }
}
