/*
 * Bottom sheet that lists the users on seats and starts or ends voting for them, either one user
 * at a time through each row's button or for all listed users at once. bindView wires up the list
 * and the two bulk buttons, then loads the users. Both paths build VoteTargetUserInfo entries from
 * seat id and target uid and go through startVote or endVote. A position of -1 marks a bulk
 * action, which closes the sheet on success, while a row position updates only that row's flag.
 */
package com.eltalin.room.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.VoteTargetUserInfo;
import com.eltalin.base.network.entity.chatroom.VoteUserInfo;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomVoteListAdapter;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public class ChatRoomVoteListDialog extends BottomBaseDialogFragment {
    private ChatRoomVoteListAdapter voteAdapter;

    private RecyclerView userListView;

    /**
     * Set from the room_id argument in bindView and used by every request.
     */
    public String roomId;

    private TextView endVoteButton, startVoteButton;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_vote_list;
    }

    @Override
    public void bindView(View v) {

        roomId = getArguments().getString("room_id");

        userListView = findViewById(R.id.user_list_rv);
        userListView.setNestedScrollingEnabled(false);
        userListView.setLayoutManager(new LinearLayoutManager(mActivity));

        voteAdapter = new ChatRoomVoteListAdapter();
        userListView.setAdapter(voteAdapter);
        // Only taps on the row's tv_open_or_remove view reach the listener. The row's current
        // isStartVoteFlag decides whether the tap ends or starts voting.
        voteAdapter.addChildClickViewIds(R.id.tv_open_or_remove);
        voteAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                toggleVote(position, voteAdapter.getItem(position));
            }
        });

        endVoteButton = findViewById(R.id.tv_end_vote);
        endVoteButton.setOnClickListener(v1 -> {
            // Bulk actions do nothing while the list is empty, whatever the button background
            // shows.
            if (voteAdapter.getData().size() == 0) {
                return;
            }
            endVoteAll();

        });
        startVoteButton = findViewById(R.id.tv_start_vote);
        startVoteButton.setOnClickListener(v2 -> {
            if (voteAdapter.getData().size() == 0) {
                return;
            }
            startVoteAll();
        });

        netWorkRequest();
    }

    /**
     * Static accessors that the anonymous subscribers below use to reach the adapter and the
     * buttons.
     */
    static ChatRoomVoteListAdapter getVoteAdapter(ChatRoomVoteListDialog dialog) {
        return dialog.voteAdapter;
    }

    static TextView getEndVoteButton(ChatRoomVoteListDialog dialog) {
        return dialog.endVoteButton;
    }

    static TextView getStartVoteButton(ChatRoomVoteListDialog dialog) {
        return dialog.startVoteButton;
    }

    private void endVoteAll() {
        // A position of -1 tells endVote that every listed user was targeted.
        endVote(-1, buildAllTargets());
    }

    private void endVoteForUser(final int position, final VoteUserInfo userInfo) {
        VoteTargetUserInfo targetUserInfo = new VoteTargetUserInfo();
        targetUserInfo.setSeatId(userInfo.getSeatId());
        targetUserInfo.setTargetUid(userInfo.getTargetUid());
        List<VoteTargetUserInfo> infoList = new ArrayList<>();
        infoList.add(targetUserInfo);
        endVote(position, infoList);
    }

    /**
     * Copies only the seat id and target uid of each row, in list order. An empty list gives an
     * empty target list.
     */
    private List<VoteTargetUserInfo> buildAllTargets() {
        List<VoteTargetUserInfo> infoList = new ArrayList<>();
        List<VoteUserInfo> dataList = voteAdapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            VoteUserInfo userInfo = dataList.get(i);
            VoteTargetUserInfo targetUserInfo = new VoteTargetUserInfo();
            targetUserInfo.setSeatId(userInfo.getSeatId());
            targetUserInfo.setTargetUid(userInfo.getTargetUid());
            infoList.add(targetUserInfo);

        }
        return infoList;
    }

    private void toggleVote(final int position, final VoteUserInfo userInfo) {
        // Progress is shown here for row actions and closed in the subscriber's onFinallyEnd.
        showMProgress();
        if (userInfo.isStartVoteFlag()) {
            endVoteForUser(position, userInfo);
        } else {
            startVoteForUser(position, userInfo);
        }
    }

    private void startVoteAll() {
        startVote(-1, buildAllTargets());
    }

    /**
     * Sends one end request for all the given targets. position is -1 for the bulk case or the row
     * index for a single user, and it only decides what happens on success.
     */
    private void endVote(final int position, List<VoteTargetUserInfo> infoList) {
        BizLayer.getInstance().getChatRoomModule().voteEnd(roomId, infoList, new AresSubscriber<Object>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object o) {
                // 选中了单个的 需要刷新列表状态
                if (position >= 0) {
                    // The row is read from the adapter when the response arrives, and its flag is
                    // set to the state just sent. notifyItemChanged redraws only that row.
                    VoteUserInfo info = getVoteAdapter(ChatRoomVoteListDialog.this).getData().get(position);
                    info.setStartVoteFlag(false);
                    getVoteAdapter(ChatRoomVoteListDialog.this).notifyItemChanged(position);
                } else {
                    // 操作全部用户 提示后关闭弹窗
                    ToastUtils.show("成功");
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Same flow as endVote but for starting votes, so a row success sets the flag to true.
     */
    private void startVote(final int position, List<VoteTargetUserInfo> infoList) {
        BizLayer.getInstance().getChatRoomModule().voteStart(roomId, infoList, new AresSubscriber<Object>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object o) {
                // 选中了单个的 需要刷新列表状态
                if (position >= 0) {
                    VoteUserInfo info = getVoteAdapter(ChatRoomVoteListDialog.this).getData().get(position);
                    info.setStartVoteFlag(true);
                    getVoteAdapter(ChatRoomVoteListDialog.this).notifyItemChanged(position);
                } else {
                    // 操作全部用户 提示后关闭弹窗
                    ToastUtils.show("成功");
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    private void startVoteForUser(final int position, final VoteUserInfo userInfo) {
        VoteTargetUserInfo targetUserInfo = new VoteTargetUserInfo();
        targetUserInfo.setSeatId(userInfo.getSeatId());
        targetUserInfo.setTargetUid(userInfo.getTargetUid());
        List<VoteTargetUserInfo> infoList = new ArrayList<>();
        infoList.add(targetUserInfo);
        startVote(position, infoList);
    }


    //region 数据请求

    /**
     * 请求投票用户列表
     */
    public void netWorkRequest() {
        // Called from bindView after the adapter and buttons exist, since onSuccess uses both.
        BizLayer.getInstance().getChatRoomModule().getVoteUserList(roomId, new AresSubscriber<ArrayList<VoteUserInfo>>() {
                    @Override
                    protected void onSuccess(ArrayList<VoteUserInfo> voteUserInfos) {
                        // A null or empty response counts as no users: the empty view is shown and
                        // both buttons get the inactive background. Otherwise the list is replaced
                        // and both buttons get the active background.
                        boolean isEnable = voteUserInfos != null && voteUserInfos.size() > 0;
                        if (isEnable) {
                            getVoteAdapter(ChatRoomVoteListDialog.this).setList(voteUserInfos);
                        } else {
                            getVoteAdapter(ChatRoomVoteListDialog.this).setEmptyView(getEmptyView(R.mipmap.icon_room_emtpy, "暂无麦上用户"));
                        }
                        getEndVoteButton(ChatRoomVoteListDialog.this).setBackgroundResource(isEnable ? R.drawable.common_btn_bg : R.drawable.common_btn_tip_normal);
                        getStartVoteButton(ChatRoomVoteListDialog.this).setBackgroundResource(isEnable ? R.drawable.common_btn_bg : R.drawable.common_btn_tip_normal);
                    }
                }
        );
    }

    //endregion
}
