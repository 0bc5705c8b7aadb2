/*
 * Bridges an image load back to LevelUrlView. When the bitmap is ready, it is pushed into the
 * emitter with onNext, then the emitter is completed. A failed load returns false and sends the
 * emitter nothing, so the view's onNext never runs and its size and visibility stay as they were.
 */
package com.eltalin.base.widget.app;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;

import d0.g_2;

import o.a_2;

import q.q_2;

import yl.p_2;

class LevelUrlImageCallback implements g_2<Bitmap> {

    final LevelUrlView levelUrlView;
    final p_2<Bitmap> emitter;

    LevelUrlImageCallback(LevelUrlView levelUrlView, p_2<Bitmap> emitter) {
        this.levelUrlView = levelUrlView;
        this.emitter = emitter;
    }

    @Override
    public boolean onLoadFailed(@Nullable q_2 e, Object o, Target<Bitmap> target, boolean b) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, a_2 dataSource, boolean b) {
        emitter.onNext(bitmap);
        emitter.onComplete();
        return false;
    }


}
