/*
 * Shows a time-limited first-recharge offer. bindView reads a FirstRechargeMessageBean and an
 * "isFromCallChat" flag from the arguments. It fills the price-and-countdown text, title icon,
 * buyer count and gift list, and lets the user pick one of two payment methods, held in payType.
 * Submit builds the recharge URL from payType and the offer's type id, opens it through
 * WebNavigator and dismisses. The countdown also dismisses the dialog when it runs out, and
 * onDestroyView cancels it.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.adapter.DiscountedRechargeGiftPackageAdapter;
import com.eltalin.base.network.entity.FirstRechargeMessageBean;
import com.eltalin.base.network.entity.GoodsList;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.imageloader.ImageLoader;

import util.TimeFormatter;

import navigation.WebNavigator;

public class FirstRechargeOneYuanDialog extends CenterBaseDialogFragment {

    private TUITextView countText;
    private TUILinearLayout wechatPayLayout;
    private ImageView wechatCheck;
    private TUILinearLayout alipayLayout;
    private ImageView alipayCheck;
    private FrameLayout submitLayout;
    private View closeView;
    private ImageView titleIcon;
    private RecyclerView giftList;
    private TextView snappedUpText;

    private CountDownTimer countdownTimer;
    /**
     * The initial 1 is overwritten with 2 in bindView before any listener can read it.
     */
    private int payType = 1;// 支付方式（1微信 2支付宝）
    private FirstRechargeMessageBean rechargeInfo;
    /**
     * Passed straight to WebNavigator.openUrl along with the recharge URL.
     */
    private boolean fromCallChat;// 是否来自通话聊天

    private void selectPayType(int type) {
        // Type 0 clears both ticks; values other than 0, 1 or 2 leave the ticks as they are.
        if (type == 0) {
            wechatCheck.setVisibility(View.INVISIBLE);
            alipayCheck.setVisibility(View.INVISIBLE);
        } else if (type == 1) {// 选择微信支付
            wechatCheck.setVisibility(View.VISIBLE);
            alipayCheck.setVisibility(View.INVISIBLE);
        } else if (type == 2) {// 选择支付宝支付
            wechatCheck.setVisibility(View.INVISIBLE);
            alipayCheck.setVisibility(View.VISIBLE);
        }
    }

    private void startCountdown() {
        // getCountdown is in seconds and is multiplied as a long, e.g. 300 gives 300,000 ms with
        // one tick per second.
        countdownTimer = new CountDownTimer(1000L * rechargeInfo.getCountdown(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the update after detach or before the view and data are set.
                if (!isDetached() && countText != null && null != rechargeInfo) {
                    countText.setText(rechargeInfo.getOriginalCost() + "," + TimeFormatter.formatTime(millisUntilFinished / 1000) + "后恢复原价");
                }
            }

            // When the offer expires, the dialog closes on its own.
            @Override
            public void onFinish() {
                // 倒计时结束，关闭弹窗
                dismissAllowingStateLoss();
            }
        };
        countdownTimer.start();
    }

    private void initView() {
        countText = (TUITextView) findViewById(R.id.tv_count_text);
        wechatPayLayout = (TUILinearLayout) findViewById(R.id.ll_wechat_pay);
        wechatCheck = (ImageView) findViewById(R.id.iv_wechat_check);
        alipayLayout = (TUILinearLayout) findViewById(R.id.ll_alipay);
        alipayCheck = (ImageView) findViewById(R.id.iv_ali_check);
        submitLayout = (FrameLayout) findViewById(R.id.fl_submit);
        snappedUpText = (TextView) findViewById(R.id.tv_already_snapped_up);
        closeView = findViewById(R.id.iv_close);
        giftList = (RecyclerView) findViewById(R.id.rv_content);
        titleIcon = (ImageView) findViewById(R.id.iv_title_icon);
    }

    @Override
    public void bindView(View view) {
        initView();
        // A missing "data" entry makes rechargeInfo null, and the dialog closes below before any
        // listener or timer is set up.
        rechargeInfo = getArguments() != null ? (FirstRechargeMessageBean) getArguments().getSerializable("data") : null;
        fromCallChat = getArguments().getBoolean("isFromCallChat", false);
        if (null == rechargeInfo) {
            dismissAllowingStateLoss();
            return;
        }
        // Alipay (2) is the default choice each time the dialog is bound.
        payType = 2;// 默认支付宝支付
        selectPayType(payType);
        wechatPayLayout.setOnClickListener(v -> {
            payType = 1;
            selectPayType(payType);
        });
        alipayLayout.setOnClickListener(v -> {
            payType = 2;
            selectPayType(payType);
        });
        submitLayout.setOnClickListener(v -> {
            // payType 1 sends paytype=6 and any other value sends 7; e.g. payType 2 with typeId 5
            // gives rechargeUrl + "?paytype=7&typeid=5".
            String url = rechargeInfo.getRechargeUrl() + "?paytype=" + (payType == 1 ? "6" : "7") + "&typeid=" + rechargeInfo.getTypeId();
            WebNavigator.openUrl(url, fromCallChat);
            // 打开充值页后，关闭弹窗
            dismissAllowingStateLoss();
        });
        closeView.setOnClickListener(v -> dismissAllowingStateLoss());
        // 倒计时
        countText.setText(rechargeInfo.getOriginalCost() + "," + TimeFormatter.formatTime(rechargeInfo.getCountdown()) + "后恢复原价");
        // The text is filled once just above, so it shows the full time before the timer's first
        // tick rewrites it.
        startCountdown();
        // 标题图标
        ImageLoader.loadImage(getContext(), rechargeInfo.getTitleIcon(), titleIcon);
        // 已有xx人抢购
        snappedUpText.setText("已有" + rechargeInfo.getBuyNum() + "人抢购");
        BaseQuickAdapter<GoodsList, BaseViewHolder> adapter = new DiscountedRechargeGiftPackageAdapter(R.layout.item_first_recharge_layout);
        // The gift list comes from the offer's getList and is rendered with
        // item_first_recharge_layout.
        adapter.setList(rechargeInfo.getList());
        giftList.setAdapter(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_first_recharge_one_yuan;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onFinish from dismissing and onTick from writing to views after the
        // view is gone.
        if (null != countdownTimer) countdownTimer.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        //设置任意点击取消
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Dims what is behind the dialog to half, then re-reads the attributes to set gravity
            // and wrap-content size.
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
            WindowManager.LayoutParams layoutParams2 = window.getAttributes();
            layoutParams2.gravity = getGravity();
            layoutParams2.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams2);
        }
        // Unlike the call dialog, a tap outside closes this offer.
        dialog.setCanceledOnTouchOutside(true);
    }

}
