/*
 * Hosts a voice chat room screen: it connects to the room service, registers for app-wide events,
 * picks a room fragment from the room details, and joins the RTC audio channel through the shared
 * MicStateHolder engine. The room details field drives everything. changeRoomType swaps the
 * fragment held in currentFragment. Every bus event, RTC callback, key press, network change and
 * lifecycle call is then forwarded to that fragment, mostly on the UI thread. Mic, queue and music
 * state live in shared singletons that outlast one room, so this activity resets them when it
 * switches or joins rooms.
 */
package com.eltalin.room.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.broadcast.NetworkReceiver;
import com.eltalin.base.dialog.SevenDayGiftPackageDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.LoadingEvent;
import com.eltalin.base.model.message.ChatRoomGiftComboAnimInfo;
import com.eltalin.base.model.message.HeadlineBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomPlayEndEvent;
import com.eltalin.base.rxbus.chatroom.ShowGiftFullScreenAnimEvent;
import com.eltalin.base.rxbus.gift.SystemPublishEvent;
import com.eltalin.room.R;
import com.eltalin.room.fragment.ChatRoomBaseFragment;
import com.eltalin.room.fragment.ChatRoomContentFragment;
import com.eltalin.room.fragment.ChatRoomGameFragment;
import com.eltalin.room.fragment.ChatRoomGuessDrawFragment;
import com.eltalin.room.fragment.ChatRoomKtvFragment;
import com.eltalin.room.fragment.WerewolfChatRoomGameFragment;
import com.eltalin.room.services.LiveRoomService;

import callback.RoomJoinCallback;

import eventbus.EventBusHelper;

import roomkit.RoomMusicSheet;
import roomkit.MusicPlayer;
import chatroom.QueueManager;
import roomkit.RoomInitializer;
import roomkit.RoomKeepAlive;
import roomkit.RoomMessageSender;
import roomkit.ServiceConnector;
import roomkit.KtvSongPlayer;

import io.agora.rtc2.IRtcEngineEventHandler;

import util.ActivityStack;
import util.AresLogger;
import util.LogUtils2;
import util.PreferenceStore;
import util.ToastUtils;

import eventbus.AppEvent;
import eventbus.BusEventListener;

import wd.MicStateHolder;

import model.ChatMessage;

import events.JoinRoomEvent;

@Route(path = "/room/ChatRoomActivity")
public class ChatRoomActivity extends BaseActivity implements BusEventListener {
    /**
     * Log tag used for the LogUtils2 and AresLogger entries written here.
     */
    private final String TAG = ChatRoomActivity.class.getSimpleName();

    /**
     * Fragment shown in R.id.frameLayout. It is null until changeRoomType first runs and is
     * replaced on every room type change. It is the single target for forwarded events and RTC
     * callbacks. Several forwarding helpers call it without a null check, so their callers check
     * first.
     */
    public ChatRoomBaseFragment currentFragment;

    /**
     * Added to the shared MicStateHolder.eventHandlers list by initJoin and removed in onDestroy
     * when finishing. It is kept here so that the same instance can be removed.
     */
    private AgoraEventHandler rtcEventHandler;
    /**
     * Created in onCreate and unregistered in onDestroy. It reports connectivity through
     * onNetworkChanged.
     */
    private NetworkReceiver networkReceiver;

    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;

    /**
     * Takes one of two paths, depending on whether QueueManager already holds this room id. Same
     * room: the chat room binder is asked to rejoin, a fresh RTC handler is added, and the method
     * returns without joining the channel again. Different room: the live binder enters the new
     * room, the old mic, channel and relay are shut down, audio is configured, and joinChannel is
     * called with this room's token and id.
     */
    private void initJoin() {
        if (rtcEventHandler != null) {
            MicStateHolder.eventHandlers.remove(rtcEventHandler);
            rtcEventHandler = null;
        }
        if (mChatRoomDetailInfo.getRoomId().equals(QueueManager.getInstance().getRoomId())) {
            //如果之前有进入这个房间,重新设置远程函数
            if (ServiceConnector.getInstance().getChatRoomBinder() != null) {
                try {
                    // The callback posts JoinRoomEvent on success. Failure reaches only the empty
                    // onFailure, and a RemoteException is only printed, so the screen stays open
                    // either way.
                    ServiceConnector.getInstance().getChatRoomBinder().rejoinRoom(mChatRoomDetailInfo.getRoomId(), 20, new RoomJoinCallback() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            RxBus.getDefault().post(new JoinRoomEvent());
                        }

                        @Override
                        public void onFailure(String s) {
                            //加入房间--失败
                        }
                    });

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // The handler is added here as well because the early return skips the registration
            // further down. Without it, a rejoined room would get no volume or mute callbacks.
            rtcEventHandler = new AgoraEventHandler();
            MicStateHolder.eventHandlers.add(rtcEventHandler);
            return;
        } else {
            if (ServiceConnector.getInstance().getLiveBinder() != null) {
                try {
                    ServiceConnector.getInstance().getLiveBinder().enterRoom(mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getRoomType(),true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Everything left over from a previous room is torn down before this room's channel is
            // joined: the action sheet is released, the mic is disabled, and the old channel and
            // media relay are stopped.
            if (MicStateHolder.rtcEngine == null) {
                ToastUtils.show("AgoraManager.mRtcEngine");
                finish();
                return;
            }
            RoomMusicSheet.getInstance().release();
            MicStateHolder.setMicEnabled(mActivity.getApplicationContext(), false);
            MicStateHolder.rtcEngine.leaveChannel();
            MicStateHolder.rtcEngine.stopChannelMediaRelay();
        }
        rtcEventHandler = new AgoraEventHandler();
        MicStateHolder.eventHandlers.add(rtcEventHandler);

        // Volume indication feeds AgoraEventHandler.onAudioVolumeIndication, which passes speaker
        // volumes on to the current fragment.
        MicStateHolder.rtcEngine.enableAudio();
        // 启用说话人音量提示
        MicStateHolder.rtcEngine.enableAudioVolumeIndication(500, 3, false);
        MicStateHolder.rtcEngine.setAudioProfile(4, 3);
        MicStateHolder.rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        //设置关闭软件音频处理--禁用回音消除模式
        if (PreferenceStore.getInstance().getBoolean("shengka_module", false)) {//声咖专用启动----关闭软件音频前置处理
            MicStateHolder.rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
            //禁用噪声抑制模式
            MicStateHolder.rtcEngine.setParameters("{\"che.audio.enable.ns\":false}");
            //禁用自动增益控制模式
            MicStateHolder.rtcEngine.setParameters("{\"che.audio.enable.agc\":false}");
        }

        // The account id is parsed as the numeric RTC uid. A non-numeric accid, or one outside int
        // range, throws NumberFormatException at this line.
        int result = MicStateHolder.rtcEngine.joinChannel(mChatRoomDetailInfo.getAgoraToken(), mChatRoomDetailInfo.getRoomId(), "", Integer.parseInt(UserSession.getInstance().getUserInfo().getAccid()));
        // joinChannel returns 0 on success. Any other code is written to the ChatRoom log and the
        // activity finishes; for example, a result of -2 is logged and the screen closes.
        if (result != 0) {
            ToastUtils.show("加入频道失败");
            LogUtils2.log("ChatRoom", TAG, "initJoin --- 加入频道失败 --- 错误码 = " + result);
            finish();//加入频道失败，页面直接销毁
        } else {
            // Clears mic and werewolf state left by an earlier room. checkWerewolfMode runs after
            // initJoin in installViews and sets werewolf mode again when needed, so that order
            // matters.
            MicStateHolder.micEnabled = false;
            MicStateHolder.werewolfMode = false;
            QueueManager.getInstance().setWerewolfMode(false);

            MicStateHolder.rtcEngine.enableInEarMonitoring(false);
            MicStateHolder.rtcEngine.adjustPlaybackSignalVolume(200);
            AresLogger.log(TAG, "加入频道" + mChatRoomDetailInfo.getRoomId() + "成功");
            LogUtils2.log("ChatRoom", TAG, "initJoin --- 加入频道成功 ---");
            // The room service is started only after a successful fresh join; the rejoin path
            // never reaches this call.
            openRoomService();
        }
    }

    private void openRoomService() {
        RoomKeepAlive.getInstance().startRoomService(mActivity, mChatRoomDetailInfo);
    }

    /**
     * Maps LoadingEvent.type to the progress view. Type 1 shows the default progress, type 2 shows
     * it with event.msg, and type 0 closes it. Any other type is ignored.
     */
    private void handleLoadingEvent(LoadingEvent event) {
        if (event.type == 1) {
            showMProgress();
        } else if (event.type == 2) {
            showMProgress(event.msg);
        } else if (event.type == 0) {
            closeProgress();
        }
    }

    /**
     * Unlike most forwarders here, this one checks for a missing fragment itself, because the
     * receiver calls it directly rather than through onBusEvent.
     */
    private void onNetworkChanged(boolean isConnected) {
        if (currentFragment != null) {
            currentFragment.onNetworkChanged(isConnected);
        }
    }

    /**
     * The forwarders from here on assume currentFragment is set. onBusEvent checks for that
     * before posting them to the UI thread.
     */
    private void onAmountChange(SystemPublishEvent systemPublishEvent) {
        currentFragment.onAmountChange(systemPublishEvent);
    }

    private void onDiamondsChange() {
        currentFragment.onDiamondsChange();
    }

    /**
     * This method is static. It shows the dialog on the top activity from ActivityStack, which is
     * not necessarily this one, and passes the event's data bundle. It is the only event handled
     * without a fragment check.
     */
    private static void showGiftPackageDialog(AppEvent appEvent) {
        BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), SevenDayGiftPackageDialog.class, appEvent.getData());
    }

    /**
     * Serves both start_calling and exit_app; either event asks the current fragment to exit.
     */
    private void onStartCalling() {
        currentFragment.onExitRequested();
    }

    private void onHeadlineChange(HeadlineBean headlineBean) {
        currentFragment.updateHeadline(headlineBean);
    }

    private void onChatMessage(ChatMessage chatMessage) {
        currentFragment.onReceiveMessage(chatMessage);
    }

    private void onMountsChange(MountsInfo mountsInfo) {
        currentFragment.showMounts(mountsInfo);
    }

    /**
     * Unpacks every field of the event into showGiftFullScreenAnim in that method's parameter
     * order. Adding a field means changing both places.
     */
    private void onFullScreenAnim(ShowGiftFullScreenAnimEvent giftFullEvent) {
        currentFragment.showGiftFullScreenAnim(giftFullEvent.getGiftName(), giftFullEvent.getGifPath(),
                giftFullEvent.getSpeContent(), giftFullEvent.getSvgaImage(), giftFullEvent.getMp4(),
                giftFullEvent.getSound_file(), giftFullEvent.getSvgaConfig(), giftFullEvent.getWorth(), giftFullEvent.getDynamicEffect(),
                giftFullEvent.getReceiverUids(), giftFullEvent.getFromUidString(), giftFullEvent.getGiftIcon(), giftFullEvent.getGiftNum());
    }

    /**
     * The cast holds because onBusEvent posts this only when currentFragment is a
     * ChatRoomContentFragment. The value arrives as a string under data_chat_room_box_integral.
     */
    private void onBoxIntegral(AppEvent appEvent) {
        ((ChatRoomContentFragment) currentFragment).setBoxValue(appEvent.getData().getString("data_chat_room_box_integral"));
    }

    private void onGiftCombo(ChatRoomGiftComboAnimInfo giftComboAnimInfo) {
        currentFragment.showGiftComboAnim(giftComboAnimInfo.getGiftId(),giftComboAnimInfo.getFromNick(), giftComboAnimInfo.getFromAvatar(),
                giftComboAnimInfo.getToNick(), giftComboAnimInfo.getGiftIcon(), giftComboAnimInfo.getGiftUnit(), giftComboAnimInfo.getGiftNum(), giftComboAnimInfo.getSound_file(), giftComboAnimInfo.getGiftName());
    }

    private void onFateWheelUpdate(TurnTableGameInfo turnTableGameInfo) {
        currentFragment.updateFateWheel(turnTableGameInfo);
    }

    private void onFateWheelClose(boolean isClose) {
        currentFragment.closeFateWheel(isClose);
    }

    private void onUnreadCountChange(int unReadCount) {
        currentFragment.updateUnreadCount(unReadCount);
    }

    /**
     * 检测是否是狼人杀模式
     */
    private void checkWerewolfMode() {
        // Werewolf mode is on only for room type 7 with game type 5 or higher. For example, type 7
        // with game 6 turns it on, while type 7 with game 3 does not. This method never turns the
        // mode off; it relies on the resets in changeRoomType and initJoin, and it must run after
        // initJoin, whose successful join clears the flag.
        if (mChatRoomDetailInfo != null) {
            boolean isShashaMode = mChatRoomDetailInfo.getRoomType() == 7
                    //游戏房且玩法类型为5及以上
                    && mChatRoomDetailInfo.getGameType() >= 5;
            if (isShashaMode) {
                MicStateHolder.werewolfMode = true;
                QueueManager.getInstance().setWerewolfMode(true);
            }
        }
    }

    /**
     * onBusEvent dispatches on these same names. A new event therefore needs both a
     * registration here and a branch there. All registrations are dropped together in onDestroy
     * through EventBusHelper.unregister.
     */
    private void registerEvents() {
        EventBusHelper.register("chat_room_message", this);
        EventBusHelper.register("chat_room_mounts", this);
        EventBusHelper.register("chat_room_full_screen_anim", this);
        EventBusHelper.register("chat_room_box_integral", this);
        EventBusHelper.register("chat_room_gift_combo", this);
        EventBusHelper.register("chat_room_fate_wheel_update", this);
        EventBusHelper.register("chat_room_fate_wheel_close", this);
        EventBusHelper.register("chat_room_message_unread_count", this);
        EventBusHelper.register("amount_change", this);
        EventBusHelper.register("diamonds_change", this);
        EventBusHelper.register("dialog_show_event", this);
        EventBusHelper.register("start_calling", this);
        EventBusHelper.register("exit_app", this);
        EventBusHelper.register("chat_room_process_prepared_event", this);
        EventBusHelper.register("chat_room_headline_change", this);
    }

    /**
     * 更改房间信息
     */
    public void updateRoomDetail(ChatRoomDetailInfo mChatRoomDetailInfo) {
        // Public entry point for room changes after creation. Passing false lets the
        // content-fragment path stop audio mixing left by the previous mode.
        changeRoomType(mChatRoomDetailInfo, false);
        checkWerewolfMode();
    }

    /**
     * Stores the new details, clears the werewolf and mic flags, then picks a fragment. Room type
     * 7 stops mixing and the music player, then chooses by game type: 3 is guess-draw, 1 is game,
     * 5 or more is werewolf, and anything else is game with no flags. Other room types get the KTV
     * fragment when play mode is 3, otherwise the content fragment. The chosen fragment replaces
     * whatever was in frameLayout.
     */
    public void changeRoomType(ChatRoomDetailInfo chatRoomDetailInfo, boolean isNewCreate) {
        mChatRoomDetailInfo = chatRoomDetailInfo;

        LogUtils2.log("ChatRoom", TAG, "changeRoomType --- 房间类型 --- = " + chatRoomDetailInfo.getRoomType());

        MicStateHolder.werewolfMode = false;
        MicStateHolder.micEnabled = false;
        QueueManager.getInstance().setWerewolfMode(false);

        if (chatRoomDetailInfo.getRoomType() == 7) {

            if (MicStateHolder.rtcEngine != null) {
                MicStateHolder.rtcEngine.stopAudioMixing();
            }
            MusicPlayer.getInstance().stop();
            MusicPlayer.getInstance().clearPlaylist();
            MusicPlayer.getInstance().setPlayListener(null);
            MusicPlayer.getInstance().setStateListener(null);
            KtvSongPlayer.getInstance().release();

            // Both auto flags are true only when openGame is 1; for example, gameType 1 with
            // openGame 0 puts false for both. The fallback branch leaves the bundle empty.
            Bundle bundle = new Bundle();
            if (chatRoomDetailInfo.getGameType() == 3) {
                bundle.putBoolean("auto_in_seat", chatRoomDetailInfo.getOpenGame() == 1);
                bundle.putBoolean("auto_in_game", chatRoomDetailInfo.getOpenGame() == 1);
                currentFragment = new ChatRoomGuessDrawFragment();
            } else if (chatRoomDetailInfo.getGameType() == 1) {
                bundle.putBoolean("auto_in_seat", chatRoomDetailInfo.getOpenGame() == 1);
                bundle.putBoolean("auto_in_game", chatRoomDetailInfo.getOpenGame() == 1);
                currentFragment = new ChatRoomGameFragment();
            } else if (chatRoomDetailInfo.getGameType() >= 5) {
                bundle.putBoolean("auto_in_seat", chatRoomDetailInfo.getOpenGame() == 1);
                bundle.putBoolean("auto_in_game", chatRoomDetailInfo.getOpenGame() == 1);
                currentFragment = new WerewolfChatRoomGameFragment();
            } else {
                currentFragment = new ChatRoomGameFragment();
            }
            if (currentFragment != null) {
                currentFragment.setArguments(bundle);
            }
        } else {
            if (chatRoomDetailInfo.getPlayModeType() == 3) {
                // KTV keeps the music player, its playlist and its listeners running; only the
                // action sheet is released.
                RoomMusicSheet.getInstance().release();

                currentFragment = new ChatRoomKtvFragment();
            } else {
                MusicPlayer.getInstance().stop();
                MusicPlayer.getInstance().clearPlaylist();
                MusicPlayer.getInstance().setPlayListener(null);
                MusicPlayer.getInstance().setStateListener(null);
                KtvSongPlayer.getInstance().release();

                currentFragment = new ChatRoomContentFragment();
                // isNewCreate is true only when this is called from installViews, so mixing
                // survives the first build and stops on later switches.
                if (!isNewCreate) {
                    if (MicStateHolder.rtcEngine != null) {
                        //首次创建时不停止混音，仅在切换房间类型时停止
                        MicStateHolder.rtcEngine.stopAudioMixing();
                    }
                }
            }
        }
        if (currentFragment == null) {
            return;
        }
        FragmentManager manager = this.mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frameLayout, currentFragment);
        // commitAllowingStateLoss lets the swap run even after the activity state was saved, at
        // the cost that the change can be lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // The fragment is told after super.finish, so its onActivityFinish runs while the activity
        // is already finishing.
        super.finish();
        if (currentFragment != null) {
            currentFragment.onActivityFinish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_room_base;
    }

    @Override
    public void onBusEvent(AppEvent appEvent) {
        // Each branch reads its payload from the event's data bundle and drops the event when the
        // fragment or payload is missing. It then hands the work to runOnUiThread, which runs at
        // once on the UI thread and queues otherwise, so the fragment is only touched there.
        if (appEvent == null) {
            return;
        }
        if ("chat_room_message".equals(appEvent.getName())) {
            if (currentFragment == null) {
                return;
            }
            ChatMessage chatMessage = appEvent.getData().getParcelable("data_chat_room_message");
            if (chatMessage == null) {
                return;
            }
            if (mChatRoomDetailInfo == null) {
                return;
            }
            // Messages for another room are dropped: with room A shown, a message whose roomId is
            // B never reaches the fragment.
            if (!this.mChatRoomDetailInfo.getRoomId().equals(chatMessage.roomId)) {
                return;
            }
            runOnUiThread(() -> onChatMessage(chatMessage));
        } else if ("chat_room_mounts".equals(appEvent.getName())) {
            if (currentFragment == null) {
                return;
            }
            MountsInfo mountsInfo = (MountsInfo) appEvent.getData().getSerializable("data_chat_room_mounts");
            if (mountsInfo == null) {
                return;
            }
            runOnUiThread(() -> onMountsChange(mountsInfo));
        } else if ("chat_room_full_screen_anim".equals(appEvent.getName())) {
            if (currentFragment == null) {
                return;
            }
            ShowGiftFullScreenAnimEvent giftFullEvent = (ShowGiftFullScreenAnimEvent) appEvent.getData().getSerializable("data_chat_room_full_screen_anim");
            if (giftFullEvent == null) {
                return;
            }
            runOnUiThread(() -> onFullScreenAnim(giftFullEvent));
        } else if ("chat_room_box_integral".equals(appEvent.getName())) {
            // Only the content fragment shows a box value, so other fragments never see this
            // event.
            if (currentFragment instanceof ChatRoomContentFragment) {
                runOnUiThread(() -> onBoxIntegral(appEvent));
            }
        } else if ("chat_room_gift_combo".equals(appEvent.getName())) {
            if (currentFragment == null) {
                return;
            }
            ChatRoomGiftComboAnimInfo giftComboAnimInfo = appEvent.getData().getParcelable("data_chat_room_gift_combo");
            if (giftComboAnimInfo == null) {
                return;
            }
            runOnUiThread(() -> onGiftCombo(giftComboAnimInfo));
        } else if ("chat_room_fate_wheel_update".equals(appEvent.getName())) {
            if (currentFragment == null) {
                return;
            }
            TurnTableGameInfo turnTableGameInfo = (TurnTableGameInfo) appEvent.getData().getSerializable("data_chat_room_fate_wheel_update");
            if (turnTableGameInfo == null) {
                return;
            }
            runOnUiThread(() -> onFateWheelUpdate(turnTableGameInfo));
        } else if ("chat_room_fate_wheel_close".equals(appEvent.getName())) {
            if (currentFragment == null) {
                return;
            }
            // Bundle getters return false or 0 for a missing key, so this branch and the
            // unread-count branch need no payload check.
            boolean isClose = appEvent.getData().getBoolean("data_chat_room_fate_wheel_close");
            runOnUiThread(() -> onFateWheelClose(isClose));
        } else if ("chat_room_message_unread_count".equals(appEvent.getName())) {
            if (currentFragment == null) {
                return;
            }
            int unReadCount = appEvent.getData().getInt("data_message_unread_count");
            runOnUiThread(() -> onUnreadCountChange(unReadCount));
        } else if ("amount_change".equals(appEvent.getName())) {
            if (currentFragment == null) {
                return;
            }
            SystemPublishEvent systemPublishEvent = (SystemPublishEvent) appEvent.getData().getSerializable("data_common_amount_change");
            if (systemPublishEvent == null) {
                return;
            }
            runOnUiThread(() -> onAmountChange(systemPublishEvent));
        } else if ("diamonds_change".equals(appEvent.getName())) {
            if (currentFragment == null) {
                return;
            }
            runOnUiThread(() -> onDiamondsChange());
        } else if ("dialog_show_event".equals(appEvent.getName())) {
            runOnUiThread(() -> showGiftPackageDialog(appEvent));
        } else if ("start_calling".equals(appEvent.getName()) || ("exit_app".equals(appEvent.getName()))) {
            if (currentFragment == null) {
                return;
            }
            runOnUiThread(() -> onStartCalling());
        } else if ("chat_room_headline_change".equals(appEvent.getName())) {
            if (currentFragment == null) {
                return;
            }
            // The headline is not null-checked and is passed on as read.
            HeadlineBean headlineBean = appEvent.getData().getParcelable("data");
            runOnUiThread(() -> onHeadlineChange(headlineBean));
        }
    }

    @Override
    public void installViews() {
        // The loading observer is set before the null check below, so it is added even when the
        // screen then finishes at once.
        observerRxBus(LoadingEvent.class, (loadingEvent) -> {
            handleLoadingEvent(loadingEvent);
        });
        if (mChatRoomDetailInfo == null) {
            finish();
            LogUtils2.log("ChatRoom", TAG, "ChatRoomActivity installViews mChatRoomDetailInfo is null, finish");
            return;
        }
        // Order matters: the service connection and event registration come first, then room init,
        // the fragment, and seat state. The channel join follows, and werewolf mode comes last
        // because initJoin would otherwise reset it.
        ServiceConnector.getInstance().connect();
        registerEvents();
        RoomInitializer.getInstance().init(mChatRoomDetailInfo);
        changeRoomType(mChatRoomDetailInfo, true);
        RoomMessageSender.getInstance().setRoomInfo(mChatRoomDetailInfo);
        initJoin(); /*设置广播及声网加入频道*/
        checkWerewolfMode();

    }

    @Override
    public void mSoftInputHeight(int height) {
        // Passes the keyboard height on to the fragment when one exists.
        super.mSoftInputHeight(height);
        if (currentFragment != null) {
            currentFragment.onSoftInputHeight(height);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive at the activity and are relayed to the fragment through
        // onHostActivityResult.
        if (currentFragment != null) {
            currentFragment.onHostActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The live room service is stopped before this room screen sets itself up.
        LiveRoomService.stopService();
        setFullScreen(true);
        setAndroidNativeLightStatusBar(false);
        // The receiver reports to onNetworkChanged until onDestroy unregisters it.
        networkReceiver = new NetworkReceiver();
        networkReceiver.setListener(this::onNetworkChanged);
        networkReceiver.register(this);
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Cleanup runs only when the activity is really finishing, not when it is destroyed to
            // be recreated. Any exception during cleanup is printed and swallowed so that
            // destruction continues.
            if (isFinishing()) {
                EventBusHelper.unregister(this);
                if (rtcEventHandler != null) {
                    // Removing the handler stops the shared engine from calling into this activity
                    // after it is gone.
                    MicStateHolder.eventHandlers.remove(rtcEventHandler);
                    rtcEventHandler = null;
                }
                if (currentFragment != null) {
                    currentFragment.onHostDestroy();
                }
                if (networkReceiver != null) {
                    networkReceiver.unregister(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first, and returning true consumes it. Otherwise the default
        // activity handling applies.
        if (currentFragment != null && currentFragment.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new room id is read from QueueManager, not from the intent. If it differs from the
        // shown room, or no room is shown, the fragment leaves its current room. installViews then
        // rebuilds the screen with the new intent.
        String newRoomId = QueueManager.getInstance().getRoomId();
        LogUtils2.log("ChatRoom", TAG, "onNewIntent --- 进入聊天室 --- 房间ID = " + newRoomId);
        if (this.mChatRoomDetailInfo == null || !this.mChatRoomDetailInfo.getRoomId().equals(newRoomId)) {
            if (currentFragment != null) {
                currentFragment.leaveCurrentRoom();
            }
        }
        setIntent(intent);
        installViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentFragment != null) {
            currentFragment.onHostResume();
        }
    }

    /**
     * Receives callbacks from the shared RTC engine for as long as this handler sits in
     * MicStateHolder.eventHandlers. Only volume and mute callbacks reach the fragment.
     */
    public class AgoraEventHandler extends IRtcEngineEventHandler {

        @Override
        public void onChannelMediaRelayStateChanged(int i, int i1) {
        }

        // 声网播放结束回调
        @Override
        public void onAudioMixingFinished() {
        }

        // 声网播放回调
        @Override
        public void onAudioMixingStateChanged(int state, int reasonCode) {
            // When the state and reason pair checked below matches, the action sheet's play index
            // and playing flag are reset and ChatRoomPlayEndEvent is posted.
            super.onAudioMixingStateChanged(state, reasonCode);
            // 混音停止且全部循环播放完成
            if (state == 713
                    && reasonCode == 723) {
                RoomMusicSheet.playIndex = 0;
                RoomMusicSheet.playing = false;
                RxBus.getDefault().post(new ChatRoomPlayEndEvent());
            }
        }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            // Volume reports are moved to the UI thread before the fragment is touched, and the
            // null check runs there too.
            ChatRoomActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currentFragment != null) {
                        currentFragment.onAudioVolumeIndication(speakers, totalVolume);
                    }
                }
            });
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            // Mute changes are forwarded on the thread the engine calls back on, with no switch to
            // the UI thread.
            if (currentFragment != null) {
                currentFragment.onUserMuteAudio(uid, muted);
            }
        }
    }
}
