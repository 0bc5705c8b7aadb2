/*
 * Shows a reward dialog in one of two modes picked by the "type" argument. Type 1 shows a
 * five-minute countdown over the config_1 background, and type 2 shows a tip over the config_6
 * background. Each mode falls back to a bundled image when the config has no background URL.
 * Tapping the background starts the open animation. After a delay it sends a claim request and
 * leaves for the turntable dialog (type 1) or posts a task event and opens an optional jump URL
 * (type 2). onStart stretches the window to full screen over a tinted backdrop.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltalin.base.R;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.country.WithdrawResponse;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.imageloader.ImageLoader;

import util.DateUtils;

import navigation.WebNavigator;

/**
 * 新用户领取奖励
 */

public class NewcomerRewardDialog extends CenterBaseDialogFragment {

    private TextView timeText;
    private TextView tipText;
    private RelativeLayout bgLayout;
    private ImageView openImage;
    /**
     * Taken from openImage's background, so the layout must give that view an animation-list
     * drawable or the cast fails.
     */
    private AnimationDrawable openAnimation;
    /**
     * Stays null when there are no arguments or no "config" entry; every use below checks for null
     * first.
     */
    private WithdrawResponse.ConfigJs config;

    /**
     * Only 1 and 2 have branches; any other value skips both setup branches and the delayed click
     * action.
     */
    private int type;

    private CountDownTimer countDownTimer;


    @Override
    public void bindView(View view) {
        // Without arguments the dialog runs as type 1 with a null config, so it gets the countdown
        // and the bundled newcomer background.
        if (getArguments() == null) {
            type = 1;
        } else {
            type = getArguments().getInt("type",1);
            config = (WithdrawResponse.ConfigJs) getArguments().getSerializable("config");
        }
        timeText = view.findViewById(R.id.tv_time);
        tipText = view.findViewById(R.id.tv_tip);
        bgLayout = view.findViewById(R.id.ll_bg);
        openImage = view.findViewById(R.id.iv_open);
        openAnimation = (AnimationDrawable) openImage.getBackground();
        if (type == 1) {
            timeText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            // Counts down 5 × 60 × 1000 = 300000 ms, ticking once per second.
            countDownTimer = new CountDownTimer(1000 * 60 * 5, 1000) {

                @Override
                public void onTick(long l) {
                    // The hour field is the literal "00", so only minutes and seconds come from
                    // the remaining milliseconds, which suits a total under one hour.
                    String s = DateUtils.format(l, "00" + ":mm:ss");
                    timeText.setText(s + "后失效");
                }

                @Override
                public void onFinish() {
                    // Sets the zero text explicitly because the last onTick can arrive with time
                    // still left.
                    timeText.setText("00:00:00" + "后失效");
                }
            }.start();
            // A missing config, config_1 or empty image URL all lead to the bundled background in
            // the else branch.
            if (config != null && config.getConfig_1() != null && !TextUtils.isEmpty(config.getConfig_1().getBackImage())){
                ImageLoader.loadDrawable(getContext(), config.getConfig_1().getBackImage(), new ImageLoader.LoadCallback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable res) {
                        bgLayout.setBackground(res);
                    }
                });
            }else {
                bgLayout.setBackgroundResource(R.mipmap.bg_newcomer_reward);
            }
        }else if (type == 2){
            timeText.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            // Same fallback rule as type 1, but with config_6 and the daily clock-in image.
            if (config != null && config.getConfig_6() != null && !TextUtils.isEmpty(config.getConfig_6().getBackImage())){
                ImageLoader.loadDrawable(getContext(), config.getConfig_6().getBackImage(), new ImageLoader.LoadCallback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable res) {
                        bgLayout.setBackground(res);
                    }
                });
            }else {
                bgLayout.setBackgroundResource(R.mipmap.bg_daily_clock_in);
            }
        }

        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                openAnimation.start();
                // The 770 ms delay lets the open animation play before the request is sent and the
                // dialog closes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            // The result is ignored, and the turntable dialog opens at once rather
                            // than after the request succeeds.
                            BizLayer.getInstance().getAccountModule().receiveWdrawCash(0, 1, new AresSubscriber(){

                                @Override
                                protected void onSuccess(Object result) {

                                }
                            });
                            showDialog(getActivity(), TurntableDialog.class);
                            dismiss();
                        }else if (type == 2){
                            BizLayer.getInstance().getAccountModule().receiveWdrawCash(0, 6, new AresSubscriber() {
                                @Override
                                protected void onSuccess(Object o) {

                                }
                            });
                            // The event is posted and the dialog dismissed whether or not config_6
                            // has a jump URL.
                            RxBus.getDefault().post(new MainTaskEvent());
                            if (config != null && config.getConfig_6() != null && !TextUtils.isEmpty(config.getConfig_6().getJumpUrl())) {
                                WebNavigator.jump(config.getConfig_6().getJumpUrl(), null);
                            }
                            dismiss();
                        }
                    }
                }, 770);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_newcomer_reward;
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // ARGB colour with alpha 0x88, a half-transparent grey behind the full-screen content.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88525252")));

            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = this.getGravity();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // Outside taps cannot close it, so the user leaves only through the claim click.
        dialog.setCanceledOnTouchOutside(false);
    }
}
