/*
 * Lets the user pick a guard count and pay for it in diamonds or U币. The count field drives a
 * label showing the count and its diamond cost, which is the count divided by diamondToGuardRate.
 * Wallet balances are fetched on every resume and checked before either payment path opens a
 * confirmation dialog. On confirmation, sendGuard is called. On success, a PersonalRefresh event
 * is posted and the whole dialog is closed through GuardDialogManager, while the back button asks
 * the manager for the first page.
 */
package com.eltalin.mine.detail.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.wallet.WalletEntry;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.base.rxbus.user.PersonalRefresh;
import com.eltalin.base.widget.tui.DinTextView;
import com.eltalin.mine.R;

import helper.TextWatchHelper;
import navigation.RechargeNavigator;

import util.KeyboardUtils;
import util.StringUtils;
import util.ToastUtils;

import analytics.AnalyticsTracker;

public class GuardOpenFragment extends Fragment implements View.OnClickListener {

    private DinTextView diamondsBalanceView;
    private DinTextView ubiBalanceView;
    /**
     * These stay 0 until the wallet call in initData succeeds. heartBalance is never displayed but
     * takes part in both sufficiency checks.
     */
    private float diamondsBalance = 0;
    private float ubiBalance = 0;
    private float heartBalance = 0;

    private PersonalDetail personalDetail;
    private EditText guardNumEdit; // 守护数量输入框
    private TextView guardNumLabel; // 守护数量提示
    /**
     * Seeded from the guard data, with 0 replaced by a default of 520.
     */
    private long guardNum = 0;
    /**
     * The count is divided by this rate to get the diamond cost. For example, a rate of 2 turns
     * 520 guards into 260 diamonds.
     */
    private double diamondToGuardRate = 0;
    private View downButton;
    private View upButton;

    public static GuardOpenFragment newInstance(PersonalDetail personalDetail) {
        GuardOpenFragment guardFragment = new GuardOpenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_personal_detail", personalDetail);
        guardFragment.setArguments(bundle);
        return guardFragment;
    }

    /**
     * An empty or blank field counts as 0. Non-numeric or out-of-range text makes Integer.parseInt
     * throw, and the exception is not caught here.
     */
    public int getGuardNumInput() {
        String rawInput = guardNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(rawInput)) {
            return 0;
        } else {
            return Integer.parseInt(rawInput);
        }
    }

    public void initViews(View rootView) {
        if (getArguments() != null) {
            personalDetail = (PersonalDetail) getArguments().getSerializable("key_personal_detail");
        }
        // Returning early leaves every view field unset.
        if (personalDetail == null || personalDetail.getGuard() == null) return;

        diamondsBalanceView = rootView.findViewById(R.id.diamonds_balance_tv);
        ubiBalanceView = rootView.findViewById(R.id.ubi_balance_tv);

        guardNumEdit = rootView.findViewById(R.id.guard_num_et);
        guardNumLabel = rootView.findViewById(R.id.guard_num_label_tv);

        guardNum = personalDetail.getGuard().getGuardNum();
        diamondToGuardRate = personalDetail.getGuard().getDiamondToGuardRate();
        if(guardNum == 0){
            guardNum = 520;
        }
        // With the default 520 and a rate of 2, the label is filled with "520" and the formatted
        // 260.
        guardNumLabel.setText(getString(R.string.guard_num, String.valueOf(guardNum), StringUtils.formatNumber(guardNum / diamondToGuardRate)));

        rootView.findViewById(R.id.back_dialog).setOnClickListener(this);
        rootView.findViewById(R.id.commit_tv).setOnClickListener(this);
        rootView.findViewById(R.id.recharge_tv).setOnClickListener(this);
        // U币支付按钮
        rootView.findViewById(R.id.commit_tv_ubi).setOnClickListener(this);

        downButton = rootView.findViewById(R.id.guard_num_down);
        downButton.setOnClickListener(this);
        upButton = rootView.findViewById(R.id.guard_num_up);
        upButton.setOnClickListener(this);
        // The text is set after the watcher is bound, so the initial value goes through
        // updateGuardNum.
        TextWatchHelper.watchText(guardNumEdit, s -> updateGuardNum(s));
        guardNumEdit.setText(String.valueOf(guardNum));
    }

    public void initData() {
        // Called from onResume, so balances are refreshed after returning from a recharge screen.
        if (diamondsBalanceView == null) return;
        BizLayer.getInstance().getMineModule().wallet(new AresSubscriber<WalletEntry>() {
            @Override
            protected void onSuccess(WalletEntry walletEntry) {
                diamondsBalance = walletEntry.getAssetsDiamond().balance;
                ubiBalance = walletEntry.getAssetsCoinU().balance;
                heartBalance = walletEntry.getHeartNum().balance;

                diamondsBalanceView.setText(String.valueOf(diamondsBalance));
                ubiBalanceView.setText(String.valueOf(ubiBalance));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_dialog) {
            GuardDialogManager.getInstance().showFirstPage();
            KeyboardUtils.hideKeyboard(guardNumEdit);
        } else if (view.getId() == R.id.recharge_tv) {
            RechargeNavigator.open(0);
        } else if (view.getId() == R.id.guard_num_down) {
            // This reads the field, adjusts it by one and writes it back. For example, 520 becomes
            // 519, and the label is refreshed to match.
            int num = getGuardNumInput() - 1;
            if (num < 1) return;
            guardNumEdit.setText(String.valueOf(num));
            guardNumLabel.setText(getString(R.string.guard_num, String.valueOf(num), StringUtils.formatNumber(num / diamondToGuardRate)));
        } else if (view.getId() == R.id.guard_num_up) {
            int num = getGuardNumInput() + 1;
            guardNumEdit.setText(String.valueOf(num));
            guardNumLabel.setText(getString(R.string.guard_num, String.valueOf(num),  StringUtils.formatNumber(num / diamondToGuardRate)));
        } else if (view.getId() == R.id.commit_tv) { // 钻石支付
            final int num = getGuardNumInput();
            // The diamond path is refused only when the cost exceeds both the diamond and the
            // heart balance. For example, a cost of 260 with 100 diamonds and 300 hearts goes
            // ahead to the confirmation.
            if (num / diamondToGuardRate > diamondsBalance && num / diamondToGuardRate > heartBalance) {
                AnalyticsTracker.getInstance().trackGuard(personalDetail.getBasic().getUserId(), personalDetail.getBasic().getUserName(), "守护");
                RxBus.getDefault().post(new UmoneyNotEnoughEvent(6));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("intent_cancel", "再想想");
            bundle.putString("intent_submit", "确定守护");
            // The dialog text shows the same formatted diamond cost as the label.
            bundle.putString("intent_guard_desc", "确定花费" + StringUtils.formatNumber(num / diamondToGuardRate) + "钻石进行守护吗？");
            bundle.putString("intent_guard_number", StringUtils.formatNumber(num / diamondToGuardRate) + "钻石");
            bundle.putString("intent_title", "确认守护");
            DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(getActivity(), DefaultDialogFragment.class);
            dialog.setArguments(bundle);
            dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                @Override
                public void selectCancel() {
                    dialog.dismiss();
                }

                @Override
                public void selectSubmit() {
                    dialog.dismiss();
                    // The server receives the guard count, not the computed diamond cost.
                    BizLayer.getInstance().getMineModule().sendGuard(personalDetail.getBasic().getUserId(), num, new AresSubscriber<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                            ToastUtils.showToast("守护成功");
                            // Posting PersonalRefresh before closing lets profile screens reload
                            // the new guard state.
                            RxBus.getDefault().post(new PersonalRefresh());
                            GuardDialogManager.getInstance().close();
                        }
                    });
                }
            });
        } else if (view.getId() == R.id.commit_tv_ubi) {
            final int num = getGuardNumInput();
            // In U币 the cost is the count itself, with no rate applied. 520 guards need more than
            // 520 of neither U币 nor hearts.
            if (num > ubiBalance && num > heartBalance) {
                AnalyticsTracker.getInstance().trackGuard(personalDetail.getBasic().getUserId(), personalDetail.getBasic().getUserName(), "守护");
                RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("intent_cancel", "再想想");
            bundle.putString("intent_submit", "确定守护");
            bundle.putString("intent_guard_desc", "确定花费" + num + "U币进行守护吗？");
            bundle.putString("intent_guard_number", String.valueOf(num) + "U币");
            bundle.putString("intent_title", "确认守护");
            DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(getActivity(), DefaultDialogFragment.class);
            dialog.setArguments(bundle);
            dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                @Override
                public void selectCancel() {
                    dialog.dismiss();
                }

                @Override
                public void selectSubmit() {
                    dialog.dismiss();
                    // This path passes an extra argument of 2, unlike the diamond path's sendGuard
                    // call.
                    BizLayer.getInstance().getMineModule().sendGuard(personalDetail.getBasic().getUserId(), num, 2, new AresSubscriber<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                            ToastUtils.showToast("守护成功");
                            RxBus.getDefault().post(new PersonalRefresh());
                            GuardDialogManager.getInstance().close();
                        }
                    });
                }
            });
        }
    }

    /**
     * Called by the text watcher. On a parsable number, it refreshes the label, moves the cursor
     * to the end and re-enables both step buttons. Otherwise it changes nothing.
     */
    private void updateGuardNum(String input) {
        try {
            int num = Integer.parseInt(input);
            guardNumLabel.setText(getString(R.string.guard_num, String.valueOf(num), StringUtils.formatNumber(num / diamondToGuardRate)));
            guardNumEdit.setSelection(input.length());
            downButton.setEnabled(true);
            upButton.setEnabled(true);
        } catch (Exception e) {
            // non-numeric input is ignored
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guard_open, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs initData on every resume, so the balances shown are refetched each time the page
        // returns.
        initData();
    }

}
