/*
 * When the dislike scale animation ends, writes the subscriber's entity back to the adapter at the
 * subscriber's position so the row redraws only after the animation.
 */
package com.eltalin.moduledynamic;

import android.view.animation.Animation;

class NotLikeAnimationListener implements Animation.AnimationListener {

    final NotLikeSubscriber subscriber;

    NotLikeAnimationListener(NotLikeSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        subscriber.fragment.getDynamicMainAdapter().setData(subscriber.position, subscriber.entity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
