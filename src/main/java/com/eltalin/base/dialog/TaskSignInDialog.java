/*
 * Shows the daily sign-in calendar and sends the sign-in calls behind it. loadSignInInfo fetches
 * the user's sign-in state and redraws the theme, streak text, day grid and submit label; it runs
 * on every onResume and after each successful sign. The submit button signs today, and tapping an
 * unsigned day that allows filling requests a make-up sign. Each success opens
 * TaskSignInCompleteDialog with the returned entity. The signToday field is set only by
 * loadSignInInfo and decides whether the submit button signs or just closes.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.R;
import com.eltalin.base.adapter.SignInDayAdapter;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.main.DailyTaskSignEntity;
import com.eltalin.base.network.entity.main.UserSignInfoEntity;
import com.eltalin.base.rxbus.main.WebEvaluateJsEvent;
import com.eltalin.network.response.HttpResponse;

import util.ClickGuard;

import navigation.WebNavigator;

public class TaskSignInDialog extends CenterBaseDialogFragment {

    private TextView blackVipView;
    private ImageView bgImage;
    private ImageView signInDayBgImage;
    private TextView signInDayView;
    private TextView accumulatedRewardsView;
    private TextView submitButton;

    private SignInDayAdapter dayAdapter;
    /**
     * Stays false until the first successful load, so a submit tap before the data arrives sends a
     * sign request.
     */
    private boolean signToday;


    @Override
    public void bindView(View v) {
        RecyclerView rvDay = v.findViewById(R.id.rv_day);
        signInDayView = v.findViewById(R.id.tv_sign_in_day);
        accumulatedRewardsView = v.findViewById(R.id.tv_accumulated_rewards);
        blackVipView = v.findViewById(R.id.tv_black_vip);
        submitButton = v.findViewById(R.id.btn_submit);
        bgImage = v.findViewById(R.id.iv_bg);
        signInDayBgImage=v.findViewById(R.id.iv_tv_sign_in_day_bg);


        // Six columns, so each row of the grid holds six days.
        rvDay.setLayoutManager(new GridLayoutManager(mActivity, 6));
        rvDay.setAdapter(dayAdapter = new SignInDayAdapter());
        dayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Taps that ClickGuard reports as too fast are dropped before any request is made.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                UserSignInfoEntity.SignInfo item = dayAdapter.getItem(position);
                // Only a day whose sign state is 0 and that allows filling sends a request; a tap
                // on any other day does nothing.
                if(item.getSignState() != 0){
                    return;
                }
                if(!item.isCanFill()){
                    return;
                }

                // The tapped day's value is sent with type 2, which the result dialog shows as a
                // make-up sign.
                BizLayer.getInstance().getAccountModule().sign(item.getDays(),2, new AresSubscriber<DailyTaskSignEntity>() {
                    @Override
                    protected void onSuccess(DailyTaskSignEntity dailyTaskSignEntity) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dailyTaskSign",dailyTaskSignEntity);
                        BaseDialogFragment.showDialog(mActivity,TaskSignInCompleteDialog.class,bundle);
                        //刷新签到任务列表
                        loadSignInInfo();
                    }

                    @Override
                    protected void onError(int code, String msg, HttpResponse<DailyTaskSignEntity> response) {
                        // Only error code 388 is handled: it opens a prompt whose submit action
                        // opens the H5 URL carried in the error response's data. Other errors get
                        // no handling in this code.
                        if (code==388){
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_cancel","取消");
                            bundle.putString("intent_submit","去购买");
                            bundle.putString("intent_content","补签次数不够啦！\n可去道具商城购买补签卡~");

                            DefaultDialogFragment dialogFragment = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                            dialogFragment.setArguments(bundle);
                            dialogFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                                @Override
                                public void selectCancel() {
                                    dialogFragment.dismiss();
                                }

                                @Override
                                public void selectSubmit() {
                                    dialogFragment.dismiss();
                                    WebNavigator.navigate(response.data.getH5Url(),null);


                                }
                            });
                        }
                    }
                });




            }
        });

        findViewById(R.id.iv_close).setOnClickListener(v1 -> dismiss());

        blackVipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebNavigator.openPage(getString(R.string.mine_vip_url));
            }
        });
        // The vip label opens the page named by the mine_vip_url string.
        blackVipView.setOnClickListener(v1 ->  WebNavigator.openPage(getString(R.string.mine_vip_url)));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                // Once today is signed, the button only closes the dialog, which matches the
                // "明日继续" label that loadSignInInfo sets.
                if (signToday) {
                    dismiss();
                } else {
                    // Today's sign passes day 0 with type 1.
                    BizLayer.getInstance().getAccountModule().sign(0,1, new AresSubscriber<DailyTaskSignEntity>() {
                        @Override
                        protected void onSuccess(DailyTaskSignEntity dailyTaskSignEntity) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("dailyTaskSign",dailyTaskSignEntity);
                            BaseDialogFragment.showDialog(mActivity,TaskSignInCompleteDialog.class,bundle);
                            //刷新签到任务列表
                            loadSignInInfo();
                            // Only today's sign posts a WebEvaluateJsEvent carrying the
                            // updateCheckInStatus script on RxBus; make-up signs do not post it.
                            RxBus.getDefault().post(new WebEvaluateJsEvent("javascript:updateCheckInStatus()"));

                        }

                    });
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_task_sgin_in;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the data whenever the dialog comes back to the front,
        // for example after returning from a page that WebNavigator opened.
        loadSignInInfo();
    }

    /**
     * Fetches the sign-in info and applies it. Only onSuccess is handled, so a failed fetch
     * changes no view, and info that arrives after the dialog was closed is dropped. It is called
     * from onResume and from both sign success paths.
     */
    private void loadSignInInfo() {
        BizLayer.getInstance().getAccountModule().getUserSignInfo(new AresSubscriber<UserSignInfoEntity>() {
            @Override
            protected void onSuccess(UserSignInfoEntity info) {
                if (!isAdded()) {
                    return;
                }
                // Black-vip users get the vip theme and the vip label is hidden. The else branch
                // resets the same seven properties, so a later load can switch the theme either
                // way.
                if (info.isBlackVip()) {
                    blackVipView.setVisibility(View.GONE);
                    bgImage.setImageResource(R.mipmap.bg_task_sign_in_vip);
                    signInDayView.setTextColor(Color.parseColor("#FFFFE9AA"));
                    signInDayBgImage.setImageResource(R.drawable.bg_sign_in_day_vip);
                    accumulatedRewardsView.setTextColor(Color.parseColor("#FFFFE9AA"));
                    submitButton.setBackgroundResource(R.mipmap.btn_sign_in_vip);
                    submitButton.setTextColor(Color.parseColor("#FF54350A"));
                } else {
                    blackVipView.setVisibility(View.VISIBLE);
                    bgImage.setImageResource(R.mipmap.bg_task_sign_in);
                    signInDayView.setTextColor(Color.WHITE);
                    signInDayBgImage.setImageResource(R.drawable.bg_sign_in_day);
                    accumulatedRewardsView.setTextColor(Color.WHITE);
                    submitButton.setBackgroundResource(R.mipmap.btn_sign_in);
                    submitButton.setTextColor(Color.WHITE);
                }

                // For a 5-day streak the text is "已连续签到 5天": indexOf finds "5" at 6 and end is 7,
                // so only the number gets the larger size and the accent color. A 12-day streak
                // gives 6 to 8. The fixed prefix holds no digits, so the first match is always the
                // number.
                String signInDay = "已连续签到 " + info.getConsecutiveSignDays() + "天";
                int startIndex = signInDay.indexOf(String.valueOf(info.getConsecutiveSignDays()));
                int endIndex = startIndex + String.valueOf(info.getConsecutiveSignDays()).length();
                SpannableString spannableString = new SpannableString(signInDay);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(info.isBlackVip() ? "#FFFF930F" : "#FFFFDE60"));
                spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_20)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                signInDayView.setText(spannableString);

                accumulatedRewardsView.setText(info.getExtraRewardName());

                // setList replaces the grid data, and item clicks read from this same list by
                // position.
                dayAdapter.setList(info.getSignInfoList());
                signToday = info.isSignToday();

                // The label follows signToday, which the submit listener reads to choose between
                // signing and closing.
                submitButton.setText(signToday ? "明日继续" : "签到领取" );

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            // This is the same window setup as the result dialog but dp_325 wide, and outside
            // touches do not close it.
            params.width = (int) getContext().getResources().getDimension(R.dimen.dp_325);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }
        dialog.setCanceledOnTouchOutside(false);
    }
}
