/*
 * Shows one family's profile page and the current user's relation to it. On every resume it
 * fetches three things: the family details, the user's own family record and the first few
 * members. From these it fills the header, the prestige progress, the member strip and the
 * settings rows. The own-family record sets competence and the UserSession family fields, which
 * decide the action label (join, sign in, signed in) and which admin rows and menus appear.
 * familyDetail is set only by the detail request and is read later by clicks, dialogs and switch
 * handlers. Switch toggles, avatar upload and quit or disband send edits to the union module, then
 * roll back the switch or clear session state depending on the outcome.
 */
package com.eltalin.mine.family;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.IService.message.IGroupMessageService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.RxBaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.family.FamilyDetailBean;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.commonwidget.jellytogglebutton.JellyToggleButton;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.adapter.FamilyMainMemberAdapter;
import com.eltalin.mine.dialog.FamilyListSettingDialogFragment;
import com.eltalin.mine.dialog.FamilyNoticeDialogFragment;
import com.eltalin.mine.dialog.FamilyPrestigeRuleDialogFragment;
import com.eltalin.mine.widget.FamilyLevelView;
import com.eltalin.mine.widget.ShowAllTextView;
import com.eltalin.network.response.HttpResponse;

import upload.UploadManager;

import common.ImagePathUtil;

import picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;
import util.StatusBarHelper;
import util.ToastUtils;

import com.eltalin.commonwidget.jellytogglebutton.ToggleState;

import navigation.UnionNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

/**
 * Opened by the router under this path; the companion injector class fills familyId from the
 * launching intent's "familyId" extra and looks up groupMessageService before the activity reads
 * them.
 */
@Route(path = "/family/FamilyMainActivity")
public class FamilyMainActivity extends BaseActivity {

    /**
     * Id of the family being shown; it is compared with UserSession.getFamilyId() throughout to
     * tell a member of this family from a visitor.
     */
    @Autowired
    public String familyId;

    /**
     * Chat service used both to set the family group's mute state and to open the group chat.
     */
    @Autowired
    IGroupMessageService groupMessageService;

    TextView familyNameText;

    TextView familyIdText;

    ImageView avatarView;

    ImageView backgroundView;

    /**
     * Introduction text; its expand span is wired in installViews to open the notice dialog with
     * the full introduction.
     */
    ShowAllTextView subtitleView;

    FamilyLevelView levelView;

    TextView prestigeText;

    TextView currentLevelText;

    TextView nextLevelText;

    /**
     * Max is the prestige needed for the current rank and progress is the prestige earned within
     * it, both set in loadFamilyDetail.
     */
    ProgressBar prestigeProgressBar;

    TextView prestigeProgressText;

    /**
     * Shows "memberNum/totalMemberNum" and opens the full member list when clicked.
     */
    TextView memberListText;

    private TextView peopleNumberText;

    private View familySettingView;

    private TextView exitFamilyText;

    private View dividerView;

    private TextView touristsText;

    /**
     * The label text doubles as the button's mode: onClick switches on the displayed string, so
     * the labels set in loadMySimpleFamilyInfo and the check-in callback must match the case
     * strings there exactly.
     */
    private TextView actionText;

    private View joinFamilySettingView;

    private View auditFreeView;

    private View auditMemberView;

    private View unDisturbView;

    private View touristModeView;

    /**
     * Settings menu icon; loadMySimpleFamilyInfo shows it only when competence is above 0 for this
     * family.
     */
    private ImageView rightMenuView;

    private SwitchView auditFreeSwitch;

    private SwitchView unDisturbSwitch;

    private SwitchView touristModeSwitch;

    /**
     * User's competence in this family from the own-family request; -1 means not a member or not
     * loaded yet. Above 0 shows the admin rows, 2 hides join settings and audit-free, and 1 turns
     * quitting into disbanding and hides the exit row.
     */
    private int competence = -1;

    /**
     * Last detail response, null until loadFamilyDetail first succeeds; click handlers that read
     * it check for null first.
     */
    private FamilyDetailBean familyDetail;

    FamilyMainMemberAdapter memberAdapter;

    /**
     * Backing list reused on every member load: it is cleared, then refilled with at most four
     * members plus one invitation placeholder at the end.
     */
    List<FamilyMemberBean> members = new ArrayList<>();

    /**
     * Sends a join request for familyId behind a blocking progress indicator. If the cached detail
     * allows joining without review, the user is admitted at once: the session family and group
     * ids are written and the details reloaded. Otherwise the user is told to wait for review.
     */
    private void requestJoinFamily() {
        showMProgress();
        BizLayer.getInstance()
                .getUnionModule()
                .applyJoinFamily(
                        familyId,
                        new AresSubscriber<Object>() {
                            @Override
                            protected void onSuccess(Object data) {
                                // The outcome is read from the cached family detail's audit-free
                                // flag, not from the response data.
                                if (familyDetail != null && familyDetail.isNotAuditJoin()) {
                                    ToastUtils.show("您已加入家族");
                                    // Writing the session family id makes later equality checks
                                    // against familyId treat the user as a member, for example
                                    // hiding the tourist tag and opening chat directly.
                                    UserSession.setFamilyId(familyId);
                                    UserSession.setFamilyGroupId(familyDetail.getGroupId());
                                    // Only the details are reloaded here; the own-family request
                                    // is not rerun, so the action label and competence stay as
                                    // they were until the next resume.
                                    loadFamilyDetail();

                                } else {
                                    ToastUtils.show("您已申请，请等待审核");
                                }
                            }

                            @Override
                            protected void onFinallyEnd() {
                                super.onFinallyEnd();
                                closeProgress();
                            }
                        }
                );

    }

    /**
     * Fetches the family's details, caches them in familyDetail and pushes them into the header,
     * level and prestige views, the tourist tag and the three switches. It also syncs the chat
     * group's mute state with the server's not-disturb flag.
     */
    private void loadFamilyDetail() {
        showLoadingView();
        BizLayer.getInstance()
                .getUnionModule()
                .familyDetails(familyId, new AresSubscriber<FamilyDetailBean>() {
                    @Override
                    protected void onSuccess(FamilyDetailBean item) {
                        familyDetail = item;
                        familyNameText.setText(item.getNickname());
                        familyIdText.setText(String.valueOf(item.getFamilyId()));
                        subtitleView.setMyText(item.getIntroduce());
                        peopleNumberText.setText(
                                String.valueOf(item.getFamilyRank().getMemberNum())
                        );
                        ImageLoader.loadAvatar(mActivity, item.getAvatar(), avatarView);
                        // The background image is loaded from the same avatar URL as the avatar
                        // view.
                        ImageLoader.loadBackground(mActivity, item.getAvatar(), backgroundView);
                        levelView.setLevel(item.getFamilyRank().getRank(), 2);
                        prestigeText.setText(String.valueOf(item.getPrestige()));
                        currentLevelText.setText("LV." + item.getFamilyRank().getRank());
                        // The next level is always shown as rank plus one, so rank 3 gives "LV.3"
                        // and "LV.4".
                        nextLevelText.setText("LV." + (item.getFamilyRank().getRank() + 1));
                        // These are level-relative values: for example 120 earned of 300 needed
                        // shows "120/300" and fills the bar to 40%.
                        int currentPrestige = item.getFamilyRank().getPrestige();
                        int totalOfPrestige = item.getFamilyRank().getTotalOfPrestige();
                        memberListText.setText(
                                item.getFamilyRank().getMemberNum()
                                        + "/"
                                        + item.getFamilyRank().getTotalMemberNum()
                        );
                        prestigeProgressText.setText(
                                currentPrestige
                                        + "/"
                                        + totalOfPrestige
                        );
                        // The max is set before the progress because ProgressBar clamps progress
                        // to the current max; reversing the order could cut a new value against
                        // the old max.
                        prestigeProgressBar.setMax(totalOfPrestige);
                        prestigeProgressBar.setProgress(currentPrestige);
                        // The tourist tag shows only to someone outside this family when tourist
                        // mode is on; members, and visitors of closed families, see it hidden.
                        if (!TextUtils.equals(FamilyMainActivity.this.familyId, UserSession.getFamilyId()) &&
                                familyDetail.isTouristMode()
                        ) {
                            touristsText.setVisibility(View.VISIBLE);
                        } else {
                            touristsText.setVisibility(View.GONE);
                        }
                        // The switches are set from server flags so that their listeners' rollback
                        // works from the server's state.
                        auditFreeSwitch.setChecked(familyDetail.isNotAuditJoin());
                        unDisturbSwitch.setChecked(familyDetail.isNotDisturb());
                        // Passes the negation of isNotDisturb, the same convention the not-disturb
                        // switch uses on success, so both paths set the group mute the same way.
                        groupMessageService.setGroupMute(
                                familyDetail.getGroupId(),
                                !familyDetail.isNotDisturb(),
                                null
                        );
                        touristModeSwitch.setChecked(familyDetail.isTouristMode());
                    }

                    @Override
                    protected void onError(int code, String msg, HttpResponse resp) {
                        super.onError(code, msg, resp);
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        // Ends the loading view started at the top of this method, whether the
                        // request succeeded or not.
                        hideLayoutPage();
                    }
                });
    }

    /**
     * Requests members for the horizontal strip and rebuilds the list as real entries followed by
     * one invitation placeholder. The strip's click handler relies on that placeholder being the
     * last item.
     */
    private void loadFamilyMembers() {
        BizLayer.getInstance()
                .getUnionModule()
                .familyMemberList(
                        familyId,
                        1,
                        4,
                        0,
                        0,
                        "",
                        new AresSubscriber<List<FamilyMemberBean>>() {
                            @Override
                            protected void onSuccess(List<FamilyMemberBean> item) {
                                // The list is cleared before the null check, so a null response
                                // empties the list without refreshing the adapter, which keeps
                                // showing its previous items.
                                members.clear();
                                if (item == null) {
                                    return;
                                }
                                // Capped at four whatever the response size; for example six
                                // results give four members plus the invite entry, five items in
                                // all.
                                for (int i = 0; i < 4 && i < item.size(); i++) {
                                    members.add(item.get(i));
                                }
                                // trailing entry used as the invitation item
                                FamilyMemberBean tmp = new FamilyMemberBean();
                                tmp.setInvitation(true);
                                members.add(tmp);
                                memberAdapter.setList(members);
                            }

                            @Override
                            protected void onError(int code, String msg, HttpResponse resp) {
                                super.onError(code, msg, resp);
                            }

                            @Override
                            protected void onFinallyEnd() {
                                super.onFinallyEnd();
                                closeProgress();
                            }
                        }
                );
    }

    /**
     * Fetches the current user's own family record and mirrors it into UserSession. It then sets
     * the action label, competence and the member and admin rows, depending on whether that family
     * is the one shown.
     */
    private void loadMySimpleFamilyInfo() {
        BizLayer.getInstance()
                .getUnionModule()
                .getMySimpleFamilyInfo(
                        UserSession.getUserId(),
                        new AresSubscriber<FamilyDetailBean>() {
                            @Override
                            protected void onSuccess(FamilyDetailBean item) {
                                // A missing record, an empty id or the id "0" all mean the user
                                // has no family, so every session family field is reset to the
                                // non-member defaults.
                                if (item == null || TextUtils.isEmpty(item.getFamilyId()) || TextUtils.equals(
                                        "0",
                                        item.getFamilyId()
                                )
                                ) {
                                    UserSession.setFamilyId("");
                                    UserSession.setFamilyGroupId("");
                                    UserSession.setFamilyCompetence(-1);
                                    UserSession.setFamilySignIn(false);
                                    competence = -1;
                                } else {
                                    UserSession.setFamilyId(item.getFamilyId());
                                    UserSession.setFamilyGroupId(item.getGroupId());
                                    UserSession.setFamilyCompetence(item.getCompetence());
                                    UserSession.setFamilySignIn(item.isSignIn());
                                }
                                // Re-enabled first because an earlier load or check-in may have
                                // disabled it; the member branch disables it again when today's
                                // sign-in is already done.
                                actionText.setEnabled(true);
                                // Only membership in this very family reaches the member branch;
                                // no family, or a different family, falls to the join label.
                                if (item != null && TextUtils.equals(familyId, item.getFamilyId())) {
                                    competence = item.getCompetence();
                                    if (item.isSignIn()) {
                                        actionText.setText("已签到");
                                        actionText.setEnabled(false);
                                    } else {
                                        actionText.setText("签到");
                                    }
                                    // Examples: competence 1 shows the audit-member, audit-free,
                                    // join-settings and menu rows; 2 shows audit-member and menu
                                    // but hides join settings and audit-free; 0 hides all admin
                                    // rows and the menu.
                                    if (competence > 0) {
                                        auditMemberView.setVisibility(View.VISIBLE);
                                        unDisturbView.setVisibility(View.VISIBLE);
                                        rightMenuView.setVisibility(View.VISIBLE);
                                        if (competence == 2) {
                                            joinFamilySettingView.setVisibility(View.GONE);
                                            auditFreeView.setVisibility(View.GONE);
                                        } else {
                                            joinFamilySettingView.setVisibility(View.VISIBLE);
                                            auditFreeView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        joinFamilySettingView.setVisibility(View.GONE);
                                        auditMemberView.setVisibility(View.GONE);
                                        auditFreeView.setVisibility(View.GONE);
                                        touristModeView.setVisibility(View.GONE);
                                        rightMenuView.setVisibility(View.GONE);
                                    }
                                    // The not-disturb row is shown to every member whatever their
                                    // competence, after the branches above.
                                    unDisturbView.setVisibility(View.VISIBLE);
                                    // For competence 1 the exit row is hidden; showQuitDialog,
                                    // reached then from the settings menu, uses the disband
                                    // wording for that value.
                                    if (competence == 1) {
                                        exitFamilyText.setVisibility(View.GONE);
                                    } else {
                                        exitFamilyText.setVisibility(View.VISIBLE);
                                    }
                                    familySettingView.setVisibility(View.VISIBLE);
                                    dividerView.setVisibility(View.VISIBLE);
                                } else {
                                    actionText.setText("申请加入");
                                    exitFamilyText.setVisibility(View.GONE);
                                    familySettingView.setVisibility(View.GONE);
                                    dividerView.setVisibility(View.GONE);
                                    rightMenuView.setVisibility(View.GONE);
                                    // Reset so the settings and quit dialogs treat the user as a
                                    // non-member of this family.
                                    competence = -1;
                                }
                            }

                            @Override
                            protected void onError(int code, String msg, HttpResponse resp) {
                                super.onError(code, msg, resp);
                            }

                            @Override
                            protected void onFinallyEnd() {
                                super.onFinallyEnd();
                                hideLayoutPage();
                            }
                        }
                );
    }

    /**
     * Binds the three switches. Each gets a listener that, once the toggle settles, sends the new
     * value to the server and flips the switch back if the request fails. Audit-free and tourist
     * mode are family-level edits. Not-disturb is a per-user edit that also updates the chat group
     * mute on success.
     */
    private void initSwitchListeners() {
        auditFreeSwitch = findViewById(R.id.switch_view_audit_free);
        unDisturbSwitch = findViewById(R.id.switch_view_undisturb);
        touristModeSwitch = findViewById(R.id.switch_view_tourist);
        auditFreeSwitch.setOnStateChangeListener(
                new JellyToggleButton.OnStateChangeListener() {
                    @Override
                    public void onStateChange(float value, ToggleState state, JellyToggleButton toggleButton) {
                        // ignore intermediate animation states
                        if (value > 0.0F && value < 1.0F) {
                            return;
                        }
                        // Read only after the toggle settles, so isChecked is the final state; it
                        // is captured so onError can restore the opposite value.
                        boolean currentChecked = auditFreeSwitch.isChecked();
                        JSONObject params = new JSONObject();
                        params.put("notAuditJoin", currentChecked);
                        params.put("familyId", familyId);
                        BizLayer.getInstance()
                                .getUnionModule()
                                .editFamilyInfo(params, new AresSubscriber() {
                                    @Override
                                    protected void onSuccess(Object resultEntity) {

                                    }

                                    @Override
                                    protected void onError(int code, String msg) {
                                        super.onError(code, msg);
                                        // Restores the state from before the toggle, so the switch
                                        // matches the unchanged server value.
                                        auditFreeSwitch.setChecked(!currentChecked);
                                    }
                                });
                    }
                }
        );
        unDisturbSwitch.setOnStateChangeListener(
                new JellyToggleButton.OnStateChangeListener() {
                    @Override
                    public void onStateChange(float value, ToggleState state, JellyToggleButton toggleButton) {
                        if (value > 0.0F && value < 1.0F) {
                            return;
                        }
                        // Captured for both the success path, which sets the mute, and the failure
                        // path, which rolls back.
                        boolean currentChecked = unDisturbSwitch.isChecked();
                        JSONObject params = new JSONObject();
                        params.put("notDisturb", currentChecked);
                        params.put("familyId", familyId);
                        BizLayer.getInstance()
                                .getUnionModule()
                                .editFamilyUserInfo(params, new AresSubscriber() {
                                    @Override
                                    protected void onSuccess(Object resultEntity) {
                                        // Uses the group id from the cached detail and the same
                                        // negated flag as loadFamilyDetail.
                                        if (familyDetail != null) {
                                            groupMessageService.setGroupMute(
                                                    familyDetail.getGroupId(),
                                                    !currentChecked,
                                                    null
                                            );
                                        }
                                    }

                                    @Override
                                    protected void onError(int code, String msg) {
                                        super.onError(code, msg);
                                        unDisturbSwitch.setChecked(!currentChecked);
                                    }
                                });
                    }
                }
        );
        touristModeSwitch.setOnStateChangeListener(
                new JellyToggleButton.OnStateChangeListener() {
                    @Override
                    public void onStateChange(float value, ToggleState state, JellyToggleButton toggleButton) {
                        if (value > 0.0F && value < 1.0F) {
                            return;
                        }
                        // Same settle, send and roll back pattern as audit-free, but for the
                        // family's tourist mode flag.
                        boolean currentChecked = touristModeSwitch.isChecked();
                        JSONObject params = new JSONObject();
                        params.put("touristMode", currentChecked);
                        params.put("familyId", familyId);
                        BizLayer.getInstance()
                                .getUnionModule()
                                .editFamilyInfo(params, new AresSubscriber() {
                                    @Override
                                    protected void onSuccess(Object resultEntity) {

                                    }

                                    @Override
                                    protected void onError(int code, String msg) {
                                        super.onError(code, msg);
                                        touristModeSwitch.setChecked(!currentChecked);
                                    }
                                });
                    }
                }
        );
    }

    /**
     * Pushes the title bar below the status bar by setting its top margin to the status bar
     * height, because installViews switches the activity to full screen first.
     */
    private void initTitleLayout() {
        RelativeLayout layout = findViewById(R.id.person_title_layout);
        ViewGroup.MarginLayoutParams params = (Toolbar.LayoutParams) layout.getLayoutParams();
        params.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        layout.setLayoutParams(params);
    }

    /**
     * Bound to the introduction's expand span; it opens the full introduction in a dialog.
     */
    private void onIntroduceClick(View view) {
        showNoticeDialog();
    }

    /**
     * Sets up the horizontal member strip. A click on the last item opens the invite screen and
     * any other item opens the full member list. It then starts a first member load.
     */
    private void initMemberList() {
        memberAdapter = new FamilyMainMemberAdapter();
        RecyclerView recyclerView = findViewById(R.id.list_rv);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        );
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            @NonNull BaseQuickAdapter<?, ?> baseQuickAdapter,
                            @NonNull View view,
                            int i
                    ) {
                        // the last item is the invitation entry
                        if (i == memberAdapter.getItemCount() - 1) {
                            // With four members plus the placeholder there are five items:
                            // position 4 opens the invite screen and positions 0 to 3 open the
                            // member list.
                            UserProfileNavigator.openInvite(
                                    0,
                                    2,
                                    familyId
                            );
                        } else {
                            UnionNavigator.openMemberList(familyId);
                        }
                    }
                }
        );
        // First load from installViews; onResume loads the members again on every return to the
        // page.
        loadFamilyMembers();
    }

    /**
     * Opens the settings menu with the current competence in its arguments, then routes the
     * selected option. Option 1 picks a new avatar, 2 and 3 edit the name and the introduction
     * starting from their current values, and 4 opens the quit or disband confirmation. Options 2
     * and 3 read familyDetail.
     */
    private void showSettingDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("competence", competence);
        FamilyListSettingDialogFragment dialog = (FamilyListSettingDialogFragment) RxBaseDialogFragment.showDialogWithArgs(
                mActivity,
                FamilyListSettingDialogFragment.class,
                bundle
        );
        dialog.setListener(
                new FamilyListSettingDialogFragment.OptionSelectListener() {
                    @Override
                    public void onOptionSelected(int type) {
                        switch (type) {
                            case 1:
                                dialog.dismiss();
                                // Request code 21 is the one onActivityResult matches before
                                // uploading the picked image.
                                ImagePicker
                                        .with(mActivity, 21)
                                        .start(
                                                true,
                                                ScreenUtils.dp2px(300.0F),
                                                ScreenUtils.dp2px(300.0F),
                                                1,
                                                1,
                                                "图片上传设置为家族头像"
                                        );
                                break;
                            case 2:
                                dialog.dismiss();
                                // The first argument picks the edited field: 1 here with the
                                // current nickname, 2 below with the current introduction.
                                if (familyDetail != null) {
                                    UnionNavigator.openEditInfo(1, familyId, familyDetail.getNickname());
                                }
                                break;
                            case 3:
                                dialog.dismiss();
                                if (familyDetail != null) {
                                    UnionNavigator.openEditInfo(2, familyId, familyDetail.getIntroduce());
                                }
                                break;
                            case 4:
                                dialog.dismiss();
                                showQuitDialog();
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Shows the full introduction in a dialog; it reads familyDetail, so it expects a detail load
     * to have finished.
     */
    private void showNoticeDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("content", familyDetail.getIntroduce());
        BaseDialogFragment.showDialog(
                this,
                FamilyNoticeDialogFragment.class,
                bundle
        );
    }

    /**
     * Confirms leaving the family. Competence 1 switches the title and text to disbanding, but
     * either choice sends the same quit request. On success every session family field is cleared,
     * this page closes and the family page opens.
     */
    private void showQuitDialog() {
        final boolean disband = competence == 1;
        Bundle bundle = new Bundle();
        bundle.putString("intent_title", disband ? "确认要解散家族吗？" : "退出家族");
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "确定");
        bundle.putString("intent_content", disband ? "解散家族后所有成员将离开家族" : "您是否确认退出家族群聊？");
        bundle.putBoolean("intent_show_close", true);
        final DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(
                mActivity,
                DefaultDialogFragment.class
        );
        dialog.setArguments(bundle);
        dialog.setActionListener(
                new DefaultDialogFragment.CancelSubmitListener() {
                    @Override
                    public void selectCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void selectSubmit() {
                        BizLayer.getInstance()
                                .getUnionModule()
                                .quitTheFamily(
                                        familyId,
                                        UserSession.getUserId(),
                                        new AresSubscriber() {
                                            @Override
                                            protected void onSuccess(Object data) {
                                                // The toast follows the disband flag captured when
                                                // the dialog was built, not competence at the time
                                                // of the reply.
                                                ToastUtils.show(disband ? "解散成功" : "退出成功");
                                                UserSession.setFamilyId("");
                                                UserSession.setFamilyGroupId("");
                                                UserSession.setFamilyCompetence(-1);
                                                UserSession.setFamilySignIn(false);
                                                finish();
                                                UnionNavigator.openFamilyPage();
                                            }
                                        }
                                );
                        // The dialog is dismissed right after the request is sent, without waiting
                        // for the reply.
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Passes the rule text, total and this-week prestige, and whether the viewer is outside this
     * family, to the prestige rule dialog. onClick checks familyDetail for null before calling it.
     */
    private void showPrestigeRuleDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("content", familyDetail.getPrestigeRule());
        bundle.putInt("totalPrestige", familyDetail.getPrestige());
        bundle.putInt("weekPrestige", familyDetail.getThisWeekPrestige());
        bundle.putBoolean("isTourist", !TextUtils.equals(familyId, UserSession.getFamilyId()));
        BaseDialogFragment.showDialog(
                mActivity,
                FamilyPrestigeRuleDialogFragment.class,
                bundle
        );
    }

    /**
     * Opens the family group chat using the cached group id, nickname and family id; it does
     * nothing until details have loaded.
     */
    private void openGroupChat() {
        if (familyDetail == null) {
            return;
        }
        groupMessageService.joinGroupChat(
                mActivity,
                familyDetail.getGroupId(),
                familyDetail.getNickname(),
                familyDetail.getFamilyId()
        );
    }

    /**
     * Shows progress and uploads the file under the "avatar" key. The callback keeps the activity
     * and the local path, so the picked image can be shown from disk once the family record is
     * updated.
     */
    private void uploadAvatar(String filePath) {
        showMProgress();
        AvatarUploadCallback callback = new AvatarUploadCallback(
                this,
                filePath
        );
        UploadManager.getInstance().upload("avatar", filePath, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_main;
    }

    /**
     * Binds the views and registers this activity as the click handler for each clickable row;
     * clicks then arrive in onClick(int) by view id. initMemberList starts one member load, and
     * onResume does the rest of the loading.
     */
    @Override
    public void installViews() {
        // Full screen is set before initTitleLayout, which offsets the title bar by the status bar
        // height.
        setFullScreen(true);
        initTitleLayout();
        familySettingView = findViewById(R.id.llFamilySetting);
        familyNameText = findViewById(R.id.tvFamilyName);
        familyIdText = findViewById(R.id.tvFamilyId);
        avatarView = findViewById(R.id.avater_riv);
        backgroundView = findViewById(R.id.iv_bg);
        subtitleView = findViewById(R.id.tvFamilySubTitle);
        levelView = findViewById(R.id.lvFamilyLevel);
        prestigeProgressBar = findViewById(R.id.progressBar1);
        prestigeText = findViewById(R.id.tvFamilyPrestige);
        currentLevelText = findViewById(R.id.tvCurrentLevel);
        nextLevelText = findViewById(R.id.tvNextLevel);
        prestigeProgressText = findViewById(R.id.tvProgressPrestige);
        memberListText = findViewById(R.id.tvFamilyMemberList);
        peopleNumberText = findViewById(R.id.tv_family_people_number);
        exitFamilyText = findViewById(R.id.tv_exit_family);
        dividerView = findViewById(R.id.view_family_line);
        touristsText = findViewById(R.id.tv_tourists);
        actionText = findViewById(R.id.tv_family_action);
        joinFamilySettingView = findViewById(R.id.item_setting_join_family);
        auditMemberView = findViewById(R.id.item_setting_audit_member);
        auditFreeView = findViewById(R.id.item_setting_audit_free);
        unDisturbView = findViewById(R.id.item_setting_unDisturb);
        touristModeView = findViewById(R.id.item_setting_touristMode);
        rightMenuView = findViewById(R.id.iv_right_menu);
        subtitleView.setOnAllSpanClickListener(
                view -> onIntroduceClick(view)
        );
        // Every id registered here needs a matching branch in onClick, or its click does nothing.
        rightMenuView.setOnClickListener(this);
        findViewById(R.id.ivRule).setOnClickListener(this);
        findViewById(R.id.llApplyJoin).setOnClickListener(this);
        findViewById(R.id.layout_join_family_chat).setOnClickListener(this);
        joinFamilySettingView.setOnClickListener(this);
        auditMemberView.setOnClickListener(this);
        findViewById(R.id.layout_family_prestige_rule).setOnClickListener(this);
        exitFamilyText.setOnClickListener(this);
        memberListText.setOnClickListener(this);
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        initMemberList();
        initSwitchListeners();
    }

    /**
     * Only a result for request code 21 with data starts an upload; a cancelled pick brings null
     * data and is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21 && data != null) {
            String avatarPath = ImagePathUtil.getPath(data);
            uploadAvatar(avatarPath);
        }
    }

    /**
     * Routes clicks by view id. Branches that read familyDetail return early while it is still
     * null.
     */
    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.title_left_iv) {
            finish();
        } else if (v == R.id.llApplyJoin) {
            // The label picks the action: the sign-in label checks in and the join label requests
            // to join. The signed-in label matches neither case, and the view is disabled then
            // anyway.
            String sign = actionText.getText().toString().trim();
            switch (sign) {
                case "签到":
                    BizLayer.getInstance()
                            .getUnionModule()
                            .dailyCheckIn(
                                    new AresSubscriber() {
                                        @Override
                                        protected void onSuccess(Object data) {
                                            ToastUtils.show("签到成功");
                                            // The session and the label are updated locally
                                            // instead of rerunning loadMySimpleFamilyInfo.
                                            UserSession.setFamilySignIn(true);
                                            actionText.setText("已签到");
                                            actionText.setEnabled(false);
                                        }
                                    }
                            );
                    break;
                case "申请加入":
                    requestJoinFamily();
                    break;
            }
        } else if (v == R.id.tvFamilyMemberList) {
            UnionNavigator.openMemberList(familyId);
        } else if (v == R.id.ivRule) {
            WebNavigator.openWeb(getString(com.eltalin.base.R.string.family));
        } else if (v == R.id.iv_right_menu) {
            showSettingDialog();
        } else if (v == R.id.layout_join_family_chat) {
            if (familyDetail == null) {
                return;
            }
            // A visitor to a family with tourist mode off is refused. A visitor with tourist mode
            // on is first registered through visitorsJoin and then the chat opens. A member of
            // this family opens the chat directly.
            if (!TextUtils.equals(this.familyId, UserSession.getFamilyId()) &&
                    !familyDetail.isTouristMode()
            ) {
                ToastUtils.show("暂未开启游客模式");
                return;
            }
            if (!TextUtils.equals(this.familyId, UserSession.getFamilyId())) {
                BizLayer.getInstance()
                        .getUnionModule()
                        .visitorsJoin(
                                familyId,
                                new AresSubscriber() {
                                    @Override
                                    protected void onSuccess(Object data) {
                                        openGroupChat();
                                    }
                                }
                        );
            } else {
                openGroupChat();
            }
        } else if (v == R.id.item_setting_join_family) {
            if (familyDetail == null) {
                return;
            }
            // Opens the join settings prefilled with the family's current real-person, charm-grade
            // and rich-grade requirements.
            UnionNavigator.openJoinSetting(
                    familyDetail.isIsRealPerson(),
                    familyDetail.getCharmGrade(),
                    familyDetail.getRichGrade(),
                    familyId
            );
        } else if (v == R.id.item_setting_audit_member) {
            UnionNavigator.openAuditMember();
        } else if (v == R.id.tv_exit_family) {
            showQuitDialog();
        } else if (v == R.id.layout_family_prestige_rule) {
            if (familyDetail == null) {
                return;
            }
            showPrestigeRuleDialog();
        }
    }

    /**
     * All three loads run on every resume, so the page is fresh after returning from edit, member
     * or settings screens. The detail and own-family requests both hide the loading page when they
     * end, so it disappears with whichever finishes first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFamilyDetail();
        loadMySimpleFamilyInfo();
        loadFamilyMembers();
    }

    /**
     * Static nested class holding an explicit activity reference instead of an implicit outer one.
     * After the file upload succeeds it saves the returned value as the family's avatar. On upload
     * failure it only closes the progress indicator.
     */
    static class AvatarUploadCallback implements UploadManager.UploadCallback {

        final FamilyMainActivity activity;

        /**
         * Local path of the picked image, shown in the avatar view after the family record is
         * updated.
         */
        final String avatar;

        AvatarUploadCallback(FamilyMainActivity activity, String avatar) {
            this.activity = activity;
            this.avatar = avatar;
        }

        @Override
        public void uploadProgress(int progress) {

        }

        @Override
        public void uploadSuccess(String data) {
            // The upload result string is sent as the family's avatar field together with the
            // shown familyId.
            JSONObject params = new JSONObject();
            params.put("familyId", activity.familyId);
            params.put("avatar", data);
            BizLayer.getInstance()
                    .getUnionModule()
                    .editFamilyInfo(params, new AvatarUpdateCallback(this));
        }

        @Override
        public void uploadFail() {
            // On failure the progress from uploadAvatar is closed here; on success it is closed by
            // AvatarUpdateCallback after the edit request.
            activity.closeProgress();
        }

        @Override
        public void uploadEnd() {

        }

        /**
         * Second stage after the upload. When the family edit succeeds it shows the local file in
         * the avatar view instead of refetching details. The progress indicator is closed
         * whichever way the edit ends.
         */
        static class AvatarUpdateCallback extends AresSubscriber {

            final AvatarUploadCallback uploadCallback;

            AvatarUpdateCallback(AvatarUploadCallback callback) {
                uploadCallback = callback;
            }

            @Override
            protected void onSuccess(Object data) {
                ToastUtils.show("修改成功");
                ImageLoader.loadLocalImage(
                        uploadCallback.activity.mActivity,
                        uploadCallback.avatar,
                        uploadCallback.activity.avatarView
                );
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                uploadCallback.activity.closeProgress();
            }
        }
    }
}
