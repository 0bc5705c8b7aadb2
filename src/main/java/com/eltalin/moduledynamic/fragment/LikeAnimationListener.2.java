/*
 * Waits for the like scale animation to finish, then writes the entity back into the fragment's
 * adapter at the stored position, so the row is rebound only after the icon animates.
 */
package com.eltalin.moduledynamic.fragment;

import android.view.animation.Animation;

class LikeAnimationListener implements Animation.AnimationListener {
    final LikeSubscriber subscriber;

    LikeAnimationListener(LikeSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        PersonalDynamicFragment.getAdapter(subscriber.fragment).setData(subscriber.position, subscriber.entity);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
