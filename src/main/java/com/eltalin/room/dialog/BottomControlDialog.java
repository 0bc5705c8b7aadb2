/*
 * Builds a chat room's bottom "more" sheet. bindView reads the room detail and flags from the
 * fragment arguments and decides which rows are visible. It fills each RecyclerView with MoreData
 * items through the shared inner MoreAdapter. Every click handler first dismisses the sheet, then
 * routes by the item's string tag to navigators, dialogs, web pages or RxBus events. The activity
 * grid is filled later from a server request, and its untagged items go through
 * handleMoreActivityClick. The fields set in bindView are read by all setup methods and click
 * handlers, so they must be assigned before those run.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;

import com.alibaba.android.arouter.utils.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomActivityResponse;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.GetRoomTopInfo;
import com.eltalin.base.network.entity.chatroom.MoreActivity;
import com.eltalin.base.network.entity.chatroom.MoreData;
import com.eltalin.base.rxbus.chatroom.EmoijMsgEvent;
import com.eltalin.base.rxbus.chatroom.RefreshGiftEvent;
import com.eltalin.base.rxbus.chatroom.ZhuanPanEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.activity.ChatRoomRedPackActivity;
import com.eltalin.room.dialog.game.BlessingBagFragmentDialog;
import com.eltalin.room.dialog.game.FruitGameDialogFragment;
import com.eltalin.room.dialog.innerpk.ChatRoomInnerPkSelectTimeDialog;

import core.AppConfigManager;

import manager.GameManager;

import java.util.ArrayList;
import java.util.List;

import navigation.ChatRoomNavigator;

import navigation.RoomPageNavigator;
import navigation.WebNavigator;

import util.PreferenceStore;
import util.ScreenUtils;
import util.ToastUtils;

/**
 * 底部更多 <br>
 */
public class BottomControlDialog extends BottomBaseDialogFragment {
    /**
     * Deserialized from the "chat_room_detail" argument in bindView. Every setup method and click
     * handler dereferences it, so it must be non-null by then.
     */
    private ChatRoomDetailInfo chatRoomDetail;
    /**
     * Optional. Every use is null-checked, so clear-screen, reverse and dismiss notifications are
     * silently dropped while no listener is set.
     */
    private OnControlActionListener listener;
    /**
     * 是否是主持 默认不是
     */
    private boolean isHoster = false;
    /**
     * 默认不可以播放音乐
     */
    private boolean canPlayMusic = false;
    /**
     * 房间类型 默认0
     */
    private int roomType = 0;
    /**
     * 是否是PK中  默认不是
     */
    private boolean isPk = false;

    /**
     * Copied from chatRoomDetail in bindView; when true, the action row gets the "magic" item.
     */
    private boolean hasMagicAuthority;
    /**
     * Copied from chatRoomDetail in bindView; when true, the action row gets the "hallucination"
     * item.
     */
    private boolean hasHallucinationAuthority;

    /**
     * pk状态 默认0
     */
    private int pkStatus = 0;

    /**
     * 是否在麦上 默认不是
     */
    private boolean isOnSeat = false;

    /**
     * The listener is read at click and dismiss time, not at bind time, so it may be set before or
     * after the sheet is shown.
     */
    public void setListener(OnControlActionListener listener) {
        this.listener = listener;
    }

    /**
     * Static, so any FragmentActivity can reuse it. Branches are tested in order and the first
     * match wins. The first two match either the activity key or the localized name. Most later
     * branches match only the name against string resources, so changing those resource texts
     * changes routing. Anything unmatched opens getActivityUrl as a web page. Key and name may be
     * null, but moreActivity itself must not be.
     */
    public static void handleMoreActivityClick(FragmentActivity activity, MoreActivity moreActivity, String mRoomId, boolean mIsHoster) {
        if ((moreActivity.getActivityAk() != null && moreActivity.getActivityAk().equals("a20201023luckyBag"))
                || (moreActivity.getActivityName() != null && moreActivity.getActivityName().equals(activity.getString(R.string.blessing_bag)))) {//福袋
            RoomBaseDialogFragment.showDialog(activity,BlessingBagFragmentDialog.class);
        } else if ((moreActivity.getActivityAk() != null && moreActivity.getActivityAk().equals("a202008184mythicalAnimal"))
                || (moreActivity.getActivityName() != null && moreActivity.getActivityName().equals(activity.getString(R.string.game_fruit)))) {//水果蔬菜
            RoomBaseDialogFragment.showDialog(activity,FruitGameDialogFragment.class);
        } else if (moreActivity.getActivityName() != null && moreActivity.getActivityName().equals(activity.getString(R.string.shai_zi))) {//骰子

            // Dice opens no dialog here; it only posts EmoijMsgEvent for whatever subscribes on
            // the RxBus.
            RxBus.getDefault().post(new EmoijMsgEvent());
        } else if (moreActivity.getActivityName() != null && moreActivity.getActivityName().equals(activity.getString(R.string.hong_bao))) {//红包
            ChatRoomRedPackActivity.start(activity, mRoomId);
        } else if (moreActivity.getActivityName() != null && moreActivity.getActivityName().equals(activity.getString(R.string.every_task))) {//每日任务
            // The task URL is the resource text plus the room id query; room id "123" gives the
            // base text followed by "?roomId=123".
            WebNavigator.openPage(activity.getString(R.string.chat_room_task) + "?roomId=" + mRoomId);
        } else if (moreActivity.getActivityName() != null && moreActivity.getActivityName().equals(activity.getString(R.string.room_game))) {//小游戏
            UserSession.checkLogin();
            // Only the request is sent. The success callback is empty, so nothing on screen
            // follows from the result.
            BizLayer.getInstance().getChatRoomModule().chatRoomShare(1, new AresSubscriber() {
                @Override
                protected void onSuccess(Object o) {
                }

                @Override
                public boolean onErrorToast() {
                    return false;
                }
            });
        } else if (moreActivity.getActivityName() != null && moreActivity.getActivityName().equals("谁是卧底")) {
            Bundle bundle = new Bundle();
            bundle.putString("roomId", mRoomId);
            // The cast relies on showDialog returning the UndercoverDialog it created. GameManager
            // gets the dialog before initGame, and then the host flag.
            UndercoverDialog undercoverDialog = (UndercoverDialog) BaseDialogFragment.showDialog(activity, UndercoverDialog.class, bundle);
            GameManager.getInstance().setDialog(undercoverDialog);
            GameManager.getInstance().initGame(false, mRoomId);
            GameManager.getInstance().setIsHoster(mIsHoster);
        } else if (moreActivity.getActivityAk() != null && moreActivity.getActivityAk().equals("a2023041061c1dailyReward")) {
            // Matched by activity key only; the name is not checked for this entry.
            RoomBaseDialogFragment.showDialog(activity, RobotAtDialog.class);
        } else {
            WebNavigator.openPage(moreActivity.getActivityUrl());
        }
    }

    /**
     * Requests the room's activities by room id and builds the bottom grid only inside the success
     * callback. The list is captured by the callback and filled there. If the response has no
     * list, the method returns before any adapter is attached, so rv_bottom stays empty.
     */
    private void loadMoreActivities() {
        List<MoreData> list = new ArrayList<>();
        BizLayer.getInstance().getChatRoomModule().getChatRoomActivity(chatRoomDetail.getRoomId(), new AresSubscriber<ChatRoomActivityResponse>() {
            @Override
            protected void onSuccess(ChatRoomActivityResponse response) {
                List<MoreActivity> moreActivityList = response.getMoreActivityList();
                if (moreActivityList == null) {
                    return;
                }
                for (MoreActivity moreActivity : moreActivityList) {
                    list.add(new MoreData(moreActivity));
                }
                MoreActivity moreActivity = new MoreActivity();
                moreActivity.setActivityName("谁是卧底");
                moreActivity.setImgUrl("https://alipic.lanhuapp.com/SketchPngb8f01fd80d865ded15ec77572bb586598bda034cb2721d7049c8a413a9fd606d");
                RecyclerView rvBottom = findViewById(R.id.rv_bottom);
                // Five columns, laid out vertically: 12 activities give rows of 5, 5 and 2.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(BottomControlDialog.this.getContext(), 5);
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                rvBottom.setLayoutManager(gridLayoutManager);
                MoreAdapter moreAdapter = new MoreAdapter();
                rvBottom.setAdapter(moreAdapter);
                moreAdapter.setList(list);
                // Items with a non-empty tag are local entries routed by the switch. Items with an
                // empty tag are server activities routed through handleMoreActivityClick. The
                // sheet is dismissed first in both cases.
                moreAdapter.setOnItemClickListener((adapter1, view1, position) -> {
                    dismissAllowingStateLoss();
                    // A tag that matches no case does nothing beyond the dismissal above.
                    if (!TextUtils.isEmpty(moreAdapter.getItem(position).getTag())) {
                        switch (moreAdapter.getItem(position).getTag()) {
                            case "furnace": {
                                WebNavigator.openUrl(getString(R.string.user_furnace_url));
                                break;
                            }
                            case "auction": {
                                WebNavigator.openUrl(chatRoomDetail.getAuctionAdvUrl());
                                break;
                            }
                            case "blessingbag": {// 福袋
                                RoomBaseDialogFragment.showDialog(mActivity,BlessingBagFragmentDialog.class);
                                break;
                            }
                            case "fruitGame": {// 水果蔬菜
                                RoomBaseDialogFragment.showDialog(mActivity,FruitGameDialogFragment.class);
                                break;
                            }
                            case "shaizi": {// 玩游戏
                                RxBus.getDefault().post(new EmoijMsgEvent());
                                break;
                            }
                            case "redPack": {// 红包  访问
                                ChatRoomRedPackActivity.start(mActivity, chatRoomDetail.getRoomId());
                                break;
                            }
                            case "dayTask": {
                                WebNavigator.openPage(getString(R.string.chat_room_task) + "?roomId=" + chatRoomDetail.getRoomId());
                                break;
                            }
                            case "zhuanpan": {
                                // "zhuanpan" opens the room's turn URL, while "mingyun" below
                                // posts ZhuanPanEvent; the two tags lead to different paths.
                                WebNavigator.openUrl(chatRoomDetail.getTurnUrl());
                                break;
                            }
                            case "mingyun": {
                                RxBus.getDefault().post(new ZhuanPanEvent());
                                break;
                            }
                            case "smallgame": {
                                // This tag only runs the login check; no game is opened from here.
                                UserSession.checkLogin();
                                break;
                            }
                        }
                    } else {
                        // An untagged item without a MoreActivity is ignored.
                        if (moreAdapter.getItem(position).getMoreActivity() != null) {
                            MoreActivity moreActivity1 = moreAdapter.getItem(position).getMoreActivity();
                            handleMoreActivityClick(mActivity, moreActivity1, chatRoomDetail.getRoomId(), isOnSeat);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills the mode row with five fixed entries in a horizontal list. bindView hides rv_mode in
     * every path, so this row is built but not shown.
     */
    private void setupModeList() {
        List<MoreData> list = new ArrayList<>();
        list.add(new MoreData("morePeoplePK", R.string.duo_ren_pk, R.mipmap.icon_chat_room_many_pk));
        list.add(new MoreData("twoPeoplePK", R.string.shuang_ren_pk, R.mipmap.icon_chat_room_pk_two));
        list.add(new MoreData("roomCP", R.string.cp_make_frind, R.mipmap.icon_chat_room_cp));
        list.add(new MoreData("roomModel", R.string.ji_ji_moshi, R.mipmap.icon_chat_room_jinji));
        list.add(new MoreData("radioModel", R.string.dian_tai_moshi, R.mipmap.icon_chat_room_diantai));

        RecyclerView rvMode = findViewById(R.id.rv_mode);
        rvMode.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);


        rvMode.setLayoutManager(layoutManager);
        MoreAdapter moreAdapter = new MoreAdapter();
        rvMode.setAdapter(moreAdapter);
        moreAdapter.addData(list);
        moreAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.ll_main) {
                ToastUtils.show("todo");
            }
        });
    }

    /**
     * Builds the action row from room and user state. The roomType field comes from the arguments
     * and is distinct from chatRoomDetail.getRoomType(); the conditions below mix both.
     */
    private void setupActionList() {
        List<MoreData> list = new ArrayList<>();

        // Vote is added only when userType is 2 and the detail is not room type 7 with game type
        // 3. For example, room type 7, game type 1 and userType 2 adds it.
        if (!(chatRoomDetail.getRoomType() == 7 && chatRoomDetail.getGameType() == 3)) {
            if (chatRoomDetail.getUserType() == 2) {//投票
                list.add(new MoreData("roomCounting", R.string.open_ji_piao, R.mipmap.icon_chat_room_vote));
            }
        }

        // PK requires all of: argument roomType 0, the current uid equal to the room host uid,
        // isHoster, exactly 3 seats, and pkStatus 0 or 1.
        if (roomType == 0 && android.text.TextUtils.equals(chatRoomDetail.getRoomHostUid(), UserSession.getUid())) {
            if (isHoster && chatRoomDetail.getSeatNum() == 3 && pkStatus < 2) {
                list.add(new MoreData("pk", R.string.chat_room_pk, R.mipmap.icon_chat_room_pk));
            }
        }

        // Both music entries appear for argument roomType 0, or roomType 1 when hosting, unless
        // the detail is room type 2 with play mode 3. Argument roomType 2 gets only the mixing
        // console. A non-host in roomType 1 gets neither.
        if ((roomType == 0 || (roomType == 1 && isHoster))
                && !(chatRoomDetail.getRoomType() == 2 && chatRoomDetail.getPlayModeType() == 3)) {
            list.add(new MoreData("musicSetting", R.string.tiao_yin_tai, R.mipmap.icon_chat_room__tones));
            list.add(new MoreData("music", R.string.yinyue, R.mipmap.icon_chat_room_music));
        } else if (roomType == 2) {
            list.add(new MoreData("musicSetting", R.string.tiao_yin_tai, R.mipmap.icon_chat_room__tones));
        }


        list.add(new MoreData("zhaungban", R.string.gexing_zhuangban, R.mipmap.icon_chat_room_zhuangbei));
        // Share exists only in the video room type 1.
        if (roomType == 1) {
            list.add(new MoreData("share", R.string.share, R.mipmap.icon_chat_room_share));
        }

        list.add(new MoreData("apromotion", R.string.room_zhiding, R.mipmap.icon_chat_room_home_apromotion));
        list.add(new MoreData("clearScreen", R.string.clear_screen, R.mipmap.icon_clear_screen));

        if (hasMagicAuthority) {
            list.add(new MoreData("magic", R.string.room_magic, R.mipmap.icon_magic));//解除魔法
        }
        if (hasHallucinationAuthority) {
            list.add(new MoreData("hallucination", R.string.room_doppelganger, R.mipmap.icon_doppelganger));//解除幻觉
        }

        list.add(new MoreData("juewei", R.string.open_juewei, R.mipmap.icon_chat_room_juewei_kaitong));
        list.add(new MoreData("feedback", R.string.kadun_feedback, R.mipmap.icon_chat_room_feedback));

        //主持显示
        if (isHoster || chatRoomDetail.getUserType() == 1 || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
            // Fans notify appears for the host, userType 1, or a super admin. This is the same
            // privilege test used for the edit entry and for the manager row in bindView.
            list.add(new MoreData("fans", R.string.inform_fensi, R.mipmap.icon_chat_room_fans_new));
        }

        RecyclerView rvAction = findViewById(R.id.rv_action);
        rvAction.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvAction.setLayoutManager(layoutManager);
        MoreAdapter moreAdapter = new MoreAdapter();
        rvAction.setAdapter(moreAdapter);
        moreAdapter.addData(list);
        // Switching on a String throws NullPointerException for a null tag. Every item added above
        // is built with a tag literal. The sheet is dismissed before any branch runs.
        moreAdapter.setOnItemClickListener((adapter1, view, position) -> {
            dismissAllowingStateLoss();
            switch (moreAdapter.getItem(position).getTag()) {
                case "roomCounting": {//投票
                    ChatRoomNavigator.getInstance().showRoomCounting(getActivity(), chatRoomDetail.getRoomId());
                    break;
                }
                case "pk": {//房主发送邀请
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", chatRoomDetail.getRoomId());
                    bundle.putBoolean("isChatRoom", true);
                    BaseDialogFragment.showDialog(mActivity, InvitePkDialog.class, bundle);
                    break;
                }
                case "musicSetting": {//调音台
                    // The analytics code passed here is 3 in the video room type 1 and 2
                    // otherwise. The "apromotion" and "roomInfo" branches pass roomType directly
                    // instead.
                    AnalyticsTracker.getInstance().trackRoomAction(chatRoomDetail, "调音台", roomType == 1 ? 3 : 2);
                    ChatRoomNavigator.getInstance().showMusicSetting(mActivity);
                    break;
                }
                case "music": {//音乐
                    AnalyticsTracker.getInstance().trackRoomAction(chatRoomDetail, "音乐", roomType == 1 ? 3 : 2);
                    // The tap is tracked before the permission check, so denied taps are still
                    // recorded; the method then returns with a toast.
                    if (!canPlayMusic) {
                        ToastUtils.show("暂无音乐权限");
                        return;
                    }
                    ChatRoomNavigator.getInstance().showMusic(mActivity, chatRoomDetail.getRoomId());
                    break;
                }
                case "zhaungban": {//个性装扮
                    AnalyticsTracker.getInstance().trackRoomAction(chatRoomDetail, "个性装扮", roomType == 1 ? 3 : 2);
                    WebNavigator.openUrl(chatRoomDetail.getPropMallUrl());
                    break;
                }
                case "share": {//分享
                    // The explicit dismiss() runs this class's override, which posts
                    // RefreshGiftEvent and calls listener.dismiss(). Other entries close only
                    // through dismissAllowingStateLoss.
                    dismiss();
                    ChatRoomNavigator.getInstance().showShare(mActivity, chatRoomDetail, isHoster,
                            chatRoomDetail.getHasMagicAuthority(), chatRoomDetail.isHasHallucinationAuthority(), chatRoomDetail.getRoomId(), 3);
                    break;
                }
                case "fans": {//粉丝群
                    // The analytics event fires only for a host in roomType 3, but the fans dialog
                    // opens for everyone who has the entry.
                    if (roomType ==3 && isHoster) {
                        AnalyticsTracker.getInstance().trackRoomAction(chatRoomDetail.getRoomId(),chatRoomDetail.getRoomName(), "通知粉丝");
                    }
                    ChatRoomNavigator.getInstance().showFansNotify(mActivity, chatRoomDetail.getRoomId());
                    break;
                }
                case "magic": {// 解除魔法
                    Bundle bundle = new Bundle();
                    // These dialogs read the room under the key "room_id", unlike the "roomId" key
                    // used by other dialogs in this class.
                    bundle.putString("room_id", chatRoomDetail.getRoomId());
                    BaseDialogFragment.showDialog(mActivity, RelieveMagicListDialog.class, bundle);
                    break;
                }
                case "hallucination": {// 解除幻觉
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", chatRoomDetail.getRoomId());
                    // Same dialog as "magic"; type 1 is the only difference between the two
                    // entries.
                    bundle.putInt("type", 1);
                    BaseDialogFragment.showDialog(mActivity, RelieveMagicListDialog.class, bundle);
                    break;
                }
                case "feedback": {// 反馈
                    WebNavigator.openUrl(getString(R.string.suggest));
                    break;
                }
                case "juewei": {// 开通爵位
                    WebNavigator.openUrl(chatRoomDetail.getNobleAdvUrl());
                    break;
                }
                case "clearScreen": {//清屏
                    if (listener != null) {
                        listener.onClearScreen();
                    }
                    break;
                }
                case "apromotion": {//置顶
                    AnalyticsTracker.getInstance().trackRoomAction(chatRoomDetail, "房间置顶", roomType);
                    // A progress indicator covers the request. closeProgress sits in onFinallyEnd
                    // rather than onSuccess, so closing it is not tied to the success path.
                    showMProgress();
                    BizLayer.getInstance().getChatRoomModule().getRoomTopInfo(chatRoomDetail.getRoomId(), new AresSubscriber<GetRoomTopInfo>() {
                        @Override
                        protected void onSuccess(GetRoomTopInfo bean) {
                            dismissAllowingStateLoss();
                            // The room-top screen opens only after the top info arrives, and
                            // receives the fetched bean.
                            ChatRoomNavigator.getInstance().showRoomTop(mActivity, chatRoomDetail.getRoomId(), bean);
                        }

                        @Override
                        protected void onFinallyEnd() {
                            super.onFinallyEnd();
                            closeProgress();
                        }
                    });
                    break;
                }
                case "edit": {//编辑房间
                    RoomPageNavigator.openRoomEdit(chatRoomDetail.getRoomId());
                    break;
                }
                case "roomInfo": {//查看信息
                    AnalyticsTracker.getInstance().trackRoomAction(chatRoomDetail, "查看房间信息", roomType);
                    RoomPageNavigator.openRoomInfo(chatRoomDetail);
                    break;
                }
            }
        });
    }

    /**
     * Builds the manager row for non-video rooms. bindView decides whether that row is visible at
     * all.
     */
    private void setupManagerList() {
        List<MoreData> list = new ArrayList<>();
        // Edit room uses the same host, userType 1 or super-admin test as the fans entry.
        if (isHoster || chatRoomDetail.getUserType() == 1 || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
            list.add(new MoreData("edit", R.string.room_edit, R.mipmap.icon_chat_room_home_editor));
        }
        list.add(new MoreData("manager", R.string.house_manager, R.mipmap.icon_chat_room_administrator));
        // Team PK needs detail room type 0 or 2, play mode 0 and exactly 8 seats. Its "new" badge
        // reads a preference that defaults to true until checkInnerPkVote stores false.
        if ((chatRoomDetail.getRoomType() == 2 || chatRoomDetail.getRoomType() == 0) && chatRoomDetail.getPlayModeType() == 0
                && chatRoomDetail.getSeatNum() == 8) {
            list.add(new MoreData("innerpk", R.string.inner_pk, R.mipmap.icon_chat_room_inner_pk,
                    PreferenceStore.getInstance().get("chat_room_inner_pk_new", Boolean.TRUE).booleanValue()));
        }
        list.add(new MoreData("roomSwitch", R.string.house_switch, R.mipmap.icon_chat_room_close_status));
        if (chatRoomDetail.getRoomType() != 7) {
            list.add(new MoreData("roomBg", R.string.house_bg, R.mipmap.icon_chat_room_bg));
        }
        // This is the negation of the action row's room type 7 and game type 3 test, but without
        // the userType check. Privileged users therefore see vote here regardless of userType.
        if (chatRoomDetail.getRoomType() != 7 || chatRoomDetail.getGameType() != 3) {
            list.add(new MoreData("roomCounting", R.string.open_ji_piao, R.mipmap.icon_chat_room_vote));
        }
        list.add(new MoreData("statistical", R.string.house_tongji, R.mipmap.icon_chat_room_tongji));
        list.add(new MoreData("blackList", R.string.house_black_list_simple, R.mipmap.icon_chat_room_blacklist));

        RecyclerView rvManager = findViewById(R.id.rv_manager);
        rvManager.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvManager.setLayoutManager(layoutManager);
        MoreAdapter moreAdapter = new MoreAdapter();
        rvManager.setAdapter(moreAdapter);
        moreAdapter.addData(list);
        moreAdapter.setOnItemClickListener((adapter1, view, position) -> {
            dismissAllowingStateLoss();
            switch (moreAdapter.getItem(position).getTag()) {
                case "roomBg": {//房间背景
                    ChatRoomNavigator.getInstance().showRoomBackground(getActivity(), chatRoomDetail.getRoomId());
                    break;
                }
                case "roomCounting": {//投票
                    ChatRoomNavigator.getInstance().showRoomCounting(getActivity(), chatRoomDetail.getRoomId());
                    break;
                }
                case "edit": {//编辑房间
                    RoomPageNavigator.openRoomEdit(chatRoomDetail.getRoomId());
                    break;
                }
                case "manager": {//房管
                    ChatRoomNavigator.getInstance().showRoomManager(getActivity(), chatRoomDetail.getRoomId());
                    break;
                }
                case "roomSwitch": {//房间开关
                    RoomPageNavigator.openRoomSwitch(chatRoomDetail.getRoomId(), chatRoomDetail.getNobleAdvUrl());
                    break;
                }
                case "blackList": {//黑名单
                    ChatRoomNavigator.getInstance().showBlackList(getActivity(), chatRoomDetail.getRoomId());
                    break;
                }
                case "statistical": {//统计
                    // String.format with no arguments returns the resource text unchanged,
                    // provided it holds no format specifiers. The room id is then appended
                    // directly.
                    String url = String.format(getString(R.string.chat_room_total_data)) + chatRoomDetail.getRoomId();
                    WebNavigator.openUrl(url);
                    break;
                }
                case "innerpk": {//团战PK
                    checkInnerPkVote();
                    break;
                }
            }
        });
    }

    /**
     * Used instead of setupManagerList for video room type 1, filling the same rv_manager with a
     * fixed set of six entries.
     */
    private void setupVideoManagerList() {
        List<MoreData> list = new ArrayList<>();
        list.add(new MoreData("manager", R.string.house_manager, R.mipmap.icon_chat_room_administrator));
        list.add(new MoreData("setting", R.string.video_room_setting, R.mipmap.icon_video_room_setting));
        list.add(new MoreData("data", R.string.video_room_data, R.mipmap.icon_video_room_data));
        list.add(new MoreData("reverse", R.string.video_room_reverse, R.mipmap.icon_video_room_reverse));
        list.add(new MoreData("roomSwitch", R.string.house_switch, R.mipmap.icon_chat_room_close_status));
        list.add(new MoreData("blackList", R.string.house_black_list_simple, R.mipmap.icon_chat_room_blacklist));

        RecyclerView rvManager = findViewById(R.id.rv_manager);
        rvManager.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        rvManager.setLayoutManager(layoutManager);
        MoreAdapter moreAdapter = new MoreAdapter();
        rvManager.setAdapter(moreAdapter);
        moreAdapter.addData(list);
        moreAdapter.setOnItemClickListener((adapter1, view, position) -> {
            dismissAllowingStateLoss();
            switch (moreAdapter.getItem(position).getTag()) {
                case "manager": {//房管
                    ChatRoomNavigator.getInstance().showRoomManager(getActivity(), chatRoomDetail.getRoomId());
                    break;
                }
                case "setting": {//调整分辨率
                    // isPk is a snapshot taken from the arguments in bindView. A PK that starts
                    // after the sheet opens is not seen here.
                    if (isPk) {
                        ToastUtils.show("pk中不可更改设置");
                        return;
                    }
                    AnalyticsTracker.getInstance().trackRoomAction(chatRoomDetail.getRoomId(), chatRoomDetail.getRoomName(), "调整分辨率");
                    BaseDialogFragment.showDialog(mActivity, LiveResolutionSelectDialog.class);
                    break;
                }
                case "data": {//数据
                    String url = String.format(getString(R.string.chat_room_live_data)) + chatRoomDetail.getRoomId();
                    WebNavigator.openUrl(url);
                    break;
                }
                case "reverse": {//翻转
                    if (listener != null) {
                        // Reversing is delegated to the host through the listener; nothing happens
                        // if none is set.
                        listener.onReverse();
                    }
                    break;
                }
                case "roomSwitch": {//房间开关
                    // The live variant also passes the room name, unlike the chat-room switch in
                    // setupManagerList.
                    RoomPageNavigator.openLiveRoomSwitch(chatRoomDetail.getRoomId(), chatRoomDetail.getRoomName(), chatRoomDetail.getNobleAdvUrl());
                    break;
                }
                case "blackList": {//黑名单
                    ChatRoomNavigator.getInstance().showBlackList(getActivity(), chatRoomDetail.getRoomId());
                    break;
                }
            }
        });
    }

    /**
     * Clears the "new" badge preference first on every path, so the badge is hidden the next time
     * the manager row is built. When voteStatus is 1, the user must confirm, because starting team
     * PK ends the current vote. Otherwise the time picker opens directly.
     */
    private void checkInnerPkVote() {
        PreferenceStore.getInstance().put("chat_room_inner_pk_new", false);
        if (chatRoomDetail.getVoteStatus() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_cancel", "取消");
            bundle.putString("intent_submit", "确定");
            // Uses the configured tip text when it is non-empty, and the built-in Chinese message
            // otherwise.
            String tipContent = AppConfigManager.getInstance().getAppTextConfig().getPkTipContent();
            if (TextUtils.isEmpty(tipContent)) {
                bundle.putString("intent_content", "开启团战PK将自动结束当前计票");
            } else {
                bundle.putString("intent_content", tipContent);
            }
            // The cast relies on showDialog returning the DefaultDialogFragment it created.
            // Setting the listener after showing works because the callbacks fire only on a later
            // user tap.
            DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class, bundle);
            dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                @Override
                public void selectCancel() {
                    dialog.dismiss();
                }

                @Override
                public void selectSubmit() {
                    showInnerPkTimeDialog();
                }
            });
        } else {
            showInnerPkTimeDialog();
        }
    }

    /**
     * Creates a new picker on every call and shows it under a fixed tag through the activity's
     * support fragment manager.
     */
    private void showInnerPkTimeDialog() {
        new ChatRoomInnerPkSelectTimeDialog().show(mActivity.getSupportFragmentManager(), "ChatRoomInnerPkSelectTimeDialog");
    }

    /**
     * Arguments must exist and contain "chat_room_detail". Missing flags default to false, and
     * missing roomType and pkStatus default to 0. All fields are assigned before any setup method
     * reads them. Video room type 1 gets the video manager list; other room types get the manager
     * and mode lists. The action row and the remote activity grid are always built.
     */
    @Override
    public void bindView(View view) {
        chatRoomDetail = (ChatRoomDetailInfo) getArguments().getSerializable("chat_room_detail");
        isHoster = getArguments().getBoolean("is_hoster", false);
        canPlayMusic = getArguments().getBoolean("mCanPlayMusic", false);
        hasMagicAuthority = chatRoomDetail.getHasMagicAuthority();
        hasHallucinationAuthority = chatRoomDetail.isHasHallucinationAuthority();
        isPk = getArguments().getBoolean("isPk", false);
        pkStatus = getArguments().getInt("pkStatus");
        isOnSeat = getArguments().getBoolean("isOnSeat", false);
        roomType = getArguments().getInt("roomType", 0);
        // Privileged users get the manager row. The mode row is then hidden below in every case,
        // whatever is set here.
        if (chatRoomDetail.getUserType() == 1 || isHoster || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
            findViewById(R.id.rv_manager).setVisibility(View.VISIBLE);
            findViewById(R.id.view_manager).setVisibility(View.VISIBLE);
            findViewById(R.id.rv_mode).setVisibility(View.VISIBLE);
            findViewById(R.id.view_mode).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rv_manager).setVisibility(View.GONE);
            findViewById(R.id.view_manager).setVisibility(View.GONE);
        }
        findViewById(R.id.rv_mode).setVisibility(View.GONE);
        findViewById(R.id.view_mode).setVisibility(View.GONE);
        // Argument roomType 2 hides the manager row even for privileged users, although the list
        // is still built.
        if (roomType == 2) {
            findViewById(R.id.rv_manager).setVisibility(View.GONE);
            findViewById(R.id.view_manager).setVisibility(View.GONE);
        }


        if (roomType == 1) {//视频直播房
            setupVideoManagerList();
        } else {
            setupManagerList();
            setupModeList();
        }
        setupActionList();
        loadMoreActivities();
    }

    /**
     * Extends the default dismissal with a gift refresh broadcast and a listener callback. Code
     * paths that close through dismissAllowingStateLoss do not pass through this method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        RxBus.getDefault().post(new RefreshGiftEvent());
        if (listener != null) {
            listener.dismiss();
        }
    }

    /**
     * Shared by all four rows and the activity grid. It is an inner class so that convert can use
     * the fragment's mActivity.
     */
    private class MoreAdapter extends BaseQuickAdapter<MoreData, BaseViewHolder> {

        public MoreAdapter() {
            super(R.layout.item_chat_room_more_or_share);
        }

        @Override
        protected void convert(BaseViewHolder holder, MoreData item) {
            ImageView imageView = holder.getView(R.id.iv_photo);
            TextView textView = holder.getView(R.id.tv_content);
            // Tagged items show local drawable and string resources scaled CENTER_INSIDE. Untagged
            // server activities load their remote image stretched with FIT_XY and show the
            // activity name.
            if (!TextUtils.isEmpty(item.getTag())) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(item.getmDrawableId());
                textView.setText(mActivity.getString(item.getmStringId()));
            } else if (item.getMoreActivity() != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.load(mActivity, item.getMoreActivity().getImgUrl(), imageView);
                textView.setText(item.getMoreActivity().getActivityName());
            }
            // The "new" badge is removed from layout whenever isShowNew is false.
            holder.setGone(R.id.iv_new, !item.isShowNew());
            // Registers ll_main for child clicks on every bind. setupModeList's child-click
            // listener depends on this.
            addChildClickViewIds(R.id.ll_main);
        }
    }

    /**
     * Callbacks that the hosting screen supplies through setListener.
     */
    public interface OnControlActionListener {

        void onReverse();

        void onClearScreen();

        /**
         * Called from this class's dismiss override after the gift refresh event is posted.
         */
        void dismiss();
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_control;
    }

    /**
     * Window attributes are applied in onStart because the dialog window exists by then. The sheet
     * gets a 0.5 dim, full screen width, wrap-content height and bottom gravity. A tap outside
     * cancels it. getDialog is assumed non-null here.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.5f;
            window.setAttributes(windowParams);
            windowParams.gravity = getGravity();
            windowParams.width = ScreenUtils.getScreenWidth();
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

}
