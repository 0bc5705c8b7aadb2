/*
 * Shows a live room as a floating video window after the viewer leaves the room screen.
 * startService passes the room id and up to two host uids. onCreate builds the window, takes a
 * wake lock and listens for call and exit events, and onStartCommand lays out one or two video
 * panes and registers an RTC event handler. The handler's join and offline callbacks run on the
 * window's view thread and move the layout between a single host, a two-host PK view and a
 * live-ended notice, mirroring the host ids into QueueManager. onDestroy detaches the render
 * views, resets the ids and removes every registration.
 */
package com.eltalin.room.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.chatroom.SmallWindowClose;
import com.eltalin.base.widget.floatwindow.FloatWindow;
import com.eltalin.room.R;

import eventbus.EventBusHelper;

import chatroom.QueueManager;
import chatroom.RoomSessionManager;
import navigation.RoomRouter;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;

import util.ActivityStack;
import util.AresLogger;
import util.MainHandler;
import util.ScreenUtils;

import eventbus.AppEvent;
import eventbus.BusEventListener;

import core.AgoraConfig;

import giftmanager.GiftPanelState;

import wd.MicStateHolder;

/**
 * 观众端直播间小窗服务
 */
public class LiveRoomService extends Service implements BusEventListener {
    /**
     * One shared intent: each startService overwrites the extras left by the last one.
     */
    private static final Intent serviceIntent = new Intent(AgoraConfig.appContext, LiveRoomService.class);

    private FloatWindow floatWindow;
    private ImageView closeView;
    private FrameLayout remoteOneContainer;
    private FrameLayout remoteTwoContainer;
    private FrameLayout remoteUserContainer;
    private FrameLayout liveEndContainer;//直播结束
    private LinearLayout pkLayout;
    private String roomId;

    private static LiveRoomService instance;
    //主播一
    private int userOneId;
    //主播二
    private int userTwoId;

    private static PowerManager.WakeLock wakeLock;
    private RtcEventHandler rtcEventHandler;
    private ImageView remoteToggleView;
    private final String TAG = "LiveRoomService";
    /**
     * Number of hosts currently shown, kept between 0 and 2. It picks the layout in setupLayout
     * and is updated by the join and offline callbacks.
     */
    private int joinedCount=0;


    private void createFloatWindow() {
        floatWindow = FloatWindow.create(this, R.layout.float_window_live_room_layout);
        floatWindow.setPosition(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(82), ScreenUtils.getScreenHeight() / 2);
        closeView = floatWindow.getRootView().findViewById(R.id.iv_chat_room_close);
        pkLayout = floatWindow.getRootView().findViewById(R.id.layout_pk);
        remoteOneContainer = floatWindow.getRootView().findViewById(R.id.fl_remote_one);
        // Tags mark the three video containers: 1 and 2 for the PK panes, 0 for the single-host
        // pane.
        remoteOneContainer.setTag("1");
        remoteTwoContainer = floatWindow.getRootView().findViewById(R.id.fl_remote_two);
        remoteTwoContainer.setTag("2");
        remoteUserContainer = floatWindow.getRootView().findViewById(R.id.fl_remote_user);
        remoteUserContainer.setTag("0");
        remoteToggleView = floatWindow.getRootView().findViewById(R.id.iv_set_remote);

        liveEndContainer = floatWindow.getRootView().findViewById(R.id.fl_live_end_container);
        //点击窗口后弹开直播间
        floatWindow.setOnClickListener(this::onRoomClicked);
    }

    /**
     * Pass -1 for an absent host; onStartCommand also reads a missing id as -1.
     */
    public static void startService(
            String roomId, int userOneId, int userTwoId) {
        serviceIntent.putExtra("roomId", roomId);
        serviceIntent.putExtra("userOneId", userOneId);
        serviceIntent.putExtra("userTwoId", userTwoId);
        AgoraConfig.appContext.startService(serviceIntent);
    }

    public static void stopService() {
        instance = null;
        AgoraConfig.appContext.stopService(serviceIntent);
    }

    @Override
    public void onBusEvent(AppEvent event) {
        // An incoming call or app exit leaves the channel on the main thread.
        if ("start_calling".equals(event.getName()) || "exit_app".equals(event.getName())) {
            MainHandler.post(() -> leaveRoomOnCall());
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (instance == null) {
            instance = this;
        }
        // Created once and shared as a static; because it is not reference counted, the one
        // release in onDestroy frees it.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
            wakeLock.setReferenceCounted(false);
        }

        if (floatWindow == null || floatWindow.getRootView() == null) {
            createFloatWindow();
        }
        floatWindow.show();

        wakeLock.acquire();
        EventBusHelper.register("start_calling", this);
        EventBusHelper.register("exit_app", this);

    }

    @Override
    public void onDestroy() {
        roomId = null;
        // Binding a null view to each known host detaches the remote render target before the
        // window goes away; -1 marks a host that was never set.
        if (userOneId != -1) {
            MicStateHolder.rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, userOneId));
        }
        if (userTwoId != -1) {
            MicStateHolder.rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, userTwoId));
        }
        userOneId = -1;
        userTwoId = -1;
        joinedCount = 0;
        // Publishes the reset ids and an empty room id, so QueueManager no longer points at this
        // live room.
        QueueManager.getInstance().setUserOneId(userOneId);
        QueueManager.getInstance().setUserTwoId(userTwoId);
        QueueManager.getInstance().setRoomId("");
        FragmentActivity topActivity = ActivityStack.getInstance().getTopActivity();
        String className = topActivity != null ? topActivity.getClass().getSimpleName() : "";
        // If the room screen is on top, it learns through RxBus that the small window closed.
        if ("ChatRoomActivity".equals(className)) {
            RxBus.getDefault().post(new SmallWindowClose());
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        instance = null;
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        if (rtcEventHandler != null) {
            // Without this, the dispatcher would keep calling a handler whose views have been
            // dismissed.
            MicStateHolder.engineWrapper.removeHandler(rtcEventHandler);
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        roomId = intent.getStringExtra("roomId");
        // -1 is the no-host value that the id checks in setupLayout and onDestroy test against.
        userOneId = intent.getIntExtra("userOneId", -1);
        userTwoId = intent.getIntExtra("userTwoId", -1);
        setupLayout();
        return START_NOT_STICKY;
    }




    //去直播间
    private void onRoomClicked(View view) {
        // Hands both host ids to QueueManager before switching back to this room.
        QueueManager.getInstance().setUserOneId(userOneId);
        QueueManager.getInstance().setUserTwoId(userTwoId);
        RoomRouter.enterRoom(roomId);
    }
    //离开频道
    private void leaveRoomOnCall() {
        RoomSessionManager.getInstance().leaveRoom(roomId);
    }
    //关闭小窗
    private void onEndClicked(View view) {
        // Closing the window leaves both the RTC channel and any running game.
        RoomSessionManager.getInstance().leaveRoom(roomId);
        GiftPanelState.instance().leaveGame(null);
    }

    private void onRemoteAudioToggled(View view) {
        // The muted flag lives in QueueManager, so it outlasts this service; each click flips it
        // and reapplies it.
        boolean isMuted = QueueManager.getInstance().isMuted();
        QueueManager.getInstance().setMuted(!isMuted);
        updateRemoteAudio();
    }

    private void updateRemoteAudio() {
        boolean isMuted = QueueManager.getInstance().isMuted();
        // Muting silences every remote stream and sets the audio-mixing playout volume to 0;
        // unmuting restores the streams and a volume of 100. setupLayout also calls this, so a
        // window opened while muted starts silent.
        remoteToggleView.setImageResource(isMuted ? R.mipmap.icon_remote_live_close : R.mipmap.icon_remote_live_open);
        // 频道静音
        MicStateHolder.rtcEngine.muteAllRemoteAudioStreams(isMuted);
        // 调节混音的本地播放音量
        MicStateHolder.rtcEngine.adjustAudioMixingPlayoutVolume(isMuted ? 0 : 100);
    }

    //设置远程直播视频渲染
    private void setupRemoteView(ViewGroup container, int uid) {
        // Any earlier texture view is removed first, so the container holds exactly one render
        // surface. The engine then binds that surface to uid in hidden mode, which crops the video
        // to fill the view.
        container.removeAllViews();
        TextureView remoteTextureView = RtcEngine.CreateTextureView(getApplicationContext());
        container.addView(remoteTextureView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        MicStateHolder.rtcEngine.setupRemoteVideo(new VideoCanvas(remoteTextureView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    private void setupLayout() {
        // Counts the hosts given by the start request. Two ids show the PK row with both panes,
        // one shows the single pane with userOneId, and none shows the live-ended notice. For
        // example, userOneId 101 and userTwoId -1 give a count of 1 and a single pane for 101.
        joinedCount = 0;
        if (userOneId != -1) {
            joinedCount++;
        }
        if (userTwoId != -1) {
            joinedCount++;
        }
        if (joinedCount == 2) {
            pkLayout.setVisibility(View.VISIBLE);
            remoteUserContainer.setVisibility(View.GONE);
            setupRemoteView(remoteOneContainer, userOneId);
            setupRemoteView(remoteTwoContainer, userTwoId);
        } else if (joinedCount == 1) {
            pkLayout.setVisibility(View.GONE);
            remoteUserContainer.setVisibility(View.VISIBLE);
            setupRemoteView(remoteUserContainer, userOneId);
        } else {
            remoteUserContainer.setVisibility(View.GONE);
            pkLayout.setVisibility(View.GONE);
            liveEndContainer.setVisibility(View.VISIBLE);
        }
        // The RTC handler is registered only once the layout exists, since its callbacks write
        // into these views.
        if (rtcEventHandler != null) {
            MicStateHolder.engineWrapper.removeHandler(rtcEventHandler);
        }
        rtcEventHandler = new RtcEventHandler();
        MicStateHolder.engineWrapper.addHandler(rtcEventHandler);
        QueueManager.getInstance().setRoomId(roomId);
        closeView.setOnClickListener(this::onEndClicked);

        updateRemoteAudio();

        remoteToggleView.setOnClickListener(this::onRemoteAudioToggled);
    }


    /**
     * Reacts to channel events from the RTC engine. Only joins and departures change the window;
     * the other overrides just log or do nothing.
     */
    protected class RtcEventHandler extends IRtcEngineEventHandler {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);

            AresLogger.log(TAG, "onJoinChannelSuccess\t\t" + uid);

        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);

              // The engine calls back off the UI thread, so all view and counter changes are
              // posted to the window's content view.
              floatWindow.getRootView().post(new Runnable() {
                @Override
                public void run() {
                    //隐藏直播结束提示
                    liveEndContainer.setVisibility(View.GONE);
                    AresLogger.log(TAG, "onUserJoined\t\t" + uid);
                    joinedCount++;

                    // A second arrival becomes host two and switches the window to the PK row. The
                    // count is clamped at 2, so a third join overwrites userTwoId instead of
                    // raising it further. With no host shown, the count goes from 0 to 1 and the
                    // first joiner appears as host one in the single pane.
                    if (joinedCount >= 2) {
                        joinedCount = 2;
                        // Host one coming back beside host two takes its own pane again.
                        if (userOneId == -1) {
                            userOneId = uid;
                            QueueManager.getInstance().setUserOneId(userOneId);
                        } else {
                            userTwoId = uid;
                            QueueManager.getInstance().setUserTwoId(userTwoId);
                        }
                        remoteUserContainer.setVisibility(View.GONE);
                        pkLayout.setVisibility(View.VISIBLE);
                        setupRemoteView(remoteOneContainer, userOneId);
                        setupRemoteView(remoteTwoContainer, userTwoId);
                    } else {
                        userOneId = uid;
                        QueueManager.getInstance().setUserOneId(userOneId);
                        pkLayout.setVisibility(View.GONE);
                        remoteUserContainer.setVisibility(View.VISIBLE);
                        setupRemoteView(remoteUserContainer, userOneId);
                    }
                }
            });

        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        @Override
        public void onUserEnableLocalVideo(int uid, boolean enabled) {
            super.onUserEnableLocalVideo(uid, enabled);
            AresLogger.log(TAG, "onUserEnableLocalVideo\t\tuid:" + uid + "\t\tenabled:" + enabled);

        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            AresLogger.log(TAG, "onRemoteVideoStateChanged\t\t\tuid:" + uid + "\t\tstate:" + state + "\t\treason:" + reason + "\t\telapsed:" + elapsed);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            AresLogger.log(TAG, "onRemoteVideoStats\t\t" + stats.uid);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            floatWindow.getRootView().post(new Runnable() {
                @Override
                public void run() {
                    AresLogger.log(TAG, "onUserOffline\t\t" + uid);

                    // The count drops on every departure. If host one leaves, the window shows the
                    // live-ended notice, unbinds that uid and stops any media relay. Otherwise the
                    // leaver is treated as host two, and the view falls back to host one alone.
                    joinedCount--;
                    if (uid == userOneId) {
                        liveEndContainer.setVisibility(View.VISIBLE);
                        remoteUserContainer.setVisibility(View.GONE);
                        pkLayout.setVisibility(View.GONE);
                        // Clear render view
                        MicStateHolder.rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        //停止频道媒体互联
                        MicStateHolder.rtcEngine.stopChannelMediaRelay();
                        userOneId = -1;
                        QueueManager.getInstance().setUserOneId(userOneId);
                    } else {
                        pkLayout.setVisibility(View.GONE);
                        remoteUserContainer.setVisibility(View.VISIBLE);
                        //停止频道媒体互联
                        MicStateHolder.rtcEngine.stopChannelMediaRelay();
                        setupRemoteView(remoteUserContainer, userOneId);
                        // The departed uid is detached only after host one has been rebound to the
                        // single pane.
                        MicStateHolder.rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        userTwoId = -1;
                        QueueManager.getInstance().setUserTwoId(userTwoId);
                    }
                }
            });


        }
    }
}
