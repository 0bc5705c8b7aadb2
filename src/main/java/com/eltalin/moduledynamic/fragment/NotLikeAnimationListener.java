/*
 * Writes the disliked post back into the adapter at its saved position once NotLikeSubscriber's
 * scale-in animation ends, so the row is redrawn only after the animation has played.
 */
package com.eltalin.moduledynamic.fragment;

import android.view.animation.Animation;

import com.eltalin.moduledynamic.adapter.DynamicMainAdapter;

class NotLikeAnimationListener implements Animation.AnimationListener {

    private final NotLikeSubscriber subscriber;

    NotLikeAnimationListener(NotLikeSubscriber notLikeSubscriber) {
        this.subscriber = notLikeSubscriber;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DynamicMainAdapter adapter = DynamicFollowFragment.getDynamicMainAdapter(subscriber.fragment);
        adapter.setData(subscriber.position, subscriber.entity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
