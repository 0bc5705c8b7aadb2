/*
 * Shows the settings screen for a private chat with one user: a profile header built from the
 * BasicUserInfoResponse in the launch Intent, a blacklist switch, a pin-to-top switch and an
 * optional location editor. startActivity packs the extras that installViews reads back.
 * installViews returns early when the user info extra is missing, so every handler that reads
 * userInfo is wired only when it is non-null. Blacklist changes go through BizLayer's account
 * module and announce the result on RxBus. Pinning goes through RongIM, with TopCallback reading
 * the switch back through getTopSwitch.
 */
package com.eltalin.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import keyboard.ActivityScopeHelper;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.message.UpdateMessageStatusEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.VipEntity;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.rxbus.user.UpdateAddressEvent;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.VipView;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import helper.DialogHelper;
import util.FastClickGuard;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import util.KeyboardUtils;
import util.ToastUtils;

import navigation.AccountNavigator;
import navigation.UserProfileNavigator;

public class ConversationSettingActivity extends BaseActivity {

    /**
     * Set only in installViews from the launch Intent; when it is null no listener is attached,
     * which is why the handlers below dereference it without checks.
     */
    @Nullable
    private BasicUserInfoResponse userInfo;
    private EditText locationEdit;
    /**
     * Assigned only when RongIM's getConversation succeeds, with a locally built placeholder when
     * no stored conversation exists; it stays null if the lookup fails.
     */
    private Conversation conversation;
    private SwitchView blackListSwitch;
    private SwitchView topSwitch;
    private RelativeLayout locationLayout;
    private TextView locationText;
    /**
     * Sent with setAddress as the user whose location is changed; it comes from its own extra
     * rather than from userInfo.
     */
    private String targetUid;

    /**
     * Package-private so TopCallback can read the switch state when the pin result arrives.
     */
    SwitchView getTopSwitch() {
        return topSwitch;
    }

    private void onPersonInfoClick(View v) {
        UserProfileNavigator.openUserProfile(userInfo.getUserId(), "私聊");
    }

    private void onChatBgClick(View v) {
        ConversationBackgroundActivity.startActivity(mActivity);
    }

    /**
     * FastClickGuard drops taps it judges too quick, so repeated taps do not open the report
     * screen more than once.
     */
    private void onReportClick(View v) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        AccountNavigator.openReport(userInfo.getUserId());
    }

    /**
     * Driven by the ActivityScopeHelper observer registered in installViews; it toggles only the
     * input row rl_location, not the ll_location entry row, whose visibility depends on the
     * privilege extra.
     */
    private void setLocationVisible(boolean visible) {
        if (visible) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }
    }

    private void onLocationClick(View v) {
        KeyboardUtils.showSoftInput(locationEdit);
    }

    /**
     * The toggle has already flipped itself when this runs, so flipping it back keeps the state
     * from before the tap until the server accepts the change; updateBlacklist gets that state, and
     * a switch that started checked (getBlack() == 1) arrives as true.
     */
    private void onBlackSwitchClick(View v) {
        blackListSwitch.setChecked(!blackListSwitch.isChecked());
        updateBlacklist(blackListSwitch.isChecked());
    }

    private void onTopSwitchClick(View v) {
        // Sends the switch's current checked state as the pin flag; TopCallback reads the same
        // switch again to choose its toast.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, userInfo.getUserId(), topSwitch.isChecked(), true, new TopCallback(this));
    }

    /**
     * The extra keys here must match the ones read in installViews; the user info travels as a
     * Serializable and is read back with getSerializableExtra.
     */
    public static void startActivity(Activity activity, BasicUserInfoResponse basicUserInfoResponse, String targetUid, boolean selfAddressPrivilege, String selfaddress) {
        Intent intent = new Intent(activity, ConversationSettingActivity.class);
        intent.putExtra("mBasicUserInfoResponse", basicUserInfoResponse);
        intent.putExtra("selfAddressPrivilege", selfAddressPrivilege);
        intent.putExtra("selfAddressStr", selfaddress);
        intent.putExtra("targetUid", targetUid);
        activity.startActivity(intent);
    }

    /**
     * Only ACTION_DOWN can hide the keyboard, and that case is handed to the default dispatch;
     * other events go to the window first and fall back to onTouchEvent when no view consumed
     * them.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(mActivity);
                return super.dispatchTouchEvent(ev);
            }
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares only the vertical position. With a focused EditText whose top is at window y 800, a
     * tap at y 500 returns true, and a tap at y 900 returns false, including a tap on the field
     * itself; any other focused view, or none, returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            return !(event.getY() > top);
        }
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation_setting;
    }

    /**
     * flag is the switch state before the tap (checked means blacklisted): checked maps to status
     * 0, unchecked to status 1. The unchecked case asks for confirmation first and posts
     * UpdateMessageStatusEvent(1) on success, while the checked case calls cancelBlack at once and
     * posts UpdateMessageStatusEvent(0). In both cases closeProgress runs in onFinallyEnd, so the
     * progress indicator closes on success or failure; the switch takes the new state only on
     * success.
     */
    private void updateBlacklist(boolean flag) {
        int status = flag ? 0 : 1;
        if (!flag) {
            DialogHelper.showConfirm(mActivity, "是否拉黑该用户？", "取消", "拉黑", new DialogHelper.DialogClickListener() {
                @Override
                public void onSureClick() {
                    showMProgress();
                    BizLayer.getInstance().getAccountModule().cancelBlack(userInfo.getUserId(), status, new AresSubscriber() {
                        @Override
                        protected void onFinallyEnd() {
                            super.onFinallyEnd();
                            closeProgress();
                        }

                        @Override
                        protected void onSuccess(Object o) {
                            ToastUtils.show("添加黑名单成功");
                            blackListSwitch.setChecked(true);
                            RxBus.getDefault().post(new UpdateMessageStatusEvent(1));
                        }
                    });
                }

                @Override
                public void onCancelClick() {
                    // Cancelling sends no request and keeps the switch unchecked, as it was before
                    // the tap.
                    blackListSwitch.setChecked(false);
                }
            });
        } else {
            showMProgress();
            BizLayer.getInstance().getAccountModule().cancelBlack(userInfo.getUserId(), status, new AresSubscriber() {
                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    closeProgress();
                }

                @Override
                protected void onSuccess(Object o) {
                    ToastUtils.show("取消黑名单成功");
                    blackListSwitch.setChecked(false);
                    RxBus.getDefault().post(new UpdateMessageStatusEvent(0));
                }
            });
        }
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.conversation_more_setting);
        // Must run before anything else, since every later step and every listener reads userInfo.
        userInfo = (BasicUserInfoResponse) getIntent().getSerializableExtra("mBasicUserInfoResponse");
        if (userInfo == null) return;
        boolean selfAddressPrivilege = getIntent().getBooleanExtra("selfAddressPrivilege", false);
        String selfAddressStr = getIntent().getStringExtra("selfAddressStr");
        targetUid = getIntent().getStringExtra("targetUid");
        findViewById(R.id.ll_person_info).setOnClickListener(this::onPersonInfoClick);
        findViewById(R.id.ll_chat_bg).setOnClickListener(this::onChatBgClick);
        findViewById(R.id.ll_jubao).setOnClickListener(this::onReportClick);
        RoundImageView photoView = findViewById(R.id.riv_photo);
        TextView nameView = findViewById(R.id.tv_name);
        VipView vipView = findViewById(R.id.vip_view);
        GenderAgeView genderAgeView = findViewById(R.id.gender_age_view);
        blackListSwitch = findViewById(R.id.sv_to_backlist);
        topSwitch = findViewById(R.id.sv_zhiding);
        LinearLayout layoutLocation = findViewById(R.id.ll_location);
        locationLayout = findViewById(R.id.rl_location);
        locationEdit = findViewById(R.id.edit_location);
        Button button = findViewById(R.id.btn_submit);
        locationText = findViewById(R.id.tv_location);
        // The location entry row appears only with the privilege extra, and the passed address
        // fills tv_location only when it is non-empty; otherwise the label keeps its layout text.
        if (selfAddressPrivilege) {
            layoutLocation.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(selfAddressStr)) {
                locationText.setText(selfAddressStr);
            }
        } else {
            layoutLocation.setVisibility(View.GONE);
        }
        // The input row's visibility is left to this observer rather than set here.
        ActivityScopeHelper.with(this).observe(this::setLocationVisible);
        layoutLocation.setOnClickListener(this::onLocationClick);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String location = locationEdit.getText().toString();
                // Empty input is rejected before any progress dialog or request starts.
                if (TextUtils.isEmpty(location)) {
                    ToastUtils.show("请输入定位");
                    return;
                }
                showMProgress("正在修改定位信息...");
                BizLayer.getInstance().getAccountModule().setAddress(location, targetUid,
                        new AresSubscriber() {
                            @Override
                            protected void onFinallyEnd() {
                                super.onFinallyEnd();
                                closeProgress();
                            }

                            @Override
                            protected void onSuccess(Object o) {
                                // On success the label takes the field's text and the field is
                                // cleared; UpdateAddressEvent carries the submitted string on
                                // RxBus.
                                locationText.setText(locationEdit.getText().toString());
                                locationEdit.setText("");
                                KeyboardUtils.hideSoftInput(mActivity);
                                RxBus.getDefault().post(new UpdateAddressEvent(location));
                            }
                        });

            }
        });
        // Placeholder passed to ImageLoader: gender 1 picks the male image, and any other value
        // picks the female one.
        int def = userInfo.getGender() == 1 ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar;
        ImageLoader.loadImage(mActivity, userInfo.getPortraitUrl(), photoView, def);
        nameView.setText(userInfo.getUserName());
        VipEntity vip = userInfo.getVip();
        // A VIP with a non-empty icon gets the red name and a visible badge; a null VipEntity or
        // an empty icon gets the dark name and a hidden badge.
        if (vip == null || TextUtils.isEmpty(vip.getVipIcon())) {
            nameView.setTextColor(Color.parseColor("#262628"));
        } else {
            nameView.setTextColor(Color.parseColor("#FF3636"));
        }
        genderAgeView.setGenderAge(userInfo.getGender(), userInfo.getAge());
        VipEntity vip1 = userInfo.getVip();
        if (vip1 != null && !TextUtils.isEmpty(vip1.getVipIcon())) {
            vipView.setVisibility(View.VISIBLE);
            vipView.setVipUrl(vip1.getVipIcon());
        } else {
            vipView.setVisibility(View.GONE);
        }
        // The switch starts checked only when getBlack() returns 1.
        blackListSwitch.setChecked(userInfo.getBlack() == 1);
        blackListSwitch.setOnClickListener(this::onBlackSwitchClick);
        // A missing stored conversation is replaced by one built with Conversation.obtain, so
        // conversation is never null after success. The switch update is posted to the UI thread
        // before the view is touched. onError does nothing, which leaves the top switch at its
        // layout default.
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, userInfo.getUserId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(@Nullable Conversation model) {
                if (model == null) {
                    model = Conversation.obtain(Conversation.ConversationType.PRIVATE, userInfo.getUserId(), "快来与我聊天吧！");
                }
                conversation = model;
                mActivity.runOnUiThread(this::updateTopState);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            private void updateTopState() {
                topSwitch.setChecked(conversation.isTop());
            }
        });
        // The lookup above is asynchronous, so a tap on this switch can arrive before the switch
        // shows the stored pin state.
        topSwitch.setOnClickListener(this::onTopSwitchClick);
    }
}
