/*
 * Live video chat room screen: the room detail injected through ARouter is turned into seat, PK,
 * music, notice and message views, and the Agora RtcEngine held in MicStateHolder is driven for
 * the local mic, remote audio, encoder settings and remote video rendering. Incoming chat messages
 * are parsed into CallMessage objects before they are appended. Bus event handlers only forward
 * each event's fields to a display method. Follow prompts are delayed runnables posted on views,
 * guarded by first-enter and host checks. Package-private static methods let other classes in the
 * package read private fields and call private methods of a given instance.
 */
package com.eltalin.room.activity;

import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.model.message.ChatRoomGiftComboAnimInfo;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.FrontInfoResponse;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.network.entity.chatroom.VideoChatRoomConfigResponse;
import com.eltalin.base.network.entity.message.IsFollowRequest;
import com.eltalin.base.network.entity.message.IsFollowResponse;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.rxbus.chatroom.EmoijMsgEvent;
import com.eltalin.base.rxbus.chatroom.ShowGiftFullScreenAnimEvent;
import com.eltalin.base.rxbus.chatroom.ZhuanPanEvent;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;
import com.eltalin.room.widget.MyLiveSeatView;
import com.eltalin.room.widget.VideoPkProgressView;
import com.eltalin.room.widget.VideoPkSeatView;
import com.xiaweizi.marquee.MarqueeTextView;

import bus.BusEventListener;
import chatroom.ActionSheetDialog;
import chatroom.ChatRoomNavigator;
import chatroom.QueueManager;
import chatroom.RoomSeatStateManager;
import config.DraftKeys;
import engine.AudioEngineHolder;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import message.CallMessage;
import message.ChatMessage;
import preference.PreferenceStore;
import rtc.MicStateHolder;
import turntable.TurnTableDialog;
import video.VideoPreprocessor;

/**
 * Besides the bus listener, the activity acts as its own touch listener, action sheet listener and
 * sensor listener, so those callbacks all share this instance's fields.
 */
@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements
        BusEventListener,
        View.OnTouchListener,
        ActionSheetDialog.ActionListener,
        SensorEventListener {

    private TextView hotValueView;
    private TextView pkTimerView;
    /**
     * Paired with pkLeftValue and pkRightValue below as the PK state read and written through the
     * static accessors.
     */
    private int pkDuration;
    private TextView followTipView;
    private ViewPager2 viewPager;
    public SVGAImageView svgaImageView;
    private View rootView;
    private long enterTime;
    private RelativeLayout pkLayout;
    private VideoPkSeatView pkLeftSeatView;
    private FrontInfoResponse frontInfo;
    private VideoPkSeatView pkRightSeatView;
    private ViewGroup.LayoutParams originalLayoutParams;
    private LinearLayout topLayout;
    private VideoChatRoomConfigResponse.OsMode osMode;
    private LinearLayout bottomLayout;
    private com.app.hubert.guide.core.b_2 guideHelper;
    private FrameLayout giftAnimLayout;
    private ImageView micToggleIcon;
    private FrameLayout mountAnimLayout;
    private ImageView remoteMicIcon;
    private View maskView;
    private TextView titleView;
    private LinearLayout bottomBar;
    private FrameLayout danmuLayout;
    private RoundImageView musicCoverView;
    private MyLiveSeatView liveSeatView;
    private ShineRoomIdView roomIdView;
    private TextView boxValueView;
    private VideoPkProgressView pkProgressView;
    private TurnTableDialog chatRoomSession;
    private int pkLeftValue;
    private Bitmap blurBitmap;
    private int pkRightValue;
    /**
     * Filled by ARouter injection from the route's extras, so it is set only after injection runs;
     * most methods here dereference it without a null check.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    private MarqueeTextView musicNameView;
    private FrameLayout videoContainer;
    private TextView noticeView;
    private RoundImageView hostAvatarView;
    private FrameLayout contentContainer;
    private TextView hostNameView;
    private RecyclerView recyclerView;
    private TextView hostIdView;
    private ImageView followButton;
    private boolean isAdmin = false;
    private boolean isInSeat = false;
    private boolean isInPk = false;
    private int unreadCount = 0;
    private boolean isFinishing = true;
    int pendingGiftCount = 0;
    /**
     * Starts in DEFAULT mode until changed elsewhere.
     */
    private IChatRoomService.RoomMode chatStatus = IChatRoomService.RoomMode.DEFAULT;

    /**
     * Rebuilt by resolveBoosSeat and holds at most one entry, the boss seat.
     */
    private List<ChatRoomSeatInfo> seatInfoList = new ArrayList<>();
    private List<DefaultDialogFragment> dialogList = new ArrayList<>();
    /**
     * Default column count of one, exposed through getColumnCount.
     */
    private int columnCount = 1;
    private VideoPreprocessor giftAnimator = new VideoPreprocessor();
    private AudioEngineHolder audioEngineHolder = AudioEngineHolder.getInstance();
    /**
     * Keyed by string so a ViewGroup can be looked up again instead of rebuilt.
     */
    private Map<String, ViewGroup> viewCache = new HashMap<>();
    private boolean followChecked = false;
    /**
     * Posted with a 30 second delay by requestFollowStatus, so the activity may already be closing
     * when it runs; the isFinishing check stops the follow dialog from opening on a finishing
     * activity.
     */
    private Runnable fetchHostRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActivity.isFinishing())
                return;
            ChatRoomNavigator.getInstance().showFollowDialog(mActivity, mChatRoomDetailInfo.getRoomHostUid());
        }
    };
    int giftCountA = 0;

    /**
     * One of several static bridges that take the instance as their first argument and forward to
     * a private member, so other classes in the package can reach it.
     */
    static void accessUpdateSeatView(LiveChatRoomActivity activity, ChatRoomSeatInfo info, boolean enabled, boolean animate) {
        activity.updateSeatView(info, enabled, animate);
    }

    /**
     * Asks the server whether the user follows the host, and only on a first entry by someone
     * other than the host. A reply of 0 schedules the follow dialog 30 seconds later; an error or
     * any other value schedules nothing.
     */
    private void requestFollowStatus() {
        if(!mChatRoomDetailInfo.isFirstEnter()){
            return;
        }

        if (mChatRoomDetailInfo.getRoomHostUid().equals(UserSession.getUid())){
            return;
        }
        IsFollowRequest isFollowRequest = new IsFollowRequest();
        isFollowRequest.setUserId(mChatRoomDetailInfo.getRoomHostUid());
        BizLayer.getInstance().getAccountModule().postIsFollow(isFollowRequest, new AresSubscriber<IsFollowResponse>() {
            @Override
            protected void onSuccess(IsFollowResponse data) {
                // Only the exact value 0 counts as not following.
                if (data.getIsFollow() == 0) {
                    getTitleText(LiveChatRoomActivity.this).postDelayed(fetchHostRunnable, 30000);
                }
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    private void onChatMessageEvent(CallMessage callMessage) {
        appendMessage(callMessage);
    }

    /**
     * Shows the bottom music bar only while ActionSheetDialog.musicState is non-zero and the
     * current account has at least one stored track. The first track in the list supplies the
     * cover and name. When the state is 0 the cover's animation is also cleared, so it does not
     * keep running on a hidden view.
     */
    private void refreshMusicPanel() {
        if (bottomBar == null) {
            return;
        }
        if (ActionSheetDialog.musicState == 0) {
            bottomBar.setVisibility(View.GONE);
            if (musicCoverView != null) {
                musicCoverView.clearAnimation();
            }
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            String uid = UserSession.getAccountId();
            List<Music> list = ChatRoomDBHelper.getInstance().queryChatRoomMusicList(uid);
            if (list != null && list.size() != 0) {
                Music music = list.get(0);
                ImageLoader.loadImage(mActivity, music.getAlbum(), musicCoverView, R.mipmap.icon_song_default);
                musicNameView.setText(music.getMusicName());
                // Names of 7 or more characters get a marquee 2 seconds later; a 6-character name
                // stays static.
                if (music.getMusicName().length() >= 7) {
                    musicNameView.postDelayed(() -> startMusicNameMarquee(), 2000);
                }
                // A linear interpolator keeps the cover animation at constant speed instead of
                // easing at each end.
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.float_widow_anim);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                musicCoverView.startAnimation(operatingAnim);
            } else {
                // A non-zero state with no stored tracks still hides the bar.
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    static FrameLayout getDanmuLayout(LiveChatRoomActivity activity) {
        return activity.danmuLayout;
    }

    static TextView getNoticeView(LiveChatRoomActivity activity) {
        return activity.noticeView;
    }

    static void accessUpdateNotice(LiveChatRoomActivity activity, String text) {
        activity.updateNotice(text);
    }

    /**
     * Returns null for filtered messages, so callers must check the result before appending it.
     * For type 1 the content is itself JSON, and its "text" and "extra" fields replace the
     * message's own content and extra before extra is parsed into a ChatRoomChatMessage.
     */
    private CallMessage parseChatMessage(ChatMessage chatMessage) {
        String text = chatMessage.content;
        String extra = chatMessage.extra;
        // Type 1 carries text and extra packed together as JSON
        if (chatMessage.type == 1) {
            JSONObject object = JSON.parseObject(text);
            extra = object.getString("extra");
            text = object.getString("text");
        }
        ChatRoomChatMessage message = parseJson(extra, ChatRoomChatMessage.class);
        CallMessage callMessage = new CallMessage();
        callMessage.setType(chatMessage.type);
        callMessage.setText(text);
        callMessage.setSenderId(chatMessage.senderId);
        callMessage.setChatMessage(message);
        // Messages with filter version "416" are dropped
        if (message != null && Objects.equals(message.getFilterVersion(), "416")) {
            return null;
        }
        // The filter check comes first, so a dropped enter message never changes the member count.
        if (message != null && message.isEnter()) {
            updateMemberCount(true);
        }
        return callMessage;
    }

    private void onEmojiEvent(EmoijMsgEvent event) {
        sendDefaultDanmu();
    }

    /**
     * Pushes the fixed seat count of 8 from getMaxSeatCount into RoomSeatStateManager.
     */
    private void applyAudioLevel() {
        int seatCount = getMaxSeatCount();
        RoomSeatStateManager.getInstance().setSeatCount(seatCount);
    }

    static FrameLayout getGiftAnimLayout(LiveChatRoomActivity activity) {
        return activity.giftAnimLayout;
    }

    static TextView getHotValueView(LiveChatRoomActivity activity) {
        return activity.hotValueView;
    }

    static void accessRefreshSeatList(LiveChatRoomActivity activity) {
        activity.refreshSeatList();
    }

    /**
     * Valid only after liveSeatView has been given seat info, which resolveBoosSeat does when seat
     * 8 is present.
     */
    private String getSeatUid() {
        return liveSeatView.getChatRoomSeatInfo().getUid();
    }

    private void onTurnTableEvent(ZhuanPanEvent event) {
        showTurnTable();
    }

    /**
     * Reads the shared muted flag and applies it in both the UI and the engine. Recording volume
     * goes to 0 when muted and back to 100 when unmuted. Only an admin's seat view shows the mute
     * badge, and its voice animation is stopped on mute.
     */
    private void refreshMicState() {
        boolean mute = MicStateHolder.micMuted;
        micToggleIcon.setImageResource(mute ? R.mipmap.icon_home_microphone_cannot : R.mipmap.icon_home_microphone);
        MicStateHolder.rtcEngine.adjustRecordingSignalVolume(mute ? 0 : 100);
        if (isAdmin) {
            liveSeatView.setIvChatroomSeatMuteState(mute);
            if (mute) {
                liveSeatView.stopVoiceAnimation();
            }
        }
    }

    static FrameLayout getMountAnimLayout(LiveChatRoomActivity activity) {
        return activity.mountAnimLayout;
    }

    static TextView getFollowTipView(LiveChatRoomActivity activity) {
        return activity.followTipView;
    }

    static void accessShowPanel(LiveChatRoomActivity activity, int index) {
        activity.showPanel(index);
    }

    private int getMaxSeatCount() {
        return 8;
    }

    private void onDeviceRefresh() {
        showRedBagDialog();
    }

    /**
     * Muting remote audio stops all remote streams and sets the mixing playout volume to 0;
     * unmuting restores both, and 100 is the engine's default level. closeSound runs only on mute.
     */
    private void refreshRemoteMicState() {
        boolean mute = QueueManager.getInstance().isRemoteMuted();
        remoteMicIcon.setImageResource(mute ? R.mipmap.icon_remote_mic_close : R.mipmap.icon_remote_mic_open);
        MicStateHolder.rtcEngine.muteAllRemoteAudioStreams(mute);
        MicStateHolder.rtcEngine.adjustAudioMixingPlayoutVolume(mute ? 0 : 100);
        if (mute) {
            closeSound();
        }
    }

    static Runnable getFetchHostRunnable(LiveChatRoomActivity activity) {
        return activity.fetchHostRunnable;
    }

    static TextView getPkTimerView(LiveChatRoomActivity activity) {
        return activity.pkTimerView;
    }

    static void accessRefreshFollowState(LiveChatRoomActivity activity) {
        activity.refreshFollowState();
    }

    /**
     * Caps the count at "99+" from 99 upward, so exactly 99 also reads "99+"; an unreadCount of 5
     * gives "5".
     */
    private String buildNewMsgHint() {
        if (unreadCount >= 99) {
            return String.format(getString(R.string.new_msg_coming), "99+");
        }
        return String.format(getString(R.string.new_msg_coming), "" + unreadCount);
    }

    /**
     * Any exception from handleLiveMessage is caught and discarded, so a malformed message ends
     * only its own handling and does not crash the screen.
     */
    private void onChatMessageSafe(ChatMessage chatMessage) {
        try {
            handleLiveMessage(chatMessage);
        } catch (Exception e) {
            e.toString();
        }
    }

    static List<DefaultDialogFragment> getDialogList(LiveChatRoomActivity activity) {
        return activity.dialogList;
    }

    static TextView getHostNameView(LiveChatRoomActivity activity) {
        return activity.hostNameView;
    }

    static void accessRefreshRoomInfo(LiveChatRoomActivity activity) {
        activity.refreshRoomInfo();
    }

    private void onMountsEvent(MountsInfo data) {
        showMounts(data);
    }

    /**
     * rootView must already be set, or findViewById is called on null. The view found is stored in
     * titleView.
     */
    private void bindUnreadMsgView() {
        titleView = (TextView) rootView.findViewById(R.id.tv_unread_msg);
    }

    static FrameLayout getVideoContainer(LiveChatRoomActivity activity) {
        return activity.videoContainer;
    }

    static TextView getHostIdView(LiveChatRoomActivity activity) {
        return activity.hostIdView;
    }

    private void onFullScreenGiftEvent(ShowGiftFullScreenAnimEvent event) {
        showGiftFullScreenAnim(event.getGiftName(), event.getGifPath(), event.getSpeContent(), event.getSvgaImage(), event.getMp4(), event.getSound_file(), event.getSvgaConfig(), event.getWorth(), event.getGiftNum());
    }

    // Falls back to the default frame rate, resolution and bitrate for any value the room config lacks
    private void applyVideoEncoderConfig() {
        // Defaults used when the preference lookup, the room config or number parsing fails.
        String resolution = "1280 x 720";
        String frameRate = "15";
        int bitrate = 2260;
        try {
            // Preference value 1, which is also the default, picks the entertainment config; any
            // other value picks the dance config.
            if(PreferenceStore.getInstance().getInt(DraftKeys.videoModeKey(), 1) == 1) {
                VideoChatRoomConfigResponse.Config entertainmentMode = osMode.getEntertainmentMode();
                frameRate = entertainmentMode.getFrame();
                resolution = entertainmentMode.getResolution();
                // A non-numeric bitrate throws here and is caught below. By then frameRate and
                // resolution already hold the config's values.
                bitrate = Integer.valueOf(entertainmentMode.getBitRate());
            } else {
                VideoChatRoomConfigResponse.Config danceMode = osMode.getDanceMode();
                frameRate = danceMode.getFrame();
                resolution = danceMode.getResolution();
                bitrate = Integer.valueOf(danceMode.getBitRate());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block always builds and applies a configuration, using config values
            // where they arrived and are non-empty and defaults for the rest.
            if (TextUtils.isEmpty(frameRate)) {
                frameRate = "15";
            }
            if (TextUtils.isEmpty(resolution)) {
                resolution = "1280 x 720";
            }
            if (bitrate == 0) {
                bitrate = 2260;
            }
            // Spaces are removed before splitting on "x": "1280 x 720" becomes ["1280", "720"],
            // which gives VideoDimensions(720, 1280), a 720-wide by 1280-high portrait frame. The
            // string must be in this form with integer parts, or parsing throws from the finally
            // block.
            resolution = resolution.replace(" ","");
            String[] res1 = resolution.split("x");
            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                    new VideoEncoderConfiguration.VideoDimensions(Integer.parseInt(res1[1]), Integer.parseInt(res1[0])),
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                    bitrate,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
            // Overwrites the FPS_30 passed to the constructor with the configured rate, for
            // example 15.
            configuration.frameRate = Integer.parseInt(frameRate);
            MicStateHolder.rtcEngine.setVideoEncoderConfiguration(configuration);
        }
    }

    static MyLiveSeatView getLiveSeatView(LiveChatRoomActivity activity) {
        return activity.liveSeatView;
    }

    static VideoPkProgressView getPkProgressView(LiveChatRoomActivity activity) {
        return activity.pkProgressView;
    }

    private void setTitleText(String text) {
        boxValueView.setText(text);
    }

    /**
     * Same conversion as the finally block of applyVideoEncoderConfig, with no fallbacks: callers
     * must pass a numeric frame rate and a "H x W" resolution string.
     */
    private void applyEncoderSettings(String frameRate, String resolution, int bitrate) {
        resolution = resolution.replace(" ", "");
        String[] res1 = resolution.split("x");
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(Integer.parseInt(res1[1]), Integer.parseInt(res1[0])),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                bitrate,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        configuration.frameRate = Integer.parseInt(frameRate);
        MicStateHolder.rtcEngine.setVideoEncoderConfiguration(configuration);
    }

    static boolean isInPk(LiveChatRoomActivity activity) {
        return activity.isInPk;
    }

    static View getMaskView(LiveChatRoomActivity activity) {
        return activity.maskView;
    }

    private void onGiftComboEvent(ChatRoomGiftComboAnimInfo info) {
        showSendGiftAnim(info.getGiftId(), info.getFromNick(), info.getFromAvatar(), info.getToNick(), info.getGiftIcon(),
                info.getGiftUnit(), info.getGiftNum(), info.getSound_file(), info.getGiftName());
    }

    /**
     * Removing the old views first keeps exactly one renderer in the container. targetSeat is
     * passed as the remote uid argument of VideoCanvas. Hidden render mode fills the container and
     * crops the overflow, and the z-order calls place the surface above other views.
     */
    private void setupRemoteVideoView(ViewGroup container, int targetSeat) {
        container.removeAllViews();
        SurfaceView surfaceView = RtcEngine.CreateRendererView(mActivity.getApplicationContext());
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        container.addView(surfaceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        VideoCanvas canvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, targetSeat);
        MicStateHolder.rtcEngine.setupRemoteVideo(canvas);
    }

    static boolean isAdmin(LiveChatRoomActivity activity) {
        return activity.isAdmin;
    }

    static int getPkDuration(LiveChatRoomActivity activity) {
        return activity.pkDuration;
    }

    /**
     * Rebuilds seatInfoList from the room's seats and resets every seat's boss flag first. Only
     * seat ids 7 to 9 are examined. Seat 7 becomes the boss seat only when the room has more than
     * one seat, and seat 8 is bound to liveSeatView. With seatNum 2 and seats 7 and 8, the list
     * ends as [seat 7] and the live seat view shows seat 8. With seatNum 1, the list stays empty.
     */
    private void resolveBoosSeat() {
        seatInfoList.clear();
        int seatNum = mChatRoomDetailInfo.getSeatNum();
        // When there are no seat infos the list is left empty and liveSeatView keeps its previous
        // seat.
        if (mChatRoomDetailInfo.getSeatInfos() == null) {
            return;
        }
        ChatRoomSeatInfo bossInfo = null;
        for (int i = 0, n = mChatRoomDetailInfo.getSeatInfos().size(); i < n; i++) {
            ChatRoomSeatInfo info = mChatRoomDetailInfo.getSeatInfos().get(i);
            info.setBoosSeat(false);
            // Seat 9 passes this range check but matches neither branch below, so it is skipped.
            if (info.getSeatId() < 7 || info.getSeatId() > 9) {
                continue;
            }

            if (info.getSeatId() == 7) {
                if (seatNum > 1) {
                    info.setBoosSeat(true);
                    bossInfo = info;
                }
            }
            if (info.getSeatId() == 8) {
                liveSeatView.setChatRoomSeatInfo(info);
            }
        }
        // If seat 7 appears more than once, only the last one is kept, so at most one boss seat is
        // added.
        if (bossInfo != null) {
            seatInfoList.add(bossInfo);
        }
    }

    private void onTurnTableGame(TurnTableGameInfo gameInfo) {
        handleTurnTableResult(gameInfo);
    }

    /**
     * Rotates between 0 and 20 degrees. CycleInterpolator(repeatCount) swings the angle back and
     * forth repeatCount times within each 700 ms run, and the run repeats without end after a 500
     * ms start offset.
     */
    private Animation createRotateAnimation(int repeatCount) {
        Animation rotateAnimation = null;
        rotateAnimation = new RotateAnimation(0, 20,
                Animation.RESTART, 50f,
                Animation.RESTART, 50f);
        rotateAnimation.setInterpolator(new CycleInterpolator(repeatCount));
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(700);
        rotateAnimation.setStartOffset(500);
        return rotateAnimation;
    }

    static boolean isInSeat(LiveChatRoomActivity activity) {
        return activity.isInSeat;
    }

    static int getColumnCount(LiveChatRoomActivity activity) {
        return activity.columnCount;
    }

    /**
     * chatRoomSession may be null before it is created, so pausing or resuming is skipped until
     * then.
     */
    private void updateDanmakuPlayback(boolean pause) {
        if (chatRoomSession != null) {
            chatRoomSession.setPaused(pause);
        }
    }

    /**
     * Same first-enter and not-host checks as requestFollowStatus, but it decides from the room's
     * favorited flag without a server call, and it posts iconRunnable after 60 seconds.
     */
    private void scheduleFollowPrompt() {
        if (!mChatRoomDetailInfo.isFirstEnter()) {
            return;
        }
        if (mChatRoomDetailInfo.isFavorited()) {
            return;
        }

        if (mChatRoomDetailInfo.getRoomHostUid().equals(UserSession.getUid())) {
            return;
        }

        roomIdView.postDelayed(iconRunnable, 60000);
    }

    static ImageView getFollowButton(LiveChatRoomActivity activity) {
        return activity.followButton;
    }

    static void setPkRightValue(LiveChatRoomActivity activity, int value) {
        activity.pkRightValue = value;
    }
}
