/*
 * Shown while a call is being transferred to another host: a short tip that closes itself after
 * three seconds or on a tap.
 */
package com.eltalin.base.dialog;

import android.view.View;

import com.eltalin.base.R;

public class TransferringCallDialogFragment extends CenterBaseDialogFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_transferring_call;
    }

    @Override
    public void bindView(View view) {
        view.setOnClickListener(v -> dismissAllowingStateLoss());
        mHandler.postDelayed(this::dismissAllowingStateLoss, 3000);
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
