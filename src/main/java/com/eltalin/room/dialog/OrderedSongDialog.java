/*
 * Lists the room's ordered songs in a bottom sheet and lets users top, delete, gift or cut them.
 * bindView reads roomId and isHost, fills the adapter from SongQueueManager's current queue, and
 * subscribes to ChatRoomSongChangedEvent so that every change reloads the list from the same
 * manager; onDestroy drops that subscription. Row actions call the chat room module. The label on
 * btn_action, not its id alone, decides whether it deletes, sends a gift or cuts the song.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.network.entity.chatroom.SongInfo;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.base.rxbus.chatroom.ChatRoomSongChangedEvent;
import com.eltalin.room.R;
import com.eltalin.room.adapter.OrderedSongAdapter;

import manager.SongQueueManager;

import core.AppConfigManager;

import rx.Subscription;

import router.ScreenRouter;

import event.AirdropActionEvent;

public class OrderedSongDialog extends BottomBaseDialogFragment {
    private OrderedSongAdapter adapter;
    private String roomId;
    /**
     * RxBus subscription kept from bindView to onDestroy, so song change events stop reaching the
     * dialog once it is destroyed.
     */
    private Subscription subscription;

    @Override
    public void bindView(View view) {
        // Without arguments the dialog closes at once, before any view is bound or any
        // subscription is made.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        roomId = getArguments().getString("roomId");
        boolean isHost = getArguments().getBoolean("isHost");
        RecyclerView rvSong = findViewById(R.id.rv_song);
        TextView btnOrder = findViewById(R.id.btn_order);
        TextView tvTip = findViewById(R.id.tv_tip);
        AppTextMapEntity appTextMapEntity = AppConfigManager.getInstance().getAppTextMap();
        if (appTextMapEntity != null && !TextUtils.isEmpty(appTextMapEntity.getMusicCopyright())) {
            tvTip.setText(appTextMapEntity.getMusicCopyright());
        }
        adapter = new OrderedSongAdapter(isHost);
        rvSong.setLayoutManager(new LinearLayoutManager(mActivity));
        rvSong.setAdapter(adapter);
        // Opens the song library for this room, then closes the sheet without waiting for state to
        // be saved.
        btnOrder.setOnClickListener(v -> {
            ScreenRouter.openSongStand(roomId);
            dismissAllowingStateLoss();
        });
        // Child clicks are delivered only for these two ids; other views in a row never reach the
        // listener below.
        adapter.addChildClickViewIds(R.id.btn_action, R.id.btn_top);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                SongInfo songInfo = OrderedSongDialog.this.adapter.getItem(position);
                if (view.getId() == R.id.btn_top) {
                    // Action code 1 tops the song; the delete path below calls the same endpoint
                    // with 2. Nothing is done locally on success.
                    BizLayer.getInstance().getChatRoomModule().topOrDeleteSportedSong(songInfo.getSongCode(), roomId, songInfo.getUserId(), 1, new AresSubscriber() {
                        @Override
                        protected void onSuccess(Object data) {
                        }
                    });
                } else if (view.getId() == R.id.btn_action) {
                    TextView tvAction = (TextView) view;
                    // The button's current text selects the action, so these literals must match
                    // the label shown exactly; any other text does nothing.
                    if (TextUtils.equals(tvAction.getText().toString(), "删除")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_cancel", "取消");
                        bundle.putString("intent_submit", "确定");
                        bundle.putString("intent_content", "确定删除已点歌曲？删除后不可恢复");
                        DefaultDialogFragment deleteSongDialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(OrderedSongDialog.this.mActivity, DefaultDialogFragment.class);
                        deleteSongDialog.setArguments(bundle);
                        deleteSongDialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                            @Override
                            public void selectCancel() {
                            }


                            @Override
                            public void selectSubmit() {
                                BizLayer.getInstance().getChatRoomModule().topOrDeleteSportedSong(songInfo.getSongCode(), roomId, songInfo.getUserId(), 2, new AresSubscriber() {
                                    @Override
                                    protected void onSuccess(Object data) {
                                        // After a confirmed delete, the local queue drops the song
                                        // only when the current user ordered it.
                                        if (TextUtils.equals(songInfo.getUserId(), UserSession.getUserId())) {
                                            SongQueueManager.getInstance().removeSong(songInfo);
                                        }
                                    }
                                });
                            }
                        });
                    } else if (TextUtils.equals(tvAction.getText().toString(), "送礼")){
                        // Closes this sheet before posting an event that targets the song's
                        // orderer for a gift; the SendGiftPerson values 1 and -1 are passed as is.
                        OrderedSongDialog.this.dismiss();
                        RxBus.getDefault().post(new AirdropActionEvent(new SendGiftPerson(songInfo.getUserId(), songInfo.getUserName(), songInfo.getUserIcon(), 1 ,-1)));
                    } else if (TextUtils.equals(tvAction.getText().toString(), "切歌")) {
                        // Asks the server to cut this song; on success the room's queue is loaded again.
                        BizLayer.getInstance().getChatRoomModule().readyCutSong(songInfo.getSongCode(), roomId, new AresSubscriber() {
                            @Override
                            protected void onSuccess(Object data) {
                                SongQueueManager.getInstance().refresh();
                            }
                        });
                    }
                }
            }
        });

        subscription = RxBus.getDefault().observerRxBus(ChatRoomSongChangedEvent.class, this::onSongChanged);
        // The first fill comes from the local queue; the subscription above keeps the list current
        // after that.
        adapter.setList(SongQueueManager.getInstance().getSongList());
    }

    private void onSongChanged(ChatRoomSongChangedEvent chatRoomSongChangedEvent) {
        adapter.setList(SongQueueManager.getInstance().getSongList());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_ordered_song;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            lp.gravity = getGravity();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = (int) getResources().getDimension(R.dimen.dp_470);
            window.setAttributes(lp);
        }

        dialog.setCanceledOnTouchOutside(true);
    }

}
