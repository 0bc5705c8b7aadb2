/*
 * Shows a full-screen turntable dialog that spins once when the user taps either the wheel or its
 * arrow. Both taps start the same decelerating rotation and then disable both views, so only one
 * spin can happen. When the rotation ends, a withdraw-cash request goes to the account module.
 * After a two-second delay this dialog is replaced by a SubordinateDialog. The layout views, the
 * shared animation and the listeners are all wired in bindView.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.eltalin.base.R;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.country.WithdrawResponse;

public class TurntableDialog extends CenterBaseDialogFragment {

    private ImageView turntableView;
    private ImageView arrowView;

    private WithdrawResponse.ConfigJs config;

    @Override
    public void bindView(View view) {
        if (getArguments() != null) {
            config = (WithdrawResponse.ConfigJs) getArguments().getSerializable("config");
        }

        turntableView = findViewById(R.id.iv_turntable);
        arrowView = findViewById(R.id.iv_arrow);
        // One Animation instance is shared by both click listeners and the end listener, so
        // whichever view is tapped, the end callback below fires once per spin.
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        // The decelerate interpolator makes the wheel start fast and slow down toward the end of
        // the rotation defined in the anim resource.
        rotateAnim.setInterpolator(new DecelerateInterpolator());
        //指示器
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turntableView.startAnimation(rotateAnim);
                // Turning off clicks on both views straight after starting stops a second tap from
                // restarting the animation and firing the end logic twice.
                turntableView.setClickable(false);
                arrowView.setClickable(false);
            }
        });
        //转盘
        turntableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turntableView.startAnimation(rotateAnim);
                turntableView.setClickable(false);
                arrowView.setClickable(false);
            }
        });

        //动画监听
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs only after the spin finishes, with fixed arguments 0 and 2; the success
                // callback ignores the response, so the follow-up dialog below does not wait for
                // it.
                BizLayer.getInstance().getAccountModule().receiveWdrawCash(0, 2, new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object obj) {
                    }
                });
                // The 2000 ms delay leaves the stopped wheel on screen before the next dialog
                // opens; mHandler comes from the base dialog class.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        // The next dialog is shown before this one is dismissed, using the same
                        // host activity.
                        showDialog(getActivity(), SubordinateDialog.class);
                        dismiss();
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_turntable;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // Fills the whole screen with a translucent dark backdrop, since the window below is
            // set to MATCH_PARENT in both directions.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.gravity = getGravity();
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attr);
        }
        // Taps outside the content do not close the dialog; it closes only through the delayed
        // dismiss after a spin.
        dialog.setCanceledOnTouchOutside(false);
    }
}
