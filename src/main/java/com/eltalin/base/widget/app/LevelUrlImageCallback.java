/*
 * Bridges an image load back to LevelUrlView. When the bitmap is ready, it is pushed into the
 * emitter with onNext, then the emitter is completed. A failed load returns false and sends the
 * emitter nothing, so the view's onNext never runs and its size and visibility stay as they were.
 */
package com.eltalin.base.widget.app;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import io.reactivex.ObservableEmitter;

class LevelUrlImageCallback implements RequestListener<Bitmap> {

    final LevelUrlView levelUrlView;
    final ObservableEmitter<Bitmap> emitter;

    LevelUrlImageCallback(LevelUrlView levelUrlView, ObservableEmitter<Bitmap> emitter) {
        this.levelUrlView = levelUrlView;
        this.emitter = emitter;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
        emitter.onNext(bitmap);
        emitter.onComplete();
        return false;
    }


}
