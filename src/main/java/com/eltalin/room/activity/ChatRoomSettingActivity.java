/*
 * Shows and edits the user's chat-room preferences: how gift effects are displayed, several
 * toggles stored on the server, and a few options kept only on the device (saved count, gift float
 * windows, mount display). Each onResume fetches the settings, stores the response in roomSetting,
 * binds it to the views and then attaches the toggle listeners. Because of that order, no click or
 * toggle does anything before the first successful load. Server changes go through
 * postChatRoomSetting as a config name plus an integer value, and a failed request flips the
 * affected switch back. Device-only options are written to AutoExchangeConfig or to the cached
 * room setting in UserSession.
 */
package com.eltalin.room.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.call.ChatRoomSettingRequest;
import com.eltalin.base.network.entity.chatroom.GetRoomSettingResponse;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.commonwidget.jellytogglebutton.JellyToggleButton;
import com.eltalin.room.R;

import common.AutoExchangeConfig;

import java.util.ArrayList;
import java.util.List;

import util.ClickGuard;
import util.ToastUtils;

import com.eltalin.commonwidget.jellytogglebutton.ToggleState;

import picker.OptionPicker;

import core.AgoraConfig;

public class ChatRoomSettingActivity extends BaseActivity {
    /**
     * Null until the first successful fetch, and reassigned on every resume; onClick ignores every
     * click while it is null.
     */
    private GetRoomSettingResponse roomSetting;          // 服务端返回的房间设置
    private TextView showAllView;               //显示有效果礼物
    private TextView showAboveFiveHundredView;         //显示500以上
    private TextView noShowView;                     //不显示

    private SwitchView reminderSwitch;                      // 后台提醒Switch
    private SwitchView answerCallSwitch;                    // 接听通话
    private SwitchView broadcastSwitch;                     // 广播播报
    private SwitchView giftScreenSwitch;                    //屏蔽礼物
    private SwitchView giftCloseAllSwitch;                    //关闭所有礼物浮窗
    private SwitchView incognitoSwitch;                     // 隐身进入Switch
    private TextView   saveNumView;                         // 存数
    private SwitchView carSwitch;                           //坐骑

    public static void startActivity(FragmentActivity actvity) {
        actvity.startActivity(new Intent(actvity, ChatRoomSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chatroom_setting;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.room_setting);
        showAllView = findViewById(R.id.tv_show_all);
        showAllView.setOnClickListener(this);
        showAboveFiveHundredView = findViewById(R.id.tv_show_above_five_hundred);
        showAboveFiveHundredView.setOnClickListener(this);
        noShowView = findViewById(R.id.tv_no_show);
        noShowView.setOnClickListener(this);

        reminderSwitch = findViewById(R.id.background_reminder_switch_view);
        answerCallSwitch = findViewById(R.id.priority_answering_voice_calls_switch_view);
        broadcastSwitch = findViewById(R.id.broadcast_announcement_switch_view);
        giftScreenSwitch = findViewById(R.id.gift_screen_switch_view);
        giftCloseAllSwitch = findViewById(R.id.gift_close_all_gift_floatWindow);
        incognitoSwitch = findViewById(R.id.incognito_access_switch_view);
        carSwitch = findViewById(R.id.car_switch_view);
        // The mount switch starts from the session flag, not from the server response;
        // bindRoomSetting later copies this same flag into the response it caches.
        carSwitch.setChecked(UserSession.isShowCar());
        saveNumView = findViewById(R.id.tv_save_num);

        // A stored value of -1 means no limit and is shown with the same label as the picker's
        // last option, so the picker's setSelected can match it.
        saveNumView.setText(AutoExchangeConfig.getSaveNum() == -1 ? "无限制" : String.valueOf(AutoExchangeConfig.getSaveNum()));
        saveNumView.setOnClickListener(this);
        findViewById(R.id.iv_save_num).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int vId = v.getId();
        // The fast-click check runs before the null check, so a rapid second tap is dropped even
        // after the settings have loaded.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if(null == roomSetting){
            return;
        }

        // The three gift-effect options send giftEffectShow as 0 for all, the server threshold for
        // the middle option, and -1 for none; with a threshold of 500 the middle tap sends 500.
        // Non-members get a toast and nothing is sent. The highlight changes before the request is
        // sent, and a null switch is passed, so a failed request leaves the new highlight in
        // place.
        if (vId == R.id.tv_show_all) {
            if(roomSetting.getIsVip()==0){
                ToastUtils.show("您不是会员");
                return;
            }
            setGiftEffectTextColors(true, false, false);
            postChatRoomSetting(null, "giftEffectShow", 0);
        } else if (vId == R.id.tv_show_above_five_hundred) {
            if(roomSetting.getIsVip()==0){
                ToastUtils.show("您不是会员");
                return;
            }
            setGiftEffectTextColors(false, true, false);
            postChatRoomSetting(null, "giftEffectShow", roomSetting.getGiftEffectConfigNum());
        } else if (vId == R.id.tv_no_show) {
            if(roomSetting.getIsVip()==0){
                ToastUtils.show("您不是会员");
                return;
            }
            setGiftEffectTextColors(false, false, true);
            postChatRoomSetting(null, "giftEffectShow", -1);
        } else if (vId == R.id.tv_save_num || vId == R.id.iv_save_num) {
            List<String> list = new ArrayList<>();
            list.add("100");
            list.add("200");
            list.add("300");
            list.add("无限制");
            // The picker is preselected from the label currently shown, and its listener is
            // attached after show().
            OptionPicker picker = OptionPicker.with(mActivity)
                    .setOptions(list);
            picker.setSelected(saveNumView.getText().toString());
            picker.show();
            picker.setOnSelectListener((option1, option2) -> onSaveNumChosen(option1, option2));
        }
    }

    /**
     * Example: choosing 200 stores 200, while the no-limit label fails to parse and stores -1,
     * which installViews decodes back into that label.
     */
    private void onSaveNumChosen(String option1, String option2) {
        saveNumView.setText(option1);
        // 非数字选项（无限制）保存为 -1
        int ex = -1;
        try {
            ex = Integer.parseInt(option1);
        } catch (NumberFormatException e) {
        }
        AutoExchangeConfig.setSaveNum(ex);
    }

    private void loadRoomSetting() {
        // This switch is set from local config before the request is sent, and it shows as checked
        // when the config says float windows are not shown.
        giftCloseAllSwitch.setChecked(!AutoExchangeConfig.isGiftFloatWindowShown());
        BizLayer.getInstance().getChatRoomModule().getRoomSetting(new AresSubscriber<GetRoomSettingResponse>() {
            @Override
            protected void onSuccess(GetRoomSettingResponse data) {
                // roomSetting is assigned even when data is null; in that case bindRoomSetting
                // does nothing and clicks stay ignored.
                roomSetting = data;
                bindRoomSetting(data);
            }
        });
    }

    private void bindRoomSetting(GetRoomSettingResponse data) {
        if (data != null) {
            // The middle option's label is built from the server threshold, so 500 gives 500
            // followed by the diamond suffix.
            showAboveFiveHundredView.setText(data.getGiftEffectConfigNum() + "钻以上");
            // The mount flag chosen on the device replaces the server value before the response is
            // cached, so a refresh does not undo the car switch.
            data.setShowCar(UserSession.isShowCar());
            UserSession.saveRoomSetting(data);

            // Each server flag sets its switch to checked when it is 1 and unchecked for any other
            // value.
            int remind = data.getRemind();
            reminderSwitch.setChecked(remind == 1);
            int iscall = data.getIscall();
            answerCallSwitch.setChecked(iscall == 1);
            int broadcastNotice = data.getBroadcastNotice();
            broadcastSwitch.setChecked(broadcastNotice == 1);
            int cancelgiftnotice = data.getCancelgiftnotice();
            giftScreenSwitch.setChecked(cancelgiftnotice == 1);
            int enterRoom = data.getEnterRoom();
            incognitoSwitch.setChecked(enterRoom == 1);
            int isVip = data.getIsVip();
            boolean superSscio = data.isCanHideEnterRoom();
            if (isVip < 1) {
                findViewById(R.id.tv_gift_screen_vip).setVisibility(View.GONE);
                findViewById(R.id.tv_show_effect_vip).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_show_effect_vip1).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_gift_screen_vip).setVisibility(View.GONE);
                findViewById(R.id.tv_show_effect_vip).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_show_effect_vip1).setVisibility(View.VISIBLE);
            }

            if (superSscio) {
                findViewById(R.id.tv_incognito_access_nobel).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_incognito_access_nobel).setVisibility(View.VISIBLE);
            }

            // For members, the option whose value equals giftEffectShow is highlighted. A value
            // that is none of 0, the threshold or -1 leaves all three grey, and so does non-member
            // status.
            if (data.getIsVip() == 0) {//不是VIP
                setGiftEffectTextColors(false, false, false);
            } else {
                int giftEffectShow = data.getGiftEffectShow();
                setGiftEffectTextColors(giftEffectShow == 0, giftEffectShow == data.getGiftEffectConfigNum(), giftEffectShow == -1
                );
            }

            // On the first load the listeners are attached only after the switches show the server
            // state, so the setChecked calls above are not sent back as changes. This runs again
            // after every successful resume load.
            applyToggleListeners();
        }
    }

    /**
     * Each listener acts only when the slide fraction v is exactly 0 or 1, ignoring positions in
     * the middle of a drag. The server-backed listeners flip the switch, then send 0 if it ends
     * checked and 1 if it ends unchecked. If the request fails, postChatRoomSetting flips the
     * switch back.
     */
    private void applyToggleListeners() {
        reminderSwitch.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            @Override
            public void onStateChange(float v, ToggleState toggleState, JellyToggleButton jellyToggleButton) {
                // 仍在滑动中则忽略
                if (v > 0 && v < 1) return;
                reminderSwitch.setChecked(!reminderSwitch.isChecked());
                postChatRoomSetting(reminderSwitch, "remind", (reminderSwitch.isChecked() ? 0 : 1));
            }
        });
        answerCallSwitch.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            @Override
            public void onStateChange(float v, ToggleState toggleState, JellyToggleButton jellyToggleButton) {
                if (v > 0 && v < 1) return;
                answerCallSwitch.setChecked(!answerCallSwitch.isChecked());
                postChatRoomSetting(answerCallSwitch, "iscall", (answerCallSwitch.isChecked() ? 0 : 1));
            }
        });
        broadcastSwitch.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            @Override
            public void onStateChange(float v, ToggleState toggleState, JellyToggleButton jellyToggleButton) {
                if (v > 0 && v < 1) return;
                broadcastSwitch.setChecked(!broadcastSwitch.isChecked());
                postChatRoomSetting(broadcastSwitch, "broadcastNotice", (broadcastSwitch.isChecked() ? 0 : 1));
            }
        });
        giftScreenSwitch.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            @Override
            public void onStateChange(float v, ToggleState toggleState, JellyToggleButton jellyToggleButton) {
                if (v > 0 && v < 1) return;
                giftScreenSwitch.setChecked(!giftScreenSwitch.isChecked());
                postChatRoomSetting(giftScreenSwitch, "cancelgiftnotice", (giftScreenSwitch.isChecked() ? 0 : 1));
            }
        });

        // Device-only: the new checked state is written straight to AutoExchangeConfig and no
        // request is sent.
        giftCloseAllSwitch.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            @Override
            public void onStateChange(float v, ToggleState toggleState, JellyToggleButton jellyToggleButton) {
                if (v > 0 && v < 1) return;
                boolean checked = !giftCloseAllSwitch.isChecked();
                giftCloseAllSwitch.setChecked(checked);
                AutoExchangeConfig.setGiftFloatWindowShown(checked);
            }
        });

        incognitoSwitch.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            private void toggleCheckedState() {
                incognitoSwitch.setChecked(!incognitoSwitch.isChecked());
            }

            @Override
            public void onStateChange(float v, ToggleState toggleState, JellyToggleButton jellyToggleButton) {
                if (v > 0 && v < 1) return;
                // Without the hide-entry permission the user gets a toast, and the switch is
                // flipped one second later instead of a request being sent.
                if (!roomSetting.isCanHideEnterRoom()) {
                    ToastUtils.show("您不是贵族");
                    mHandler.postDelayed(() -> toggleCheckedState(), 1000);
                    return;
                }

                incognitoSwitch.setChecked(!incognitoSwitch.isChecked());
                postChatRoomSetting(incognitoSwitch, "enterRoom", (incognitoSwitch.isChecked() ? 0 : 1));
            }
        });

        carSwitch.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            @Override
            public void onStateChange(float v, ToggleState toggleState, JellyToggleButton jellyToggleButton) {
                if (v > 0 && v < 1) return;
                // Non-members get a toast and the switch is flipped 200 ms later. For members,
                // only the cached room setting in UserSession is updated, with no server request,
                // and nothing changes if no setting is cached.
                if (roomSetting.getIsVip() == 0) {
                    ToastUtils.show("您不是会员");
                    carSwitch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            carSwitch.setChecked(!carSwitch.isChecked());
                        }
                    }, 200);
                    return;
                }
                GetRoomSettingResponse settingResponse = UserSession.getRoomSetting();
                if(null != settingResponse){
                    settingResponse.setShowCar(carSwitch.isChecked());
                    UserSession.saveRoomSetting(settingResponse);
                }
            }
        });
    }

    /**
     * switchView is null for requests that are not tied to a switch, such as the gift-effect
     * options. Only a non-null switch is flipped back on error, 300 ms after the failure. Success
     * only shows a toast, because the switch already shows the new state.
     */
    private void postChatRoomSetting(SwitchView switchView, String configName, int configValue) {
        ChatRoomSettingRequest request = new ChatRoomSettingRequest();
        request.setConfigValue(configValue);
        request.setConfigName(configName);
        BizLayer.getInstance().getChatRoomModule().postSetChatRoom(request, new AresSubscriber<Object>() {

            private void resetSwitch(SwitchView switchView) {
                switchView.setChecked(!switchView.isChecked());
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // 设置失败时把开关恢复原状
                if (switchView != null) {
                    mHandler.postDelayed(() -> resetSwitch(switchView), 300);
                }
            }

            @Override
            public boolean onErrorToast() {
                return true;
            }

            @Override
            protected void onSuccess(Object data) {
                ToastUtils.show("设置成功");
            }
        });
    }

    /**
     * Each flag picks the first color resource for the selected option and the second for the
     * others; passing all false greys every option.
     */
    private void setGiftEffectTextColors(boolean showAll, boolean showAboveFiveHundred, boolean noShow) {
        showAllView.setTextColor(AgoraConfig.appContext.getResources().getColor(showAll ? R.color.color_262628 : R.color.color_AFB2BF));
        showAboveFiveHundredView.setTextColor(AgoraConfig.appContext.getResources().getColor(showAboveFiveHundred ? R.color.color_262628 : R.color.color_AFB2BF));
        noShowView.setTextColor(AgoraConfig.appContext.getResources().getColor(noShow ? R.color.color_262628 : R.color.color_AFB2BF));
    }

    /**
     * Reloading on every resume refreshes roomSetting and the bound views whenever the screen
     * returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadRoomSetting();
    }

}
