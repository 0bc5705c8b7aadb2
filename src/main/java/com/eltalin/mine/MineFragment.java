/*
 * Drives the personal-center tab: it fetches the user's detail, menu config and call-switch state
 * from BizLayer and binds them into the header, counters, VIP block, two menu grids and three
 * toggle switches. installViews wires every view, then starts all four requests; the async
 * callbacks write into fields that installViews, loadVipContainer and initListener must have
 * assigned first. Toggling a switch sends the new state to the server and reverts the switch and
 * its hint label on error. Bus events, pull-to-refresh and onResume trigger the same loaders
 * again, and mPersonalDetail holds the latest detail for click handling.
 */
package com.eltalin.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.base.ResultCallback;
import com.eltalin.base.dialog.DefaultDialogNotCanceledOnTouchOutsideFragment;
import com.eltalin.base.dialog.ProblemDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.VoiceVideoSwitchInfo;
import com.eltalin.base.network.entity.mine.PersonalCenterMenu;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.PersonalDetailBasic;
import com.eltalin.base.network.entity.user.PersonalDetailRelation;
import com.eltalin.base.network.entity.user.ProblemEntity;
import com.eltalin.base.rxbus.main.MainSwitchEvent;
import com.eltalin.base.rxbus.main.RealNameAuthEvent;
import com.eltalin.base.rxbus.main.TabSwitchEvent;
import com.eltalin.base.rxbus.user.OpenVoiceVideoSwitchEvent;
import com.eltalin.base.rxbus.user.RefreshVoiceVideoSwitchEvent;
import com.eltalin.base.rxbus.user.SetSexEvent;
import com.eltalin.base.widget.UserIdView;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.base.widget.tui.DinTextView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.commonwidget.tablayout.widget.MsgView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.adapter.MineMenuBottomAdapter;
import com.eltalin.mine.adapter.MineMenuTopAdapter;

import common.AutoExchangeConfig;
import util.FastClickGuard;
import common.JumpHelper;
import util.NicknameStyler;

import eh.MsgBadgeHelper;

import eightbitlab.com.blurview.BlurView;

import util.PreferenceStore;
import util.ScreenUtils;

import core.AppConfigManager;
import core.MenuIndexResolver;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.UnionNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

import config.DraftKeys;

@Keep
@Route(path = "/mine/MineFragment")
public class MineFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Latest detail from getData; stays null until the first successful response, so click
     * handlers check it before opening profile screens.
     */
    private PersonalDetail mPersonalDetail;
    private RefreshLayout mRefreshLayout;
    private TextView mNickNameTv;
    private TextView mNickExamineIv;
    private TextView mHeadExamineIv;
    private RoundImageView mAvatarRiv;
    private TextView tvExpireTime;
    private DinTextView mFriendNumTv;
    private DinTextView mFollowNumTv;
    private DinTextView mFansNumTv;
    private DinTextView mVisitorNumTv;

    private MsgView mFansMsgTip;
    private MsgView mVisitorMsgTip;
    private SwitchView switchVoiceView;
    private SwitchView switchVideoView;
    private SwitchView switchAutoMatchView;
    private TextView tvVoiceSwitchHint;
    private TextView tvVideoSwitchHint;
    private TextView tvAutoMatchSwitchHint;
    private ImageView mNobleOpenIv;
    private ImageView nobleOpen;
    private TextView mNobleStatusLabelTv;
    private LinearLayout llSwitchCall;
    /**
     * Bottom grid adapter; its list comes from PersonalCenterMenu.getListTwo in
     * loadPersonalCenterConfig.
     */
    private MineMenuBottomAdapter mineMenuBottomAdapter;
    private MineMenuTopAdapter mineMenuTopAdapter;
    /**
     * Set by RefreshVoiceVideoSwitchEvent and consumed in onResume, so the switch reload is
     * deferred until the page is shown again.
     */
    private boolean isRefreshVoiceVideoSwitch = false;
    private UserIdView uidView;

    @Override
    protected boolean asyncLoadView() {
        return true;
    }

    /**
     * Requests the detail, caches it in UserSession, then binds the header and the user id; the
     * callback reads views assigned in installViews, loadVipContainer and initListener, so it must
     * not run before those.
     */
    public void getData() {
        BizLayer.getInstance().getMineModule().getMineUserInfo(new AresSubscriber<PersonalDetail>() {
            @Override
            protected void onSuccess(PersonalDetail personalDetail) {
                mPersonalDetail = personalDetail;
                UserSession.saveDetail(mPersonalDetail);
                initData();
                loadUserId(personalDetail);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // Only the error path resets isNetWorking here.
                isNetWorking = false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected int getPageBgColor() {
        // Page background comes from a color resource resolved against the host activity.
        return ContextCompat.getColor(mActivity, R.color.color_fff5f5f7);
    }

    /**
     * Needs mPersonalDetail with non-null basic and relation-count parts, as both are dereferenced
     * without checks; the VIP part is optional and guarded.
     */
    public void initData() {
        PersonalDetailBasic basicDetail = mPersonalDetail.getBasic();
        ImageLoader.loadUrlImage(mActivity, basicDetail.getPortraitUrl(), mAvatarRiv);
        // The review badge on the avatar shows only when the portrait status equals 1; any other
        // value hides it, and the nickname badge below follows the same rule.
        mHeadExamineIv.setVisibility(basicDetail.getPortraitStatus() == 1 ? View.VISIBLE : View.GONE);
        mNickNameTv.setText(basicDetail.getUserName());
        mNickExamineIv.setVisibility(basicDetail.getUserNameStatus() == 1 ? View.VISIBLE : View.GONE);
        NicknameStyler.applyVipStyle(mNickNameTv, mPersonalDetail.getVip());
        PersonalDetailRelation relation = mPersonalDetail.getRelationCount();
        mFriendNumTv.setText(String.valueOf(relation.getFriendsNum()));
        mFollowNumTv.setText(String.valueOf(relation.getFollowsNum()));
        mFansNumTv.setText(String.valueOf(relation.getFansNum()));
        mVisitorNumTv.setText(String.valueOf(relation.getVisitorNum()));

        // Increments since the last view go to the badge helpers, while the text views above show
        // the totals.
        MsgBadgeHelper.setBadgeCount(mFansMsgTip, relation.getIncreasedFansNum());
        MsgBadgeHelper.setBadgeCount(mVisitorMsgTip, relation.getIncreasedVisitorNum());

        if (mPersonalDetail.getVip() != null) {
            mNobleStatusLabelTv.setText(mPersonalDetail.getVip().getVipMemberTip());
        }

        // The expiry line shows only with a VIP part and a non-empty expiry string, which is
        // placed inside a fixed sentence; otherwise it is hidden, so a stale date from an earlier
        // response never remains.
        if (mPersonalDetail.getVip() != null && !TextUtils.isEmpty(mPersonalDetail.getVip().getVipExpireTime())) {
            tvExpireTime.setVisibility(View.VISIBLE);
            tvExpireTime.setText("将于" + mPersonalDetail.getVip().getVipExpireTime() + "过期");
        } else {
            tvExpireTime.setVisibility(View.GONE);
        }

        // Mirrors the profile completion value into the session's current user so other screens
        // reading UserSession see the fresh number.
        UserSession.getCurrentUser().getUserInfo().setCompletion(basicDetail.getCompletion());
        updateGifState();
    }

    /**
     * Subscribes through BaseFragment.observerRxBus; each handler reuses the same loaders as
     * refresh, so an event only ever refetches and never edits views directly, except the
     * open-switch event.
     */
    private void initRxBus() {

        observerRxBus(RealNameAuthEvent.class, realNameAuthEvent -> getData());

        // A sex change reloads both the detail and the menu config, because the menu lists come
        // from the server and are reloaded alongside the detail.
        observerRxBus(SetSexEvent.class, setSexEvent -> {
            getData();
            loadPersonalCenterConfig();
        });
        observerRxBus(TabSwitchEvent.class, tabSwitchEvent -> {
            getVoiceVideoSwitchInfo();
        });

        // Only index 4 triggers the switch reload; other tab indexes are ignored.
        observerRxBus(MainSwitchEvent.class, mainSwitchEvent -> {
            if (mainSwitchEvent.getIndex() == 4) {
                getVoiceVideoSwitchInfo();
            }
        });
        observerRxBus(RefreshVoiceVideoSwitchEvent.class, refreshVoiceVideoSwitchEvent -> {
            isRefreshVoiceVideoSwitch = true;
        });

        // Type 1 is voice, 2 video and 3 auto-match; any other type does nothing. The switch is
        // set without animation and the request is sent directly, so this path skips
        // checkIsHandlerProblem and the voice confirmation still applies.
        observerRxBus(OpenVoiceVideoSwitchEvent.class, openVoiceVideoSwitchEvent -> {
            if (openVoiceVideoSwitchEvent.type == 1) {
                switchVoiceView.setCheckedWithoutAnim(true);
                switchVoice(true, switchVoiceView, tvVoiceSwitchHint);
            } else if (openVoiceVideoSwitchEvent.type == 2) {
                switchVideoView.setCheckedWithoutAnim(true);
                switchVideo(true, switchVideoView, tvVideoSwitchHint);
            } else if (openVoiceVideoSwitchEvent.type == 3) {
                switchAutoMatchView.setCheckedWithoutAnim(true);
                switchMatch(true, switchAutoMatchView, tvAutoMatchSwitchHint);
            }
        });


    }

    /**
     * On a non-null body it fills both grids; every response, including an error, ends the
     * pull-to-refresh.
     */
    private void loadPersonalCenterConfig() {
        BizLayer.getInstance().getMainModule().loadPersonalCenterConfig(new AresSubscriber<PersonalCenterMenu>() {
            @Override
            protected void onSuccess(PersonalCenterMenu personalCenterMenu) {
                if (personalCenterMenu != null) {
                    mineMenuTopAdapter.setList(personalCenterMenu.getListOne());
                    mineMenuBottomAdapter.setList(personalCenterMenu.getListTwo());
                }
                // mRefreshLayout is assigned in initRefresh, the last step of installViews, so
                // this relies on the response arriving after that call.
                mRefreshLayout.finishRefresh();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                mRefreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Tolerates a null detail or null basic part; onRefresh passes the session's cached detail,
     * which may be null.
     */
    private void loadUserId(PersonalDetail detail) {
        if (null != detail) {
            PersonalDetailBasic basic = detail.getBasic();
            if (basic != null) {
                uidView.bindUserId(basic.isNobleShineId(), basic.getGoodId(), basic.getUserId());
            }
        }
    }


    /**
     * Looks up the VIP views used later by initData and updateGifState and hides the whole
     * container when MenuIndexResolver reports the entry as hidden.
     */
    private void loadVipContainer() {
        View rlNobleOpenIv = findViewById(R.id.rl_noble_open_iv);
        mNobleOpenIv = findViewById(R.id.noble_open_iv);
        mNobleStatusLabelTv = findViewById(R.id.noble_status_label_tv);
        tvExpireTime = findViewById(R.id.tv_expire_time);

        nobleOpen = findViewById(R.id.noble_open_tv);
        nobleOpen.setOnClickListener(this);
        if (MenuIndexResolver.isNobleEntryHidden()) {
            rlNobleOpenIv.setVisibility(View.GONE);
        }
    }


    /**
     * Packs the entity under "data" and the switch type under "type" (1 voice, 2 video, from the
     * callers) for ProblemDialogFragment.
     */
    private void showProblemDialog(ProblemEntity problemEntity, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", problemEntity);
        bundle.putInt("type", type);
        BaseDialogFragment.showDialog(mActivity, ProblemDialogFragment.class, bundle);
    }


    /**
     * Installs the custom header and routes pull gestures to onRefresh below.
     */
    private void initRefresh() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        mRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * Order matters: the adapters are created before initListener attaches their click handlers,
     * and all view lookups finish before the four loaders start.
     */
    @Override
    public void installViews() {

        ImageView ivBg = findViewById(R.id.iv_bg);
        SystemConfigEntity systemConfig = AppConfigManager.getInstance().getSystemConfig();
        // Shows the placeholder image until the configured background URL loads, and keeps it if
        // loading fails.
        ImageLoader.loadUrlImageWithPlaceholder(getContext(),
                systemConfig.getBackConfigParameters().getScreenBg(), ivBg, R.mipmap.icon_mine_bg);

        View llTopView = findViewById(R.id.ll_top);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llTopView.getLayoutParams();
        // Pushes the top block below the status bar by editing the existing layout params in
        // place; the cast requires the parent to be a FrameLayout.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());

        BlurView blurView = findViewById(R.id.blurView);
        ViewGroup viewGroup = findViewById(R.id.rl_noble_open_iv);
        // Blurs the content of the VIP container with a fixed radius of 16.
        blurView.setupWith(viewGroup).setBlurRadius(16f);

        findViewById(R.id.iv_setting).setOnClickListener(this);

        mAvatarRiv = findViewById(R.id.avater_riv);
        mAvatarRiv.setOnClickListener(this);

        mHeadExamineIv = findViewById(R.id.head_examine_tv);
        uidView = findViewById(R.id.uid_view);

        mFriendNumTv = findViewById(R.id.friend_num_tv);
        mFollowNumTv = findViewById(R.id.follow_num_tv);
        mFansNumTv = findViewById(R.id.fans_num_tv);
        mVisitorNumTv = findViewById(R.id.visitor_num_tv);
        mFansMsgTip = findViewById(R.id.fans_msg_tip);
        mVisitorMsgTip = findViewById(R.id.visitor_msg_tip);
        llSwitchCall = findViewById(R.id.ll_switch_call);

        tvVoiceSwitchHint = findViewById(R.id.tv_voice_switch_hint);
        switchVoiceView = findViewById(R.id.switch_voice_view);
        switchVoiceView.setJtbLeftThumbColor(Color.WHITE);
        switchVoiceView.setJtbRightThumbColor(Color.WHITE);

        switchVoiceView.setOnStateChangeListener((fraction, state, view) -> {
            // only react once the toggle animation has settled
            if (fraction > 0 && fraction < 1)
                return;
            // Turning voice on first asks checkIsHandlerProblem; a true result unchecks the switch
            // instead of sending the request, while turning it off goes straight to switchVoice.
            if (switchVoiceView.isChecked()) {
                checkIsHandlerProblem(1, aBoolean -> {
                    if (aBoolean) {
                        switchVoiceView.setChecked(false);
                    } else {
                        switchVoice(switchVoiceView.isChecked(), switchVoiceView, tvVoiceSwitchHint);
                    }
                });
            } else {
                switchVoice(switchVoiceView.isChecked(), switchVoiceView, tvVoiceSwitchHint);
            }

        });

        tvVideoSwitchHint = findViewById(R.id.tv_video_switch_hint);
        switchVideoView = findViewById(R.id.switch_video_view);
        switchVideoView.setJtbLeftThumbColor(Color.WHITE);
        switchVideoView.setJtbRightThumbColor(Color.WHITE);
        switchVideoView.setOnStateChangeListener((fraction, state, view) -> {
            if (fraction > 0 && fraction < 1)
                return;
            // Same flow as voice, with type 2 for the problem check and switchVideo for the
            // request.
            if (switchVideoView.isChecked()) {
                checkIsHandlerProblem(2, aBoolean -> {
                    if (aBoolean) {
                        switchVideoView.setChecked(false);
                    } else {
                        switchVideo(switchVideoView.isChecked(), switchVideoView, tvVideoSwitchHint);
                    }
                });
            } else {
                switchVideo(switchVideoView.isChecked(), switchVideoView, tvVideoSwitchHint);
            }
        });


        View clAutoExchange = findViewById(R.id.cl_auto_match);
        // The auto-match row is hidden for user type 1 and shown for every other type; the switch
        // is still wired either way.
        if (UserSession.getUserType() == 1) {
            clAutoExchange.setVisibility(View.GONE);
        } else {
            clAutoExchange.setVisibility(View.VISIBLE);
        }
        tvAutoMatchSwitchHint = findViewById(R.id.tv_auto_match_switch_hint);
        switchAutoMatchView = findViewById(R.id.switch_auto_match_view);
        switchAutoMatchView.setJtbLeftThumbColor(Color.WHITE);
        switchAutoMatchView.setJtbRightThumbColor(Color.WHITE);
        // Auto-match has no problem check: every settled change goes straight to switchMatch.
        switchAutoMatchView.setOnStateChangeListener((fraction, state, view) -> {
            if (fraction > 0 && fraction < 1)
                return;
            switchMatch(switchAutoMatchView.isChecked(), switchAutoMatchView, tvAutoMatchSwitchHint);

        });
        RecyclerView list2RecyclerView = findViewById(R.id.mine_item_rv);
        // Both menus use four-column grids; the bottom grid holds list two and the top grid list
        // one.
        list2RecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mineMenuBottomAdapter = new MineMenuBottomAdapter();
        list2RecyclerView.setAdapter(mineMenuBottomAdapter);

        RecyclerView list1RecyclerView = findViewById(R.id.rv_menu_top);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        //加载topMenu菜单
        mineMenuTopAdapter = new MineMenuTopAdapter();
        list1RecyclerView.setLayoutManager(gridLayoutManager);
        list1RecyclerView.setAdapter(mineMenuTopAdapter);
        // The loaders run after all views are found; getData runs after loadVipContainer and
        // initListener because initData uses views those two assign.
        initRxBus();
        loadVipContainer();
        initListener();
        loadPersonalCenterConfig();
        getVoiceVideoSwitchInfo();
        getData();
        initRefresh();
    }

    /**
     * Applies all three server states with setCheckedWithoutAnim and then repaints the three hint
     * labels from the same values.
     */
    private void getVoiceVideoSwitchInfo() {


        BizLayer.getInstance().getMineModule().getVoiceVideoSwitchInfo(new AresSubscriber<VoiceVideoSwitchInfo>() {
            @Override
            protected void onSuccess(VoiceVideoSwitchInfo voiceVideoSwitchInfo) {
                // The switches are null-checked because bus events can call this method.
                if (switchVideoView != null) {
                    switchVideoView.setCheckedWithoutAnim(voiceVideoSwitchInfo.video);
                }
                if (switchVoiceView != null) {
                    switchVoiceView.setCheckedWithoutAnim(voiceVideoSwitchInfo.voice);
                }
                if (switchAutoMatchView != null) {
                    switchAutoMatchView.setCheckedWithoutAnim(voiceVideoSwitchInfo.match);
                }
                handlerSwitchHintText(tvVideoSwitchHint, voiceVideoSwitchInfo.video);
                handlerSwitchHintText(tvVoiceSwitchHint, voiceVideoSwitchInfo.voice);
                handlerSwitchHintText(tvAutoMatchSwitchHint, voiceVideoSwitchInfo.match);
            }
        });
    }

    /**
     * Shared by all three switches: the open state shows the opened label in one color, the closed
     * state the closed label in a grey.
     */
    private void handlerSwitchHintText(TextView tvHint, boolean isOpen) {
        if (isOpen) {
            tvHint.setText("（已开启）");
            tvHint.setTextColor(Color.parseColor("#FF665F"));
        } else {
            tvHint.setText("（已关闭）");
            tvHint.setTextColor(Color.parseColor("#8F8F8F"));
        }
    }

    /**
     * Reports through the callback whether a problem dialog took over: for user type 2 the server
     * answer decides, and when getAnswered is true the dialog opens and true is passed. Every
     * other user type gets false at once, without a request.
     */
    private void checkIsHandlerProblem(int type, ResultCallback<Boolean> resultCallback) {
        if (UserSession.getUserType() == 2) {
            BizLayer.getInstance().getAccountModule().checkIsHandlerProblem(new AresSubscriber<ProblemEntity>() {
                @Override
                protected void onSuccess(ProblemEntity problemTip) {
                    if (problemTip.getAnswered()) {
                        showProblemDialog(problemTip, type);
                        resultCallback.call(true);
                    } else {
                        resultCallback.call(false);
                    }
                }
            });
        } else {
            resultCallback.call(false);
        }

    }

    /**
     * Voice state goes to the server as 1 for on and 2 for off.
     */
    private void setOnLine(boolean isOnLine, SwitchView switchView, TextView tvHint) {
        BizLayer.getInstance().getAccountModule().setOnLine(isOnLine ? 1 : 2, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                // On success the cached session detail gets the new audio flag and is saved back,
                // so later reads of UserSession see it.
                PersonalDetail detail = UserSession.getCurrentDetail();
                detail.getChatServiceStatus().setAudioChatOn(isOnLine);
                UserSession.saveDetail(detail);
                handlerSwitchHintText(tvHint, isOnLine);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure the switch and hint return to the opposite of the requested state,
                // which is the state before the toggle.
                switchView.setChecked(!isOnLine);
                handlerSwitchHintText(tvHint, !isOnLine);
            }
        });
    }

    /**
     * Sends at once when turning on, when gender is 1, or when the stored voice-close tip flag is
     * false; the flag defaults to TRUE when unset. For example gender 2 turning off with no stored
     * flag shows the confirmation dialog instead.
     */
    private void switchVoice(boolean isOnLine, SwitchView switchView, TextView tvHint) {

        int sex = UserSession.getCurrentUser().getUserInfo().getGender();

        PreferenceStore instance = PreferenceStore.getInstance();
        Boolean isShow = instance.get(DraftKeys.getVoiceCloseTipKey(), Boolean.TRUE);

        // isOnLine being false with the other two conditions failing is the only way to reach the
        // dialog.
        if (isOnLine || sex == 1 || !isShow) {
            setOnLine(isOnLine, switchView, tvHint);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("intent_cancel", "确认关闭");
            bundle.putString("intent_submit", "再看看");
            bundle.putString("intent_content", "关闭语音将接不到语音通话，流失大量收益，是否要关闭？");
            DefaultDialogNotCanceledOnTouchOutsideFragment dialog = (DefaultDialogNotCanceledOnTouchOutsideFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogNotCanceledOnTouchOutsideFragment.class);
            dialog.setArguments(bundle);
            // In this dialog the cancel button confirms closing and sends off, while submit keeps
            // voice on by restoring the switch and hint locally with no request.
            dialog.setActionListener(new DefaultDialogNotCanceledOnTouchOutsideFragment.CancelSubmitListener() {
                @Override
                public void selectCancel() {
                    setOnLine(false, switchView, tvHint);
                }

                @Override
                public void selectSubmit() {
                    switchView.setChecked(true);
                    handlerSwitchHintText(tvHint, true);
                    dialog.dismiss();
                }
            });
        }


    }

    /**
     * Video state goes to the server as 1 for on and 0 for off, unlike voice which uses 2 for off.
     */
    private void switchVideo(boolean isOnLine, SwitchView switchView, TextView tvHint) {
        BizLayer.getInstance().getAccountModule().setVideoOnline(isOnLine ? 1 : 0, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                PersonalDetail detail = UserSession.getCurrentDetail();
                // Success writes the switch's current checked state, not isOnLine, into the
                // session detail and the hint.
                detail.getChatServiceStatus().setVideoChatOn(switchView.isChecked());
                UserSession.saveDetail(detail);
                handlerSwitchHintText(tvHint, switchView.isChecked());
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                switchView.setChecked(!isOnLine);
                handlerSwitchHintText(tvHint, !isOnLine);
            }
        });
    }


    /**
     * Auto-match uses 1 and 0 like video, but success only repaints the hint and leaves the
     * session detail untouched.
     */
    private void switchMatch(boolean isOnLine, SwitchView switchView, TextView tvHint) {
        BizLayer.getInstance().getAccountModule().setAutoMatchOnline(isOnLine ? 1 : 0, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                handlerSwitchHintText(tvHint, switchView.isChecked());
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                switchView.setChecked(!isOnLine);
                handlerSwitchHintText(tvHint, !isOnLine);
            }
        });
    }


    /**
     * Picks the renew image when the VIP part has a non-empty icon and the open image otherwise;
     * it returns quietly before data or views exist, which lets setUserVisibleHint call it at any
     * time.
     */
    private void updateGifState() {
        if (mPersonalDetail != null && mPersonalDetail.getVip() != null) {
            if (mNobleOpenIv == null) {
                return;
            }
            if (!TextUtils.isEmpty(mPersonalDetail.getVip().getVipIcon())) {
                ImageLoader.loadLocalImage(mActivity, R.mipmap.icon_noble_renew, nobleOpen);
            } else {
                ImageLoader.loadLocalImage(mActivity, R.mipmap.icon_noble_open, nobleOpen);
            }
        }
    }

    /**
     * Also assigns the nickname views read by initData, so it must run before the detail response
     * is bound.
     */
    public void initListener() {
        mNickNameTv = findViewById(R.id.nickname_tv);
        mNickNameTv.setOnClickListener(this);
        mNickExamineIv = findViewById(R.id.nick_examine_tv);
        findViewById(R.id.layout_user_info).setOnClickListener(this);
        findViewById(R.id.friend_layout).setOnClickListener(this);
        findViewById(R.id.follow_layout).setOnClickListener(this);
        findViewById(R.id.fans_layout).setOnClickListener(this);
        findViewById(R.id.visitor_layout).setOnClickListener(this);
        findViewById(R.id.edit_layout).setOnClickListener(this);
        mineMenuTopAdapter.setOnItemClickListener((adapter, view, position) -> {
            // FastClickGuard drops a repeated tap before any state change or navigation.
            if (FastClickGuard.isFastClick()) {
                return;
            }
            PersonalCenterMenu.PersonalCenter item = mineMenuTopAdapter.getData().get(position);
            // Items with id 3 or 14 store TRUE under the menu tip key before navigating; other ids
            // only navigate.
            if (item.getId().intValue() == 3 || item.getId().intValue() == 14) {
                PreferenceStore.getInstance().put(DraftKeys.getMenuTipKey(), Boolean.TRUE);
            }
            JumpHelper.jump(item.getAndroidUrl());
        });

        mineMenuBottomAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (FastClickGuard.isFastClick()) {
                return;
            }
            // When an auto flag is on and the tapped item's route exactly equals the chat-setting
            // route string, the flag is cleared and the item redrawn. The two checks are
            // independent, so one tap can clear both flags, and a route string that differs in any
            // character clears neither.
            if (AutoExchangeConfig.isAutoReplyEnabled()) {
                if ("{\"path\":\"/setting/ChatSettingActivity\"}".equals(mineMenuBottomAdapter.getData().get(position).getAndroidUrl())) {
                    AutoExchangeConfig.setAutoReplyEnabled(false);
                    mineMenuBottomAdapter.notifyItemChanged(position);
                }
            }

            if (AutoExchangeConfig.isAutoGreetEnabled()) {
                if ("{\"path\":\"/setting/ChatSettingActivity\"}".equals(mineMenuBottomAdapter.getData().get(position).getAndroidUrl())) {
                    AutoExchangeConfig.setAutoGreetEnabled(false);
                    mineMenuBottomAdapter.notifyItemChanged(position);
                }
            }


            JumpHelper.jump(mineMenuBottomAdapter.getData().get(position).getAndroidUrl());
        });
    }

    @Override
    public void netWorkRequest() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The profile block, avatar and nickname all open the same user detail, and nothing
        // happens before the first detail has loaded.
        if (v.getId() == R.id.layout_user_info || v.getId() == R.id.avater_riv || v.getId() == R.id.nickname_tv) {
            if (mPersonalDetail != null) {
                UserProfileNavigator.openUserDetail(String.valueOf(mPersonalDetail.getBasic().getUserId()));
            }
        } else if (v.getId() == R.id.edit_layout) {
            if (mPersonalDetail != null) {
                UserProfileNavigator.openEditProfile(String.valueOf(mPersonalDetail.getBasic().getUserId()));
            }
        } else if (v.getId() == R.id.visitor_layout) {
            UserProfileNavigator.openVisitorList();
        } else if (v.getId() == R.id.friend_layout) {
            // Relation lists open with index 0 for friends, 1 for follows and 2 for fans.
            UserProfileNavigator.openRelationList(0);
        } else if (v.getId() == R.id.fans_layout) {
            UserProfileNavigator.openRelationList(2);
        } else if (v.getId() == R.id.follow_layout) {
            UserProfileNavigator.openRelationList(1);
        } else if (v.getId() == R.id.noble_open_tv) {
            // The VIP page URL is read from the system config on each tap rather than cached.
            String rechangeVipUrl = AppConfigManager.getInstance().getSystemConfig().getBackConfigParameters().getRechangeVipUrl();
            WebNavigator.openWeb(rechangeVipUrl);
        } else if (v.getId() == R.id.iv_setting) {
            UnionNavigator.openSettings();
        }
    }


    /**
     * Rebinds the user id from the session's cached detail right away, then reloads everything;
     * getData binds the id again from the fresh response.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadPersonalCenterConfig();
        loadUserId(UserSession.getCurrentDetail());
        getVoiceVideoSwitchInfo();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request, so one bus event causes at most one reload,
        // however many resumes follow.
        if (isRefreshVoiceVideoSwitch) {
            isRefreshVoiceVideoSwitch = false;
            getVoiceVideoSwitchInfo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the VIP button image on every visibility change; the guards in updateGifState
        // cover calls made before views or data exist.
        updateGifState();

    }

}
