/*
 * Keeps a chat room running in the background once its screen is gone, shown as a draggable
 * floating icon. startService fills a shared intent with the room id, icon and type. onCreate
 * builds the window, takes a wake lock and subscribes to bus, network and room-state events.
 * onStartCommand copies the extras into fields and QueueManager. Call, exit, role and kick events
 * drive the RTC engine or leave the channel on the main thread, and onDestroy undoes each
 * registration and clears the room id.
 */
package com.eltalin.room.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.eltalin.base.UserSession;
import com.eltalin.base.broadcast.NetworkReceiver;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.KickOutRoomData;
import com.eltalin.base.rxbus.chatroom.SmallWindowClose;
import com.eltalin.base.widget.floatwindow.DraggableFloatView;
import com.eltalin.base.widget.floatwindow.FloatWindow;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import giftmanager.GiftPanelState;

import chatroom.QueueManager;
import chatroom.RoomSessionManager;
import navigation.RoomRouter;
import chatroom.MinimizedRoom;

import java.util.ArrayList;

import util.ActivityStack;
import util.JsonUtils;
import util.MainHandler;
import util.ScreenUtils;

import eventbus.AppEvent;
import eventbus.BusEventListener;

import eventbus.EventBusHelper;

import core.AgoraConfig;

import wd.MicStateHolder;

import model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomService extends Service implements BusEventListener {
    /**
     * A single static intent is reused for every start and stop, so each startService overwrites
     * the previous extras and stopService targets the same component.
     */
    private static Intent serviceIntent = new Intent(AgoraConfig.appContext, ChatRoomService.class);
    private String roomId;
    private String roomIcon;
    private int roomType;
    private ImageView closeView;
    private RoundImageView roomIconView;
    private FloatWindow floatWindow;
    private static ChatRoomService instance;
    private NetworkReceiver networkReceiver;
    /**
     * Static, so one lock is shared across service instances; it is created once and never
     * replaced.
     */
    private static PowerManager.WakeLock wakeLock;

    private void createFloatWindow() {
        floatWindow = FloatWindow.create(this, R.layout.float_window_chat_room_layout);
        // Sets the window's position 82 dp in from the right edge and 120 dp up from the bottom of
        // the screen.
        floatWindow.setPosition(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(82), ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(120));
        roomIconView = floatWindow.getRootView().findViewById(R.id.riv_photo);
        closeView = floatWindow.getRootView().findViewById(R.id.iv_chat_room_close);
        floatWindow.setOnClickListener(new DraggableFloatView.OnFloatClickListener() {
            @Override
            public void onClick(View view) {
                RoomRouter.enterRoom(roomId);
            }
        });


        Animation week_anim = AnimationUtils.loadAnimation(this, R.anim.week_anim);
        if (week_anim != null) {
            roomIconView.startAnimation(week_anim);
        } else {
            roomIconView.setAnimation(week_anim);
            roomIconView.startAnimation(week_anim);
        }

    }

    public static void startService(String roomId, String roomIcon) {
        // Defaults the room type to 2, the same fallback onStartCommand uses when the extra is
        // absent.
        startService(roomId, roomIcon, 2);
    }

    public static void startService(
            String roomId, String roomIcon, int roomType) {
        serviceIntent.putExtra("roomId", roomId);
        serviceIntent.putExtra("roomIcon", roomIcon);
        serviceIntent.putExtra("type", roomType);
        AgoraConfig.appContext.startService(serviceIntent);
    }

    public static void stopService() {
        instance = null;
        AgoraConfig.appContext.stopService(serviceIntent);
    }

    @Override
    public void onBusEvent(AppEvent event) {
        if ("start_calling".equals(event.getName()) || "exit_app".equals(event.getName())) {
            // An incoming call and app exit both leave the RTC channel; posting to the main
            // handler runs the leave on the main thread, whatever thread delivered the event.
            MainHandler.post(() -> leaveRoomOnCall());
        } else if ("chat_room_message".equals(event.getName())) {
            ChatMessage message = event.getData().getParcelable("data_chat_room_message");
            // Only messages for the room this service currently holds are handled; with no room
            // set, every message is ignored.
            if (message != null && !TextUtils.isEmpty(roomId) && roomId.equals(message.roomId)) {
                if (message.type == 3) {
                    // Type 3 messages whose timestamp field is 3000 or more are dropped before
                    // their content is parsed.
                    if (message.state >= 3000) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(message.content);
                        String sendUid = jsonObject.optString("sendUid");
                        // The content is JSON carrying sendUid, and the local client drops to
                        // audience only when it names the current user. Malformed JSON is logged
                        // and otherwise ignored.
                        if (UserSession.getUserId().equals(sendUid)) {
                            MainHandler.post(() -> switchToAudience());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.type == 14) {
                    // The comparison differs from type 3: here a timestamp of exactly 3000 still
                    // passes, while 3001 is dropped.
                    if (message.state > 3000) {
                        return;
                    }
                    KickOutRoomData kickOutRoomData = JsonUtils.fromJson(message.content, KickOutRoomData.class);
                    // A kick aimed at another user is ignored, as is content that does not parse
                    // into KickOutRoomData.
                    if (kickOutRoomData != null && UserSession.getUserId().equals(kickOutRoomData.getTargetUserId())) {
                        //当前用户被踢出房间
                        MainHandler.post(() -> leaveRoomOnKick());
                    }
                }
            }
        }
    }

    /**
     * Static because it touches only the shared RTC engine: the client stops acting as a
     * broadcaster and its local audio stream is muted.
     */
    private static void switchToAudience() {
        // 2: 观众角色
        MicStateHolder.rtcEngine.setClientRole(2);
        MicStateHolder.rtcEngine.muteLocalAudioStream(true);
    }

    private void leaveRoomOnCall() {
        RoomSessionManager.getInstance().leaveRoom(roomId);
    }

    private void leaveRoomOnKick() {
        RoomSessionManager.getInstance().leaveRoom(roomId);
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
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
            // Not reference counted, so the single release in onDestroy frees the lock no matter
            // how often it was acquired.
            wakeLock.setReferenceCounted(false);
        }

        // The window is rebuilt only when it is missing or its content view is gone, and it is
        // shown on every create.
        if (floatWindow == null || floatWindow.getRootView() == null) {
            createFloatWindow();
        }
        floatWindow.show();

        wakeLock.acquire();
        EventBusHelper.register("start_calling", this);
        EventBusHelper.register("exit_app", this);
        EventBusHelper.register("chat_room_message",this);
        // Whenever the room state changes, the room this service holds is made current again
        // through RoomRouter.
        MinimizedRoom.getInstance().setListener(new MinimizedRoom.OnRoomStateListener() {
            @Override
            public void onRoomStateChanged() {
                RoomRouter.enterRoom(roomId);
            }
        });

        // 监听网络变化，网络连上后不在麦位上的用户切换到观众角色
        networkReceiver = new NetworkReceiver();
        networkReceiver.setListener(this::onNetworkChanged);
        networkReceiver.register(this);
    }

    @Override
    public void onDestroy() {

        // Clears the room both locally and in QueueManager first, so readers of the room id see an
        // empty value once the service is gone.
        roomId = null;
        roomIcon = null;
        QueueManager.getInstance().setRoomId("");
        MinimizedRoom.getInstance().setListener(null);
        FragmentActivity topActivity = ActivityStack.getInstance().getTopActivity();
        String className = topActivity != null ? topActivity.getClass().getSimpleName() : "";
        // When the room screen is on top, it is told through RxBus that the small window closed.
        if ("ChatRoomActivity".equals(className)) {
            RxBus.getDefault().post(new SmallWindowClose());
        }
        if (networkReceiver != null) {
            networkReceiver.unregister(this);
        }
        if(roomIconView!=null){
            roomIconView.clearAnimation();
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        instance = null;
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request overwrites the room fields and refreshes the icon and close handler.
        // START_NOT_STICKY means the system does not recreate the service on its own after killing
        // it.
        roomId = intent.getStringExtra("roomId");
        roomIcon = intent.getStringExtra("roomIcon");
        roomType = intent.getIntExtra("type", 2);
        initRoomUi();
        return START_NOT_STICKY;
    }

    private void onNetworkChanged(boolean connected) {
        checkSeatAndSwitchRole(connected);
    }

    /**
     * Does nothing while offline or with no room. Otherwise it fetches the room's seat list, and
     * if no seat belongs to the current user the client switches to audience. For example, a list
     * holding only two other users' seats switches the role, while any seat with the current
     * user's id leaves it unchanged.
     */
    private void checkSeatAndSwitchRole(boolean networkConnected) {
        if (!networkConnected) {
            return;
        }
        // 获取麦位列表
        if (!TextUtils.isEmpty(roomId)) {
            BizLayer.getInstance().getChatRoomModule().getChatRoomSeatInfoList(roomId, new AresSubscriber<ArrayList<ChatRoomSeatInfo>>() {
                @Override
                protected void onSuccess(ArrayList<ChatRoomSeatInfo> info) {
                    boolean hasMicSeat = false;
                    for (ChatRoomSeatInfo seatInfo : info) {
                        if (seatInfo.getUid().equals(UserSession.getUserId())) {
                            hasMicSeat = true;
                            break;
                        }
                    }
                    if (!hasMicSeat) {
                        // 没有麦位直接切换成观众
                        switchToAudience();
                    }
                }
            });
        }
    }

    private void initRoomUi() {
        // Relies on onCreate having built the float window, since the icon and close views come
        // from it. The id and type are published to QueueManager for the rest of the app.
        QueueManager.getInstance().setRoomId(roomId);
        QueueManager.getInstance().setRoomType(roomType);
        ImageLoader.load(roomIconView.getContext(), roomIcon, roomIconView, R.mipmap.default_photo);
        closeView.setOnClickListener(this::onCloseClicked);
    }

    /**
     * Closing the window tears things down in order: the game is left and ended through both game
     * managers, the RTC channel for this room is left, and the room is exited through MinimizedRoom.
     */
    private void onCloseClicked(View view) {
        //离开游戏
        GiftPanelState.instance().leaveGame(null);

        GiftPanelState.getInstance().endGame();
        RoomSessionManager.getInstance().leaveRoom(roomId);
        MinimizedRoom.getInstance().exitRoom();
    }


}
