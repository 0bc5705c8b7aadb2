/*
 * Lets the room owner pick one of three access modes for a chat room and keeps the screen in step
 * with the server: status 0 is the hide row, 1 the public row and 2 the password row. onResume
 * loads the setting into roomSetting, and showRoomSetting renders the VIP-dependent password area
 * and highlights the active row through updateLockView. Every row or text tap goes through
 * saveRoomSetting, which posts the new status, highlights it at once on success and then
 * refetches. Password mode needs the VIP flag and a password, either the stored one or one typed
 * into SetChatRoomPasswordDialog.
 */
package com.eltalin.room.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.MyRoomSettingResponse;
import com.eltalin.room.R;
import com.eltalin.room.dialog.SetChatRoomPasswordDialog;

import navigation.RechargeNavigator;

import util.ToastUtils;

import analytics.AnalyticsTracker;

@Route(path = "/activity/ChatRoomLockActivity")
public class ChatRoomLockActivity extends BaseActivity {

    /**
     * Filled from the launching intent's extras of the same name; roomId keys every fetch and
     * save, while roomName only feeds the analytics calls.
     */
    @Autowired
    String roomId;
    @Autowired
    String roomName;
    @Autowired
    String nobleUrl;


    private LinearLayout publicLayout;
    private LinearLayout hideLayout;
    private LinearLayout passwdLayout;

    private ImageView publicStatus;
    private ImageView hideStatus;
    private ImageView passwdStatus;

    private TextView passwdLabel;
    private TextView passwdText;
    private TextView openVipText;

    /**
     * Latest server copy of the setting. It is null until a fetch returns data, and the
     * password-row handler does nothing while it is null.
     */
    private MyRoomSettingResponse roomSetting;

    private void fetchRoomSetting() {

        // Called on every resume and after every successful save, so the screen is re-read from
        // the server each time.
        BizLayer.getInstance().getChatRoomModule().getMyRoomSetting(roomId, new AresSubscriber<MyRoomSettingResponse>() {

            @Override
            protected void onSuccess(MyRoomSettingResponse entity) {
                // Assigned before the null check, so a null response also clears the cached
                // setting and later password-row taps are ignored until a fetch returns data.
                roomSetting = entity;
                if (roomSetting == null) {
                    return;
                }

                showRoomSetting();

            }

        });

    }

    private void openVipPage() {
        RechargeNavigator.openVipPage();
    }

    private void handlePasswordLockClick() {
        if (roomSetting == null) {
            return;
        }

        // Only a user with isVip above zero can switch to password mode. With an empty stored
        // password the dialog asks for one; otherwise the stored password is resent with status 2,
        // so re-selecting the row does not prompt again.
        if (roomSetting.getIsVip() > 0) {
            if (roomSetting.getRoomPwd().length() == 0) {
                showPasswordDialog();
            } else {
                saveRoomSetting(roomSetting.getRoomPwd(), 2);
            }
        } else {
            ToastUtils.show("请开通VIP");
        }

    }

    private void showPasswordDialog() {
        // The listener is attached after the dialog is shown; whatever password it reports is
        // saved with status 2.
        SetChatRoomPasswordDialog setChatRoomPasswordDialog = BaseDialogFragment.
                showDialog(mActivity, SetChatRoomPasswordDialog.class);

        setChatRoomPasswordDialog.setOnPasswordSetListener(new SetChatRoomPasswordDialog.OnPasswordSetListener() {
            @Override
            public void onPasswordSet(String password) {
                saveRoomSetting(password, 2);
            }
        });

    }

    /**
     * Exactly one row gets the color_F5F5F7 background and a visible tick, and the other two get
     * white with the tick hidden. For example, status 1 marks the public row. Any value other than
     * 0, 1 or 2 leaves the views unchanged.
     */
    private void updateLockView(int status) {
        if (status == 0) {
            publicLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            hideLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_F5F5F7));
            passwdLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            publicStatus.setVisibility(View.GONE);
            hideStatus.setVisibility(View.VISIBLE);
            passwdStatus.setVisibility(View.GONE);
        } else if (status == 1) {
            publicLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_F5F5F7));
            hideLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            passwdLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            publicStatus.setVisibility(View.VISIBLE);
            hideStatus.setVisibility(View.GONE);
            passwdStatus.setVisibility(View.GONE);
        } else if (status == 2) {
            publicLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            hideLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            passwdLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_F5F5F7));
            publicStatus.setVisibility(View.GONE);
            hideStatus.setVisibility(View.GONE);
            passwdStatus.setVisibility(View.VISIBLE);
        }
    }

    private void showRoomSetting() {

        // VIPs see their current password in place of the label and the open-VIP prompt. For
        // non-VIPs the label and prompt are shown, but passwdText is not touched, so its
        // visibility stays as the layout or an earlier render left it.
        if (roomSetting.getIsVip() > 0) {
            openVipText.setVisibility(View.GONE);
            passwdLabel.setVisibility(View.GONE);
            passwdText.setText(roomSetting.getRoomPwd());
            passwdText.setVisibility(View.VISIBLE);
        } else {
            passwdLabel.setVisibility(View.VISIBLE);
            openVipText.setVisibility(View.VISIBLE);
        }

        updateLockView(roomSetting.getStatus());

    }

    /**
     * The progress indicator is closed in onFinallyEnd, whether the request succeeds or fails. On
     * success the chosen row is highlighted at once, then the refetch re-renders from the stored
     * setting. Public and hide modes pass an empty password.
     */
    public void saveRoomSetting(String password, final int status) {
        showMProgress();
        BizLayer.getInstance().getChatRoomModule().setRoomSetting(roomId, password, status, new AresSubscriber<Object>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object entity) {
                updateLockView(status);
                fetchRoomSetting();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_lock;
    }

    @Override
    public void installViews() {

        mTitleBar.setTitle(R.string.chat_room_setting);

        publicLayout = findViewById(R.id.ll_public);
        hideLayout = findViewById(R.id.ll_hide);
        passwdLayout = findViewById(R.id.ll_passwd);

        publicStatus = findViewById(R.id.iv_public_status);
        hideStatus = findViewById(R.id.iv_hide_status);
        passwdStatus = findViewById(R.id.iv_passwd_status);

        passwdLabel = findViewById(R.id.tv_set_passwd_label);
        passwdText = findViewById(R.id.tv_set_passwd);
        openVipText = findViewById(R.id.tv_open_vip);

        // All five views are handled by onClick(int) below, keyed by view id.
        publicLayout.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        passwdLayout.setOnClickListener(this);
        passwdText.setOnClickListener(this);
        openVipText.setOnClickListener(this);

    }

    @Override
    protected void onClick(int resId) {
        super.onClick(resId);
        // Public and hide send an empty password. Both password entries log the same analytics
        // action first. The password row checks VIP status and may reuse the stored password,
        // while tapping the password text always opens the dialog.
        if (resId == R.id.ll_public) {
            saveRoomSetting("", 1);
        } else if (resId == R.id.ll_hide) {
            saveRoomSetting("", 0);
        } else if (resId == R.id.ll_passwd) {
            AnalyticsTracker.getInstance().trackRoomAction(roomId, roomName, "设置密码");
            handlePasswordLockClick();
        } else if (resId == R.id.tv_set_passwd) {
            AnalyticsTracker.getInstance().trackRoomAction(roomId, roomName, "设置密码");
            showPasswordDialog();
        } else if (resId == R.id.tv_open_vip) {
            openVipPage();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume picks up changes made while the screen was hidden, such as
        // after returning from the VIP page.
        fetchRoomSetting();
    }

}
