/*
 * Clears the bag image's animation once a shake animation ends; start and repeat events are
 * ignored.
 */
package com.eltalin.room.dialog.game;

import android.view.animation.Animation;

class BlessingBagAnimationListener implements Animation.AnimationListener {
    /**
     * Dialog whose bag image this listener clears.
     */
    final  BlessingBagFragmentDialog owner;
    BlessingBagAnimationListener(BlessingBagFragmentDialog dialog) {
        this.owner =dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //动画开始时回调
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //动画结束时回调
        //将imageView上的动画清除
        owner.getBagImage().clearAnimation();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //动画重复时回调
    }
}
