/*
 * Bridges an image load back to NobleView. A ready bitmap goes to the emitter through onNext, then
 * the emitter is completed. A failed load returns false and sends nothing, so NobleView keeps its
 * current size and visibility.
 */
package com.eltalin.base.widget.app;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;

import d0.g_2;

import o.a_2;

import q.q_2;

import yl.p_2;

class NobleImageCallback implements g_2<Bitmap> {

    final NobleView nobleView;
    final p_2<Bitmap> emitter;

    NobleImageCallback(NobleView nobleView, p_2<Bitmap> emitter) {
        this.nobleView = nobleView;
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
