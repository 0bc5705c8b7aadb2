/*
 * Shows the weekly sign-in dialog. It fetches the week's sign-in state, shows the day count, the
 * reward label and a four-column grid of days, and enables the submit button only when a day is
 * ready to sign. Submitting signs that day, marks it done in the grid, disables the button, opens
 * the success dialog and tells the web page to refresh. A switch turns the sign-in reminder on or
 * off on the server. Opening the dialog also stores today's date in preferences.
 */
package com.eltalin.main.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.main.SignInWeek;
import com.eltalin.base.network.entity.main.SignInWeekEntity;
import com.eltalin.base.rxbus.main.WebEvaluateJsEvent;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.commonwidget.jellytogglebutton.JellyToggleButton;
import com.eltalin.main.R;
import com.eltalin.main.dialog.adapter.SignInWeekAdapter;
import com.eltalin.network.response.HttpResponse;

import java.util.Date;
import java.util.List;

import util.DateUtils;
import util.PreferenceStore;
import util.ScreenUtils;

public class SignInDialogFragment extends CenterBaseDialogFragment {

    private TextView signDayTv;
    private SignInWeekAdapter weekAdapter;
    private JellyToggleButton signSwitch;
    private TextView weekLabelTv;
    private TextView submitTv;
    /**
     * Filled by initData's response; onClick's success path looks through it again to find the day
     * just signed.
     */
    private List<SignInWeek> weekList;
    /**
     * The first day with status 1 or 2, chosen in initData; submit only acts when its status is 1.
     */
    private SignInWeek selectedWeek;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_signin;
    }

    @Override
    public void bindView(View v) {

        signSwitch = v.findViewById(R.id.switch_check);
        signDayTv = v.findViewById(R.id.sign_day_tv);
        RecyclerView weekRv = v.findViewById(R.id.week_rv);

        // Four columns with 10 dp spacing between items and no edge spacing.
        weekRv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        weekRv.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dp2px(10), false));
        weekAdapter = new SignInWeekAdapter();
        weekRv.setAdapter(weekAdapter);
        // The switch flips its own state first, then sends the new state. Checked sends 0 and
        // unchecked sends 1, the reverse of how the server's remind flag is read in initData. The
        // empty onSuccess means a failed request leaves the switch flipped.
        signSwitch.setOnClickListener(view -> {

            signSwitch.setChecked(!signSwitch.isChecked());
            BizLayer.getInstance().getAccountModule()
                    .setSignInRemind(signSwitch.isChecked() ? 0 : 1,
                            new AresSubscriber<HttpResponse>() {
                                @Override
                                protected void onSuccess(HttpResponse responseInfo) {
                                }
                            });
        });
        weekLabelTv = v.findViewById(R.id.week_label_tv);
        submitTv = v.findViewById(R.id.sign_submit_tv);
        // Submit starts disabled with the greyed background until initData finds a day with status
        // 1.
        submitTv.setEnabled(false);
        submitTv.setBackgroundResource(R.drawable.round_default_normal_bg);
        v.findViewById(R.id.dialog_close).setOnClickListener(this);
        submitTv.setOnClickListener(this);
        initData();
        // Records today's date as year-month-day under this preference key every time the dialog
        // binds.
        PreferenceStore.getInstance().putString("sing_date_time", DateUtils.format(new Date(),"yyyy-MM-dd"));
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public void initData(){
        BizLayer.getInstance().getAccountModule().getSignInfo(new AresSubscriber<SignInWeekEntity>() {
            @Override
            protected void onSuccess(SignInWeekEntity data) {
                // A remind flag of 1 means the switch is on.
                signSwitch.setChecked(data.getRemindSwitch() == 1);
                int allSignInDays = 0;
                weekList = data.getList();
                for ( SignInWeek signInWeek:weekList){
                    // The loop keeps overwriting, so the count ends as the dateId of the last
                    // entry whose status is neither 1 nor 2. For example, statuses 0,0,1,2,2,2,2
                    // with dateIds 1 to 7 give 2.
                    if (!(signInWeek.getSignInStatus() ==1 || signInWeek.getSignInStatus() ==2)){
                        allSignInDays = signInWeek.getDateId();
                    }
                }
                // Walks the days in order and stops at the first day with status 1 or 2. Status 1
                // enables submit with the active background. Status 2 selects the day but leaves
                // submit disabled. Every status-0 day passed on the way sets the label to "signed
                // in".
                for (SignInWeek signInWeek: weekList){

                    if (signInWeek.getSignInStatus() == 1) {
                        submitTv.setText("签到领取奖励");
                        submitTv.setEnabled(true);
                        selectedWeek = signInWeek;
                        submitTv.setBackgroundResource(R.drawable.round_default_bg);
                        break;
                    }
                    if (signInWeek.getSignInStatus() == 2) {

                        selectedWeek = signInWeek;
                        break;
                    }

                    if (signInWeek.getSignInStatus() == 0) {
                        submitTv.setText("已签到");
                    }
                }

                signDayTv.setText(mActivity.getString(R.string.sign_day_success,
                        String.valueOf(allSignInDays)));
                // The reward label comes from the seventh entry in the list.
                weekLabelTv.setText(weekList.get(6).getLastDayRewardText());
                weekAdapter.setList(weekList);

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.dialog_close) {

            dismiss();
        } else if (v.getId() == R.id.sign_submit_tv) {

            // Only a selected day with status 1 sends the sign-in request; any other status makes
            // the tap do nothing.
            if (selectedWeek.getSignInStatus() == 1) {
                BizLayer.getInstance().getAccountModule()
                        .signIn(selectedWeek.getDateId(),
                                new AresSubscriber<HttpResponse>() {
                                    @Override
                                    protected void onSuccess(HttpResponse responseInfo) {

                                        // Marks the first status-1 day as 0 (signed) and redraws
                                        // only that grid item.
                                        for (int i=0; i<weekList.size(); i++) {

                                            SignInWeek week = weekList.get(i);
                                            if (week.getSignInStatus() == 1) {

                                                selectedWeek = week;
                                                week.setSignInStatus(0);
                                                weekAdapter.setData(i, week);
                                                break;
                                            }
                                        }

                                        submitTv.setText(mActivity.getString(R.string.sign_success));
                                        submitTv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_999999));
                                        submitTv.setEnabled(false);
                                        submitTv.setBackgroundResource(R.drawable.round_default_normal_bg);
                                        // After the button is greyed out, opens the success dialog
                                        // and posts a JS call for a listening web view to update
                                        // its check-in state.
                                        BaseDialogFragment.showDialog(getActivity(),SignInSuccessDialogFragment.class);
                                        RxBus.getDefault().post(new WebEvaluateJsEvent("javascript:updateCheckInStatus()"));

                                    }
                                });
            }
        }
    }

}
