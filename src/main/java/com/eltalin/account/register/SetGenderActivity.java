/*
 * Lets a user pick gender and birthday. A male user submits editUserInfo directly and
 * SetGenderSubscriber finishes the flow, while a female user is sent to a further step with gender
 * and birthday passed along. installViews selects male and sets the birthday to 35 years ago, so
 * the confirm button starts out enabled. Every change to gender or birthday goes through
 * updateConfirmEnabled.
 */
package com.eltalin.account.register;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.account.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.widget.tui.TUIImageView;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.base.widget.tui.TUITextView;

import java.util.Calendar;
import java.util.Date;

import util.DateUtils;

import picker.BirthdayPickerHelper;

import navigation.UserProfileNavigator;

@Route(path = "/register/SetGenderActivity")
public class SetGenderActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.account_activity_set_gender;
    }

    private FrameLayout maleLayout;
    private TUIImageView maleIcon;
    private FrameLayout femaleLayout;
    private TUIImageView femaleIcon;
    private TUILinearLayout birthdayLayout;
    private TUITextView birthdayText;
    private TUITextView confirmButton;

    /**
     * A value of 0 means no choice has been made, but installViews sets 1 right away.
     */
    private int gender = 0;
    private String birthday;
    private boolean birthdaySet;
    private Calendar calendar;

    /**
     * Static accessor that SetGenderSubscriber uses to read the gender at the moment the request
     * succeeds.
     */
    static int getGender(SetGenderActivity activity) {
        return activity.gender;
    }

    @Override
    public void installViews() {
        initView();

        gender = 1;
        updateGenderUi(gender);

        maleLayout.setOnClickListener(this::onMaleClick);
        femaleLayout.setOnClickListener(this::onFemaleClick);
        birthdayLayout.setOnClickListener(this::onBirthdayClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        initBirthdayDefault();
    }

    private void initView() {
        maleLayout = (FrameLayout) findViewById(R.id.fl_male);
        maleIcon = (TUIImageView) findViewById(R.id.iv_gender_male);
        femaleLayout = (FrameLayout) findViewById(R.id.fl_female);
        femaleIcon = (TUIImageView) findViewById(R.id.iv_gender_female);
        birthdayLayout = (TUILinearLayout) findViewById(R.id.ll_birthday);
        birthdayText = (TUITextView) findViewById(R.id.tv_birthday);
        confirmButton = (TUITextView) findViewById(R.id.tv_confirm);
    }

    /**
     * Covers birthdays from 99 to 18 years ago on today's month and day, and opens at 35 years
     * ago. This field is reassigned on every open, and onBirthdaySelected writes the chosen date
     * into it.
     */
    private void showBirthdayPicker() {
        BirthdayPickerHelper picker = BirthdayPickerHelper.getInstance();
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        calendar.set(year - 99, month, day);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(year - 18, month, day);

        Calendar defaultCal = Calendar.getInstance();
        defaultCal.set(year - 35, month, day);

        picker.setDefaultDate(defaultCal);
        picker.init(mActivity, calendar, endCalendar, this::onBirthdaySelected);
        picker.show();
    }

    /**
     * Shows a default birthday right away, so birthdaySet is true and only the gender affects
     * whether the button is enabled.
     */
    private void initBirthdayDefault() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DATE);
        Calendar defaultCal = Calendar.getInstance();
        defaultCal.set(year - 35, month, day);

        birthday = DateUtils.format(defaultCal.getTime(), "yyyy-MM-dd");
        birthdayText.setText(birthday);
        birthdayText.setSelected(true);
        birthdaySet = true;
        updateConfirmEnabled();
    }

    private void onBirthdaySelected(Date date) {
        calendar.setTime(date);
        birthday = DateUtils.format(date, "yyyy-MM-dd");
        birthdayText.setText(birthday);
        birthdayText.setSelected(true);
        birthdaySet = true;
        updateConfirmEnabled();
    }

    private void onMaleClick(View view) {
        gender = 1;
        updateGenderUi(gender);
    }

    private void onFemaleClick(View view) {
        gender = 2;
        updateGenderUi(gender);
    }

    private void onBirthdayClick(View view) {
        showBirthdayPicker();
    }

    /**
     * Gender 1 saves its data here. Any other value is handed to the next step without a request,
     * which matches the button labels that updateGenderUi sets.
     */
    private void onConfirmClick(View view) {
        // 提交接口 或 跳下一步
        if (gender == 1) {
            showMProgress();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("birthday", birthday.split("-")[2]);
            jsonObject.put("birthmonth", birthday.split("-")[1]);
            jsonObject.put("birthyear", birthday.split("-")[0]);
            jsonObject.put("gender", gender);
            BizLayer.getInstance().getAccountModule().editUserInfo(jsonObject, new SetGenderSubscriber(this));
        } else {
            UserProfileNavigator.openNextStep(gender, birthday);
        }
    }

    /**
     * The parameter shadows the field. Value 0 clears both icons and leaves the button text as it
     * was.
     */
    private void updateGenderUi(int gender) {
        if (gender == 0) {
            maleIcon.setSelected(false);
            femaleIcon.setSelected(false);
        } else if (gender == 1) {
            maleIcon.setSelected(true);
            femaleIcon.setSelected(false);
            confirmButton.setText("进入APP");
        } else if (gender == 2) {
            maleIcon.setSelected(false);
            femaleIcon.setSelected(true);
            confirmButton.setText("下一步");
        }
        updateConfirmEnabled();
    }

    /**
     * The button is enabled only when a birthday is set and a gender has been chosen.
     */
    private void updateConfirmEnabled() {
        confirmButton.setEnabled(birthdaySet && gender != 0);
    }
}
