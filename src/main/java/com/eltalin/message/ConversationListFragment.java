/*
 * Builds the message screen: a header holding a banner, a notification-permission tip, an
 * overlay-permission tip and a connection-status bar, above a ViewPager with three message tabs.
 * installViews reads the arguments, subscribes to RxBus connection, login and main-tab events,
 * then sets up the header and the tabs. Connection state reaches the status bar two ways: RxBus
 * exception codes are turned into text by exceptionCallback, and MessageListFragment pushes
 * notices through onNoticeContentChange. Both paths end in updateNoticeContent. rongyunExceptCode
 * keeps the last code so that a tap on the bar can choose between a toast, a logout or a
 * reconnect.
 */
package com.eltalin.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lihang.ShadowLayout;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.dialog.NotifyPermissionsDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.BannerData;
import com.eltalin.base.network.entity.chatroom.BannerResponse;
import com.eltalin.base.rxbus.main.MainSwitchEvent;
import com.eltalin.base.rxbus.main.RongYunExceptionEvent;
import com.eltalin.base.rxbus.main.RongYunLoginSuccessEvent;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.message.fragment.NewNotReplyMessageFragment;
import com.zhouwei.mzbanner.MZBannerView;

import banner.BannerViewCreator;

import io.rong.imkit.model.NoticeContent;

import java.util.ArrayList;
import java.util.List;

import util.AppInfo;
import util.AppInfoUtils;
import util.CacheUtils;
import util.ClickGuard;
import util.MainHandler;
import util.NotificationSettingsUtil;
import util.PreferenceStore;
import util.ToastUtils;

import navigation.AccountNavigator;
import navigation.WebNavigator;

public class ConversationListFragment extends BaseFragment implements MessageListFragment.NoticeContentListener {

    /**
     * Read from the "displayMode" argument in installViews; the value 1 makes the base root
     * transparent, and it stays 0 when there are no arguments.
     */
    public int displayMode;
    //true 是从Activity里面调过来的
    public boolean fromActivity;
    private View llFloatTip;
    /**
     * Last code given to exceptionCallback; it stays 0 until an exception event arrives, so a tap
     * on the bar before then takes the reconnect branch.
     */
    private int rongyunExceptCode;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView tvRongCallback;
    private View headerView;
    private ShadowLayout slRongCallBack;
    private MZBannerView<BannerData> bannerView;
    /**
     * Refilled on each successful banner load; the page click listener indexes into it by
     * position, so it must hold the same items passed to setPages.
     */
    private final List<BannerData> bannerList = new ArrayList<>();

    /**
     * Matched in onActivityResult to recognise the return from the overlay permission screen.
     */
    private static final int REQUEST_OPEN_FLOW_WINDOW = 10000;
    private ShadowLayout layoutOpenNotify; //通知状态view
    //是否在动画中
    private boolean startAnim;
    private NewNotReplyMessageFragment newNotReplyMessageFragment;

    /**
     * 连接异常处理
     **/
    private void exceptionCallback(int exceptionCode) {

        // Saved before the notice is built so the status-bar click handler acts on the most recent
        // code.
        rongyunExceptCode = exceptionCode;
        NoticeContent noticeContent = new NoticeContent();
        // The notice starts visible with the error icon and only code 0 hides it, so every other
        // code, known or not, shows a message.
        noticeContent.setShowNotice(true);
        noticeContent.setIconResId(R.mipmap.icon_message_error);
        if (exceptionCode == 0) {
            noticeContent.setShowNotice(false);
            noticeContent.setContent("连接成功");
        } else if (exceptionCode == -2) {
            noticeContent.setContent("连接中,请稍后...");
        } else if (exceptionCode == -1) {
            noticeContent.setContent("未知错误");
        } else if (exceptionCode == 31002) {
            noticeContent.setContent("AppKey错误");
        } else if (exceptionCode == 31004) {
            noticeContent.setContent("账号登录已过期，请重新登录");
        } else if (exceptionCode == 31005) {
            noticeContent.setContent("App 校验未通过");
        } else if (exceptionCode == 31008) {
            noticeContent.setContent("当前应用已被封禁，请重新登录");
        } else if (exceptionCode == 31009) {
            noticeContent.setContent("当前用户被封禁，请重新登录");
        } else if (exceptionCode == 31020) {
            noticeContent.setContent("账号登录已过期，请重新登录");
        } else if (exceptionCode == 33001) {
            noticeContent.setContent("聊天模块初始化异常，请结束进程重新登录");
        } else if (exceptionCode == 34006) {
            noticeContent.setContent("连接超时，请点击重连>>>");
        } else {
            // Unlisted codes get a generic text with the code appended, for example 12345 gives
            // "连接失败，请点击重连:12345>>>".
            noticeContent.setContent("连接失败，请点击重连:" + exceptionCode + ">>>");
        }
        updateNoticeContent(noticeContent);
    }

    /**
     * 初始化头部信息
     */
    private void inflateHeaderView() {
        headerView = findViewById(R.id.ll_heard_view);
        //初始化Banner
        initBanner(headerView);
        //初始化通知权限Tip
        initNotifyView(headerView);
        slRongCallBack = headerView.findViewById(R.id.sl_rong_callback);
        tvRongCallback = (TextView) headerView.findViewById(R.id.tv_rong_callback);
        tvRongCallback.setOnClickListener(view -> {
            // Rapid repeated taps are dropped so a reconnect or logout is not started twice.
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Codes -2, 31008, 31005 and 31002 only show a toast and leave the bar visible; any
            // other code hides the bar first, then 33001 logs out and the rest ask the message
            // service to reconnect.
            if (rongyunExceptCode == -2) {
                // 连接中
                ToastUtils.show("通信进程意外终止");
            } else if (rongyunExceptCode == 31008) {
                // 应用被封禁
                ToastUtils.show("AppKey封禁或已删除。");
            } else if (rongyunExceptCode == 31005) {
                // App校验未通过
                ToastUtils.show("App无法校验通过");
            } else if (rongyunExceptCode == 31002) {
                // AppKey错误
                ToastUtils.show("无效的app_key信息");
            } else {
                slRongCallBack.setVisibility(View.GONE);
                //聊天模块初始化异常
                if (rongyunExceptCode == 33001) {
                    AccountNavigator.logout(1);
                } else {
                    ToastUtils.show("正在进行连接...");
                    // The bar stays hidden after this until a new exception event or notice shows
                    // it again.
                    ARouter.getInstance().navigation(IMessageService.class).reconnect();
                }
            }
        });

        initRequestFloatWindowView(headerView);
    }

    /**
     * 初始化Banner
     */
    private void initBanner(View headerView) {
        bannerView = headerView.findViewById(R.id.banner_view);
        bannerView.setIndicatorVisible(false);
        // A tap opens the link of the banner at the tapped position in bannerList.
        bannerView.setBannerPageClickListener((view, position) -> WebNavigator.open(bannerList.get(position).getLink()));
        // When opened from an activity the banner is hidden and no banner request is made at all.
        if (fromActivity) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            loadBanner();
        }
    }

    /**
     * 初始化通知view
     */
    private void initNotifyView(View headerView) {
        layoutOpenNotify = headerView.findViewById(R.id.layout_open_notify);
        TextView btnOpen = headerView.findViewById(R.id.btn_open);
        ImageView ivClose = headerView.findViewById(R.id.iv_close);
        btnOpen.setOnClickListener(view -> {
            // Opening settings only hides the tip for now and saves nothing, so the tip can show
            // again the next time the header is set up while notifications are still off.
            NotificationSettingsUtil.openSettings(getActivity());
            layoutOpenNotify.setVisibility(View.GONE);
        });
        ivClose.setOnClickListener(view -> {
            layoutOpenNotify.setVisibility(View.GONE);
            // This saved flag is read later by the notification dialog's listener, which then
            // keeps the tip hidden whatever the user picks.
            PreferenceStore.getInstance().put("close_notify_tip", true);
        });

        //通知未开启时，只对指定包名显示通知提示
        if (AppInfoUtils.areNotificationsEnabled()) {
            layoutOpenNotify.setVisibility(View.GONE);
        } else {
            if (AppInfo.getPackageName().equals("com.eltalin.jimo") || AppInfo.getPackageName().equals("com.eltalin.jimoo")) {
                layoutOpenNotify.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化请求悬浮权限浮窗
     */
    private void initRequestFloatWindowView(View headerView) {
        llFloatTip = headerView.findViewById(R.id.ll_float_tip);
        View settingView = headerView.findViewById(R.id.tv_float_setting);
        settingView.setOnClickListener(view -> openFlowWidowPermissionActivity());
        View ivClose = headerView.findViewById(R.id.iv_float_close);
        ivClose.setOnClickListener(view -> llFloatTip.setVisibility(View.GONE));
        // The tip is shown whenever overlay drawing is not yet allowed, and onActivityResult hides
        // it once the permission is granted.
        if (!Settings.canDrawOverlays(mActivity)) {
            llFloatTip.setVisibility(View.VISIBLE);
        } else {
            llFloatTip.setVisibility(View.GONE);
        }
    }


    private void loadBanner() {
        BizLayer.getInstance().getChatRoomModule().getBannerList(14, new AresSubscriber<BannerResponse>() {
            @Override
            protected void onSuccess(BannerResponse response) {
                // Clearing first makes a repeat load replace the old pages instead of appending to
                // them; a null or empty list leaves the banner hidden.
                bannerList.clear();
                if (response.getBannerLists() != null) {
                    bannerList.addAll(response.getBannerLists());
                }
                bannerView.setVisibility(response.getBannerLists() == null || response.getBannerLists().size() <= 0 ? View.GONE : View.VISIBLE);
                bannerView.setVisibility(bannerList.size() <= 0 ? View.GONE : View.VISIBLE);
                // bannerList is passed as the page source, which keeps the click listener's index
                // lookup in step with the shown pages.
                bannerView.setPages(bannerList, BannerViewCreator::new);
            }
        });
    }

    //打开悬浮权限页面
    private void openFlowWidowPermissionActivity() {
        // The "package:" URI opens the overlay permission screen for this app directly; the result
        // comes back with REQUEST_OPEN_FLOW_WINDOW.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
        startActivityForResult(intent, REQUEST_OPEN_FLOW_WINDOW);
    }

    public void addFragment() {
        Activity activity = getActivity();
        // A detached fragment gets no tabs, because the adapter needs the child fragment manager.
        if (activity == null) {
            return;
        }
        List<Fragment> fragmentList = new ArrayList<>();
        MessageListFragment messageListFragment = new MessageListFragment();
        // Only the first tab reports notice content, which reaches the status bar through
        // onNoticeContentChange.
        messageListFragment.setListener(ConversationListFragment.this);
        fragmentList.add(messageListFragment);
        MeetFragment meetFragment = new MeetFragment();
        meetFragment.setUnreadListener(new MeetFragment.UnreadCountListener() {
            @Override
            public void onUnreadCountChanged(final int unreadCount) {
                // The count is posted through MainHandler rather than applied inside the callback;
                // index 1 is the "活跃" tab.
                MainHandler.post(() -> updateTab(unreadCount));
            }

            private void updateTab(final int unreadCount) {
                if (mTabLayout != null) {
                    mTabLayout.setMsgCount(1, unreadCount);
                }
            }

        });
        fragmentList.add(meetFragment);
        newNotReplyMessageFragment = new NewNotReplyMessageFragment();
        // Same pattern for index 2, the "未回应" tab; the null check covers a callback that arrives
        // before mTabLayout is set.
        newNotReplyMessageFragment.setUnreadCountListener(count -> MainHandler.post(() -> {
            if (mTabLayout != null) {
                mTabLayout.setMsgCount(2, count);
            }

        }));
        fragmentList.add(newNotReplyMessageFragment);

        // Titles must follow the order of fragmentList, because the adapter pairs them by index
        // and the badge indices 1 and 2 depend on that order.
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("活跃");
        titles.add("未回应");
        //给ViewPager设置适配器
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragmentList, titles));
        //保留全部页面
        mViewPager.setOffscreenPageLimit(titles.size());
        //将TabLayout和ViewPager关联起来
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // The starting page 0 is announced by hand, since the page listener is added after
        // setCurrentItem(0) and would not report it.
        RxBus.getDefault().post(new SwitchPageEvent(SwitchPageEvent.PAGE_MSG_LIST, 0));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab change posts the new index, 0 to 2, under PAGE_MSG_LIST.
                RxBus.getDefault().post(new SwitchPageEvent(SwitchPageEvent.PAGE_MSG_LIST, position));
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_converstation_list;
    }

    @Override
    protected int getPageBgColor() {
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }

    @Override
    public void installViews() {
        // With no arguments, displayMode stays 0 and fromActivity stays false, so the background
        // is kept and the banner loads.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            displayMode = arguments.getInt("displayMode");
            fromActivity = arguments.getBoolean("fromActivity");
        }
        if (displayMode == 1) {
            mLlBaseRoot.setBackgroundColor(Color.TRANSPARENT);
        }

        mTabLayout = findViewById(R.id.tb_layout);
        mViewPager = findViewById(R.id.viewPager);

        //连接异常回调
        observerRxBus(RongYunExceptionEvent.class, rongYunExceptionEvent -> {
            // Every exception event goes through exceptionCallback, which updates
            // rongyunExceptCode and the status bar.
            exceptionCallback(rongYunExceptionEvent.getExceptCode());
        });

        observerRxBus(RongYunLoginSuccessEvent.class, rongYunLoginSuccessEvent -> {
            // The observer is registered before inflateHeaderView runs, so the bar may still be
            // null when the event arrives.
            if (slRongCallBack != null) {
                slRongCallBack.setVisibility(View.GONE);
            }
        });
        observerRxBus(MainSwitchEvent.class, event -> {
            // Runs only on main index 3 while "showTipDialog" is not yet cached, so the prompt
            // happens at most once.
            if (event.getIndex() == 3 && !CacheUtils.getBoolean("showTipDialog")) {
                if (!AppInfoUtils.areNotificationsEnabled()) {
                    // The flag is stored before anything is shown, so dismissing the dialog also
                    // counts as having prompted.
                    CacheUtils.put("showTipDialog", true);
                    //指定包名弹出通知权限弹窗，其他应用直接打开通知设置
                    if (AppInfo.getPackageName().equals("com.eltalin.jimo") || AppInfo.getPackageName().equals("com.eltalin.jimoo")) {
                        NotifyPermissionsDialogFragment fragment = BaseDialogFragment.showDialog(mActivity, NotifyPermissionsDialogFragment.class);
                        fragment.setListener(openNotify -> {
                            // If the user closed the tip earlier it stays hidden; otherwise it is
                            // shown only when the dialog reports openNotify as false.
                            if (PreferenceStore.getInstance().getBoolean("close_notify_tip", false)) {
                                layoutOpenNotify.setVisibility(View.GONE);
                            } else {
                                if (openNotify) {
                                    layoutOpenNotify.setVisibility(View.GONE);
                                } else {
                                    layoutOpenNotify.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        NotificationSettingsUtil.openSettings(getActivity());
                        layoutOpenNotify.setVisibility(View.GONE);
                    }
                } else {
                    // Notifications already on: the tip is hidden and the close flag saved, so
                    // later dialog results keep it hidden too.
                    layoutOpenNotify.setVisibility(View.GONE);
                    PreferenceStore.getInstance().put("close_notify_tip", true);
                }
            }
        });
        // The header must be set up before addFragment, because a notice from the first tab writes
        // into slRongCallBack and tvRongCallback.
        inflateHeaderView();
        addFragment();


    }

    @Override
    public void netWorkRequest() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 悬浮框权限申请页面返回
        if (REQUEST_OPEN_FLOW_WINDOW == requestCode) {
            // The tip is hidden only if the permission is now granted; if the user came back
            // without granting it, it stays visible.
            if (Settings.canDrawOverlays(getActivity())) {
                // 权限开启成功
                llFloatTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNoticeContentChange(final NoticeContent noticeContent) {
        updateNoticeContent(noticeContent);
    }

    /**
     * Both connection paths meet here and share the fragment's lock; a null notice changes
     * nothing, and an icon id of 0 leaves the previous drawable in place.
     */
    protected synchronized void updateNoticeContent(NoticeContent noticeContent) {
        if (noticeContent != null) {
            if (noticeContent.isShowNotice()) {
                slRongCallBack.setVisibility(View.VISIBLE);
                tvRongCallback.setText(noticeContent.getContent());
                if (noticeContent.getIconResId() != 0) {
                    tvRongCallback.setCompoundDrawablesRelativeWithIntrinsicBounds(noticeContent.getIconResId(), 0, 0, 0);
                }
            } else {
                slRongCallBack.setVisibility(View.GONE);
            }
        }
    }


}
