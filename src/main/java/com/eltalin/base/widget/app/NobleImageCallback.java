/*
 * Bridges an image load back to NobleView. A ready bitmap goes to the emitter through onNext, then
 * the emitter is completed. A failed load returns false and sends nothing, so NobleView keeps its
 * current size and visibility.
 */
package com.eltalin.base.widget.app;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import io.reactivex.ObservableEmitter;

class NobleImageCallback implements RequestListener<Bitmap> {

    final NobleView nobleView;
    final ObservableEmitter<Bitmap> emitter;

    NobleImageCallback(NobleView nobleView, ObservableEmitter<Bitmap> emitter) {
        this.nobleView = nobleView;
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
