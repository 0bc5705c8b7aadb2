/*
 * Builds the message tab page: a three-page pager of conversations, call records and visitors
 * under sliding tabs, plus a clear-messages menu, a friends shortcut and a shield toggle.
 * installViews attaches the click handlers and an RxBus listener, then calls addFragment to build
 * the pager. netWorkRequest loads the screen setting into screenAutoIm, which the shield click and
 * the MessageScreenEvent handler later read and update in place. Confirmed clear actions are
 * posted on RxBus as MessageListAction carrying the chosen type. Page changes are posted as
 * SwitchPageEvent and also set the statistics scene id.
 */
package com.eltalin.message;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.base.dialog.RxBaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.dialog.MessageScreenDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.ScreenAutoImResponse;
import com.eltalin.base.rxbus.im.MessageScreenEvent;
import com.eltalin.base.rxbus.main.MessageListAction;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.base.widget.WaveView;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.message.fragment.MessageListSettingDialogFragment;

import common.Analytics;

import java.util.ArrayList;
import java.util.List;

import util.ClickGuard;
import util.PreferenceStore;
import util.ScreenUtils;

import navigation.CallRouter;
import navigation.UnionNavigator;
import navigation.UserProfileNavigator;

/**
 * 会话列表页面
 */
@Keep
@Route(path = "/message/MessageFatherFragment")
public class MessageFatherFragment extends BaseFragment {

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Last screen setting returned by netWorkRequest. It is null until that request succeeds, and
     * the shield click does nothing until then. Its blockTime is changed locally after each block
     * or unblock so that the next tap takes the opposite branch without refetching.
     */
    private ScreenAutoImResponse screenAutoIm;
    /**
     * Confirmation dialog created by showDialog and kept in a field so its listener can dismiss
     * it; each showDialog call replaces it.
     */
    private DefaultDialogFragment dialogFragment;

    private ImageView ivClear;
    private ImageView ivFriends;
    private ImageView ivShield;
    /**
     * First pager page, created fresh in every addFragment call.
     */
    private ConversationListFragment conversationListFragment;

    @Override
    protected int getPageBgColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void installViews() {
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        mNormalLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivFriends = (ImageView) findViewById(R.id.iv_friends);
        ivShield = (ImageView) findViewById(R.id.iv_shield);
        // Opens the settings sheet and maps the chosen action type to the confirmation title and
        // text. The sheet is dismissed whatever the type, so a type not listed here, such as 4,
        // closes it without any confirmation.
        ivClear.setOnClickListener(view -> {
            MessageListSettingDialogFragment dialog = (MessageListSettingDialogFragment) RxBaseDialogFragment.showDialog(getActivity(), MessageListSettingDialogFragment.class);
            if (dialog != null) {
                dialog.setActionListener(type -> {
                    switch (type) {
                        case 1:
                            showDialog("忽略未读", "消息气泡会清除，但消息不会丢失", type);
                            break;
                        case 2:
                            showDialog("删除陌生人消息", "删除后不可恢复，确定要删除陌生人的消息记录吗？", type);
                            break;
                        case 3:
                            showDialog("删除全部消息", "删除后不可恢复，确定要删除全部消息列表吗？", type);
                            break;
                        case 5:
                            showDialog("删除非关注人消息", "删除后不可恢复，确定要删除非关注人的消息记录吗？", type);
                            break;
                    }
                    dialog.dismiss();
                });
            }
        });
        ivFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserProfileNavigator.openFriendList(false);
            }
        });
        // Toggles screening. When blockTime is positive the setting is lifted at once; otherwise a
        // MessageScreenDialog lets the user pick a time and the block is requested with that time.
        ivShield.setOnClickListener(view -> {
            if (screenAutoIm == null) {
                return;
            }
            if (screenAutoIm.getBlockTime() > 0) {
                // On success the icon and the local blockTime are reset, so the button matches the
                // new state without another netWorkRequest.
                BizLayer.getInstance().getMessageModule().screenAutoIm(2, -1, new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        ivShield.setImageResource(R.mipmap.icon_message_unblocked);
                        screenAutoIm.setBlockTime(0);
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                // The current setting is handed to the dialog as a Serializable argument under the
                // key "screen".
                bundle.putSerializable("screen", screenAutoIm);
                MessageScreenDialog dialog = BaseDialogFragment.showDialog(mActivity, MessageScreenDialog.class);
                dialog.setArguments(bundle);
                dialog.setListener(time -> {
                    // The request is sent with the time from the dialog; the dialog stays open
                    // until the request succeeds.
                    BizLayer.getInstance().getMessageModule().screenAutoIm(1, time, new AresSubscriber() {
                        @Override
                        protected void onSuccess(Object data) {
                            dialog.dismiss();
                            ivShield.setImageResource(R.mipmap.icon_message_shield);
                            // The toggle only tests whether blockTime is positive, so 1 is enough
                            // to mark the setting as blocked locally.
                            screenAutoIm.setBlockTime(1);
                        }
                    });
                });
            }
        });
        // An event carrying the current user's uid means the screen has been lifted elsewhere, so
        // the icon and local state are reset. screenAutoIm is null-checked because the event may
        // arrive before netWorkRequest has succeeded.
        observerRxBus(MessageScreenEvent.class, messageScreenEvent -> {
            if (TextUtils.equals(messageScreenEvent.getUid(), UserSession.getUid())) {
                ivShield.setImageResource(R.mipmap.icon_message_unblocked);
                if (screenAutoIm != null) {
                    screenAutoIm.setBlockTime(0);
                }
            }
        });
        // Builds the pager once mViewPager and mTabLayout have been looked up above.
        addFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_father;
    }

    @Override
    protected boolean asyncLoadView() {
        return true;
    }

    private void handlerAutoAnswer() {
        FrameLayout fragmentLayout = (FrameLayout) findViewById(R.id.fl_auto_answer);
        if (UserSession.getUserType() == 1) {
            fragmentLayout.setVisibility(View.GONE);
        } else {
            fragmentLayout.setVisibility(View.GONE);
        }
        boolean isAutoOpen = Boolean.valueOf(PreferenceStore.getInstance().getBoolean(UserSession.getUid() + "isInBackgroundAutoAnswer", false))
                .booleanValue();
        if (!Settings.canDrawOverlays(getContext())) {
            PreferenceStore.getInstance().putBoolean(UserSession.getUid() + "isInBackgroundAutoAnswer", false);
            isAutoOpen = false;
        }
        WaveView waveView = (WaveView) findViewById(R.id.waveView);
        waveView.setDuration(1000);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(Color.parseColor("#ffffff"));
        waveView.setSpeed(300);
        waveView.setInitialRadius(ScreenUtils.dp2px(15));
        waveView.setMaxRadiusRate(1);
        waveView.setInterpolator(new LinearInterpolator());
        TextView tvAutoAnswer = (TextView) findViewById(R.id.tv_auto_answer);
        tvAutoAnswer.setText(isAutoOpen ? "已开启" : "自动接听");
        if (isAutoOpen) {
            waveView.start();
        } else {
            waveView.stop();
        }
        fragmentLayout.setOnClickListener((view) -> {
            boolean isOpen = Boolean.valueOf(PreferenceStore.getInstance().getBoolean(UserSession.getUid() + "isInBackgroundAutoAnswer", false))
                    .booleanValue();
            if (isOpen) {
                PreferenceStore.getInstance().putBoolean(UserSession.getUid() + "isInBackgroundAutoAnswer", false);
                tvAutoAnswer.setText("自动接听");
                waveView.stop();
            } else {
                if (Settings.canDrawOverlays(getContext())) {
                    PreferenceStore.getInstance().putBoolean(UserSession.getUid() + "isInBackgroundAutoAnswer", true);
                    tvAutoAnswer.setText("已开启");
                    waveView.start();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_cancel", "取消");
                    bundle.putString("intent_submit", "确定");
                    bundle.putString("intent_title", "温馨提示");
                    bundle.putString("intent_content", "自动接听需要授予悬浮窗权限，当前应用未授予此权限，请授予此权限后再尝试打开");
                    DefaultDialogFragment dialogFragment = BaseDialogFragment.showDialog(getActivity(),
                            DefaultDialogFragment.class);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                        @Override
                        public void selectCancel() {

                        }

                        @Override
                        public void selectSubmit() {
                            openFlowWidowPermissionActivity();
                        }
                    });
                }
            }
        });
    }

    private void openFlowWidowPermissionActivity() {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName())), 10000);
    }

    @Override
    public void netWorkRequest() {
        BizLayer.getInstance().getMessageModule().screenAutoIm(0, -1, new AresSubscriber<ScreenAutoImResponse>() {
            @Override
            protected void onSuccess(ScreenAutoImResponse screenAutoImResponse) {
                // A null response leaves screenAutoIm null, so shield taps stay ignored.
                if (screenAutoImResponse == null) {
                    return;
                }
                screenAutoIm = screenAutoImResponse;
                // Without privilege the button is hidden, but the response is still kept in
                // screenAutoIm.
                if (screenAutoImResponse.isPrivilege()) {
                    ((View) ivShield.getParent()).setVisibility(View.VISIBLE);
                    if (screenAutoImResponse.getBlockTime() > 0) {
                        ivShield.setImageResource(R.mipmap.icon_message_shield);
                    } else {
                        ivShield.setImageResource(R.mipmap.icon_message_unblocked);
                    }
                } else {
                    ((View) ivShield.getParent()).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows a cancel/confirm dialog. Only confirming posts MessageListAction(type), which is how
     * the list clearing is requested; for example, type 2 from the sheet posts
     * MessageListAction(2).
     */
    private void showDialog(String title, String content, int type) {
        // When ClickGuard reports a fast click, the call returns without showing anything.
        if (ClickGuard.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "确认");
        bundle.putString("intent_content", content);
        bundle.putString("intent_title", title);
        // Stored in the field that both listener methods below read in order to dismiss it.
        dialogFragment = BaseDialogFragment.showDialog(getActivity(), DefaultDialogFragment.class);
        dialogFragment.setArguments(bundle);
        dialogFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void selectSubmit() {
                RxBus.getDefault().post(new MessageListAction(type));
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * 添加 fragment
     */
    public void addFragment() {
        // Without an attached activity nothing is built, because the fragments and the mActivity
        // title strings below depend on it.
        if (getActivity() == null) {
            return;
        }
        // Page order fixes the positions that changeSceneId uses: 0 is conversations, 1 is call
        // records, 2 is visitors. The titles list must keep the same order.
        List<Fragment> fragments = new ArrayList<>();
        conversationListFragment = new ConversationListFragment();
        fragments.add(conversationListFragment);
        fragments.add(CallRouter.createCallRecordFragment());
        fragments.add(UnionNavigator.createVisitorFragment(0, UserSession.getUid(), true));

        List<String> titles = new ArrayList<>();
        titles.add(mActivity.getString(R.string.message));
        titles.add(mActivity.getString(R.string.str_call_record));
        titles.add("访客");

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, 3, so all pages stay alive while swiping between them.
        mViewPager.setOffscreenPageLimit(titles.size());

        mTabLayout.setViewPager(mViewPager);
        // The page listener is attached only after this, so the initial page is announced by hand
        // with a SwitchPageEvent for index 0.
        mViewPager.setCurrentItem(0);
        RxBus.getDefault().post(new SwitchPageEvent(SwitchPageEvent.PAGE_MSG, 0));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change is broadcast with its index and sets the matching statistics
                // scene.
                RxBus.getDefault().post(new SwitchPageEvent(SwitchPageEvent.PAGE_MSG, position));
                changeSceneId(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // When a PAGE_MAIN switch event carries index 3, the scene id is set again from the
        // pager's current page.
        observerRxBus(SwitchPageEvent.class, switchPageEvent -> {
            if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MAIN)) {
                if (switchPageEvent.index == 3) {
                    changeSceneId(mViewPager.getCurrentItem());
                }
            }
        });
    }

    /**
     * Maps a pager position to a statistics scene id. Any position other than 0 or 1 falls through
     * to msg_visitor; for example, position 2 gives msg_visitor.
     */
    private static void changeSceneId(int position) {
        if (position == 0) {
            Analytics.getInstance().setSceneId("msg_list");
        } else if (position == 1) {
            Analytics.getInstance().setSceneId("msg_call_log");
        } else {
            Analytics.getInstance().setSceneId("msg_visitor");
        }
    }

}
