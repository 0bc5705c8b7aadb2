/*
 * Bottom dialog for choosing a recharge option on a U-coin tab or an SVIP tab and paying for it.
 * Each tab fragment loads its own list and reports selections through the RechargeSelectionManager
 * singleton. Its callbacks here store one chosen entity and clear a tab's highlight. A tap on a
 * payment row sends that entity's id and a pay type to the server, and the returned URL opens as a
 * web page. The dialog registers with the manager when its view is bound and unregisters on
 * dismiss.
 */
package com.eltalin.base.dialog.ubi.fragment;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.R;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.recharge.PayResponse;
import com.eltalin.base.network.entity.vip.VipRechargeEntity;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import event.RechargeSelectionManager;

import util.AppContext;
import util.PreferenceStore;
import util.ToastUtils;

import navigation.WebNavigator;

public class RechargeDialogFragment extends BottomBaseDialogFragment implements RechargeSelectionManager.RechargeSelectionListener {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private RechargeUFragment uFragment;
    private RechargeSVipFragment svipFragment;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The chosen option. Each selection callback sets one of these and nulls the other, so at most
     * one is set at a time.
     */
    private VipRechargeEntity uEntity;
    private VipRechargeEntity svipEntity;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_recharge;
    }

    @Override
    public void bindView(View v) {
        tabLayout = v.findViewById(R.id.slidingtablayout);
        viewPager = v.findViewById(R.id.view_pager);

        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("U币充值");
        tabTitles.add("SVIP充值");
        uFragment = RechargeUFragment.newInstance();
        svipFragment = RechargeSVipFragment.newInstance();
        fragments.add(uFragment);
        fragments.add(svipFragment);
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);
        // Keeps every tab's fragment created while off screen, so resetSelection can run on the
        // tab that is not visible.
        viewPager.setOffscreenPageLimit(fragments.size());

        v.findViewById(R.id.alipay_layout).setOnClickListener(this);
        v.findViewById(R.id.tencent_layout).setOnClickListener(this);
        v.findViewById(R.id.oppo_layout).setOnClickListener(this);
        // Only the rows for pay types 7 and 6 are shown, so pay type 10 cannot be started because
        // its row is hidden.
        v.findViewById(R.id.alipay_layout).setVisibility(View.VISIBLE);
        v.findViewById(R.id.tencent_layout).setVisibility(View.VISIBLE);
        v.findViewById(R.id.oppo_layout).setVisibility(View.GONE);

        RechargeSelectionManager.getInstance().register(this);
    }

    @Override
    public void onClick(View v) {
        // pay types: 7 alipay, 6 tencent, 10 oppo
        if (v.getId() == R.id.alipay_layout) {
            startRecharge(7);
        } else if (v.getId() == R.id.tencent_layout) {
            startRecharge(6);
        } else if (v.getId() == R.id.oppo_layout) {
            startRecharge(10);
        }
    }

    @Override
    public void resetUAndSelect(VipRechargeEntity entity) {
        uFragment.resetSelection();
        this.uEntity = entity;
        svipEntity = null;
    }

    @Override
    public void resetSvipAndSelect(VipRechargeEntity entity) {
        svipFragment.resetSelection();
        this.svipEntity = entity;
        uEntity = null;
    }

    public void startRecharge(int type) {
        // With nothing chosen, a toast asks for an amount and no request is sent.
        if (uEntity == null && svipEntity == null) {
            ToastUtils.show("请选择充值的金额");
            return;
        }
        String id = uEntity == null ? svipEntity.getId() : uEntity.getId();
        RechargePaySubscriber subscriber = new RechargePaySubscriber(type);
        // The subscriber keeps the pay type so the response can be handled per payment channel.
        BizLayer.getInstance().getMineModule().userRecharge(id, type, 0, subscriber);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregistering stops manager callbacks from reaching a dismissed dialog. The preference
        // flag is written on every dismissal.
        RechargeSelectionManager.getInstance().unregister(this);
        PreferenceStore.getInstance().put("dialog_recharge", Boolean.TRUE);
    }

    private class RechargePaySubscriber extends AresSubscriber<PayResponse> {
        private int payType;

        public RechargePaySubscriber(int payType) {
            this.payType = payType;
        }

        @Override
        protected void onSuccess(PayResponse response) {
            // Type 7 opens the returned URL directly, and type 6 adds a Referer header first; both
            // then close the dialog. Any other type leaves the dialog open after a successful
            // response.
            switch (payType) {
                case 7:
                    WebNavigator.openUrl(response.getUrl());
                    dismiss();
                    break;

                case 6:
                    JSONObject headers = new JSONObject();
                    // The Referer value is built from the api_domain string resource and passed on
                    // as a JSON string. The application's context reads it, as the dialog may have
                    // been closed before the reply came.
                    headers.put("Referer", "https://ys-h5." + AppContext.getContext().getString(R.string.api_domain));
                    WebNavigator.openUrlWithHeaders(response.getUrl(), headers.toJSONString());
                    dismiss();
                    break;
            }
        }

        @Override
        protected void onFinallyEnd() {
            // Closes the progress indicator once the subscriber reports that the request has
            // ended.
            super.onFinallyEnd();
            closeProgress();
        }
    }
}
