/*
 * Drives the KTV room content. initPlaceholder binds the song, lyric and control views, then
 * registers a KtvSongPlayer listener that feeds lyric position, play time, lyric files and
 * song changes into those views. After that it starts the player and refreshes the song queue.
 * updateSongView is the one place that switches the area between a playing song and the empty
 * "order a song" state. It also decides which controls the current user sees, based on whether
 * they are host or ordered the song. Clicks open dialogs or the song stand, take a seat, cut the
 * song or toggle pause.
 */
package com.eltalin.room.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.SongInfo;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.dialog.KtvFeedbackDialog;
import com.eltalin.room.dialog.KtvRuleDialog;
import com.eltalin.room.dialog.KtvSettingDialog;
import com.eltalin.room.dialog.OrderedSongDialog;
import com.eltalin.room.widget.lrcview.LrcView;

import manager.SongQueueManager;
import roomkit.KtvSongPlayer;

import java.io.File;

import util.ClickGuard;
import util.DateUtils;
import util.LogUtils2;
import util.ToastUtils;

import lrc.LrcParser;

import router.ScreenRouter;

import gk.SeatManager;
import rd.MessageCallback;

public class ChatRoomKtvFragment extends ChatRoomContentFragment {
    private final String logTag = ChatRoomKtvFragment.class.getSimpleName();
    private TextView ktvSongText;
    private View orderedLayout;
    private View songLayout;
    private TextView songNameText;
    private View songInfoLayout;
    private TextView songTimeText;
    private LrcView lrcView;
    private TextView tipText;
    private ImageView nextButton;
    private ImageView ktvSettingButton;
    private ImageView pauseOrResumeButton;
    private RoundImageView avatarImage3;
    private ImageView bgAvatarImage;
    private ImageView feedbackButton;
    private View ktvBgLayout;

    /**
     * The first song in the queue is treated as the current one. A null or empty queue redraws the
     * empty state, so changing seat mode re-applies the host and orderer rules.
     */
    @Override
    protected void onSeatModeChanged() {
        if (SongQueueManager.getInstance().getSongList() != null && !SongQueueManager.getInstance().getSongList().isEmpty()) {
            updateSongView(SongQueueManager.getInstance().getSongList().get(0));
        } else {
            updateSongView(null);
        }
    }

    @Override
    public int getKtvLayoutResId() {
        return R.layout.fragment_chat_room_ktv;
    }

    /**
     * Every view field used by updateSongView is assigned here, so this must run before any song
     * update reaches the fragment.
     */
    @Override
    public void initPlaceholder() {
        LogUtils2.log("ChatRoom", logTag, "initKtvViews --- Ktv房型初始化 ---  ");
        //占位布局背景修改
        ((View) mNormalLayout.getParent()).setBackgroundResource(com.eltalin.base.R.color.transparent);
        ktvSongText = findViewById(R.id.tv_ktv_song);
        songTimeText = findViewById(R.id.tv_song_time);
        songNameText = findViewById(R.id.tv_song_name);
        songLayout = findViewById(R.id.layout_song);
        avatarImage3 = findViewById(R.id.riv_avatar);
        bgAvatarImage = findViewById(R.id.bg_avatar);
        tipText = findViewById(R.id.tv_tip);
        ImageView ktvRuleButton = findViewById(R.id.iv_rule);
        nextButton = findViewById(R.id.iv_next);
        feedbackButton = findViewById(R.id.iv_feedback);
        ktvSettingButton = findViewById(R.id.iv_ktv_setting);
        songInfoLayout = findViewById(R.id.layout_song_info);
        orderedLayout = findViewById(R.id.layout_ordered);
        lrcView = findViewById(R.id.lrc_view);
        ktvBgLayout = findViewById(R.id.layout_ktv_bg);
        songLayout.setOnClickListener(this);
        ktvSongText.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pauseOrResumeButton = findViewById(R.id.iv_ktv_pause_or_resume);
        pauseOrResumeButton.setOnClickListener(this);
        ktvRuleButton.setOnClickListener(this);
        ktvSettingButton.setOnClickListener(this);
        orderedLayout.setOnClickListener(this);
        //ktv初始化
        KtvSongPlayer.getInstance().setWaitTime(roomInfo.getKtvWaitTime());
        KtvSongPlayer.getInstance().setRoomId(roomInfo.getRoomId());
        //歌曲播放监听
        KtvSongPlayer.getInstance().setListener(new KtvSongPlayer.PlayerListener() {
            @Override
            public void onMusicPositionChanged(final long position) {
                // Position updates are posted through handler instead of touching lrcView directly
                // inside the player callback.
                handler.post(() -> {
                    //更新歌词
                    updateLyricProgress(position);
                });
            }

            @Override
            public void onLrcFileReady(String lrcFilePath) {
                File lrcFile = new File(lrcFilePath);
                // The lyric file is parsed again each time a path arrives. A missing file shows a
                // toast and leaves the lyrics already in lrcView unchanged.
                if (lrcFile.exists()) {
                    lrcView.setLrcData(LrcParser.parse(lrcFile));
                } else {
                    ToastUtils.show("歌词不存在");
                }
            }

            @Override
            public void onSongChanged(SongInfo mSongInfo) {
                updateSongView(mSongInfo);
            }

            @Override
            public void onPlayTimeChanged(long position) {
                //跟新计时
                handler.post(() -> {
                    updateTimeText(position);
                });
            }

            private void updateLyricProgress(long position) {
                lrcView.setCurrentTime(position);
            }

            private void updateTimeText(long position) {
                songTimeText.setText(DateUtils.format(position, "mm:ss"));
            }
        });
        KtvSongPlayer.getInstance().startListening();
        KtvSongPlayer.getInstance().initPlayer();
        // The queue is refreshed last, after the player has been set up and the song count passed
        // in.
        SongQueueManager.getInstance().setSportSongNum(roomInfo.getSportSongNum());
        SongQueueManager.getInstance().refresh();
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first. ClickGuard then drops rapid repeats for the
        // KTV buttons below only, so the base handling still sees fast clicks.
        super.onClick(v);
        if (ClickGuard.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_ktv_song || i == R.id.layout_song) {
            // Only seated users open the song stand directly. Others get a dialog offering to take
            // a seat first.
            if (isMuted) {
                //已上麦，打开点歌台
                ScreenRouter.openSongStand(roomInfo.getRoomId());
            } else {
                Bundle args2 = new Bundle();
                args2.putString("intent_title", "上麦后可点歌");
                args2.putString("intent_cancel", "再看看");
                args2.putString("intent_submit", "立即上麦");
                args2.putString("intent_content", "佩戴耳机效果更好声音更清晰哦~");
                DefaultDialogFragment dialog1 = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class, args2);
                dialog1.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                    // Cancel does nothing beyond the dialog closing itself.
                    @Override
                    public void selectCancel() {

                    }

                    @Override
                    public void selectSubmit() {
                        // Takes the first seat, in adapter order, that is not blocked and has no
                        // user; an empty uid and "0" both count as empty. For example, if seat 1
                        // is blocked, seat 2 is taken and seat 3 has uid "0", seat 3 is chosen.
                        int targetSeat = -1;
                        for (ChatRoomSeatInfo info : seatAdapter.getData()) {
                            if (!info.isSeatBlocked() && (TextUtils.isEmpty(info.getUid()) || TextUtils.equals(info.getUid(), "0"))) {
                                targetSeat = info.getSeatId();
                                break;
                            }
                        }
                        // The extra seat is tried only when no regular seat is free, and it is
                        // addressed as seat 8.
                        if (targetSeat == -1 && secondSeatView != null && (TextUtils.isEmpty(secondSeatView.getChatRoomSeatInfo().getUid()) || TextUtils.equals(secondSeatView.getChatRoomSeatInfo().getUid(), "0"))) {
                            targetSeat = 8;
                        }
                        if (targetSeat == -1) {
                            ToastUtils.show("当前无可用麦位");
                            return;
                        }
                        // Only on a successful take-seat call does the song stand open for the
                        // room.
                        SeatManager.getInstance().requestSeat(targetSeat, false, roomInfo.getRoomId(),
                                new MessageCallback() {
                                    @Override
                                    public void onError(int code, String message) {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        LogUtils2.log("ChatRoom", logTag, "onClick --- Ktv房型 点歌 - 上麦成功 - 跳转到点歌台 ---");
                                        ScreenRouter.openSongStand(roomInfo.getRoomId());
                                    }
                                });
                    }
                });
            }
        } else if (i == R.id.iv_feedback) {
            Bundle args = new Bundle();
            args.putString("roomId", roomInfo.getRoomId());
            //反馈
            BaseDialogFragment.showDialog(mActivity, KtvFeedbackDialog.class, args);
        } else if (i == R.id.layout_ordered) {
            Bundle arguments = new Bundle();
            arguments.putString("roomId", roomInfo.getRoomId());
            arguments.putBoolean("isHost", isAdmin);
            BaseDialogFragment.showDialog(mActivity, OrderedSongDialog.class, arguments);
        } else if (i == R.id.iv_ktv_setting) {
            BaseDialogFragment.showDialog(mActivity, KtvSettingDialog.class);
        } else if (i == R.id.iv_next) {
            //切歌接口
            BizLayer.getInstance().getChatRoomModule().readyCutSong(SongQueueManager.getInstance().getCurrentSongId(), roomInfo.getRoomId(), new AresSubscriber() {
                @Override
                protected void onError(int errorCode, String errorMsg) {
                    LogUtils2.log("ChatRoom", logTag, "歌曲切换 --- 切换失败--- " + errorMsg);
                }

                @Override
                protected void onSuccess(Object data) {
                    LogUtils2.log("ChatRoom", logTag, "歌曲切换 --- 切换成功 ");
                    SongQueueManager.getInstance().refresh();
                }
            });
        } else if (i == R.id.iv_rule) {
            //规则说明
            BaseDialogFragment.showDialog(mActivity, KtvRuleDialog.class);
        } else if (i == R.id.iv_ktv_pause_or_resume) {
            //暂停切换
            if (KtvSongPlayer.getInstance().getPlayState() == KtvSongPlayer.PlayState.Started) {
                KtvSongPlayer.getInstance().pause();
                pauseOrResumeButton.setImageResource(R.mipmap.icon_ktv_pausing);
            } else if (KtvSongPlayer.getInstance().getPlayState() == KtvSongPlayer.PlayState.Paused) {
                KtvSongPlayer.getInstance().resume();
                pauseOrResumeButton.setImageResource(R.mipmap.icon_ktv_playing);
            }
        }
    }

    /**
     * A null song hides every song control and shows the tip and order-song entry with the idle
     * background. A non-null song shows its name and singer, the orderer's avatar, the lyrics and
     * the playing background.
     */
    private void updateSongView(SongInfo mSongInfo) {
        if (mSongInfo != null) {
            songNameText.setText(mSongInfo.getName() + " " + mSongInfo.getSinger());
            ImageLoader.load(mActivity, mSongInfo.getUserIcon(), avatarImage3);
            avatarImage3.setVisibility(View.VISIBLE);
            bgAvatarImage.setVisibility(View.VISIBLE);
            songInfoLayout.setVisibility(View.VISIBLE);
            lrcView.setVisibility(View.VISIBLE);
            songLayout.setVisibility(View.VISIBLE);
            orderedLayout.setVisibility(View.VISIBLE);
            feedbackButton.setVisibility(View.VISIBLE);
            //房主或自己点的歌才能切歌
            if (isAdmin || TextUtils.equals(mSongInfo.getUserId(), UserSession.getUserId())) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }
            //自己点的歌才能暂停或者设置
            if (TextUtils.equals(mSongInfo.getUserId(), UserSession.getUserId())) {
                ktvSettingButton.setVisibility(View.VISIBLE);
                pauseOrResumeButton.setVisibility(View.VISIBLE);
                // The icon is taken from the current player state, so it matches even when the
                // view is redrawn while the song is paused.
                if (KtvSongPlayer.getInstance().getPlayState() == KtvSongPlayer.PlayState.Paused) {
                    pauseOrResumeButton.setImageResource(R.mipmap.icon_ktv_pausing);
                } else {
                    pauseOrResumeButton.setImageResource(R.mipmap.icon_ktv_playing);
                }
            } else {
                ktvSettingButton.setVisibility(View.GONE);
                pauseOrResumeButton.setVisibility(View.GONE);
            }
            tipText.setVisibility(View.GONE);
            ktvSongText.setVisibility(View.GONE);
            ktvBgLayout.setBackgroundResource(R.mipmap.bg_chat_room_ktv_playing);
        } else {
            avatarImage3.setVisibility(View.GONE);
            bgAvatarImage.setVisibility(View.GONE);
            songInfoLayout.setVisibility(View.GONE);
            lrcView.setVisibility(View.GONE);
            songLayout.setVisibility(View.GONE);
            orderedLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            ktvSettingButton.setVisibility(View.GONE);
            pauseOrResumeButton.setVisibility(View.GONE);
            feedbackButton.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            ktvSongText.setVisibility(View.VISIBLE);
            ktvBgLayout.setBackgroundResource(R.mipmap.bg_chat_room_ktv);
        }
    }
}
