/*
 * Shows a bottom-sheet dialog for starting PK matches, with a random-match tab and an invitation
 * tab that lists rooms or broadcasters page by page. bindView reads the roomId and isChatRoom
 * arguments and wires all listeners. It then fires several independent requests: the list page,
 * the pk-time config and, for chat rooms only, the open switch state and the match info. The
 * chatRoom flag picks the list endpoint, the invite call, which tab is shown first and whether the
 * random tab exists at all. A MatchTimeoutEvent subscription re-enables the match button and is
 * released in onDestroyView.
 */
package com.eltalin.room.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomInviteListEntity;
import com.eltalin.base.network.entity.chatroom.ChatRoomPkTime;
import com.eltalin.base.network.entity.chatroom.InviteOpenStatusEntity;
import com.eltalin.base.network.entity.chatroom.LiveBroadcast;
import com.eltalin.base.network.entity.chatroom.LiveBroadcastList;
import com.eltalin.base.network.entity.chatroom.MatchInfoEntity;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.commonwidget.jellytogglebutton.JellyToggleButton;
import com.eltalin.room.R;
import com.eltalin.room.adapter.InvitePkAdapter;

import bus.BusEventAction;

import com.eltalin.commonwidget.jellytogglebutton.ToggleState;

import rx.Subscription;

import yj.MatchTimeoutEvent;

/**
 * PK邀请列表页面
 */
public class InvitePkDialog extends BottomBaseDialogFragment {

    // 数据适配器
    private InvitePkAdapter pkAdapter;
    // 邀请列表
    private RecyclerView inviteList;
    // 状态切换按钮
    private SwitchView switchCheck;
    /**
     * Header of the random-match tab; clicking it calls switchTab(0).
     */
    private View randomTitleLayout;
    // 邀请区域
    private View invitationTitleLayout;
    /**
     * Title text of the random tab, marked selected while that tab is active.
     */
    private TextView randomTitleText;
    // 邀请区域文本
    private TextView invitationTitleText;
    /**
     * Indicator under the random tab title, visible only while tab 0 is active.
     */
    private View randomInstructionsView;
    // 邀请指示
    private View invitationInstructionsView;
    // 开始匹配按钮
    private TextView startMatchButton;
    // PK时间相关
    private LinearLayout randomContentLayout;
    /**
     * The three radio buttons show the first three server time options; their text, e.g. "10分钟",
     * is parsed back into minutes when one is picked.
     */
    private RadioButton timeOneRadio;
    private RadioButton timeTwoRadio;
    private RadioButton timeThreeRadio;
    /**
     * Filled from match info with the current level name.
     */
    private TextView currentLevelText;
    /**
     * Filled from match info with the points still needed and the next level name.
     */
    private TextView disparityText;

    /**
     * Taken from the "roomId" argument and sent with every room-scoped request.
     */
    private String roomId;
    /**
     * One-based page number; it stays at 1 for the first load and is incremented by the load-more
     * listener before each further request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Taken from the "isChatRoom" argument; it picks the list endpoint, the invite flow and the
     * starting tab.
     */
    private boolean chatRoom;
    /**
     * Set only for chat rooms, so it stays null otherwise; onDestroyView checks it before
     * unsubscribing.
     */
    private Subscription subscription;
    /**
     * Last pk time the server holds, in minutes; it starts at 5 until the pk-time config replaces
     * it, and is used to skip redundant setPkTimes calls.
     */
    private int pkTime = 5;
    /**
     * Only written by bindView to pick the first tab.
     */
    private int tabIndex = 0;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_invite_pk;
    }

    @Override
    public void bindView(View view) {

        // getArguments() must not be null here; the caller has to supply both roomId and
        // isChatRoom.
        roomId = getArguments().getString("roomId");
        chatRoom = getArguments().getBoolean("isChatRoom");

        inviteList = view.findViewById(R.id.rv_invite);
        View checkLayout = view.findViewById(R.id.layout_switch_check);
        switchCheck = view.findViewById(R.id.check);

        randomTitleLayout = findViewById(R.id.ll_title_random);
        randomTitleLayout.setOnClickListener(v -> {
            switchTab(0);
        });
        randomInstructionsView = findViewById(R.id.v_random_instructions_view);
        randomTitleText = findViewById(R.id.tv_title_random);

        invitationTitleLayout = findViewById(R.id.ll_title_invitation);
        invitationTitleLayout.setOnClickListener(v -> {
            switchTab(1);
        });
        invitationTitleText = findViewById(R.id.tv_title_invite);
        invitationInstructionsView = findViewById(R.id.v_invitation_instructions_view);
        startMatchButton = findViewById(R.id.tv_start_match);

        currentLevelText = findViewById(R.id.tv_current_level);
        disparityText = findViewById(R.id.tv_disparity);
        randomContentLayout = findViewById(R.id.ll_content_random);

        RadioGroup timeRadio = view.findViewById(R.id.rg_pk_time);
        timeOneRadio = view.findViewById(R.id.rb_one);
        timeTwoRadio = view.findViewById(R.id.rb_two);
        timeThreeRadio = view.findViewById(R.id.rb_three);

        // The open/closed switch row is shown only for chat rooms.
        checkLayout.setVisibility(chatRoom ? View.VISIBLE : View.GONE);
        pkAdapter = new InvitePkAdapter(chatRoom);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        inviteList.setLayoutManager(layoutManager);
        inviteList.setAdapter(pkAdapter);

        // Load-more advances the page before loading, so page 2 is requested after the first page
        // of 10.
        pkAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ++pageIndex;
                loadPkList();
            }
        });

        timeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取选中的pk时间
                int selectPkTime = 5;
                // Reads minutes from the button label by stripping the "分钟" suffix, e.g. "10分钟"
                // gives 10; a label without a pure number would make parseInt throw.
                if (checkedId == R.id.rb_one) {
                    selectPkTime = Integer.parseInt(timeOneRadio.getText().toString().replace("分钟", ""));
                } else if (checkedId == R.id.rb_two) {
                    selectPkTime = Integer.parseInt(timeTwoRadio.getText().toString().replace("分钟", ""));
                } else if (checkedId == R.id.rb_three) {
                    selectPkTime = Integer.parseInt(timeThreeRadio.getText().toString().replace("分钟", ""));
                }
                // Skips the request when the choice matches the stored time. This also silences
                // the programmatic setChecked in the pk-time config callback, because pkTime is
                // assigned there before the radio is checked.
                if (selectPkTime == pkTime) {
                    return;
                }
                // pkTime is updated before the server call, so the next selection compares against
                // this value.
                pkTime = selectPkTime;
                BizLayer.getInstance().getChatRoomModule().setPkTimes(roomId, selectPkTime, new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {

                    }
                });
            }
        });


        switchCheck.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            @Override
            public void onStateChange(float left, ToggleState toggleState, JellyToggleButton jtb) {
                // Ignores intermediate toggle positions strictly between 0 and 1, so the request
                // goes out only when the toggle rests at an end.
                if (left > 0.0F && left < 1.0F) {
                    return;
                }
                BizLayer.getInstance().getChatRoomModule()
                        .setOpenStatus(roomId, switchCheck.isChecked() ? 1 : 0, new AresSubscriber() {
                            @Override
                            protected void onSuccess(Object o) {

                            }

                            @Override
                            protected void onError(int code, String msg) {
                                // On a server error the switch is flipped back to the opposite of
                                // its current state.
                                switchCheck.setChecked(!switchCheck.isChecked());
                            }
                        });
            }
        });

        // The first page loads regardless of which tab is shown first.
        loadPkList();

        // 聊天室PK相关内容初始化
        if (chatRoom) {

            // 获取房间PK开启状态
            BizLayer.getInstance().getChatRoomModule().getOpenStatus(roomId, new AresSubscriber<InviteOpenStatusEntity>() {
                @Override
                protected void onSuccess(InviteOpenStatusEntity entity) {
                    // Sets the switch on only when pkSwitch equals 1; any other value leaves it
                    // off.
                    switchCheck.setChecked(entity.getPkSwitch() == 1);
                }
            });

            // 获取匹配信息
            BizLayer.getInstance().getChatRoomModule().getMatchInfo(new AresSubscriber<MatchInfoEntity>() {
                @Override
                protected void onSuccess(MatchInfoEntity matchInfoEntity) {
                    if (matchInfoEntity != null) {
                        currentLevelText.setText("当前等级：" + matchInfoEntity.getLevelName());
                        disparityText.setText("还需要" + matchInfoEntity.getPoints() + "火力值升级至" + matchInfoEntity.getLastLevelName());
                        // The button is enabled when the user is not already matching and shows
                        // "匹配中..." otherwise.
                        updateMatchButton(!matchInfoEntity.isMatch());
                    }
                }
            });

            // Any MatchTimeoutEvent re-enables the match button.
            subscription = RxBus.getDefault().observerRxBus(MatchTimeoutEvent.class, new BusEventAction<MatchTimeoutEvent>() {
                @Override
                public void call(MatchTimeoutEvent timeoutEvent) {
                    updateMatchButton(true);
                }
            });
        }

        // 添加子view点击监听
        pkAdapter.addChildClickViewIds(R.id.btn_pk);
        // Only the btn_pk child is registered, so the id check below only admits that button.
        pkAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Fetched before the id check, so the position must be valid for the adapter's
                // current data.
                LiveBroadcast broadcast = pkAdapter.getItem(position);
                if (view.getId() == R.id.btn_pk) {
                    if (chatRoom) {
                        // Chat rooms invite directly with the row's uid as a string and close this
                        // dialog on success, with no confirmation.
                        BizLayer.getInstance().getChatRoomModule().inviteChatRoomPk(roomId, String.valueOf(broadcast.getUid()), new AresSubscriber() {
                            @Override
                            protected void onSuccess(Object o) {
                                dismiss();
                            }
                        });
                    } else {
                        // 邀请PK
                        Bundle confirmBundle = new Bundle();
                        confirmBundle.putString("intent_cancel", "取消");
                        confirmBundle.putString("intent_submit", "确定");
                        confirmBundle.putString("intent_content", "你是否邀请“" + broadcast.getNickname() + "”进行PK？");
                        //提示框
                        DefaultDialogFragment confirmDialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                        confirmDialog.setArguments(confirmBundle);
                        confirmDialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                            @Override
                            public void selectSubmit() {
                                // 邀请PK
                                BizLayer.getInstance().getChatRoomModule().invitePk(roomId, broadcast.getUid(), new AresSubscriber() {
                                    @Override
                                    protected void onSuccess(Object o) {
                                    }

                                    @Override
                                    protected void onFinallyEnd() {
                                        super.onFinallyEnd();
                                        confirmDialog.dismiss();
                                        dismiss();
                                    }
                                });
                            }

                            @Override
                            public void selectCancel() {
                                confirmDialog.dismiss();
                            }
                        });
                    }

                }
            }
        });

        // The pk-time config is requested for both room kinds; its radios show under either tab.
        BizLayer.getInstance().getChatRoomModule().getPkTimeConfig(roomId, new AresSubscriber<ChatRoomPkTime>() {
            @Override
            protected void onSuccess(ChatRoomPkTime chatRoomPkTime) {
                // pkTime is set before any radio is checked so that the change listener's equality
                // check returns early.
                pkTime = chatRoomPkTime.getPkTime();
                // Only the first three options get labels; extra entries are ignored, and with
                // fewer than three some buttons keep their layout text.
                for (int i = 0; i < chatRoomPkTime.getPkTimeConfigList().size(); i++) {
                    if (i == 0) {
                        timeOneRadio.setText(chatRoomPkTime.getPkTimeConfigList().get(i) + "分钟");
                    } else if (i == 1) {
                        timeTwoRadio.setText(chatRoomPkTime.getPkTimeConfigList().get(i) + "分钟");
                    } else if (i == 2) {
                        timeThreeRadio.setText(chatRoomPkTime.getPkTimeConfigList().get(i) + "分钟");
                    }
                }
                // If the current time is not among the options, indexOf returns -1 and no radio is
                // checked.
                int currentIndex = chatRoomPkTime.getPkTimeConfigList().indexOf(pkTime);
                if (currentIndex == 0) {
                    timeOneRadio.setChecked(true);
                } else if (currentIndex == 1) {
                    timeTwoRadio.setChecked(true);
                } else if (currentIndex == 2) {
                    timeThreeRadio.setChecked(true);
                }

            }
        });

        startMatchButton.setOnClickListener(v -> {
            // Random matching sends an empty uid, unlike the row button, which passes the chosen
            // user's uid.
            BizLayer.getInstance().getChatRoomModule().inviteChatRoomPk(roomId, "", new AresSubscriber() {
                @Override
                protected void onSuccess(Object o) {
                    // On success the dialog closes and the button switches to the disabled
                    // "匹配中..." state.
                    dismiss();
                    updateMatchButton(false);
                }
            });
        });

        // Chat rooms open on the random tab. Other rooms open on the invitation tab, and the
        // random header is hidden so it cannot be selected.
        if (chatRoom) {
            tabIndex = 0;
            switchTab(tabIndex);
        } else {
            tabIndex = 1;
            switchTab(tabIndex);
            hideRandomTitle();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes only if the subscription exists and is still active; non-chat rooms never
        // create one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void hideRandomTitle() {
        randomTitleLayout.setVisibility(View.GONE);
    }

    /**
     * Loads the page held in pageIndex from the endpoint for the room kind. Both branches follow
     * the same rule: page 1 replaces the list and later pages are appended.
     */
    private void loadPkList() {
        if (chatRoom) {
            // 聊天室获取邀请列表
            BizLayer.getInstance().getChatRoomModule()
                    .getInvitePkRoomList(roomId, pageIndex, pageSize,
                            new AresSubscriber<ChatRoomInviteListEntity>() {
                                @Override
                                protected void onSuccess(ChatRoomInviteListEntity entity) {
                                    if (pageIndex == 1) {
                                        pkAdapter.setList(entity.getInviteList());
                                    } else if (entity.getInviteList() != null) {
                                        pkAdapter.addData(entity.getInviteList());
                                    }
                                    // Called after every successful page, before the last-page
                                    // check.
                                    pkAdapter.getLoadMoreModule().loadMoreComplete();
                                    // A null list or fewer items than pageSize counts as the last
                                    // page. For example, 7 items with pageSize 10 leads to the r()
                                    // call.
                                    if (entity.getInviteList() == null || pageSize > entity.getInviteList().size()) {
                                        pkAdapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                }

                                @Override
                                protected void onError(int code, String msg) {
                                    if (pageIndex > 1) {
                                        --pageIndex;
                                        pkAdapter.getLoadMoreModule().loadMoreFail();
                                    }
                                }
                            });
        } else {
            // 获取pk列表
            BizLayer.getInstance().getChatRoomModule().getPkList(pageIndex, pageSize,
                    new AresSubscriber<LiveBroadcastList>() {
                        @Override
                        protected void onSuccess(LiveBroadcastList liveBroadcastList) {
                            if (pageIndex == 1) {
                                pkAdapter.setList(liveBroadcastList.getList());
                            } else if (liveBroadcastList.getList() != null) {
                                pkAdapter.addData(liveBroadcastList.getList());
                            }
                            pkAdapter.getLoadMoreModule().loadMoreComplete();
                            if (liveBroadcastList.getList() == null
                                    || pageSize > liveBroadcastList.getList().size()) {
                                pkAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            if (pageIndex > 1) {
                                --pageIndex;
                                pkAdapter.getLoadMoreModule().loadMoreFail();
                            }
                        }
                    });
        }

    }

    // 切换开始匹配的按钮
    private void updateMatchButton(boolean enable) {
        // Enabled shows full opacity and "开始匹配"; disabled shows half opacity and "匹配中...".
        if (enable) {
            startMatchButton.setEnabled(true);
            startMatchButton.setAlpha(1.0f);
            startMatchButton.setText("开始匹配");
        } else {
            startMatchButton.setEnabled(false);
            startMatchButton.setAlpha(0.5f);
            startMatchButton.setText("匹配中...");
        }
    }

    /**
     * Index 0 shows the indicator and content of the random tab and hides the invite list; index 1
     * does the reverse. Any other index changes nothing.
     */
    private void switchTab(int index) {
        switch (index) {
            case 0:
                randomInstructionsView.setVisibility(View.VISIBLE);
                invitationInstructionsView.setVisibility(View.GONE);
                randomTitleText.setSelected(true);
                invitationTitleText.setSelected(false);
                inviteList.setVisibility(View.GONE);
                randomContentLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                randomInstructionsView.setVisibility(View.GONE);
                invitationInstructionsView.setVisibility(View.VISIBLE);
                randomTitleText.setSelected(false);
                invitationTitleText.setSelected(true);
                inviteList.setVisibility(View.VISIBLE);
                randomContentLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Styles the window once the dialog is started: 50% dim, the base class gravity, full
        // width and a fixed dp_463 height. The second setAttributes call applies the size and
        // gravity changes.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.5F;
            window.setAttributes(layoutParams);
            layoutParams.gravity = getGravity();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) this.getResources().getDimension(R.dimen.dp_463);
            window.setAttributes(layoutParams);
        }
    }
}
