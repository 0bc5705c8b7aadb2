/*
 * Finishes the cross-room PK result animation. It reveals both result images, scales in the right
 * one, removes the overlay 300 ms later through RemoveResultViewTask, and moves the fragment to
 * the final state for a draw or to the penalty countdown otherwise.
 */
package com.eltalin.room.fragment;

import android.view.View;

import com.eltalin.room.widget.VideoPkResultView;

class VideoPkResultAnimationListener implements VideoPkResultView.OnAnimationFinishListener {

    final ChatRoomContentFragment fragment;

    final VideoPkResultView resultView;

    final int penaltyTime;

    final int result;

    VideoPkResultAnimationListener(ChatRoomContentFragment fragment, VideoPkResultView resultView, int result, int penaltyTime) {
        this.fragment = fragment;
        this.resultView = resultView;
        this.result = result;
        this.penaltyTime = penaltyTime;
    }


    @Override
    public void onAnimationEnd() {
        ChatRoomContentFragment.getLeftPkResultImage(fragment).setVisibility(View.VISIBLE);
        ChatRoomContentFragment.getRightPkResultImage(fragment).setVisibility(View.VISIBLE);
        ChatRoomContentFragment.getRightPkResultImage(fragment).startAnimation(ChatRoomContentFragment.getScaleAnimation(fragment));
        fragment.handler.postDelayed(new RemoveResultViewTask(this), 300);
        // Result 0, a draw, skips the penalty and goes straight to the final state. Results 1 and
        // any other value both start a countdown of penaltyTime.
        if (result == 0) {
           ChatRoomContentFragment.callShowPkWinState(fragment, result);
        } else if (result == 1) {
            ChatRoomContentFragment.startPenaltyFromFragment(fragment, penaltyTime, result);
        } else {
           ChatRoomContentFragment.startPenaltyFromFragment(fragment, penaltyTime, result);
        }
    }
}
