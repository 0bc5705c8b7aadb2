/*
 * Plays a list of image resources frame by frame on one ImageView. A java.util.Timer runs
 * FrameTask on its own thread every delay milliseconds; the task only checks frameIndex and state
 * and posts messages to the Handler, which looks up or decodes the bitmap, shows it and advances
 * the index. Call setFrames before start. start always calls stop first, so each run gets a fresh
 * Timer and begins at frame 0. The constructor registers with the Lifecycle so ON_DESTROY cancels
 * the timer and drops queued messages.
 */
package com.eltalin.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 逐帧播放图片资源的动画，帧图片按需解码并以软引用缓存
 * Lifecycle销毁时会自动调用stop函数重置动画
 */
public class TAnimationDrawable implements LifecycleObserver {
    private AnimationCallback callback;

    public static interface AnimationCallback {
        void onStop();

        void onStart();
    }

    /**
     * Checked by both FrameTask and the handler; once stop or MSG_STOP sets STOP, messages already
     * queued draw nothing.
     */
    private int state = START;// 状态
    private static final int START = 244;
    private static final int STOP = 243;

    private ImageView imageView = null;
    private List<Integer> frameIds = null;// 每帧的资源id
    private Timer timer = null;
    private FrameTask task = null;
    private int frameIndex = 0;// 播放到第几帧
    private boolean loop = false;// 是否要循环播放
    /**
     * Keyed by resource id; soft references can be cleared by the GC under memory pressure, so
     * every lookup re-checks get() for null.
     */
    private SparseArray<SoftReference<Bitmap>> bitmapCache = new SparseArray<>(); //帧图片的缓存

    private static final int MSG_FRAME_PLAY = 241;
    private static final int MSG_STOP = 242;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (TAnimationDrawable.this) {
            switch (msg.what) {
                case MSG_FRAME_PLAY:// 播放帧动画
                    // Bounds are re-checked because the timer thread or stop can reset frameIndex
                    // between posting the message and handling it.
                    if (frameIndex >= 0 && frameIndex < frameIds.size() && state == START) {
                        SoftReference<Bitmap> bitmapSoftReference = bitmapCache.get(frameIds.get(frameIndex));
                        Bitmap bitmap;
                        if (bitmapSoftReference == null || bitmapSoftReference.get() == null) {
                            //缓存中没有这帧图片，重新去解码
                            bitmap = decodeFrame(imageView.getContext(), frameIds.get(frameIndex));
                            bitmapCache.put(frameIds.get(frameIndex), new SoftReference<>(bitmap));
                        } else {
                            bitmap = bitmapSoftReference.get();
                        }
                        imageView.setImageBitmap(bitmap);
                        // The index is advanced here, not in FrameTask. With 3 frames, after the
                        // third frame is shown the index is 3; on the next tick the task sees 3 >=
                        // size, resets to 0, and either keeps looping or posts MSG_STOP.
                        frameIndex++;
                    }
                    break;
                case MSG_STOP:// 停止播放
                    // A null task makes a repeated MSG_STOP, or one arriving after stop(), a
                    // no-op.
                    if (task != null) {// 停止播放
                        frameIndex = 0;
                        timer.purge();
                        task.cancel();
                        state = STOP;
                        task = null;
                        if (callback != null) {
                            callback.onStop();
                        }
                        if (loop) {
                            imageView.setImageResource(0);
                        }
                    }
                    break;
            }
            }
        }
    };

    public TAnimationDrawable(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        timer = new Timer();
    }

    public static Bitmap decodeFrame(Context context, int frameId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(frameId);
        Bitmap res;
        try {
            res = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return res;
    }

    /**
     * 设置每帧
     *
     * @param imageView 显示动画的控件
     * @param frameList 每帧的资源id
     */
    public void setFrames(ImageView imageView, List<Integer> frameList) {
        this.imageView = imageView;
        if (frameIds == null) {
            frameIds = new ArrayList<>();
        } else {
            frameIds.clear();
        }
        // The ids are copied, so later changes to the caller's list do not affect playback.
        frameIds.addAll(frameList);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        stop();
    }

    /**
     * 开始播放
     *
     * @param loop  是否需要循环播放
     * @param delay 帧与帧的时间间隔
     */
    public void start(boolean loop, int delay, AnimationCallback callback) {
        this.callback = callback;
        // A cancelled Timer cannot schedule again, which is why stop nulls it and a new one is
        // created below.
        stop();
        if (frameIds == null || frameIds.size() == 0) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        this.loop = loop;
        this.frameIndex = 0;
        this.state = START;
        task = new FrameTask();
        // The first frame is posted at once, then one every delay ms; Timer.schedule throws
        // IllegalArgumentException if delay is not positive.
        timer.schedule(task, 0, delay);
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            frameIndex = 0;
            state = STOP;
            task.cancel();
            task = null;
        }
        if (handler != null) {
            handler.removeMessages(MSG_FRAME_PLAY);
            handler.removeMessages(MSG_STOP);
            // Removes every pending message and callback, including the two cleared just above.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on the Timer thread, so it never touches views and only posts to the handler.
     */
    class FrameTask extends TimerTask {
        @Override
        public void run() {
            synchronized (TAnimationDrawable.this) {
            if (frameIndex < 0 || state == STOP) {
                return;
            }
            if (frameIndex < frameIds.size()) {
                handler.obtainMessage(MSG_FRAME_PLAY).sendToTarget();
            } else {
                // Resetting here makes looping restart at the first frame on the next tick.
                frameIndex = 0;
                if (!loop) {// 播放完成了
                    handler.obtainMessage(MSG_STOP).sendToTarget();
                }
            }
            }
        }
    }
}
