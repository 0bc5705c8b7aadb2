/*
 * Full-screen match screen that places the current user's avatar, name and age beside those of the
 * matched user in loveBellContent. Back closes it. Pause asks for confirmation, then hides itself
 * and posts a RadarEvent on the bus. Chat calls LoveBellChat with the receiver's uid. On success
 * it finishes, opens the chat and records an analytics event. On any error it finishes, and code
 * 390 also shows a toast.
 */
package com.eltalin.sayu.radar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.PersonalDetailBasic;
import com.eltalin.base.rongyun.custom.RxLoveBellContent;
import com.eltalin.base.rxbus.sayu.RadarEvent;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import util.ScreenUtils;
import util.ToastUtils;

import navigation.ChatNavigator;

import analytics.AnalyticsTracker;

@Route(path = "/radar/MatchRadarActivity")
public class MatchRadarActivity extends BaseActivity {

    private RoundImageView selfAvatar;
    private RoundImageView otherAvatar;
    private TextView selfName;
    private TextView otherName;
    private TUITextView selfGender;
    private TUITextView otherGender;

    /**
     * Marked for router injection. When it is null, the other user's side stays empty and the chat
     * button does nothing.
     */
    @Autowired
    RxLoveBellContent loveBellContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_match_radar;
    }

    @Override
    public void installViews() {
        setFullScreen(true);
        selfAvatar = findViewById(R.id.img_self_avatar);
        otherAvatar = findViewById(R.id.img_other_avatar);
        selfName = findViewById(R.id.tv_self_name);
        otherName = findViewById(R.id.tv_other_name);

        selfGender = findViewById(R.id.tv_self_gender);
        otherGender = findViewById(R.id.tv_other_gender);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_pause).setOnClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);

        // Runs after every view lookup above, because refreshUserInfo writes into those views.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // Each side is filled only when its source exists, so a missing session or missing content
        // leaves that half blank instead of failing.
        if (UserSession.getPersonalDetail() != null) {
            PersonalDetailBasic personalDetailBasic = UserSession.getPersonalDetail().getBasic();
            ImageLoader.loadAvatar(this, personalDetailBasic.getCurrentAvatar(), selfAvatar);
            selfName.setText(personalDetailBasic.getUserName());
            // The selected state is off only when gender is 1. Any other value, such as 0 or 2,
            // makes the badge selected.
            selfGender.setSelected(personalDetailBasic.getGender() != 1);
            selfGender.setText(String.valueOf(personalDetailBasic.getAge()));
        }
        if (loveBellContent != null) {
            ImageLoader.loadAvatar(this, loveBellContent.getAvatar(), otherAvatar);
            otherName.setText(loveBellContent.getNickName());
            // Here gender is a string. Only "1" leaves the badge unselected; null or any other
            // value selects it, because "1".equals(null) is false.
            otherGender.setSelected(!"1".equals(loveBellContent.getGender()));
            // The age is converted with String.valueOf so setText takes the character overload and
            // not a resource id.
            otherGender.setText(String.valueOf(loveBellContent.getAge()));

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_pause) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_cancel", "取消");
            bundle.putString("intent_submit", "确定");
            bundle.putString("intent_content", "暂停恋爱雷达后，你将不会再收到任何安排好的匹配");
            bundle.putString("intent_title", "确定要暂停吗？");

            DefaultDialogFragment dialogFragment = (DefaultDialogFragment) BaseDialogFragment.showDialog(this, DefaultDialogFragment.class);
            dialogFragment.setArguments(bundle);
            dialogFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                @Override
                public void selectCancel() {
                    dialogFragment.dismiss();
                }

                @Override
                public void selectSubmit() {
                    dialogFragment.dismiss();
                    // Hiding the pause button stops a second confirmation. The pause itself is
                    // only signalled through the RadarEvent posted on the default bus.
                    findViewById(R.id.tv_pause).setVisibility(View.GONE);
                    RxBus.getDefault().post(new RadarEvent());
                }
            });
        } else if (v.getId() == R.id.tv_chat) {
            if (loveBellContent != null) {
                // The receiver uid is sent as a string; the same value is used later to open the
                // chat.
                BizLayer.getInstance().getMainModule().LoveBellChat(String.valueOf(loveBellContent.getReceiverUid()), new AresSubscriber<Object>() {
                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        // Only code 390 gets a user-facing toast, but every error path ends the
                        // screen.
                        if (code == 390) {
                            ToastUtils.show("该用户已被别人领走~");
                        }
                        finish();
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // The screen finishes before the chat opens, so leaving the chat does not
                        // return here.
                        finish();
                        ChatNavigator.startConversation(String.valueOf(loveBellContent.getReceiverUid()), loveBellContent.getNickName());
                        AnalyticsTracker.getInstance().trackEvent("恋爱铃弹窗", "action", "点击进入");
                    }
                });

            }
        }
    }
}
