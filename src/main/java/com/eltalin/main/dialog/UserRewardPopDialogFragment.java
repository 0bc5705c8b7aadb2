/*
 * Shows a one-time user reward pop-up taken from CacheUtils. The cached reward is removed as soon
 * as it is read, so it is never shown twice; the dialog keeps it in its saved state for a rebuild
 * after a rotation. The close control appears after a short delay. Any
 * touch on the image is consumed; on finger-up it shows the reward's toast and closes. Back
 * presses and outside taps are turned off.
 */
package com.eltalin.main.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.entity.user.UserReward;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

import util.CacheUtils;
import util.ToastUtils;

public class UserRewardPopDialogFragment extends CenterBaseDialogFragment {

    private UserReward reward;
    private View closeDialogView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt after a rotation takes the reward back from its saved state, as the
        // cache entry is gone by then.
        if (savedInstanceState != null) {
            reward = (UserReward) savedInstanceState.getSerializable("cache_main_user_reward");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cache_main_user_reward", reward);
    }

    @Override
    public void bindView(View v) {
        // A UserReward must be cached under this key before the dialog is first shown; the field
        // keeps it for the later toast.
        if (reward == null) {
            reward = (UserReward) CacheUtils.get("cache_main_user_reward");
            CacheUtils.remove("cache_main_user_reward");
        }
        ImageView advIv = v.findViewById(R.id.adv_iv);
        closeDialogView = v.findViewById(R.id.close_dialog);

        ImageLoader.loadImage(getActivity(), reward.getPopUrl(), advIv);
        // The close control is revealed 100 ms after binding.
        advIv.postDelayed(this::showCloseButton, 100);
        advIv.setOnTouchListener(this::onAdvTouch);
        closeDialogView.setOnClickListener(v1 -> dismiss());
    }

    private boolean onAdvTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP, so one tap shows one toast, not one per down or move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showClickToast();
        }
        // Returning true consumes every touch event on the image, including the down event, so
        // later events in the gesture keep coming here.
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_user_reward;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();
        // Checks for null before setting the dialog to ignore back presses and outside taps.
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

    }

    private void showCloseButton() {
        closeDialogView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the toast text from the reward stored in bindView, then closes the dialog.
     */
    public void showClickToast() {
        ToastUtils.show(reward.getClickToast());
        dismiss();
    }
}
