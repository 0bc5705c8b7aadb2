/*
 * Shows the wallet summary: U coin, diamond and canned balances from the wallet call, plus the
 * black-gold VIP card from a second call, and routes taps to recharge, help and VIP pages.
 * installViews only binds views and listeners. Both network calls run from initData on every
 * onResume, so the figures refresh each time the screen comes back to the front. The wallet
 * response is kept in entry, which the canned actions need and so ignore until the first success.
 * In restricted mode the balances come from values stored in PreferenceStore on an earlier load
 * instead of the live response.
 */
package com.eltalin.mine.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.dialog.CannedHelpDialog;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.mine.wallet.BlackGoldVipInfoEntry;
import com.eltalin.base.network.entity.mine.wallet.WalletEntry;
import com.eltalin.base.widget.tui.DinTextView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import common.AutoExchangeConfig;
import common.JumpHelper;
import navigation.RechargeNavigator;
import helper.RechargeHintHelper;

import util.PreferenceStore;

import core.AppConfigManager;
import core.MenuIndexResolver;

import navigation.UnionNavigator;
import navigation.WebNavigator;

@Route(path = "/mine/WalletActivity")
public class WalletActivity extends BaseActivity {

    private DinTextView ubiBalance;
    private DinTextView diamondsBalance;
    private DinTextView cannedBalance;
    private ViewGroup moneyLayout;
    private TextView titleView;
    private TextView validityPeriod;
    private Button openButton;
    private ImageView vipIcon;
    private ImageView privilegeIcon;

    /**
     * Last wallet response; null until the first onSuccess, which is why the canned click branches
     * check it.
     */
    private WalletEntry entry;

    /**
     * Static because it uses no activity state; opens the order detail with argument 1.
     */
    private static void onOrderDetailClick(View view) {
        UnionNavigator.openOrderDetail(1);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The dialog always receives a content string, an empty one when the rule is null or empty.
     */
    private void showCannedHelp() {
        CannedHelpDialog cannedHelpDialog = new CannedHelpDialog();
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(entry.getCansRule())){
            bundle.putString("content", entry.getCansRule());
        }else{
            bundle.putString("content", "");
        }

        cannedHelpDialog.setArguments(bundle);
        cannedHelpDialog.show(getSupportFragmentManager(), "CannedHelpDialog");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_total_page;
    }

    public void initData() {

        BizLayer.getInstance().getMineModule().wallet("1", new AresSubscriber<WalletEntry>() {
            @Override
            protected void onSuccess(WalletEntry entry) {
                WalletActivity.this.entry = entry;
                // The money row becomes visible only once wallet data has arrived.
                moneyLayout.setVisibility(View.VISIBLE);

                final UserLoginInfo loginInfo = UserSession.getLoginInfo();
                // Copies entry.isSeiyuu() into the stored login info through setSayu and saves it,
                // so the session holds the latest server value.
                loginInfo.getUserInfo().setSayu(entry.isSeiyuu());
                UserSession.saveLoginInfo(loginInfo);
                // Any nonzero switch value counts as enabled.
                AutoExchangeConfig.setAutoExchangeHeart(entry.getAutoExchangeHeartSwith() != 0);
                AutoExchangeConfig.setAutoExchangeUCoinHeart(entry.getAutoExchangeUCoinHeartSwith() != 0);
                // limitCache marks that balances were already stored; it reads false when the key
                // is absent.
                boolean isCache = PreferenceStore.getInstance().get("limitCache", Boolean.FALSE).booleanValue();

                if (entry.getAssetsCoinU() != null) {
                    // With a stored cache in restricted mode, the stored U coin text replaces the
                    // live balance, and "90" is shown if "limitUBi" is missing; e.g. a first load
                    // stores "120", and later restricted loads keep showing "120" even if the
                    // server returns 150.
                    if (isCache && MenuIndexResolver.isRestricted()) {
                        String ubiBalanceS = PreferenceStore.getInstance().get("limitUBi", "90");
                        ubiBalance.setText(ubiBalanceS);
                    } else {
                        ubiBalance.setText(String.valueOf(entry.getAssetsCoinU().balance));
                    }
                    // This method writes the cache only while the flag was false at the start of
                    // the call, so the stored figures come from that load.
                    if (!isCache) {
                        PreferenceStore.getInstance().put("limitCache", true);
                        PreferenceStore.getInstance().put("limitUBi", String.valueOf(entry.getAssetsCoinU().balance));
                    }
                }
                if (entry.getAssetsDiamond() != null) {
                    if (isCache && MenuIndexResolver.isRestricted()) {
                        // Same rule as the U coin balance, with "0" as the default text.
                        String balanceS = PreferenceStore.getInstance().get("limitDiamond", "0");
                        diamondsBalance.setText(balanceS);
                    } else {
                        diamondsBalance.setText(String.valueOf(entry.getAssetsDiamond().balance));
                    }
                    if (!isCache) {
                        PreferenceStore.getInstance().put("limitCache", true);
                        PreferenceStore.getInstance().put("limitDiamond", String.valueOf(entry.getAssetsDiamond().balance));
                    }
                }
                // Null or empty cans show "0"; otherwise the string is shown as returned.
                if (entry.getCans() == null || "".equals(entry.getCans())) {
                    cannedBalance.setText("0");
                } else {
                    cannedBalance.setText(entry.getCans());
                }
            }
        });


        BizLayer.getInstance().getMineModule().getBlackVipInfo(new AresSubscriber<BlackGoldVipInfoEntry>() {
            @Override
            protected void onSuccess(BlackGoldVipInfoEntry entry) {
                ImageLoader.load(mActivity, entry.getBackgroundImg(), vipIcon);
                ImageLoader.load(mActivity, entry.getIcon(), privilegeIcon);
                // isBlack drives both texts: true shows 续费 and the expiry time, false shows 开通 and
                // 未开通.
                openButton.setText(entry.isBlack() ? "续费" : "开通");
                validityPeriod.setText(entry.isBlack() ? entry.getExpireTime() : "未开通");
                titleView.setText(entry.getTitle());
            }
        });
    }

    @Override
    public void installViews() {
        findViewById(R.id.tv_order_detail).setOnClickListener(WalletActivity::onOrderDetailClick);
        findViewById(R.id.img_back).setOnClickListener(this::onBackClick);

        moneyLayout = findViewById(R.id.linearLayout_money);
        ubiBalance = findViewById(R.id.ubi_balance_tv);
        diamondsBalance = findViewById(R.id.diamonds_balance_tv);
        cannedBalance = findViewById(R.id.canned_balance_tv);

        titleView = findViewById(R.id.tv_title);
        validityPeriod = findViewById(R.id.tv_validity_period);
        openButton = findViewById(R.id.btn_open);
        vipIcon = findViewById(R.id.iv_vip);
        privilegeIcon = findViewById(R.id.iv_privilege);

        findViewById(R.id.ubi_withdraw_tv).setOnClickListener(this);
        findViewById(R.id.diamonds_withdraw_tv).setOnClickListener(this);
        findViewById(R.id.canned_withdraw_tv).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.tv_canned_help).setOnClickListener(this);

        // Listeners are attached before this check; without login info the activity finishes and
        // skips the restricted-mode and hint setup.
        if (UserSession.getLoginInfo() == null) {
            finish();
            return;
        }
        // Restricted mode hides the VIP card, though its network call in initData still runs.
        if(MenuIndexResolver.isRestricted()){
            findViewById(R.id.black_gold_layout).setVisibility(View.GONE);
        }
        RechargeHintHelper.bind(
                findViewById(R.id.tv_recharge_hint),
                findViewById(R.id.tv_recharge_hint_en)
        );
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.diamonds_withdraw_tv){
            // 6 is the goods type of the diamond page in GoogleRechargeListActivity.
            RechargeNavigator.openRechargeList(6, false);

        } else if (id == R.id.ubi_withdraw_tv) {
            RechargeNavigator.openRecharge(0);
        } else if (id == R.id.canned_withdraw_tv) {
            // Canned actions need entry, so taps before the wallet call succeeds do nothing.
            if (entry != null) {
                JumpHelper.jump(entry.getJumpRoute());
            }
        } else if (id == R.id.btn_open) {
            // The VIP URL is read from the app config at tap time, not cached.
            WebNavigator.openUrl(AppConfigManager.getInstance().getAppConfig().getBackConfigParameters().getRechangeVipUrl());
        } else if (id == R.id.tv_canned_help) {
            if (entry != null) {
                showCannedHelp();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads both calls each time the activity resumes, including the first start.
        initData();
    }
}
