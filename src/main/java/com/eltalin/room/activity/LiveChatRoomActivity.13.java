/*
 * Runs the live chat room screen, routed by ARouter, linking a seat view, red-envelope handling
 * and Agora RTC callbacks. A grab-check request for a red envelope goes through
 * GrabRedEnvelopeSubscriber, which either opens the receive screen or shows the open dialog for
 * that envelope and room. AgoraEventHandler receives RTC events and forwards joins, leaves and the
 * local user's mute to the activity. The room details injected into mChatRoomDetailInfo must be
 * present before the dialog path runs, since that path reads the room id from them.
 */
package com.eltalin.room.activity;

import android.animation.AnimatorSet;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.View;
import android.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.room.fragment.RedPackOpenDialogFragment;
import com.eltalin.room.widget.MyLiveSeatView;
import dialog.ActionSheetDialog;
import io.agora.rtc2.IRtcEngineEventHandler;
import java.util.ArrayList;
import java.util.List;
import logging.AresLogger;

import eventbus.BusEventListener;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {
    private String logTag = LiveChatRoomActivity.class.getSimpleName();
    private MyLiveSeatView liveSeatView;

    private RecyclerView giftRecycler;
    private Space spacer;
    private RoundImageView avatarView;
    private AnimatorSet animatorSet;


    protected AgoraEventHandler rtcEventHandler;


    private List<ChatRoomSeatInfo> seatInfoList = new ArrayList<>();


    private int retryCount = 0;

    int stateValue = 0;

    /**
     * Filled by ARouter's Autowired injection; the red-envelope dialog reads its room id from this
     * object.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;

    /**
     * Result handler for one envelope's grab check; the envelope id is kept so the open dialog can
     * be given it later.
     */
    private class GrabRedEnvelopeSubscriber extends AresSubscriber<GrabRedEnvelopeBefore> {
        private String redPackId;

        public GrabRedEnvelopeSubscriber(String redPackId) {
            this.redPackId = redPackId;
        }

        @Override
        protected void onSuccess(GrabRedEnvelopeBefore data) {
            // An already-grabbed envelope opens the receive screen with the returned info;
            // otherwise the open dialog is shown.
            if (data.isIs_grabbed()) {
                ChatRoomRedPackReceiveActivity.start(LiveChatRoomActivity.this.mActivity, data.getInfo());
            } else {
                Bundle arguments = new Bundle();
                // The dialog fragment gets the envelope and room ids through these argument keys.
                arguments.putString("key_argument_redpack_id", this.redPackId);
                arguments.putString("key_argument_room_id", LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId());
                BaseDialogFragment.showDialog(LiveChatRoomActivity.this.mActivity, RedPackOpenDialogFragment.class, arguments);
            }
        }

        @Override
        protected void onFinallyEnd() {
            super.onFinallyEnd();
            // The progress indicator is closed in this end hook rather than in onSuccess.
            LiveChatRoomActivity.this.closeProgress();
        }
    }

    /**
     * Its callbacks post seat and UI changes to the main thread through runOnUiThread.
     */
    protected class AgoraEventHandler extends IRtcEngineEventHandler {

        @Override
        public void onUserMuteAudio(final int uid, boolean muted) {
            // The session id is a string, so it is parsed to compare with Agora's int uid; other
            // users' mute events are ignored.
            if (uid != Integer.parseInt(UserSession.getUserId())) {
                return;
            }
            if (muted) {
                String lastMuteUid = LiveChatRoomActivity.getMuteStatusText(LiveChatRoomActivity.this);
                // The seat view is told only when the uid's string form matches the stored mute
                // status text.
                if (String.valueOf(uid).equals(lastMuteUid)) {
                    LiveChatRoomActivity.getLiveSeatView(LiveChatRoomActivity.this).onLocalAudioMuted();
                }
            }
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            LiveChatRoomActivity.getLogTag(LiveChatRoomActivity.this);
            new StringBuilder().append("onUserJoined->").append(uid);
            LiveChatRoomActivity.this.mActivity.runOnUiThread(() -> handleUserJoined(uid));
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            AresLogger.d(LiveChatRoomActivity.getLogTag(LiveChatRoomActivity.this), "onUserOffline\t\t" + uid);
            LiveChatRoomActivity.this.mActivity.runOnUiThread(() -> handleUserOffline(uid));
        }
    }
}
