/*
 * Hosts the chat room tab pager. Once the lazy layout is ready, it binds the views and, if opened
 * directly in an activity, requests the room type list, building one child page per type. It
 * separately fetches the user's own room info and refetches it on several bus events. Tapping the
 * my-room button uses that info to ask for certification, offer a room picker, enter a room or go
 * to room creation. The selected tab index is recorded in TabStateStore, and visibility changes
 * are forwarded to child pages so they can update their animations.
 */
package com.eltalin.room;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.widget.ActionPopupWindow;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.MyChatRoomInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomType;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.rxbus.user.UserCertificationSuccessEvent;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.room.activity.ChatRoomSettingActivity;
import com.eltalin.room.dialog.ChatRoomCallSettingDialog;
import com.eltalin.room.dialog.RealNameDialog;
import com.eltalin.room.fragment.CommonRoomFragment;
import com.eltalin.room.fragment.RecommendRoomFragment;
import com.eltalin.room.fragment.StorageRoomFragment;

import util.TabStateStore;

import navigation.RoomRouter;

import java.util.ArrayList;
import java.util.List;

import util.PreferenceStore;
import util.ScreenUtils;

import popup.ActionPopupWindowBuilder;
import popup.PopupMenuItem;

import navigation.RoomPageNavigator;

import message.RoomCreatedEvent;
import com.eltalin.base.rxbus.chatroom.RefreshRoomEvent;

@Keep
@Route(path = "/meet/ChatroomFragment")
public class ChatRoomFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Filled from the route arguments by the generated Autowired injector; when true,
     * onLazyLoadViewFinish starts the network requests itself.
     */
    @Autowired
    boolean inActivityDirectly;

    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    /**
     * Stays null until initViews runs, which is why setUserVisibleHint checks it before iterating.
     */
    private List<Fragment> fragments;
    /**
     * Stays null until getMyRoom first succeeds; onMyRoomClick takes a separate session-based path
     * while it is null.
     */
    private MyChatRoomInfo myChatRoomInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_room;
    }

    /**
     * Views are looked up in onLazyLoadViewFinish rather than installViews, which is why
     * installViews stays empty.
     */
    @Override
    protected boolean loadLayoutLazy() {
        return true;
    }

    @Override
    public void installViews() {
    }

    @Override
    public void netWorkRequest() {
        // On success the normal view is shown and the pager is built; on failure the error view
        // shows the message, and onRetryRequest later calls this whole method again.
        BizLayer.getInstance().getChatRoomModule()
            .getChatRoomTypeList(3, new AresSubscriber<ArrayList<ChatRoomType>>() {
                @Override
                protected void onSuccess(ArrayList<ChatRoomType> data) {
                    showNormalView();
                    initViews(data);
                }

                @Override
                protected void onError(int errorCode, String message) {
                    super.onError(errorCode, message);
                    showErrorView(message);
                }

                @Override
                public boolean onErrorToast() {
                    return false;
                }
            });
        // The own-room fetch runs independently of the type list request, so the my-room button
        // works even if the tabs fail to load.
        getMyChatRoom();
    }

    private void getMyChatRoom() {
        // Only success is handled, so a failed fetch leaves myChatRoomInfo at its previous value,
        // which may be null.
        BizLayer.getInstance().getChatRoomModule().getMyRoom(new AresSubscriber<MyChatRoomInfo>() {
            @Override
            protected void onSuccess(MyChatRoomInfo data) {
                setMyChatRoomInfo(data);
            }
        });
    }

    private void setMyChatRoomInfo(MyChatRoomInfo myChatRoomInfo) {
        this.myChatRoomInfo = myChatRoomInfo;
    }

    /**
     * Labels and pages are built from the same list in the same order, so tab i always matches
     * page i.
     */
    private void initViews(ArrayList<ChatRoomType> data) {
        List<String> tableList = new ArrayList<>();
        fragments = new ArrayList<>();
        for (ChatRoomType s : data) {
            tableList.add(s.getLabel());
        }
        for (int i = 0; i < data.size(); i++) {
            ChatRoomType type = data.get(i);

            // Type id -100 gets a storage page, -2 gets a recommend page, and every other id gets
            // a common page; the recommend and common pages are given the id.
            if (type.getId() == -100) {
                fragments.add(StorageRoomFragment.getInstance());
            }else if(type.getId()== -2){
                fragments.add(RecommendRoomFragment.getInstance(type.getId()));
            } else {
                fragments.add(CommonRoomFragment.getInstance(type.getId()));
            }
        }
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments, tableList));
        // The offscreen limit equals the tab count, so every page is retained; for example, with 4
        // tabs the limit is 4 and no page is ever destroyed while swiping.
        mViewPager.setOffscreenPageLimit(tableList.size());
        mTabLayout.setViewPager(mViewPager);
        // The second tab is selected first, and the listener is only added afterwards, so
        // onPageSelected does not fire for this selection; that is why index 1 is written to
        // TabStateStore explicitly under the same key 2 that onPageSelected uses.
        mViewPager.setCurrentItem(1);
        TabStateStore.getInstance().setTabState(2, new int[]{1});
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_chat_room_setting) {
            ChatRoomSettingActivity.startActivity(mActivity);
        } else if (id == R.id.iv_chat_room_my_room) {
            onMyRoomClick();
        } else if (id == R.id.iv_chat_room_search) {
            RoomPageNavigator.goSearch();
        }
    }

    /**
     * With room info present, uncertified users get a confirm dialog, and certified users enter or
     * pick a room, or are sent to create one.
     */
    private void onMyRoomClick() {
        if (myChatRoomInfo != null) {
            if (!myChatRoomInfo.isIfCertified()) {
                Bundle mBundle = new Bundle();
                mBundle.putString("intent_cancel", getString(R.string.cancel));
                mBundle.putString("intent_submit", getString(R.string.str_go_auth));
                mBundle.putString("intent_content", getString(R.string.room_authentication_label));
                mBundle.putString("intent_title", getString(R.string.str_authentication));
                // showDialog may return null, in which case no arguments or listener are attached.
                DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(getActivity(),
                    DefaultDialogFragment.class);
                if (dialog != null) {
                    dialog.setArguments(mBundle);
                    dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                        @Override
                        public void selectCancel() {
                            dialog.dismissAllowingStateLoss();
                        }

                        @Override
                        public void selectSubmit() {
                            //去认证
                            PreferenceStore.getInstance().putInt("relaname_setting",1);
                            RoomPageNavigator.goRealNameAuth(0);
                            dialog.dismissAllowingStateLoss();
                        }
                    });
                }
            } else {
                // If both a voice room and a studio exist, a popup offers both; if only one
                // exists, it is entered directly; if neither exists, the user goes to room
                // creation.
                if (isRoomExist(myChatRoomInfo.getMyRoom()) && isRoomExist(myChatRoomInfo.getStudio())) {
                    PopupMenuItem voice = new PopupMenuItem();
                    voice.title = "语音房";
                    voice.action = () -> RoomRouter.enterRoom(
                        myChatRoomInfo.getMyRoom().getRoomId());
                    PopupMenuItem video = new PopupMenuItem();
                    video.title = "直播房";
                    video.action = () -> RoomRouter.enterRoom(
                        myChatRoomInfo.getStudio().getRoomId());
                    ActionPopupWindow popupView = new ActionPopupWindowBuilder.Builder()
                        .with(getActivity())
                        .addItem(voice)
                        .addItem(video)
                        .build();
                    // The popup is shifted left by dp_65 relative to the my-room button.
                    popupView.showAsDropDown(findViewById(R.id.iv_chat_room_my_room), (int) -getResources().getDimension(R.dimen.dp_65), 0);
                } else if (isRoomExist(myChatRoomInfo.getMyRoom())) {
                    RoomRouter.enterRoom(
                        myChatRoomInfo.getMyRoom().getRoomId());
                } else if (isRoomExist(myChatRoomInfo.getStudio())) {
                    RoomRouter.enterRoom(myChatRoomInfo.getStudio().getRoomId());
                } else {
                    RoomPageNavigator.goCreateRoom();
                }
            }
        } else {
            // Room info is not loaded yet, so the session's personal detail decides: a verified
            // user goes to create a room, and anyone else, including a missing detail, sees the
            // real-name dialog.
            PersonalDetail data = UserSession.getPersonalDetail();
            if (data != null && data.isVerified()) {
                RoomPageNavigator.goCreateRoom();
            } else {
                BaseDialogFragment.showDialog(mActivity, RealNameDialog.class);
            }
        }
    }

    private boolean isRoomExist(MyChatRoomInfo.MyRoomBean myRoom) {
        // A room counts as existing only when the bean is non-null and its roomId is non-empty.
        return myRoom != null && !TextUtils.isEmpty(myRoom.getRoomId());
    }

    @Override
    protected void onLazyLoadViewFinish() {
        super.onLazyLoadViewFinish();
        // Top padding equal to the status bar height keeps the content below the status bar.
        mNormalLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        mTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);
        findViewById(R.id.iv_chat_room_setting).setOnClickListener(this);
        findViewById(R.id.iv_chat_room_my_room).setOnClickListener(this);
        findViewById(R.id.iv_chat_room_search).setOnClickListener(this);

        // The call setting dialog is shown once, to logged-in users whose gender is not 1; the
        // flag is set before showing so the dialog does not appear again.
        if (UserSession.getLoginInfo() != null && UserSession.getLoginInfo().getUserInfo() != null && UserSession.getLoginInfo().getUserInfo().getGender() != 1) {
            if (!UserSession.isCallSettingDialogShown()) {
                UserSession.setCallSettingDialogShown(true);
                BaseDialogFragment.showDialog(mActivity, ChatRoomCallSettingDialog.class);
            }
        }

        // Each of these bus events triggers a refetch of the user's room info, so the my-room
        // button acts on current state.
        observerRxBus(RoomCreatedEvent.class, o -> getMyChatRoom());
        observerRxBus(UserCertificationSuccessEvent.class, userCertificationSuccessEvent -> getMyChatRoom());
        observerRxBus(RefreshRoomEvent.class, refreshRoomEvent -> getMyChatRoom());
        if (inActivityDirectly) {
            netWorkRequest();
        }
    }

    @Override
    protected int getPageBgColor() {
        return 0;
    }

    @Override
    protected void onRetryRequest() {
        netWorkRequest();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each page type has its own updateAnim, hence the per-type casts; pages of any other type
        // are skipped.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof RecommendRoomFragment) {
                    RecommendRoomFragment f = (RecommendRoomFragment) fragment;
                    f.updateAnim(isVisibleToUser);
                } else if (fragment instanceof CommonRoomFragment) {
                    CommonRoomFragment f = (CommonRoomFragment) fragment;
                    f.updateAnim(isVisibleToUser);
                } else if (fragment instanceof StorageRoomFragment) {
                    StorageRoomFragment f = (StorageRoomFragment) fragment;
                    f.updateAnim(isVisibleToUser);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Records the newly selected tab index under the same key 2 that initViews uses for
            // the initial tab.
            TabStateStore.getInstance().setTabState(2, new int[]{position});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
