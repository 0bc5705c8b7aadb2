/*
 * Collects the nickname, gender, birthday and avatar for a newly registered user and sends them
 * all in one editUserInfo call. installViews wires the views, asks for a random nickname, applies
 * text and avatar config, and sets the birthday to 35 years ago. Each input handler sets one flag
 * (nicknameFilled, birthdaySet or avatarUploaded) and then calls updateConfirmButton, which
 * applies a rule that depends on gender. An avatar is picked through ImagePicker with request code
 * 21, returns in onActivityResult and is uploaded, and submitProfile sends the URL that the upload
 * returns. A global layout listener tracks where the soft keyboard starts so that
 * dispatchTouchEvent can hide the keyboard on taps outside the focused EditText.
 */
package com.eltalin.account.register;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.RealAvaterDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.base.network.entity.user.RandomNickNameEntity;
import com.eltalin.base.rxbus.main.RealNameAuthEvent;
import com.eltalin.base.rxbus.user.SetSexEvent;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;

import upload.UploadManager;

import common.ImagePathUtil;
import helper.UserInfoRefresher;

import picker.ImagePicker;

import java.util.Calendar;
import java.util.Date;

import util.ActivityStack;
import util.AppInfo;
import util.DateUtils;
import util.KeyboardUtils;
import util.ScreenUtils;
import util.ToastUtils;

import core.AppConfigManager;

import picker.BirthdayPickerHelper;

import navigation.WebNavigator;

import analytics.AnalyticsTracker;

@Route(path = "/register/PerfectionActivity")
public class PerfectionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 监听布局变化以计算软键盘位置
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the same listener instance that onCreate added. The listener is an
        // anonymous inner class, so while it stays registered it holds this activity and keeps
        // firing layout callbacks.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private Button iv_confirm;
    private RoundImageView iv_camera_button;
    private int gender = 1;// 性别：1 男，2 女
    private String nickname = "";
    /**
     * Both flags feed updateConfirmButton. avatarUploaded becomes true only in the upload success
     * callback and is never reset, so a later gender switch keeps the uploaded image.
     */
    private boolean nicknameFilled, avatarUploaded;
    private TextView ll_sex_boy;
    private TextView ll_woman_boy;
    private TextView tv_select;
    private TextView tv_name, tv_hiht;
    private ImageView iv_camera;
    private EditText et_name;
    private ImageView circle;
    private boolean birthdaySet;
    /**
     * Holds a yyyy-MM-dd string that submitProfile splits on '-' into separate year, month and day
     * fields.
     */
    private String birthday;
    private ImageView iv_icon;
    private String defaultAvatarUrl;
    /**
     * Set from the app text config in applyTextConfig. When true, a tap on the avatar opens a
     * dialog instead of going straight to the image picker.
     */
    private boolean showRealAvatarAlert;
    /**
     * Window y coordinate of the keyboard's top edge, set by layoutListener. It stays 0 until the
     * visible height first changes, and until then nearly every touch has a y above 0, so
     * isShouldHideInput returns false.
     */
    private int keyboardTop;
    /**
     * Start bound that showBirthdayPicker builds and reassigns each time. It is null before the
     * picker has been opened once, and onBirthdaySelected writes the chosen date into it.
     */
    private Calendar calendar;


    @Override
    public int getLayoutId() {
        return R.layout.activity_set_data;
    }

    @Override
    public void installViews() {
        ActivityStack.getInstance().addActivity(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_hiht = (TextView) findViewById(R.id.tv_hiht);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_camera_button = (RoundImageView) findViewById(R.id.iv_camera_button);
        iv_camera_button.setOnClickListener(this);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        et_name = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        circle = (ImageView) findViewById(R.id.iv_circle);
        circle.setOnClickListener(this);
        ll_sex_boy = (TextView) findViewById(R.id.ll_sex_boy);
        ll_sex_boy.setOnClickListener(this);
        ll_woman_boy = (TextView) findViewById(R.id.ll_woman_boy);
        ll_woman_boy.setOnClickListener(this);
        findViewById(R.id.ll_select_sex).setOnClickListener(this);
        tv_select = (TextView) findViewById(R.id.tv_select);
        iv_confirm = (Button) findViewById(R.id.iv_confirm);
        iv_confirm.setOnClickListener(this);


        // The watcher is attached before the nickname request, so the text that the async response
        // sets also passes through afterTextChanged and refreshes the button.
        listenNameInput();
        loadRandomNickname();
        applyTextConfig();
        // Reads the default avatar URL under the text tip key "nanAvatar". An empty value falls
        // back to the bundled default icon, and onClick repeats this same choice when the male
        // option is picked again.
        defaultAvatarUrl = AppConfigManager.getInstance().getTextTips().getTextTip("nanAvatar");
        if (!TextUtils.isEmpty(defaultAvatarUrl)) {
            ImageLoader.load(mActivity, defaultAvatarUrl, iv_camera_button);
        } else {
            iv_camera_button.setImageResource(R.mipmap.icon_default_avatar);
        }

        // 埋点
        AnalyticsTracker.getInstance().trackEvent("setUserinfo", "scenario", "完善资料");

        // 默认生日
        initBirthdayDefault();
    }

    /**
     * On ACTION_DOWN, if isShouldHideInput says the tap fell outside the focused EditText, the
     * keyboard is hidden and the event still goes through the normal dispatch. Every other event
     * goes to the window first and then to onTouchEvent if nothing consumed it. This is the order
     * the default Activity implementation uses, minus its onUserInteraction call.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //获得当前得到焦点的View
        if (event.getAction() == MotionEvent.ACTION_DOWN && isShouldHideInput(getCurrentFocus(), event)) {
            // 点击空白区域隐藏键盘
            KeyboardUtils.hideKeyboard(mActivity);
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the tap is outside that field's
     * bounds and not below keyboardTop. For example, a field placed at (40, 300) with size 600x100
     * covers x 40 to 640 and y 300 to 400. With keyboardTop at 1500, a tap at (100, 200) returns
     * true and one at (100, 350) returns false. The comparisons are strict, so a tap exactly on an
     * edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getY() > keyboardTop || (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code passed to ImagePicker.with in openAvatarCrop. A null
            // result, such as a cancelled pick, is ignored.
            case 21:
                if (data != null) {
                    // avatarPath is stored before the upload result is known, and submitProfile's
                    // avatar check for gender 2 looks only at this path.
                    avatarPath = ImagePathUtil.getPath(data);
                    UploadManager.getInstance().upload("avatar", avatarPath, new UploadManager.UploadCallback() {
                        @Override
                        public void uploadSuccess(String qiniuUrl) {
                            // The remote URL is kept for submitProfile, while the preview loads
                            // from the local file path. The avatarUploaded flag is set before
                            // updateConfirmButton so the gender 2 rule can see it.
                            avatarUrl = qiniuUrl;
                            ImageLoader.load(mActivity, avatarPath, iv_camera_button);
                            avatarUploaded = true;
                            updateConfirmButton();
                            iv_camera.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void uploadFail() {
                            // On failure avatarUploaded is left unchanged, so the confirm state
                            // stays the same as before the pick.
                            ToastUtils.show("上传失败，请重新上传");
                            PerfectionActivity.this.closeProgress();
                        }

                        @Override
                        public void uploadProgress(int progress) {
                        }

                        @Override
                        public void uploadEnd() {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    // 根据可见区域高度的变化计算软键盘顶部位置
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The visible display frame shrinks when the soft keyboard opens, so a change in its
            // height gives the keyboard height.
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int windowHeight = r.height();

            // The first layout pass records the baseline height. lastWindowHeight is never updated
            // after that, so every later difference is measured against this first height.
            if (lastWindowHeight == 0) {
                lastWindowHeight = windowHeight;
            } else if (lastWindowHeight != windowHeight) {
                // For example, with screen height 2000, status bar 60, a baseline of 1940 and a
                // current height of 1140, the keyboard height is 800 and keyboardTop is 2000 + 60
                // - 800 = 1260. When the height returns to the baseline this branch does not run,
                // so keyboardTop keeps its last value.
                int softKeyboardHeight = lastWindowHeight - windowHeight;
                keyboardTop = ScreenUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight(PerfectionActivity.this) - softKeyboardHeight;

            }

        }
    };

    /**
     * A value of 0 means the baseline has not been measured yet, and layoutListener tests for
     * exactly that.
     */
    private int lastWindowHeight = 0;
    private String avatarUrl;
    private String avatarPath;

    /**
     * Compares v against view ids. Most branches change one piece of state and then recompute the
     * confirm button.
     */
    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.iv_circle) {
            loadRandomNickname();
        } else if (v == R.id.iv_camera_button) {
            if (showRealAvatarAlert) {
                showAvatarDialog();
            } else {
                openAvatarCrop();
            }
        } else if (v == R.id.ll_sex_boy) {
            // Picking the gender that is already selected returns early, so the nickname and
            // avatar are not reset.
            if (gender == 1) return;
            gender = 1;
            updateConfirmButton();
            // Restores the last random nickname, because choosing the female option clears the
            // field.
            et_name.setText(nickname);
            // The default avatar replaces the preview only if nothing has been uploaded, so a
            // user's own image survives switching gender.
            if (!avatarUploaded) {
                if (!TextUtils.isEmpty(defaultAvatarUrl)) {
                    ImageLoader.load(mActivity, defaultAvatarUrl, iv_camera_button);
                } else {
                    iv_camera_button.setImageResource(R.mipmap.icon_default_avatar);
                }
            }

            circle.setVisibility(View.VISIBLE);
            iv_camera.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_sex_boy).setBackgroundResource(R.drawable.bule_btn_normal);
            findViewById(R.id.ll_woman_boy).setBackgroundResource(R.drawable.common_grey_bg);
            ll_sex_boy.setTextColor(Color.parseColor("#FFFFFF"));
            ll_woman_boy.setTextColor(Color.parseColor("#AFB2BF"));

        } else if (v == R.id.ll_woman_boy) {
            if (gender == 2) return;
            gender = 2;
            updateConfirmButton();
            // Clearing the field makes the watcher set nicknameFilled to false.
            // updateConfirmButton already ran on the line above, and submitProfile rejects an
            // empty name on its own check.
            et_name.setText("");
            circle.setVisibility(View.GONE);
            // Without an upload, the female view shows the camera background and hides the badge.
            // updateConfirmButton then also requires an uploaded avatar for this gender.
            if (!avatarUploaded) {
                iv_camera_button.setImageResource(R.mipmap.icon_camera_bg);
                iv_camera.setVisibility(View.GONE);
            } else {
                iv_camera.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.ll_sex_boy).setBackgroundResource(R.drawable.common_grey_bg);
            findViewById(R.id.ll_woman_boy).setBackgroundResource(R.drawable.common_btn_normal);
            ll_sex_boy.setTextColor(Color.parseColor("#AFB2BF"));
            ll_woman_boy.setTextColor(Color.parseColor("#FFFFFF"));

        } else if (v == R.id.ll_select_sex) {
            // 选择生日
            showBirthdayPicker();
        } else if (v == R.id.iv_confirm) {
            // 提交完善资料
            submitProfile();
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user cannot leave this screen with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If today is year Y, month M, day D, the picker covers dates from Y-99 to Y-18 on that same
     * month and day, and opens at Y-35. Calendar is lenient by default, so when today is February
     * 29 and the target year is not a leap year, the date rolls over to March 1.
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
        picker.init(mActivity, calendar, endCalendar,
                this::onBirthdaySelected
        );
        picker.show();
    }

    private void submitProfile() {
        // The button is disabled first to block a second tap while the request runs. Each early
        // return below turns it back on.
        iv_confirm.setEnabled(false);
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastUtils.show("请填写昵称");
            iv_confirm.setEnabled(true);
            return;
        }
        // A female user must have picked an avatar, except when the app's channel metadata equals
        // one particular value. updateConfirmButton uses the same exception.
        if (gender == 2 && TextUtils.isEmpty(avatarPath) && !AppInfo.getMetaData("UMENG_CHANNEL").equals("developer.huawei.com")) {
            ToastUtils.show("请上传头像");
            iv_confirm.setEnabled(true);
            return;
        }
        showMProgress();
        JSONObject jsonObject = new JSONObject();
        // avatarUrl is still null when no upload has succeeded, which is allowed for male users.
        jsonObject.put("avatar", avatarUrl);
        // Index 0 of the split is the year, index 1 the two-digit month with its leading zero, and
        // index 2 the day. All three are sent as strings.
        jsonObject.put("birthday", birthday.split("-")[2]);
        jsonObject.put("birthmonth", birthday.split("-")[1]);
        jsonObject.put("birthyear", birthday.split("-")[0]);
        // The empty check trims the name, but the untrimmed text is what gets sent.
        jsonObject.put("nickName", et_name.getText().toString());
        jsonObject.put("gender", gender);

        BizLayer.getInstance().getAccountModule().editUserInfo(jsonObject, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse model) {
                ToastUtils.show("上传成功");
                // Marks the stored login info with the event "login" and saves the chosen gender.
                // It then refreshes user info, posts the two bus events and navigates on before
                // closing this screen.
                UserLoginInfo userLoginInfo = UserSession.getUserLoginInfo();
                userLoginInfo.setEvent("login");
                UserSession.setUserLoginInfo(userLoginInfo);
                UserSession.setGender(gender);
                UserInfoRefresher.refresh();
                RxBus.getDefault().post(new RealNameAuthEvent());
                RxBus.getDefault().post(new SetSexEvent().setUserReward(null));
                WebNavigator.navigate();
                iv_confirm.setEnabled(true);
                PerfectionActivity.this.finish();
            }

            @Override
            protected void onError(int code, String message) {
                // On error only the button is turned back on so the user can retry. The progress
                // dialog is closed in onFinallyEnd for both outcomes.
                super.onError(code, message);
                iv_confirm.setEnabled(true);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                PerfectionActivity.this.closeProgress();
            }
        });
    }

    /**
     * On success the name is saved in nickname, which onClick restores when male is picked again,
     * and put into the field. That setText fires the watcher, which also sets the flag and
     * refreshes the button.
     */
    private void loadRandomNickname() {
        BizLayer.getInstance().getMineModule().randomNickname(new AresSubscriber<RandomNickNameEntity>() {
            @Override
            protected void onSuccess(RandomNickNameEntity model) {
                if (et_name != null) {
                    nickname = model.getNickName();
                    et_name.setText(model.getNickName());
                    nicknameFilled = true;
                }
            }
        });
    }

    /**
     * Uses the same 35-years-ago date as the picker's default, so the shown value matches where
     * the picker opens. birthdaySet starts out true, so for a male user only the nickname gates
     * the button.
     */
    private void initBirthdayDefault() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DATE);
        Calendar defaultCal = Calendar.getInstance();
        defaultCal.set(year - 35, month, day);

        birthday = DateUtils.format(defaultCal.getTime(), "yyyy-MM-dd");
        tv_select.setText(birthday);
        tv_select.setTextColor(Color.parseColor("#262628"));
        birthdaySet = true;
        updateConfirmButton();
    }

    /**
     * calendar is never null here, because this callback is only registered by showBirthdayPicker
     * after it has assigned that field.
     */
    private void onBirthdaySelected(Date date) {
        calendar.setTime(date);
        birthday = DateUtils.format(date, "yyyy-MM-dd");
        tv_select.setText(birthday);
        tv_select.setTextColor(Color.parseColor("#262628"));
        birthdaySet = true;
        updateConfirmButton();
    }

    /**
     * Each server-supplied text replaces the layout default only when it is non-empty. When the
     * map is null, showRealAvatarAlert keeps its default of false.
     */
    private void applyTextConfig() {
        AppTextMapEntity mapEntity = AppConfigManager.getInstance().getAppTextMap();
        if (mapEntity == null) return;
        if (!TextUtils.isEmpty(mapEntity.getPerfectInformation())) {
            tv_name.setText(mapEntity.getPerfectInformation());
        }
        if (!TextUtils.isEmpty(mapEntity.getFillInformation())) {
            tv_hiht.setText(mapEntity.getFillInformation());
        }
        if (!TextUtils.isEmpty(mapEntity.getIconPhoto())) {
            ImageLoader.load(mActivity, mapEntity.getIconPhoto(), iv_icon);
        }
        // 是否展示弹窗选择头像
        showRealAvatarAlert = mapEntity.isShowRealAvatarAlert();
    }

    /**
     * Male users, and any user on the excepted channel, need a nickname and a birthday. Female
     * users also need a successful avatar upload, and any other gender value disables the button.
     * For example, gender 2 with a nickname and birthday but no upload leaves the button disabled.
     */
    private void updateConfirmButton() {
        if (gender == 1 || AppInfo.getMetaData("UMENG_CHANNEL").equals("developer.huawei.com")) {
            if (nicknameFilled && birthdaySet)
                iv_confirm.setEnabled(true);
            else
                iv_confirm.setEnabled(false);
        } else if (gender == 2) {
            if (avatarUploaded && nicknameFilled && birthdaySet)
                iv_confirm.setEnabled(true);
            else
                iv_confirm.setEnabled(false);
        } else {
            iv_confirm.setEnabled(false);
        }
    }

    private void listenNameInput() {
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text sets the flag and refreshes the button. Empty text only clears
                // the flag, so the button keeps its current state until the next refresh, and
                // submitProfile checks for an empty name again.
                if (!TextUtils.isEmpty(s.toString())) {
                    nicknameFilled = true;
                    updateConfirmButton();
                } else {
                    nicknameFilled = false;
                }
            }
        });
    }

    /**
     * Opens the picker with request code 21, which onActivityResult handles. Whether cropping is
     * on comes from the app text config, and the output size is 200dp on each side.
     */
    private void openAvatarCrop() {
        AppTextMapEntity mapEntity = AppConfigManager.getInstance().getAppTextMap();
        ImagePicker.with(mActivity, 21)
                .start(mapEntity != null && mapEntity.isAvatarCrop(),
                        ScreenUtils.dp2px(200.0F),
                        ScreenUtils.dp2px(200.0F),
                        1, 1, "图片上传设置为头像");
    }

    /**
     * Shown instead of the picker when showRealAvatarAlert is set. The dialog receives the current
     * gender and a crop flag in its arguments.
     */
    private void showAvatarDialog() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cropEnabled", true);
        bundle.putInt("gender", gender);
        BaseDialogFragment.showDialog(mActivity, RealAvaterDialogFragment.class, bundle);
    }
}
