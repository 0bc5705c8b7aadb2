/*
 * Runs a live video chat room screen. It reacts to RTC user join and leave callbacks by reshaping
 * the seat, PK and message layouts. It also keeps a chat list with an unread badge, runs a
 * host-away countdown, plays queued air-drop gifts and feeds accelerometer-based rotation to the
 * call preprocessor. onResume and onPause pair up to start and stop the sensor, camera preview and
 * animation. onNewIntent leaves the current room, re-injects the routed room info and rebuilds the
 * views, so one instance can switch rooms. Shared singletons such as MicStateHolder, GameManager
 * and GiftBalanceManager hold room state beyond the activity, and onDestroy resets them only when
 * isFinishing is true.
 */
package com.eltalin.room.activity;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.KtQueueBean;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.VideoChatRoomConfigResponse;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.chatroom.EnterRoomFullScreenAnimView;
import com.eltalin.base.widget.chatroom.FullScreenAnimView;
import com.eltalin.base.widget.danmu.DanmuView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.widget.MyLiveSeatView;
import com.eltalin.room.widget.VideoPkSeatView;

import beauty.BeautyEngineHolder;

import manager.ActionSheetDialog;
import manager.ChatRoomNavigator;
import manager.QueueManager;
import dialog.TurnTableDialog;
import preprocess.CallPreprocessor;
import preprocess.CallPreprocessorRegistry;
import event.EventBusHelper;
import video.VideoPreprocessor;
import rtc.MicStateHolder;
import game.GameManager;
import game.GiftBalanceManager;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.video.VideoCanvas;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import util.AresLogger;
import util.ScreenUtils;
import util.TimeFormatter;
import message.CallMessage;

import bus.BusEventListener;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener,
        ActionSheetDialog.MusicChangeListener, SensorEventListener {

    private EmoticonsEditText inputEditText;
    private SelfSendGiftInfo selfSendGiftInfo;
    private DanmuView danmuView;
    private CountDownTimer countDownTimer;
    private VideoPkSeatView pkSeatView;
    /**
     * Optional server video config. When it is null, handleUserJoined falls back to hard-coded PK
     * frame, resolution and bitrate values.
     */
    private VideoChatRoomConfigResponse.OsMode osMode;
    private SensorManager sensorManager;
    private FaceBeautyControlView faceBeautyControlView;
    /**
     * onDestroy and onNewIntent remove this handler from MicStateHolder.eventDispatcher and then
     * null it, so removal runs at most once per handler instance.
     */
    protected AgoraEventHandler rtcEventHandler;
    private View maskView;
    private MyLiveSeatView liveSeatView;
    private View headerView;
    private View footerView;
    private int remoteUid;
    private SendGiftAnimView giftAnimView;
    private RecyclerView chatRecyclerView;
    /**
     * Filled by ARouter.inject, both at first launch and again in onNewIntent. The host uid is
     * compared as a string and also parsed with Integer.parseInt, so it must be a decimal int
     * string or those parses throw NumberFormatException.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    private ChatRoomMsgAdapter chatMsgAdapter;
    /**
     * Set to one past the last visible chat row on every touch, or to the item count when
     * appendMessages auto-scrolls.
     */
    private int currentPosition;
    private ImageView pkLeftIcon;
    /**
     * Source of findLastVisibleItemPosition for the touch and unread-count logic.
     */
    private SmoothScrollLayoutManager layoutManager;
    private ImageView pkRightIcon;
    private FrameLayout videoContainer;
    private TextView countdownText;
    private RelativeLayout contentLayout;
    private TextView hintText;
    private FrameLayout previewContainer;
    private View bubbleView;
    private String tag = LiveChatRoomActivity.class.getSimpleName();
    /**
     * Starts at -1 and is set to 0 when startCountdownTimer begins a countdown.
     */
    private int countdownState = -1;
    private int columnCount = 1;
    /**
     * Pauses in onPause and resumes in onResume, so its animation only runs while the screen is in
     * the foreground.
     */
    private VideoPreprocessor giftAnimator = new VideoPreprocessor();
    /**
     * Reset to 0 in onNewIntent so a newly routed room starts with a fresh retry budget.
     */
    private int retryCount = 0;
    private int currentPkIndex = -1;

    public SVGAImageView svgaImageView;
    protected FullScreenAnimView fullScreenAnim;
    private EnterRoomFullScreenAnimView enterRoomAnimView;
    private LinearLayout bottomBar2;
    private TurnTableDialog chatRoomSession;
    private LinearLayout pkInfoLayout;
    private RoundImageView avatarView;
    private TextView titleText;
    private TextView onlineCountView;
    private TextView boxValueView;
    private ImageView comboImage;
    private RelativeLayout countdownLayout;
    private TextView bannerText;
    private RelativeLayout bottomLayout;

    private LinearLayout leftPanel;

    private ShineRoomIdView roomIdView;

    private TextView msgCountText;
    private Bitmap avatarBitmap;



    private boolean isAdmin = false;
    private int unreadCount = 0;



    int pendingGiftCount = 0;



    private LinearLayout bottomBarLayout;



    private RoundImageView musicCover;





    /**
     * Singleton preprocessor that onSensorChanged updates with a rotation of 0, 90, 180 or 270
     * degrees.
     */
    private CallPreprocessor audioEngineHolder = CallPreprocessor.getInstance();


    /**
     * FIFO of pending air-drop gift batches. playNextQueuedGift removes the head with poll.
     */
    public Queue<KtQueueBean> ktQueue = new LinkedList<>();
    /**
     * Cleared before each queued air-drop plays.
     */
    private List<AirDropGiftBean> airDropGifts = new ArrayList<>();
    /**
     * Latch for playNextQueuedGift: once it is true, further calls play nothing until it is set
     * false again.
     */
    private boolean followChecked = false;

    /**
     * True while a finger is down or moving on the touched view, and false after ACTION_UP or
     * ACTION_CANCEL.
     */
    protected boolean isKeyboardShown = false;
    /**
     * Time taken at ACTION_DOWN, used on ACTION_UP to tell a quick tap from a press.
     */
    private long lastEnterTime = 0;

    /**
     * Asks ChatRoomNavigator for the host's data. It returns early once the activity is finishing,
     * because it may still run after posting. onDestroy removes it from titleText's queue.
     */
    private Runnable fetchHostRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActivity.isFinishing()) {
                return;
            }
            ChatRoomNavigator.getInstance().fetchHost(mActivity, mChatRoomDetailInfo.getRoomHostUid());
        }
    };

    private int pendingCount;

    /**
     * Chooses the onDestroy path. True clears shared room state and may leave the room. False
     * keeps the self-send gift info in GiftBalanceManager and pauses animatorSet.
     */
    private boolean isFinishing = true;

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes, and is the total length of the
     * startCountdownTimer countdown.
     */
    private long hostLeaveTimeoutMs = 5 * 60 * 1000;
    private CountDownTimer countDownTimer2;

    private AnimatorSet animatorSet;



    /**
     * While true, onDestroy resets shared state but skips leaveRoom.
     */
    private boolean isGiftAnimating = false;


    /**
     * Read by onKeyDown: when false and the room has an enter-room red-packet config, the back key
     * opens the exit dialog instead of the normal back handling.
     */
    public boolean isForeground = false;

    /**
     * Logs RTC engine callbacks and holds the layout logic for remote users joining and going
     * offline. Each callback first calls the super implementation and then adds its own work.
     */
    protected class AgoraEventHandler extends IRtcEngineEventHandler {
        @Override
        public void onUserEnableLocalVideo(int uid, boolean enabled) {
            super.onUserEnableLocalVideo(uid, enabled);
            AresLogger.debug(getLogTag(LiveChatRoomActivity.this), "onUserEnableLocalVideo\t\tuid:" + uid + "\t\tenabled:" + enabled);
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, int state, int reason, int elapsedTime) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsedTime);
            AresLogger.debug(getLogTag(LiveChatRoomActivity.this), "onRemoteVideoStateChanged\t\t\tuid:" + uid + "\t\tstate:" + state + "\t\treason:" + reason + "\t\telapsed:" + elapsedTime);
        }



        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {

        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            AresLogger.debug(getLogTag(LiveChatRoomActivity.this), "onJoinChannelSuccess\t\t" + uid);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            AresLogger.debug(getLogTag(LiveChatRoomActivity.this), "onRemoteVideoStats\t\t" + stats.uid);
        }

        /**
         * Rebuilds the layout when a remote user joins. A non-host uid is stored as the seat
         * index. The value passed to setSelectedIndex is the current getVideoPkRound plus one, and
         * the round is read again afterwards to choose between the PK layout and the single
         * layout.
         */
        private void handleUserJoined(int uid) {
            if (!mChatRoomDetailInfo.getRoomHostUid().equals("" + uid)) {
                setSeatIndex(LiveChatRoomActivity.this, uid);
            }
            getChatRoomTipView(LiveChatRoomActivity.this).setVisibility(View.GONE);
            AresLogger.debug(getLogTag(LiveChatRoomActivity.this), "onUserJoined\t\t" + uid);
            setSelectedIndex(LiveChatRoomActivity.this,getVideoPkRound(LiveChatRoomActivity.this) + 1);
            // From round 2 on, PK video is enabled and the encoder settings come from osMode's PK
            // mode, or else from defaults. The seat root then takes 89% of screen height, e.g.
            // 1780 px on a 2000 px screen.
            if (getVideoPkRound(LiveChatRoomActivity.this) >= 2 ) {
                setPkVideoEnabled(LiveChatRoomActivity.this, true);
                setSelectedIndex(LiveChatRoomActivity.this, 2);

                if (getOsMode(LiveChatRoomActivity.this) != null) {
                    showChatMessage(LiveChatRoomActivity.this, getOsMode(LiveChatRoomActivity.this).getPkMode().getFrame(), getOsMode(LiveChatRoomActivity.this).getPkMode().getResolution(), getOsMode(LiveChatRoomActivity.this).getPkMode().getBitRate());
                } else {
                    showChatMessage(LiveChatRoomActivity.this, "10", "640 x 360", 1000);
                }
                getLayoutParams2(LiveChatRoomActivity.this).height = (int) ((ScreenUtils.getScreenHeight() * 0.89f));
                getSeatRoot(LiveChatRoomActivity.this).setLayoutParams(getLayoutParams2(LiveChatRoomActivity.this));
            }else {
                // Below round 2, the seat root is 89% of screen height minus dp_100, which leaves
                // room for content under the seats.
                getLayoutParams2(LiveChatRoomActivity.this).height = (int) ((ScreenUtils.getScreenHeight() * 0.89f))
                        - (int) (getResources().getDimension(R.dimen.dp_100));
                getSeatRoot(LiveChatRoomActivity.this).setLayoutParams(getLayoutParams2(LiveChatRoomActivity.this));

            }


            // With the mic on, the message layout becomes a panel 89% of screen height tall and
            // half the screen height wide, placed dp_143 from the top. On a 2000 px screen that is
            // 1780 by 1000 px.
            if (isMicOn(LiveChatRoomActivity.this)) {
                if (!isOnSeat(LiveChatRoomActivity.this)) {
                    refreshSeatInfo(LiveChatRoomActivity.this);
                }
                getEffectContainer(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                getPkContainer(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getMsgLayout(LiveChatRoomActivity.this).getLayoutParams();
                layoutParams.height = (int) ((ScreenUtils.getScreenHeight() * 0.89f));
                layoutParams.width = ScreenUtils.getScreenHeight() / 2;
                layoutParams.setMargins(0, ScreenUtils.getDimensionPixelSize(R.dimen.dp_143), 0, 0);
                getMsgLayout(LiveChatRoomActivity.this).setLayoutParams(layoutParams);
                addEffectView(LiveChatRoomActivity.this, getGiftContainer(LiveChatRoomActivity.this), getCurrentSeatIndex(LiveChatRoomActivity.this));
            }else {
                getEffectContainer(LiveChatRoomActivity.this).setVisibility(View.INVISIBLE);
                getTopLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getBottomLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkContainer(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkSeatOne(LiveChatRoomActivity.this).setMode(1);
                getPkSeatTwo(LiveChatRoomActivity.this).setMode(2);
                getPkSeatThree(LiveChatRoomActivity.this).setMode(1);
                getPkSeatFour(LiveChatRoomActivity.this).setMode(2);
                getMsgLayout(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                showSeatEffect(Integer.parseInt(mChatRoomDetailInfo.getRoomHostUid()));
            }
        }

        /**
         * Undoes a join. It clears the seat index to -1, passes the round minus one to
         * setSelectedIndex, and below round 2 turns PK video off and reapplies live video
         * settings. The host leaving and a guest leaving then take different cleanup paths.
         */
        private void handleUserOffline(int uid) {
            setSeatIndex(LiveChatRoomActivity.this, -1);
            setSelectedIndex(LiveChatRoomActivity.this,getVideoPkRound(LiveChatRoomActivity.this) - 1);
            if (getVideoPkRound(LiveChatRoomActivity.this) < 2) {
                setPkVideoEnabled(LiveChatRoomActivity.this, false);
                refreshLiveVideoSetting(LiveChatRoomActivity.this);
                getLayoutParams2(LiveChatRoomActivity.this).height = (int) ((ScreenUtils.getScreenHeight() * 0.89f))
                        - (int) (getResources().getDimension(R.dimen.dp_100));
                getSeatRoot(LiveChatRoomActivity.this).setLayoutParams(getLayoutParams2(LiveChatRoomActivity.this));

            }else {
                getLayoutParams2(LiveChatRoomActivity.this).height = (int) ((ScreenUtils.getScreenHeight() * 0.89f));
                getSeatRoot(LiveChatRoomActivity.this).setLayoutParams(getLayoutParams2(LiveChatRoomActivity.this));

            }
            // The host leaving shows the tip view and a host-away message, empties the message
            // layout, unbinds the host's remote video with a canvas that has a null view, and
            // stops channel media relay.
            if (uid == Integer.parseInt(mChatRoomDetailInfo.getRoomHostUid())) {
                getChatRoomTipView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                getEffectContainer(LiveChatRoomActivity.this).setVisibility(View.INVISIBLE);
                getTopLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getBottomLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkContainer(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkSeatOne(LiveChatRoomActivity.this).setMode(1);
                getPkSeatTwo(LiveChatRoomActivity.this).setMode(2);
                getPkSeatThree(LiveChatRoomActivity.this).setMode(1);
                getPkSeatFour(LiveChatRoomActivity.this).setMode(2);
                getGameCountdownText(LiveChatRoomActivity.this).setText("- 主播暂时离开了 -");
                getMsgLayout(LiveChatRoomActivity.this).removeAllViews();
                VideoCanvas canvas = new VideoCanvas(null, Constants.RENDER_MODE_HIDDEN, uid);
                MicStateHolder.rtcEngine.setupRemoteVideo(canvas);
                MicStateHolder.rtcEngine.stopChannelMediaRelay();

            } else {
                getEffectContainer(LiveChatRoomActivity.this).setVisibility(View.INVISIBLE);
                getTopLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getBottomLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkContainer(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkSeatOne(LiveChatRoomActivity.this).setMode(1);
                getPkSeatTwo(LiveChatRoomActivity.this).setMode(2);
                getPkSeatThree(LiveChatRoomActivity.this).setMode(1);
                getPkSeatFour(LiveChatRoomActivity.this).setMode(2);
                MicStateHolder.rtcEngine.stopChannelMediaRelay();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getMsgLayout(LiveChatRoomActivity.this).getLayoutParams();
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, 0, 0, 0);
                getMsgLayout(LiveChatRoomActivity.this).setLayoutParams(layoutParams);
                if (getMicContainer(LiveChatRoomActivity.this) != null) {
                    getMicContainer(LiveChatRoomActivity.this).removeAllViews();
                }
                if (getGiftContainer(LiveChatRoomActivity.this) != null) {
                    getGiftContainer(LiveChatRoomActivity.this).removeAllViews();
                }

                VideoCanvas canvas2 = new VideoCanvas(null, Constants.RENDER_MODE_HIDDEN, uid);
                MicStateHolder.rtcEngine.setupRemoteVideo(canvas2);
            }
        }
    }

    /**
     * Tears down in order: the countdown is cancelled first, then a host stops the live stream on
     * the server, then shared state is reset or kept depending on isFinishing. Listeners, the RTC
     * handler, animations and posted runnables are released next. The beauty preprocessor is
     * unregistered before its engine is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.countDownTimer2 != null) {
            this.countDownTimer2.cancel();
        }
        // 主播身份时通知服务器停止直播
        if (isAdmin) {
            // The result is ignored. The request is fire-and-forget, since the activity is going
            // away.
            BizLayer.getInstance().getChatRoomModule().stopLive(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object result) {
                }
            });
        }
        if (isFinishing) {
            // Resets the room-scoped singletons so the next room does not see this room's id, mic
            // state, gift info, seats or game listener.
            QueueManager.getInstance().setRoomId("");
            MicStateHolder.reset();
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(null);
            GameManager.getInstance().setSeats(new int[]{-1, -1, -1, -1});
            GameManager.getInstance().setListener(null);
            if (!isGiftAnimating) {
                leaveRoom();
            }
        } else {
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(selfSendGiftInfo);
            animatorSet.pause();
        }
        EventBusHelper.unregister(this);
        ActionSheetDialog.getInstance().removeListener(this);
        if (this.rtcEventHandler != null) {
            MicStateHolder.eventDispatcher.removeHandler(this.rtcEventHandler);
            this.rtcEventHandler = null;
        }
        if (this.giftAnimView != null) {
            this.giftAnimView.cancelSlideAnims();
            this.giftAnimView.setVisibility(View.GONE);
        }
        GiftBalanceManager.getInstance().clear();
        // Stop and clean-up errors from the full-screen animation are swallowed so the rest of the
        // teardown still runs.
        if (fullScreenAnim != null) {
            try {
                fullScreenAnim.stop();
                fullScreenAnim.removeAllViews();
                fullScreenAnim.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
        enterRoomAnimView.stop();
        enterRoomAnimView.removeAllViews();
        enterRoomAnimView.setVisibility(View.GONE);
        if (musicCover != null) {
            musicCover.clearAnimation();
        }
        // Runnables are removed from the same views they were posted on. Otherwise they would
        // still be queued after destroy.
        titleText.removeCallbacks(fetchHostRunnable);
        roomIdView.removeCallbacks(iconRunnable);
        danmuView.release();
        CallPreprocessorRegistry.getInstance().unregister(BeautyEngineHolder.Companion.getInstance().getPreprocessor());
        BeautyEngineHolder.Companion.getInstance().release();

    }

    /**
     * Always consumes the back key by returning true, so the activity never finishes through the
     * default back handling. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isForeground && mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
                showExitDialog();
            } else {
                handleBackPress();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switches rooms inside the same instance. It leaves the old room and detaches the old RTC
     * handler first. setIntent must come before ARouter.inject so that inject reads the new extras
     * into mChatRoomDetailInfo. installViews then rebuilds everything against the new room.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        leaveRoom();
        if (this.rtcEventHandler != null) {
            MicStateHolder.eventDispatcher.removeHandler(this.rtcEventHandler);
            this.rtcEventHandler = null;
        }
        setIntent(intent);
        retryCount = 0;
        ARouter.getInstance().inject(this);
        installViews();
    }

    /**
     * Pairs with onResume: gift animation, camera preview and sensor updates stop while the screen
     * is not visible.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (giftAnimator != null) {
            giftAnimator.pause();
        }
        if (MicStateHolder.rtcEngine != null) {
            MicStateHolder.rtcEngine.stopPreview();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (danmuView != null) {
            danmuView.setPlaying(true);
        }
        if (sensorManager != null) {
            // Android's Sensor.TYPE_ACCELEROMETER is 1 and SENSOR_DELAY_NORMAL is 3, so this
            // registers the default accelerometer at the normal rate. It is unregistered again in
            // onPause.
            Sensor defaultSensor = sensorManager.getDefaultSensor(1);
            sensorManager.registerListener(this, defaultSensor, 3);
        }
        if (giftAnimator != null) {
            giftAnimator.resume(true);
        }
        if (MicStateHolder.rtcEngine != null) {
            MicStateHolder.rtcEngine.startPreview();
        }
        // Refreshes the music panel and the game and gift-balance managers on every return to the
        // foreground, since their state may have changed while the screen was paused.
        refreshMusicPanel();
        GameManager.getInstance().refresh();
        GiftBalanceManager.getInstance().refresh();
    }

    /**
     * Turns gravity direction into a rotation for the preprocessor. Nothing changes unless x or y
     * exceeds 3.0 in magnitude, so a device lying flat keeps its last rotation. The axis with the
     * larger magnitude decides: x = 9.5 gives 0, x = -9.5 gives 180, y = 9.6 gives 90 and y = -9.6
     * gives 270.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (Math.abs(x) > 3.0f || Math.abs(y) > 3.0f) {
                if (Math.abs(x) > Math.abs(y)) {
                    if (x > 0.0f) {
                        audioEngineHolder.setRotation(0);
                    } else {
                        audioEngineHolder.setRotation(180);
                    }
                } else {
                    if (y > 0.0f) {
                        audioEngineHolder.setRotation(90);
                    } else {
                        audioEngineHolder.setRotation(270);
                    }
                }
            }
        }
    }

    /**
     * Tracks chat-list touches and always returns false, so the event still reaches the view's own
     * scrolling and click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // SystemClock.currentThreadTimeMillis counts milliseconds the calling thread has
                // been running, and ACTION_UP measures its delta from here.
                lastEnterTime = SystemClock.currentThreadTimeMillis();
                isKeyboardShown = true;
                currentPosition = layoutManager.findLastVisibleItemPosition() + 1;

                break;
            case MotionEvent.ACTION_MOVE:
                isKeyboardShown = true;
                currentPosition = layoutManager.findLastVisibleItemPosition() + 1;

                break;
            case MotionEvent.ACTION_UP:
                long timeSub = SystemClock.currentThreadTimeMillis() - lastEnterTime;
                // A press shorter than 20 ms by that clock is treated as a tap and forwarded with
                // performClick.
                if (timeSub < 20) {
                    v.performClick();
                }
                isKeyboardShown = false;
                currentPosition = layoutManager.findLastVisibleItemPosition() + 1;
                break;
            case MotionEvent.ACTION_CANCEL:
                isKeyboardShown = false;
                currentPosition = layoutManager.findLastVisibleItemPosition() + 1;
                break;
            default:
                break;
        }
        // With two or fewer messages, the unread badge is left as it is.
        if (chatMsgAdapter.getItemCount() <= 2) {
            return false;
        }
        // Scrolling or touching down to the newest message clears the unread count and hides the
        // new-message bar.
        if (isListAtBottom()) {
            unreadCount = 0;
            bottomBar2.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * 开始倒计时
     */
    public void startCountdownTimer() {
        // Resets the countdown state and column count, shows the countdown and bottom layouts and
        // hides the PK icons before the timer starts.
        countdownState = 0;
        columnCount = 1;
        bubbleView.setVisibility(View.VISIBLE);
        countdownLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        pkLeftIcon.setVisibility(View.GONE);
        pkRightIcon.setVisibility(View.GONE);
        // Any earlier countdown is cancelled so that only one timer updates the text at a time.
        if (this.countDownTimer2 != null) {
            this.countDownTimer2.cancel();
        }
        // 每秒把剩余毫秒格式化为mm:ss显示
        this.countDownTimer2 = new CountDownTimer(hostLeaveTimeoutMs, 1000) {
            @Override
            public void onTick(long ms) {
                getPkHintText(LiveChatRoomActivity.this).setText(TimeFormatter.format(ms, new SimpleDateFormat("mm:ss", Locale.getDefault())));
            }

            @Override
            public void onFinish() {
                getCountdownView(LiveChatRoomActivity.this).setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * 播放队列中的下一个空投礼物动画
     */
    public void playNextQueuedGift() {
        if (!this.followChecked) {
            this.followChecked = true;
            airDropGifts.clear();
            KtQueueBean bean = ktQueue.poll();
            playAirDropAnim(bean.getSendGiftInfo(), bean.getAirDropGifts());
        }
    }

    @Override
    public void onMusicChanged(int index, Music music) {
        refreshMusicPanel();
    }

    /**
     * Adds messages at the end of the chat list and either follows them or counts them as unread.
     * An empty list returns before any change, so it never bumps the badge.
     */
    public void appendMessages(List<CallMessage> msgs) {
        if (msgs.size() == 0) {
            return;
        }
        chatMsgAdapter.addData(chatMsgAdapter.getItemCount(), msgs);
        // Scrolls to getItemCount, one past the last index, to reach the newest message.
        if (isAtBottom()) {
            currentPosition = chatMsgAdapter.getItemCount();
            chatRecyclerView.smoothScrollToPosition(chatMsgAdapter.getItemCount());
        } else {
            // The count goes up once per call, not once per message: a batch of three messages
            // adds 1.
            unreadCount++;
            msgCountText.setText(buildNewMsgHint());
            bottomBar2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps fastjson parsing and returns null for malformed JSON or a type mismatch instead of
     * throwing, so callers must check for null.
     */
    public <T> T parseJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

}
