/*
 * Settings screen that lets the user clear conversations, pick a video autoplay mode and flip
 * three switches. The auto-greet and love-bell switches are stored on the server: installViews
 * calls loadGeneralSettings to fetch their state, and each click sends the new value back through
 * modifyGeneralSettings. The voice autoplay switch and the video autoplay mode are kept only in
 * PreferenceStore. The voice switch uses a per-user key and the video mode uses the shared key
 * "dynamic_video". Each clear action goes through a confirm dialog before it calls messageService.
 */
package com.eltalin.mine.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sysconfig.GeneralSetEntity;
import com.eltalin.base.rxbus.main.RongYunMessgaeChangeEvent;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.mine.R;
import com.eltalin.network.response.HttpResponse;

import helper.DialogHelper;

import util.PreferenceStore;
import util.ToastUtils;

import rd.MessageCallback;

public class MessageDeleteActivity extends BaseActivity {


    /**
     * 动态视频自动播放选项的勾选标记："all"、"wifi"、"close"
     */
    private ImageView closeIcon, wifi4gIcon, wifiIcon;

    @Autowired
    IMessageService messageService;

    /**
     * Assigned in installViews; all three are dereferenced by click handlers and by the
     * loadGeneralSettings callback.
     */
    private SwitchView autoGreetSwitch, autoPlayVoiceSwitch, loveBellSwitch;

    /**
     * Shows the loading view, then on success maps each server flag to its switch. A value of "1"
     * leaves the switch unchecked, and anything else, including null, checks it: "1" gives
     * setChecked(false) and "0" gives setChecked(true). A null entity only restores the normal
     * view and leaves the switches as they are. Any exception while applying the values is printed
     * and swallowed.
     */
    private void loadGeneralSettings() {

        showLoadingView();
        BizLayer.getInstance().getSystemModule().getGeneralSettings(new AresSubscriber<GeneralSetEntity>() {
            @Override
            protected void onSuccess(GeneralSetEntity entity) {
                showNormalView();
                if (entity == null) {
                    return;
                }
                try {
                    autoGreetSwitch.setChecked(!"1".equals(entity.getAutoGreetSwitch()));
                    loveBellSwitch.setChecked(!"1".equals(entity.getLoveBellSwitch()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends "0" when the switch reports checked and "1" otherwise, the inverse of the mapping in
     * loadGeneralSettings, so a checked switch reloads as checked.
     */
    private void toggleAutoGreet(View view) {
        setAutoGreetSwitch(autoGreetSwitch.isChecked() ? "0" : "1");
    }

    /**
     * Stored only on the device and keyed by user id: user 42 writes "42_auto_play_voice".
     * installViews reads the same key with a default of false.
     */
    private void toggleAutoPlayVoice(View view) {
        boolean checked = autoPlayVoiceSwitch.isChecked();
        PreferenceStore.getInstance().put(UserSession.getUserId() + "_auto_play_voice", checked);
    }

    /**
     * Same "0"/"1" mapping as toggleAutoGreet, sent under the "loveBellSwitch" setting name.
     */
    private void toggleLoveBell(View view) {
        setLoveBellSwitch(loveBellSwitch.isChecked() ? "0" : "1");
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MessageDeleteActivity.class));
    }

    /**
     * Sends one setting by name. Both this method and setLoveBellSwitch leave onSuccess empty, so
     * the UI neither waits for nor reacts to the result.
     */
    private void setAutoGreetSwitch(String value) {
        BizLayer.getInstance().getSystemModule().modifyGeneralSettings("autoGreetSwitch", value, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse httpResponse) {
            }
        });
    }

    private void setLoveBellSwitch(String value) {
        BizLayer.getInstance().getSystemModule().modifyGeneralSettings("loveBellSwitch", value, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse httpResponse) {
            }
        });
    }

    /**
     * Cancel does nothing; only the sure button runs clearAllMessages.
     */
    public void showClearAllMessagesDialog() {
        DialogHelper.showConfirmDialog(mActivity, mActivity.getString(R.string.setting_clear_msg_all),
                mActivity.getString(R.string.cancel), mActivity.getString(R.string.sure),
                new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onSureClick() {
                        clearAllMessages();
                    }
                });
    }

    /**
     * Shows a progress dialog that both callbacks close. On success it also toasts and posts a
     * RongYunMessgaeChangeEvent on RxBus so subscribers elsewhere can refresh. On error it only
     * closes the progress, with no message.
     */
    public void clearAllMessages() {
        showMProgress();
        messageService.removeListener(new MessageCallback() {
            @Override
            public void onSuccess() {
                closeProgress();
                ToastUtils.show("清除成功");
                RxBus.getDefault().post(new RongYunMessgaeChangeEvent());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                closeProgress();
            }
        });
    }

    public void showClearMessageListDialog() {
        DialogHelper.showConfirmDialog(mActivity, mActivity.getString(R.string.setting_clear_msg_list),
                mActivity.getString(R.string.cancel), mActivity.getString(R.string.sure),
                new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onSureClick() {
                        clearMessageList();
                    }
                });
    }

    /**
     * Unlike clearAllMessages, it shows no progress and posts no event: success only toasts, and
     * errors are ignored.
     */
    public void clearMessageList() {
        messageService.unregisterListener(new MessageCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show("清除成功");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_delete;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.setting_common);
        // Each text label and its enclosing row are registered separately because onClick maps
        // both ids to the same action.
        findViewById(R.id.clear_msg_list).setOnClickListener(this);
        findViewById(R.id.clear_chat_history).setOnClickListener(this);

        findViewById(R.id.tv_wifi_4g).setOnClickListener(this);
        findViewById(R.id.tv_wifi).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);

        findViewById(R.id.rl_clear_msg_list).setOnClickListener(this);
        findViewById(R.id.rl_chat_msg).setOnClickListener(this);

        wifi4gIcon = findViewById(R.id.iv_wifi_4g);
        wifiIcon = findViewById(R.id.iv_wifi);
        closeIcon = findViewById(R.id.iv_close);
        autoGreetSwitch = findViewById(R.id.switch_view);
        // The switches use method references instead of onClick, so their ids never reach onClick.
        autoGreetSwitch.setOnClickListener(this::toggleAutoGreet);
        boolean auto_play_voice = PreferenceStore.getInstance().get(UserSession.getUserId() + "_auto_play_voice", Boolean.FALSE).booleanValue();
        autoPlayVoiceSwitch = findViewById(R.id.sv_auto_play_switch_view);
        autoPlayVoiceSwitch.setChecked(auto_play_voice);
        autoPlayVoiceSwitch.setOnClickListener(this::toggleAutoPlayVoice);
        loveBellSwitch = findViewById(R.id.switch_love_jingle);
        loveBellSwitch.setOnClickListener(this::toggleLoveBell);

        // Restores the check mark for the saved video mode. An empty or unknown value falls
        // through to default and leaves the icons as the layout defines them.
        String morePlayer = PreferenceStore.getInstance().get("dynamic_video", "");
        switch (morePlayer) {
            case "all":
                wifi4gIcon.setVisibility(View.VISIBLE);
                wifiIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
                break;
            case "wifi":
                wifi4gIcon.setVisibility(View.GONE);
                wifiIcon.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);
                break;
            case "close":
                wifi4gIcon.setVisibility(View.GONE);
                wifiIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Called last because its success callback writes to the switch fields assigned above.
        loadGeneralSettings();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.clear_msg_list || id == R.id.rl_clear_msg_list) {
            showClearMessageListDialog();
        } else if (id == R.id.clear_chat_history || id == R.id.rl_chat_msg) {
            showClearAllMessagesDialog();
        } else if (id == R.id.tv_wifi_4g) {
            wifi4gIcon.setVisibility(View.VISIBLE);
            wifiIcon.setVisibility(View.GONE);
            closeIcon.setVisibility(View.GONE);
            PreferenceStore.getInstance().put("dynamic_video", "all");
        } else if (id == R.id.tv_wifi) {
            wifi4gIcon.setVisibility(View.GONE);
            wifiIcon.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.GONE);
            PreferenceStore.getInstance().put("dynamic_video", "wifi");
        } else if (id == R.id.tv_close) {
            wifi4gIcon.setVisibility(View.GONE);
            wifiIcon.setVisibility(View.GONE);
            closeIcon.setVisibility(View.VISIBLE);
            PreferenceStore.getInstance().put("dynamic_video", "close");
        }
    }
}
