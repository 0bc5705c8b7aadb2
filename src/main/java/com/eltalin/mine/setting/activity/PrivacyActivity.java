/*
 * Builds and runs the privacy settings screen: a RecyclerView of section headers and switch rows,
 * filled from the server's notice info. Each toggle is either sent back to the server, routed to
 * the app-lock password screen, or gated behind a biometric or fingerprint check. loadNoticeInfo
 * rebuilds the shared entries list and hands it to the adapter. The toggle and click handlers read
 * rows back by position, so row order in entries must match the adapter. RxBus events update the
 * blue-id row and the password switch after other screens change them, and failed toggles revert
 * the row's open flag and rebind it after 300 ms.
 */
package com.eltalin.mine.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.dialog.FingerDialog;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.setting.NoticePrivateInfo;
import com.eltalin.base.network.entity.mine.setting.NotifyMsgEntry;
import com.eltalin.base.rxbus.user.BlueIdEvent;
import com.eltalin.base.rxbus.user.LaunchPwdEvent;
import com.eltalin.base.widget.utils.LinearDecoration;
import com.eltalin.mine.R;
import com.eltalin.mine.setting.adapter.MsgNotifySetAdapter;
import com.eltalin.network.response.HttpResponse;

import common.AutoExchangeConfig;
import helper.BiometricHelper;
import helper.FingerprintHelper;

import java.util.ArrayList;
import java.util.List;

import util.PreferenceStore;
import util.ScreenUtils;
import util.ToastUtils;

import listener.NotifyToggleListener;

import navigation.AccountNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

public class PrivacyActivity extends BaseActivity {

    /**
     * Kept across calls so the pre-P fingerprint path reuses a dialog that is still showing
     * instead of stacking a second one, and so the callbacks can update or close it.
     */
    private FingerDialog fingerDialog;
    /**
     * Rows in display order, rebuilt on each successful load. onToggle and refreshItem index into
     * it with adapter positions, which is why it is also the list passed to adapter.setList.
     */
    private final List<NotifyMsgEntry> entries = new ArrayList<>();
    private MsgNotifySetAdapter adapter;

    private RecyclerView recyclerView;
    /**
     * A non-empty value from the server blocks the blue-id row: clicking it shows this text as a
     * toast plus an upgrade dialog instead of opening a profile.
     */
    private String blueBarAuthority;
    /**
     * Uid whose space the blue-id row opens. It is the server's blue bar uid, or the current
     * user's own id when the server reports 0, and BlueIdEvent replaces it.
     */
    private String blueUid;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    /**
     * Order matters: the list and adapter must exist before loadNoticeInfo's callback calls
     * adapter.setList, and before the RxBus handlers touch the adapter.
     */
    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.setting_privacy);
        initList();
        loadNoticeInfo();
        observerRxBus(BlueIdEvent.class, this::onBlueIdEvent);
        observerRxBus(LaunchPwdEvent.class, this::onLaunchPwdEvent);
    }

    /**
     * The adapter starts empty and entries is still empty here, so the screen shows no rows until
     * loadNoticeInfo succeeds.
     */
    private void initList() {
        recyclerView = findViewById(R.id.privacy_rv);
        recyclerView.addItemDecoration(new LinearDecoration.Builder().setOrientation(LinearLayoutManager.VERTICAL)
                .setColor(ContextCompat.getColor(this, R.color.color_F5F5F7)).setBackgroundColor(Color.WHITE)
                .setStartMargin(ScreenUtils.dp2px(15.0F)).setEndMargin(ScreenUtils.dp2px(15.0F)).build());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgNotifySetAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.addData(entries);
        adapter.setToggleListener(new NotifyToggleListener() {
            @Override
            public void onToggle(int position, boolean open) {
                // A negative position is ignored because getItem and entries.get would fail on it.
                if (position < 0) {
                    return;
                }
                NotifyMsgEntry item = adapter.getItem(position);
                switch (item.getType()) {
                    // The password row does not change its own flag. It navigates with 2 when the
                    // switch is currently on and 0 otherwise, and a later LaunchPwdEvent syncs the
                    // switch.
                    case "pwdNum":
                        if (item.isOpen()) {
                            AccountNavigator.navigate(0, 2);
                        } else {
                            AccountNavigator.navigate(0, 0);
                        }
                        break;
                    // Both biometric rows share one path; they differ only in the label chosen by
                    // gender.
                    case "pwdFingerFace":
                    case "pwdFinger":
                        authenticateAndToggle(open, item);
                        break;
                    // Every other row is a server-side flag named by its type, sent as 1 for on
                    // and 0 for off. The bound check keeps a stale position from reading past
                    // entries.
                    default:
                        if (position < entries.size()) {
                            NotifyMsgEntry msgNotifySetEntry = entries.get(position);
                            BizLayer.getInstance().getMineModule().setNotice(msgNotifySetEntry.getType(), open ? 1 : 0, new AresSubscriber<HttpResponse>() {
                                @Override
                                protected void onSuccess(HttpResponse result) {
                                    // The flag is committed only after the server accepts the
                                    // change.
                                    msgNotifySetEntry.setOpen(open);
                                }

                                @Override
                                protected void onError(int code, String e) {
                                    super.onError(code, e);
                                    // On failure the flag is reverted and the row is rebound after
                                    // 300 ms, letting the switch's own tap handling finish before
                                    // it snaps back.
                                    msgNotifySetEntry.setOpen(!open);
                                    recyclerView.postDelayed(() -> {
                                        refreshItem(position);
                                    }, 300);
                                    // These four codes get an upgrade dialog; any other error code
                                    // only reverts the switch.
                                    if (code == 980 || code == 909 || code == 914 || code == 977) {
                                        String title;
                                        String content;
                                        if (code == 980) {
                                            title = "黑金会员";
                                            content = "开通黑金会员";
                                        } else {
                                            title = "会员";
                                            content = "开通会员";
                                        }
                                        // Trace of the message: 980 gives title "黑金会员", and since
                                        // it is not 977, jump becomes content "开通黑金会员". 909 does
                                        // the same with "会员"/"开通会员". 914 sets title and content,
                                        // and jump takes content, which equals its default. 977
                                        // keeps the default jump and only changes the title.
                                        String jump = "贵族页面查看更多贵族特权";
                                        if (code == 914) {
                                            title = "帝王/女皇以上等级的贵族";
                                            content = "贵族页面查看更多贵族特权";
                                        }
                                        if (code == 977) {
                                            title = "国王以上等级的贵族";
                                        } else {
                                            jump = content;
                                        }

                                        Bundle bundle = new Bundle();
                                        bundle.putString("intent_cancel", "取消");
                                        bundle.putString("intent_submit", "去开通");
                                        bundle.putString("intent_title", "温馨提示");
                                        bundle.putString("intent_content", "该功能为" + title + "特权，可前往" + jump);
                                        DefaultDialogFragment defaultDialogFragment = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                                        defaultDialogFragment.setArguments(bundle);
                                        defaultDialogFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                                            @Override
                                            public void selectCancel() {
                                            }

                                            @Override
                                            public void selectSubmit() {
                                                // 980 and 909 lead to the svip page; 914 and 977
                                                // lead to the medal page.
                                                if (code == 980 || code == 909) {
                                                    WebNavigator.openUrlWithParams(getString(R.string.main_svip_url), null);
                                                } else {
                                                    WebNavigator.openUrl(getString(R.string.medal_url));
                                                }
                                                defaultDialogFragment.dismiss();
                                            }
                                        });
                                    }

                                }
                            });
                        }
                        break;
                }
            }
        });

        adapter.addChildClickViewIds(R.id.item_setting);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            onItemChildClick(baseQuickAdapter, view, i);
        });

    }

    /**
     * Only the setting view (item_setting) is registered for child clicks, so this handler sees
     * just that view.
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (R.id.item_setting == view.getId()) {
            if (TextUtils.isEmpty(blueBarAuthority)) {
                UserProfileNavigator.openSpace(blueUid);
            } else {
                ToastUtils.show(blueBarAuthority);
                Bundle bundle = new Bundle();
                bundle.putString("intent_cancel", "取消");
                bundle.putString("intent_submit", "去开通");
                bundle.putString("intent_title", "温馨提示");
                bundle.putString("intent_content", "该功能为神王贵族特权，可前往贵族页面查看更多贵族特权");
                DefaultDialogFragment defaultDialogFragment = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                defaultDialogFragment.setArguments(bundle);
                // Unlike the toggle dialog, submit here always opens the medal page.
                defaultDialogFragment.setActionListener(new MedalDialogListener(this));

            }
        }
    }

    /**
     * Rebinds the row at i from entries. i must be a valid entries index, and the adapter's row at
     * i is replaced with that entry.
     */
    private void refreshItem(int i) {
        NotifyMsgEntry entry = entries.get(i);
        adapter.setData(i, entry);

    }

    /**
     * Fetches the privacy flags and rebuilds entries from scratch. Each server flag maps to a
     * switch that is on only when the flag equals 1.
     */
    public void loadNoticeInfo() {

        BizLayer.getInstance().getMineModule().getNoticeInfo(new AresSubscriber<NoticePrivateInfo>() {
            @Override
            protected void onSuccess(NoticePrivateInfo result) {
                blueBarAuthority = result.getBlueBarAuthority();

                // Clearing first keeps a repeated load from appending duplicate rows.
                entries.clear();
                // An enterApp of -1 drops the whole app-lock and VIP block, and later the enterApp
                // row. An enterRoom of -1 likewise drops the noble section.
                if (result.getEnterApp() != -1) {
                    entries.add(new NotifyMsgEntry("应用锁"));
                    // Gender 1 gets a fingerprint-only row and other genders a face/fingerprint
                    // row. With no login user info the row is omitted, which shifts every later
                    // index down by one.
                    if (UserSession.getLoginUser() != null && UserSession.getLoginUser().getUserInfo() != null) {
                        if (UserSession.getLoginUser().getUserInfo().getGender() == 1) {
                            entries.add(new NotifyMsgEntry("pwdFinger", "指纹解锁", AutoExchangeConfig.isFingerprintEnabled()));
                        } else {
                            entries.add(new NotifyMsgEntry("pwdFingerFace", "面容ID/指纹ID", AutoExchangeConfig.isFingerprintEnabled()));
                        }
                    }
                    // When the block is present and user info is available, this row sits at index
                    // 2 (header, biometric row, password row); onLaunchPwdEvent finds it by type.
                    entries.add(new NotifyMsgEntry("pwdNum", "数字密码", AutoExchangeConfig.isPasswordEnabled()));
                    entries.add(new NotifyMsgEntry("VIP特权"));
                    entries.add(new NotifyMsgEntry("vipvisit", mActivity.getString(R.string.setting_privacy_personal), result.getVipvisit() == 1));

                    String registerDays = "";
                    // The register time is appended only when it is positive. For example, 30
                    // gives "(" plus the str_day text formatted with "30" plus ")"; otherwise the
                    // label has no suffix.
                    if (UserSession.getUserDetail().getBasic().getRegisterTime() > 0) {
                        registerDays = "(" + getString(R.string.str_day, String.valueOf(UserSession.getUserDetail().getBasic().getRegisterTime())) + ")";
                    }
                    entries.add(new NotifyMsgEntry("ul", "隐藏U龄" + registerDays, result.getUl() == 1));
                    entries.add(new NotifyMsgEntry("isHideBangdan", mActivity.getString(R.string.setting_privacy_top), result.getIsHideBangdan() == 1));
                    entries.add(new NotifyMsgEntry("giftWall", "隐藏礼物墙", result.getGiftWall() == 1));
                    entries.add(new NotifyMsgEntry("confessionWallStatus", mActivity.getString(R.string.setting_privacy_confession_wall_status), result.getConfessionWallStatus() == 1));
                    entries.add(new NotifyMsgEntry("listStealth", "是否不显示在在线列表", result.getListStealth() == 1));
                }
                if (result.getEnterRoom() != -1) {
                    entries.add(new NotifyMsgEntry("贵族特权"));
                    entries.add(new NotifyMsgEntry("enterRoom", mActivity.getString(R.string.setting_privacy_room), result.getEnterRoom() == 1));
                }
                if (result.getEnterApp() != -1) {
                    entries.add(new NotifyMsgEntry("enterApp", mActivity.getString(R.string.setting_privacy_all_pin), result.getEnterApp() == 1));

                }
                entries.add(new NotifyMsgEntry("hideOnlineTime", "上线时间隐藏", result.getHideOnlineTime() == 1));

                String content = "";
                // A blue bar uid of 0 leaves content empty and points the row at the user's own
                // space. Otherwise content reads nickname, a space, then the uid.
                if (result.getBlueBarUid() == 0) {
                    blueUid = UserSession.getUserId();
                } else {
                    content = result.getBlueBarNickName() + " " + result.getBlueBarUid();
                    blueUid = result.getBlueBarUid() + "";
                }
                entries.add(new NotifyMsgEntry("modifyBlueId", getResources().getString(R.string.setting_modify_blue_id), content));
                entries.add(new NotifyMsgEntry("其他设置"));
                // The last section again splits on gender: 1 gets the follow, fans, wealth and
                // charm rows, other genders one chats row, and neither is added when user info is
                // missing.
                if (UserSession.getLoginUser() != null && UserSession.getLoginUser().getUserInfo() != null) {
                    if (UserSession.getLoginUser().getUserInfo().getGender() == 1) {
                        entries.add(new NotifyMsgEntry("follow", mActivity.getString(R.string.setting_privacy_guanzhu), result.getFollow() == 1));
                        entries.add(new NotifyMsgEntry("fans", mActivity.getString(R.string.setting_privacy_fans), result.getFans() == 1));
                        entries.add(new NotifyMsgEntry("tuhaos", "暂停财富值", result.getTuhaos() == 1));
                        entries.add(new NotifyMsgEntry("tuhao", mActivity.getString(R.string.setting_privacy_th), result.getTuhao() == 1));
                        entries.add(new NotifyMsgEntry("charm", "隐藏魅力值", result.getCharm() == 1));
                    } else {
                        entries.add(new NotifyMsgEntry("chats", mActivity.getString(R.string.setting_privacy_voice), result.getChats() == 1));
                    }
                }
                entries.add(new NotifyMsgEntry("lonlat", mActivity.getString(R.string.setting_privacy_city), result.getLonlat() == 1));

                boolean isStartPrivacyProtection = PreferenceStore.getInstance().getBoolean("isStartPrivacyProtection", true);

                // Only this success path fills the adapter, so the rows appear now.
                adapter.setList(entries);
            }
        });

    }

    /**
     * Updates every modifyBlueId row with the new "name uid" text and target uid. Rows with a null
     * type are skipped so equals is never called on null.
     */
    private void onBlueIdEvent(BlueIdEvent event) {
        for (int i = 0; i < entries.size(); i++) {
            NotifyMsgEntry entry = entries.get(i);
            if (entry.getType() == null) {
                continue;
            }
            if (entry.getType().equals("modifyBlueId")) {
                String blueId = event.getName() + " " + event.getUid();
                blueUid = event.getUid();
                entry.setContent(blueId);
                // index copies i into an effectively final local for the lambda; the rebind is
                // delayed 300 ms, like the toggle reverts.
                int index = i;
                recyclerView.postDelayed(() -> {
                    refreshItem(index);
                }, 300);
            }
        }
    }

    /**
     * Handles only type 0 events; before rows exist there is nothing to update. The password flag
     * is re-read from AutoExchangeConfig rather than taken from the event.
     */
    private void onLaunchPwdEvent(LaunchPwdEvent event) {
        if (event.type == 0 && adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                NotifyMsgEntry entry = adapter.getItem(i);
                if ("pwdNum".equals(entry.getType())) {
                    entry.setOpen(AutoExchangeConfig.isPasswordEnabled());
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Looks up the entry's current adapter position rather than relying on a stored index.
     */
    private void refreshBiometricEntry(NotifyMsgEntry entry) {
        adapter.setData(adapter.getItemPosition(entry), entry);
    }

    /**
     * Flips the biometric setting only after the user authenticates. Android P and later go
     * through BiometricHelper with a BiometricPrompt callback; older versions use
     * FingerprintHelper plus a FingerDialog for feedback. The switch is already flipped on screen,
     * so every failure path resets the entry to !open and rebinds it, and AutoExchangeConfig is
     * written only on success.
     */
    private void authenticateAndToggle(boolean open, NotifyMsgEntry entry) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            boolean success = BiometricHelper.getInstance().authenticate(mActivity, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    entry.setOpen(!open);
                    recyclerView.postDelayed(() -> {
                        refreshBiometricEntry(entry);
                    }, 300);
                }

                // A single rejected attempt does not revert the switch; only onAuthenticationError
                // or a failed start does.
                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    AutoExchangeConfig.setFingerprintEnabled(open);
                }
            });
            // false means authentication did not start, so no callback is expected and the revert
            // happens here.
            if (!success) {
                entry.setOpen(!open);
                recyclerView.postDelayed(() -> {
                    refreshBiometricEntry(entry);
                }, 300);
            }
        } else {

            boolean success = FingerprintHelper.getInstance().authenticate(new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    super.onAuthenticationError(errMsgId, errString);
                    // An error ends the attempt: the dialog shows its error state and the switch
                    // reverts. onAuthenticationFailed, by contrast, only shows the error.
                    if (fingerDialog != null) {
                        fingerDialog.showError();
                    }
                    entry.setOpen(!open);
                    recyclerView.postDelayed(() -> {
                        refreshFingerEntry(entry);
                    }, 300);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();

                    if (fingerDialog != null) {
                        fingerDialog.showError();
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    super.onAuthenticationHelp(helpMsgId, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    if (fingerDialog != null) {
                        fingerDialog.dismissAllowingStateLoss();
                    }
                    ToastUtils.show("验证成功");

                    AutoExchangeConfig.setFingerprintEnabled(open);
                }
            });
            if (success) {
                // The dialog is shown after authentication starts, and only when none is already
                // showing, so repeated toggles reuse one dialog.
                if (fingerDialog == null || !fingerDialog.isShowing()) {
                    fingerDialog = (FingerDialog) BaseDialogFragment.showDialog(mActivity, FingerDialog.class);
                }
            } else {
                entry.setOpen(!open);
                recyclerView.postDelayed(() -> {
                    refreshFingerEntry(entry);
                }, 300);
            }
        }
    }

    @Override
    protected void onDestroy() {
        FingerprintHelper.getInstance().cancel();
        super.onDestroy();
    }

    /**
     * Same lookup as refreshBiometricEntry, used by the pre-P fingerprint callbacks.
     */
    private void refreshFingerEntry(NotifyMsgEntry entry) {
        adapter.setData(adapter.getItemPosition(entry), entry);
    }
}
