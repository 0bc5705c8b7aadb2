/*
 * Shows a bottom sheet of game types loaded from the chat room module. In mode 0 the user can
 * match into a game room or create one, and in mode 1 the user can change an existing room's game.
 * bindView reads the arguments, shows the buttons for the mode and fetches the list. Item clicks
 * move the single selection and store its id in selectedGameId, which every later request sends.
 * When a match or create is blocked, pendingAction remembers which one it was, and the RxBus
 * certification result replays it through MatchRoomSubscriber or CreateRoomSubscriber.
 */
package com.eltalin.room.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.ProtectionOfMinorsDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.GameTypeResponse;
import com.eltalin.base.network.entity.chatroom.UpdateRoomTypeResponse;
import com.eltalin.base.rxbus.chatroom.ChatRoomJoinEvent;
import com.eltalin.base.rxbus.user.UserCertificationResponse;
import com.eltalin.room.R;
import com.eltalin.room.adapter.GameTypeAdapter;

import java.util.List;

import util.ToastUtils;

import rx.Subscription;

import navigation.RoomPageNavigator;

/**
 * 选择游戏类型：匹配、创建游戏房间或修改房间的游戏类型
 */
public class SelectGameTypeDialog extends BottomBaseDialogFragment {
    private RecyclerView recyclerView;
    private GameTypeAdapter adapter;
    /**
     * Mode from the "type" argument: 0 shows the match and create controls, and 1 shows only the
     * commit button. Any other value leaves the buttons as the layout defines them and attaches no
     * listeners to them.
     */
    private int type = 0;

    public void setUpdateListener(OnRoomTypeUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Optional, and called only after a successful room-type update in mode 1.
     */
    private OnRoomTypeUpdateListener updateListener;

    /**
     * 游戏ID
     */
    private int selectedGameId;
    /**
     * Game id the room had when the dialog opened, or -1 when the argument is absent. In mode 1 it
     * preselects the matching item and lets commit skip the request when the game is unchanged.
     */
    private int initialGameId;
    private String roomId;
    /**
     * Created only in mode 0, so it can stay null in the other modes.
     */
    private Subscription roomSubscription;
    private static final int ACTION_NONE = 0;
    private static final int ACTION_JOIN = 1;

    private static final int ACTION_CREATE = 2;
    /**
     * Request to replay after certification. A match error 919 sets ACTION_JOIN, and an unverified
     * create sets ACTION_CREATE. While it is ACTION_NONE, a successful certification triggers
     * nothing.
     */
    private int pendingAction = ACTION_NONE;
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_select_game_type;
    }

    @Override
    public void bindView(View view) {
        // Without arguments the field defaults stay: mode 0, initialGameId 0 (not -1) and a null
        // roomId.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            initialGameId = getArguments().getInt("gameId", -1);
            roomId = getArguments().getString("roomId");
        }
        recyclerView = findViewById(R.id.rv_game_type);
        Button btnSure = findViewById(R.id.btn_sure);
        TextView tvCreateRoom = findViewById(R.id.tv_create_room);
        Button btnCommit = findViewById(R.id.btn_commit);
        findViewById(R.id.iv_close).setOnClickListener(this);
        if (type == 0) {
            btnSure.setVisibility(View.VISIBLE);
            tvCreateRoom.setVisibility(View.VISIBLE);
            btnCommit.setVisibility(View.GONE);
            btnSure.setOnClickListener(this);
            tvCreateRoom.setOnClickListener(this);
            new RxBus();
            // Only mode 0 can be blocked by verification, so only it listens for certification
            // results to continue a pending match or create.
            roomSubscription = RxBus.getDefault().observerRxBus(UserCertificationResponse.class, userCertificationResponse -> onCertificationResult(userCertificationResponse));
        } else if (type == 1) {
            btnSure.setVisibility(View.GONE);
            tvCreateRoom.setVisibility(View.GONE);
            btnCommit.setVisibility(View.VISIBLE);
            btnCommit.setOnClickListener(this);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameTypeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // An item with an empty source URL counts as not yet open. A toast is shown and
                // the current selection is kept.
                if (TextUtils.isEmpty(SelectGameTypeDialog.this.adapter.getData().get(position).getSourceUrl())) {
                    ToastUtils.show("游戏还未开放，敬请期待");
                    return;
                }
                // Every flag is cleared before the tapped one is set, so exactly one item stays
                // selected. The whole list is then redrawn.
                for (GameTypeResponse gameTypeResponse : SelectGameTypeDialog.this.adapter.getData()) {
                    gameTypeResponse.setSelect(false);
                }
                SelectGameTypeDialog.this.adapter.getData().get(position).setSelect(true);
                selectedGameId = SelectGameTypeDialog.this.adapter.getData().get(position).getGameId();
                SelectGameTypeDialog.this.adapter.notifyDataSetChanged();
            }
        });
        // The list is requested on every bindView. A null or empty result leaves the adapter empty
        // and selectedGameId at 0.
        BizLayer.getInstance().getChatRoomModule().getGameTypeList(new AresSubscriber<List<GameTypeResponse>>() {
            @Override
            protected void onSuccess(List<GameTypeResponse> gameTypeResponses) {
                if (gameTypeResponses != null && gameTypeResponses.size() > 0) {
                    // Mode 0 preselects the first entry without the open-game check that clicks
                    // apply; for example, ids [3, 5] give selectedGameId 3.
                    if (type == 0) {
                        selectedGameId = gameTypeResponses.get(0).getGameId();
                        gameTypeResponses.get(0).setSelect(true);
                    } else if (type == 1) {
                        // Mode 1 selects the item whose id equals initialGameId. If none matches,
                        // nothing is highlighted and selectedGameId keeps its earlier value.
                        if (initialGameId != -1) {
                            for (GameTypeResponse gameTypeResponse : gameTypeResponses) {
                                if (initialGameId == gameTypeResponse.getGameId()) {
                                    gameTypeResponse.setSelect(true);
                                    selectedGameId = initialGameId;
                                    break;
                                }
                            }

                        }

                    }
                    adapter.setList(gameTypeResponses);
                }

            }


        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_sure) {
            // On success, join events 0 and 1 are posted before the returned room is entered and
            // the dialog closes.
            BizLayer.getInstance().getChatRoomModule().matchGameRoom(selectedGameId, new AresSubscriber<ChatRoomDetailInfo>() {
                @Override
                protected void onSuccess(ChatRoomDetailInfo chatRoomDetailInfo) {
                    RxBus.getDefault().post(new ChatRoomJoinEvent(0));
                    RxBus.getDefault().post(new ChatRoomJoinEvent(1));
                    RoomPageNavigator.joinRoom(chatRoomDetailInfo);
                    dismiss();
                }

                @Override
                protected void onError(int errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    // Error 919 records the join and opens the minors protection dialog, so that
                    // onCertificationResult can retry the match. Other errors get only the base
                    // handling.
                    if (errorCode == 919) {
                        pendingAction = ACTION_JOIN;
                        BaseDialogFragment.showDialog(mActivity, ProtectionOfMinorsDialog.class);
                    }
                }
            });
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_create_room) {
            // Verified users create the room at once. Others see the protection dialog, and the
            // create is replayed after certification.
            if (UserSession.getInstance().getUserInfo().isVerified()) {
                BizLayer.getInstance().getChatRoomModule().createGameRoom(selectedGameId, new AresSubscriber<ChatRoomDetailInfo>() {
                    @Override
                    protected void onSuccess(ChatRoomDetailInfo chatRoomDetailInfo) {
                        RxBus.getDefault().post(new ChatRoomJoinEvent(0));
                        RxBus.getDefault().post(new ChatRoomJoinEvent(1));
                        RoomPageNavigator.openRoom(chatRoomDetailInfo, true);
                        dismiss();
                    }
                });
            } else {
                pendingAction = ACTION_CREATE;
                BaseDialogFragment.showDialog(mActivity, ProtectionOfMinorsDialog.class);
            }

        } else if (v.getId() == R.id.btn_commit) {
            // An unchanged game closes the dialog without a request.
            if (initialGameId == selectedGameId) {
                dismiss();
            } else {
                // Sends the new game id together with roomId. The listener receives the server
                // response before the dialog closes.
                BizLayer.getInstance().getChatRoomModule().updateRoomType(selectedGameId, roomId, new AresSubscriber<UpdateRoomTypeResponse>() {
                    @Override
                    protected void onSuccess(UpdateRoomTypeResponse roomTypeResponse) {
                        if (updateListener != null) {
                            updateListener.onRoomTypeUpdated(roomTypeResponse);
                        }
                        dismiss();
                    }
                });
            }


        }
    }

    /**
     * Only code "1000" replays the pending action, using the standalone subscribers, which hold
     * this dialog so they can dismiss it on success. An empty code or any other code shows the
     * failure toast instead.
     */
    private void onCertificationResult(UserCertificationResponse userCertificationResponse) {
        String code = userCertificationResponse.getCode();
        if (!TextUtils.isEmpty(code) && "1000".equals(code)) {
            if (pendingAction == ACTION_JOIN) {
                // 认证成功，执行加入房间
                BizLayer.getInstance().getChatRoomModule().matchGameRoom(selectedGameId, new MatchRoomSubscriber(this));

            } else if (pendingAction == ACTION_CREATE) {
                // 认证成功，执行创建房间
                BizLayer.getInstance().getChatRoomModule().createGameRoom(selectedGameId, new CreateRoomSubscriber(this));

            }
        } else {
            ToastUtils.show("认证失败，请重新认证");

        }
    }

    /**
     * Implemented by whoever calls setUpdateListener, to learn the room's new game type.
     */
    public interface OnRoomTypeUpdateListener {
        void onRoomTypeUpdated(UpdateRoomTypeResponse updateRoomTypeResponse);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (roomSubscription != null) {
            // Stops certification callbacks from reaching a destroyed dialog.
            roomSubscription.unsubscribe();
        }
    }
}
