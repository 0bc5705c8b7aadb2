/*
 * Shows the user's two wallet balances (star number and heart), each with a bill link, a withdraw
 * link, an introduction dialog and an auto-exchange switch. `installViews` binds the views and
 * routes every click to `onClick(int)`. `onResume` then calls `initData`, which fetches the wallet
 * and sets each section's visibility, the balances and the switch states from the response. It
 * also copies the seiyuu flag into `UserSession` and the two auto-exchange flags into
 * `AutoExchangeConfig`. Toggling a switch sends its new state to the server and, after a
 * successful reply, mirrors it into `AutoExchangeConfig`.
 */
package com.eltalin.mine.wallet;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.mine.wallet.WalletEntry;
import com.eltalin.mine.R;
import com.eltalin.mine.wallet.dialog.WalletShowIntroduceDialog;
import com.eltalin.mine.wallet.dialog.WalletShowStarIntroduceDialog;
import com.eltalin.network.response.HttpResponse;

import common.AutoExchangeConfig;

import navigation.UnionNavigator;
import navigation.WebNavigator;

@Route(path = "/mine/WalletIncomeActivity")
@Deprecated
public class WalletIncomeActivity extends BaseActivity {


    /**
     * Star and heart sections; `initData` hides both for non-seiyuu users and hides either one
     * whose balance object is missing from the response.
     */
    private LinearLayout starBillLayout;
    private LinearLayout heartBillLayout;
    /**
     * Rows holding the auto-exchange switches; both are shown or hidden together by the single
     * `getDisplayAutoSwitch` flag.
     */
    private LinearLayout starAutoBottomLayout;
    private LinearLayout heartAutoBottomLayout;
    private TextView startBalanceTv;
    private TextView startWithdrawTv;
    private TextView heartBalanceTv;
    private TextView heartWithdrawTv;
    private Switch startAutoSwitch;
    private Switch heartAutoSwitch;

    private View loadingLayout;
    private ViewGroup moneyLayout;

    /**
     * Created with the activity on the main thread, so the delayed runnables posted after a switch
     * update run on the UI thread; each switch has its own handler.
     */
    private final Handler starHandler = new Handler();
    private final Handler heartHandler = new Handler();


    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_income_page;
    }

    /**
     * Needs the view fields assigned in `installViews`, because every step here writes to them.
     */
    public void initData() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The loading view stays up until a response arrives; only `onSuccess` swaps it for the
        // money layout.
        BizLayer.getInstance().getMineModule().wallet("2", new AresSubscriber<WalletEntry>() {
            @Override
            protected void onSuccess(WalletEntry walletEntry) {
                loadingLayout.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.VISIBLE);

                // Writes the server's seiyuu flag back into the stored login info, so other
                // readers of `UserSession` see the current value; this assumes a login info
                // exists.
                UserLoginInfo userLoginInfo = UserSession.getLoginInfo();
                userLoginInfo.getUserInfo().setSayu(walletEntry.isSeiyuu());
                UserSession.saveLoginInfo(userLoginInfo);

                // These lines run before the null checks below, so those checks can still hide a
                // section: a seiyuu user whose heart balance is null ends with the heart section
                // gone.
                heartBillLayout.setVisibility(walletEntry.isSeiyuu() ? View.VISIBLE : View.GONE);
                starBillLayout.setVisibility(walletEntry.isSeiyuu() ? View.VISIBLE : View.GONE);


                // Any nonzero switch value counts as on; the config is updated even when the
                // matching balance object is null.
                AutoExchangeConfig.setAutoExchangeHeart(walletEntry.getAutoExchangeHeartSwith() != 0);
                AutoExchangeConfig.setAutoExchangeUCoinHeart(walletEntry.getAutoExchangeUCoinHeartSwith() != 0);

                if (walletEntry.getuCoinHeartNum() != null) {
                    startBalanceTv.setText(String.valueOf(walletEntry.getuCoinHeartNum().balance));
                    startAutoSwitch.setChecked(walletEntry.getAutoExchangeUCoinHeartSwith() != 0);
                } else {
                    starBillLayout.setVisibility(View.GONE);
                }


                if (walletEntry.getHeartNum() != null) {
                    heartBalanceTv.setText(String.valueOf(walletEntry.getHeartNum().balance));
                    heartAutoSwitch.setChecked(walletEntry.getAutoExchangeHeartSwith() != 0);
                } else {
                    heartBillLayout.setVisibility(View.GONE);
                }

                // One server flag drives both switch rows and the next one drives both withdraw
                // links, so the two sections always agree.
                starAutoBottomLayout.setVisibility(walletEntry.getDisplayAutoSwitch() ? View.VISIBLE : View.GONE);
                heartAutoBottomLayout.setVisibility(walletEntry.getDisplayAutoSwitch() ? View.VISIBLE : View.GONE);

                startWithdrawTv.setVisibility(walletEntry.getDisplayManualExchangButton() ? View.VISIBLE : View.GONE);
                heartWithdrawTv.setVisibility(walletEntry.getDisplayManualExchangButton() ? View.VISIBLE : View.GONE);

            }
        });
    }

    @Override
    public void installViews() {
        // Binds views and registers this activity as the click listener for every tappable view;
        // the detail text views and icons are only needed here.
        setFullScreen(true);

        loadingLayout = findViewById(R.id.layout_loading);
        moneyLayout = findViewById(R.id.linearLayout_money);


        startBalanceTv = findViewById(R.id.star_number_balance_tv);
        TextView startBalanceDetailTv = findViewById(R.id.star_number_balance_detail_tv);
        startWithdrawTv = findViewById(R.id.star_number_withdraw_tv);
        ImageView startIntroduceIv = findViewById(R.id.introduce_star_number_balance_iv);
        startAutoSwitch = findViewById(R.id.star_number_automatically_switch);
        starBillLayout = findViewById(R.id.bill_star_number_layout);
        starAutoBottomLayout = findViewById(R.id.star_number_automatically_bottom_lilay);
        heartBalanceTv = findViewById(R.id.heart_balance_tv);
        TextView heartBalanceDetailTv = findViewById(R.id.heart_balance_detail_tv);
        heartWithdrawTv = findViewById(R.id.heart_withdraw_tv);
        ImageView heartIntroduceIv = findViewById(R.id.introduce_heart_balance_iv);
        heartAutoSwitch = findViewById(R.id.heart_automatically_switch);
        heartBillLayout = findViewById(R.id.bill_heart_layout);
        heartAutoBottomLayout = findViewById(R.id.heart_automatically_bottom_lilay);

        findViewById(R.id.title_left_layout).setOnClickListener(this);
        startBalanceDetailTv.setOnClickListener(this);
        startWithdrawTv.setOnClickListener(this);
        startIntroduceIv.setOnClickListener(this);
        startAutoSwitch.setOnClickListener(this);
        heartBalanceDetailTv.setOnClickListener(this);
        heartWithdrawTv.setOnClickListener(this);
        heartIntroduceIv.setOnClickListener(this);
        heartAutoSwitch.setOnClickListener(this);
        // Leaves the screen when no user is logged in; this check runs after all the listeners are
        // set.
        if (UserSession.getLoginInfo() == null) {
            finish();
        }
    }


    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.title_left_layout) {
            finish();
        } else if (id == R.id.star_number_withdraw_tv) {
            // The withdraw URL comes from a format string resource, with the API domain resource
            // filled in as its argument.
            WebNavigator.openWeb(getString(R.string.wallet_withdraw_star, getString(R.string.api_domain)));
        } else if (id == R.id.heart_withdraw_tv) {
            WebNavigator.openWeb(getString(R.string.wallet_withdraw_heart, getString(R.string.api_domain)));
        } else if (id == R.id.star_number_balance_detail_tv) {
            // 3: star number bill
            UnionNavigator.openBillDetail(3);
        } else if (id == R.id.heart_balance_detail_tv) {
            // 4: heart bill
            UnionNavigator.openBillDetail(4);
        } else if (id == R.id.introduce_star_number_balance_iv) {
            BaseDialogFragment.showDialog(mActivity, WalletShowStarIntroduceDialog.class);
        } else if (id == R.id.introduce_heart_balance_iv) {
            BaseDialogFragment.showDialog(mActivity, WalletShowIntroduceDialog.class);
        } else if (id == R.id.star_number_automatically_switch) {
            // A Switch toggles itself before its click listener runs, so `isChecked()` here is
            // already the new state, sent as 1 or 0.
            final boolean starSent = startAutoSwitch.isChecked();
            BizLayer.getInstance().getMineModule().setNotice("auto_exchange_u_heart_switch", starSent ? 1 : 0, new AresSubscriber<HttpResponse>() {
                @Override
                protected void onError(int code, String msg) {
                    super.onError(code, msg);
                    startAutoSwitch.setChecked(!starSent);
                }

                @Override
                protected void onSuccess(HttpResponse httpResponse) {
                    // Waits 500 ms before copying the switch state into `AutoExchangeConfig`; the
                    // state is read when the runnable runs, so a second toggle inside that delay
                    // is the value stored.
                    starHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startAutoSwitch.setChecked(startAutoSwitch.isChecked());
                            AutoExchangeConfig.setAutoExchangeUCoinHeart(startAutoSwitch.isChecked());
                        }
                    }, 500);

                }
            });
        } else if (id == R.id.heart_automatically_switch) {
            final boolean heartSent = heartAutoSwitch.isChecked();
            BizLayer.getInstance().getMineModule().setNotice("auto_exchange_heart_switch", heartSent ? 1 : 0, new AresSubscriber<HttpResponse>() {
                @Override
                protected void onError(int code, String msg) {
                    super.onError(code, msg);
                    heartAutoSwitch.setChecked(!heartSent);
                }

                @Override
                protected void onSuccess(HttpResponse httpResponse) {
                    // Same flow as the star switch, but uses the heart key and
                    // `setAutoExchangeHeart`.
                    heartHandler.postDelayed(() -> {
                        heartAutoSwitch.setChecked(heartAutoSwitch.isChecked());
                        AutoExchangeConfig.setAutoExchangeHeart(heartAutoSwitch.isChecked());
                    }, 500);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the wallet every time the screen comes back, for example after the withdraw
        // web page or a bill page closes.
        initData();
    }
}
