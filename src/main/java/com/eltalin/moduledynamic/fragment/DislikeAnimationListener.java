/*
 * Waits for the dislike scale animation to finish, then writes the entity back into the fragment's
 * adapter at the stored position, so the row is rebound only after the icon animates.
 */
package com.eltalin.moduledynamic.fragment;

import android.view.animation.Animation;

class DislikeAnimationListener implements Animation.AnimationListener {
    final DislikeSubscriber subscriber;

    DislikeAnimationListener(DislikeSubscriber subscriber) {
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
