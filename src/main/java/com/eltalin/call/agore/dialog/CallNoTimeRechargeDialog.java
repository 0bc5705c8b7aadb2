/*
 * Bottom dialog shown when call time runs low. It reads the remaining seconds, a hint message, a
 * display type and a recharge type from its arguments. It counts down on screen once per tick and
 * closes itself when the count runs out, while a request fills a three-column grid with recharge
 * options. The first option that loads is preselected, and tapping another moves the selection and
 * updates the price on the top-up button. Top-up dismisses this dialog and opens
 * PaySelectDialogFragment with the chosen option, and onDestroyView releases both the countdown
 * and the list request.
 */
package com.eltalin.call.agore.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

import com.dp.call.R;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.PaySelectDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.vip.VipRechargeEntity;
import com.eltalin.call.agore.adapter.ChatRoomVoiceAdapter;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.ToastUtils;

import io.reactivex.Observable;

/**
 * U币时间不足弹窗
 */
public class CallNoTimeRechargeDialog extends BaseDialogFragment {
    private TextView mTvTime;
    private TextView mTvBalance;
    private RecyclerView mRecyclerView;
    private TextView mTvTopUp;

    private ChatRoomVoiceAdapter chatRoomVoiceAdapter;
    /**
     * Backing list shared with the adapter. It is filled in place by getRechargeList, so the
     * adapter built in initList sees the loaded items without being replaced.
     */
    private List<VipRechargeEntity> data;
    /**
     * The option that currently carries select=true. It stays null until the list loads or the
     * user taps an item, and recharge refuses to continue while it is null.
     */
    private VipRechargeEntity selectCallTopMoney;

    /**
     * Kept so enforceClose can also close the payment dialog that recharge opened.
     */
    private BaseDialogFragment mPaySelectDialogFragment;
    //剩余时间,单位秒
    private int remainderSeconds;
    private String offerReminderMessage;
    private AresSubscriber<List<VipRechargeEntity>> mListAresSubscriber;
    /**
     * If arguments exist but lack "rechargeType", onCreate keeps this default, which then reaches
     * the payment dialog as is.
     */
    private String mRechargeType = "0";
    /**
     * Created lazily by getCompositeDisposable. It holds the countdown observer so onDestroyView
     * can stop it.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * 0:显示时间 充值u币
     * 1:只显示充值u币
     */
    private int type = 0;

    /**
     * True only when the recharge type is "6". It switches the adapter display and makes
     * getRechargeList request list type 6 instead of 0.
     */
    private boolean isDiamonds = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogBottomCustomeStyle);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            remainderSeconds = bundle.getInt("remainderSeconds");
            offerReminderMessage = bundle.getString("offerReminderMessage");
            type = bundle.getInt("type", 0);
            mRechargeType = bundle.getString("rechargeType", mRechargeType);
            // Writing the constant first keeps the comparison from throwing when the recharge type
            // is null.
            if ("6".equals(mRechargeType)) {
                isDiamonds = true;
            }
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.chat_room_no_time_recharge_dialog;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void bindView(View v) {
        initViews();
    }

    private void initViews() {
        mTvTime = (TextView) findViewById(R.id.tv_time);
        // Shows the starting count before the first tick arrives, e.g. 30 is shown as "30s".
        mTvTime.setText(remainderSeconds + "s");
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvTopUp = (TextView) findViewById(R.id.tv_top_up);
        mTvTopUp.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        initHint();

        initList();
        // Runs after the list setup. If the remaining seconds are already zero or less, the dialog
        // is dismissed at once.
        timing();

        // Type 1 hides only the countdown and the hint text. The timer still runs and still closes
        // the dialog.
        if (type == 1) {
            mTvTime.setVisibility(View.GONE);
            mTvBalance.setVisibility(View.GONE);
        }
    }

    private void initList() {
        data = new ArrayList<>();
        selectCallTopMoney = null;
        chatRoomVoiceAdapter = new ChatRoomVoiceAdapter(data);
        chatRoomVoiceAdapter.setDiamonds(isDiamonds);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        mRecyclerView.setAdapter(chatRoomVoiceAdapter);
        // Clearing the old entity's flag before selecting the new one keeps exactly one entity
        // marked. notifyDataSetChanged then redraws every cell, so both the old and the new item
        // repaint.
        chatRoomVoiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (null != selectCallTopMoney) {
                selectCallTopMoney.setSelect(false);
            }
            selectThis(data.get(position));
            refreshList();
        });
    }

    private void initHint() {
        String balance = getString(R.string.your_u_bi_less);
        // The hint is the localized prefix followed by offerReminderMessage. A null message is
        // appended as the literal text "null" by string concatenation.
        SpannableString ss = new SpannableString(balance + offerReminderMessage);
        // Only the prefix, the range [0, prefix length), is colored. The appended message keeps
        // the default color.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4863")), 0, balance.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvBalance.setText(ss);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the view id picks top-up or close.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_top_up) {
            recharge();
        } else if (i == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * 强制关闭
     */
    public void enforceClose() {
        // Closes the payment dialog, if it is showing, before closing this one. The reference is
        // cleared on every path, so a later call does nothing to it.
        if (mPaySelectDialogFragment != null && mPaySelectDialogFragment.isShowing()) {
            mPaySelectDialogFragment.dismiss();
            mPaySelectDialogFragment = null;
        }
        if (this.isShowing()) {
            this.dismiss();
        }
        mPaySelectDialogFragment = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The recharge list is requested each time the view is created.
        getRechargeList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CompositeDisposable compositeDisposable = this.mCompositeDisposable;
        // Clearing the container stops the countdown, so later ticks cannot touch views that are
        // gone.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }
        // Unsubscribing keeps a late response from adding items to data after teardown.
        if (mListAresSubscriber != null
                && !mListAresSubscriber.isUnsubscribed()) {
            mListAresSubscriber.unsubscribe();
        }
    }

    private void getRechargeList() {
        mListAresSubscriber = new AresSubscriber<List<VipRechargeEntity>>() {
            @Override
            protected void onSuccess(List<VipRechargeEntity> rechargeEntityList) {
                // A null response is ignored. An empty list leaves nothing selected, so top-up
                // only shows the "select an amount" toast.
                if (rechargeEntityList == null) {
                    return;
                }
                if (rechargeEntityList.size() > 0) {
                    VipRechargeEntity vipRechargeEntity = rechargeEntityList.get(0);
                    // The first entry is selected before the items are added, so the button text
                    // and the highlighted cell agree on the first redraw.
                    selectThis(vipRechargeEntity);
                }
                data.addAll(rechargeEntityList);
                refreshList();
            }
        };
        // This local type hides the field of the same name. It picks list type 6 for diamonds and
        // 0 otherwise, and "1" is passed along as is.
        int type = isDiamonds ? 6 : 0;
        BizLayer.getInstance().getMineModule().payMentList(type, "1", mListAresSubscriber);
    }

    private void recharge() {
        if (null == selectCallTopMoney) {
            ToastUtils.show(R.string.please_select_the_recharge_amount);
            return;
        }
        // This dialog closes before the payment dialog opens, so only the payment dialog stays on
        // screen.
        this.dismiss();
        Bundle data = new Bundle();
        data.putString("selectId", selectCallTopMoney.getId());
        // The Alipay and WeChat price keys both receive the same getPrice value.
        data.putString("aliPrice", selectCallTopMoney.getPrice());
        data.putString("wechatPrice", selectCallTopMoney.getPrice());
        data.putString("rechargeType", mRechargeType);
        // The handle is kept so enforceClose can dismiss the payment dialog later.
        mPaySelectDialogFragment = showDialog(getActivity(), PaySelectDialogFragment.class, data);
    }

    private void refreshList() {
        if (null != chatRoomVoiceAdapter) {
            chatRoomVoiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中这个充值项
     */
    private void selectThis(VipRechargeEntity vipRechargeEntity) {
        vipRechargeEntity.setSelect(true);
        selectCallTopMoney = vipRechargeEntity;
        // The button shows the selected price, e.g. getPrice "30" gives "立即充值30元".
        mTvTopUp.setText("立即充值" + selectCallTopMoney.getPrice() + "元");
    }

    /**
     * 开始计时, 结束后弹窗消失
     */
    private void timing() {
        // With zero or negative seconds no timer is started.
        if (remainderSeconds <= 0) {
            this.dismiss();
            return;
        }

        DisposableObserver<Long> fragmentObserver = new DisposableObserver<Long>() {
            @Override
            public void onComplete() {
                // When the stream completes, the dialog is dismissed on the UI thread, because the
                // observer may be called off the main thread.
                getActivity().runOnUiThread(() -> dismiss());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Long aLong) {
                // Ticks that arrive while the dialog is hidden are skipped, so the count is not
                // decremented.
                if (!isShowing()) {
                    return;
                }
                // Each tick that runs lowers the count by one, e.g. from 1 to 0, and shows "0s". A
                // tick that finds the count already at 0 dismisses the dialog instead.
                if (remainderSeconds > 0) {
                    remainderSeconds--;
                } else {
                    getActivity().runOnUiThread(() -> dismiss());
                }
                // The label is refreshed on every tick that runs, including the one that
                // dismisses.
                getActivity().runOnUiThread(() -> mTvTime.setText(remainderSeconds + "s"));
            }
        };
        // The number of ticks is taken from remainderSeconds when the timer starts. Later
        // decrements do not change the range already requested.
        Observable.intervalRange(0, remainderSeconds, 1, 1, TimeUnit.SECONDS).subscribeWith(fragmentObserver);
        // Registering the observer lets onDestroyView dispose the countdown.
        getCompositeDisposable().add(fragmentObserver);
    }

    /**
     * Synchronized lazy creation, so callers on different threads share one container.
     */
    public synchronized CompositeDisposable getCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }

        return mCompositeDisposable;
    }

}
