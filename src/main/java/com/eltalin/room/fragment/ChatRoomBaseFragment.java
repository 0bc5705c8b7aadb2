/*
 * Turns incoming chat-room events into seat changes and chat-list entries. handleRoomEvent routes
 * each ChatMessage by its type. Seat events update seatAdapter or the two special seat views that
 * hold seat ids 8 and 9, and refreshSeatUi then recomputes host, own-seat, vote and audio state.
 * Chat-like events become CallMessage objects that go through addMessage into pendingMessages,
 * which are flushed onto msgAdapter (and msgAdapter2) after flushDelayMs. The flush scrolls to the
 * bottom or raises an unread badge, depending on the lastVisiblePosition that onTouch keeps
 * current. Subclasses supply the views and adapters through the abstract find and init methods,
 * and refreshSeats needs them before any message can be shown.
 */
package com.eltalin.room.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.ResultCallback;
import com.eltalin.base.dialog.CollectEmojiDialog;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.dialog.MessageTipDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.model.message.HeadlineBean;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomCollectRoomBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomConversionData;
import com.eltalin.base.network.entity.chatroom.ChatRoomEmoijData;
import com.eltalin.base.network.entity.chatroom.ChatRoomGiftDetail;
import com.eltalin.base.network.entity.chatroom.ChatRoomManagerInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomNobelBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomRedBagBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSpeakInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomThroneMessageData;
import com.eltalin.base.network.entity.chatroom.MagicChangeUserBean;
import com.eltalin.base.network.entity.chatroom.VoteStartBean;
import com.eltalin.base.network.entity.gift.SendGiftObjectUser;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.chatroom.AltUserEvent;
import com.eltalin.base.rxbus.im.RefreshCollectEmojiEvent;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import bus.BusEventAction;

import helper.EmojiCollectHelper;
import df.SeatState;

import gk.SeatManager;
import gk.ChatMessageCache;
import navigation.ChatRoomNavigator;
import emojicore.EmojiResolver;
import gk.MusicManager;
import gk.PlayModeManager;
import chatroom.QueueManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.ActivityStack;
import util.AresLogger;
import util.KeyboardUtils;
import util.JsonUtils;
import util.LogUtils2;
import util.MainHandler;
import util.PreferenceStore;
import util.ToastUtils;

import navigation.AccountNavigator;
import navigation.WebNavigator;

import wd.MicStateHolder;

import chat.CallMessage;
import model.ChatMessage;
import ye.ChatRoomMsgClickListener;

import yj.RoomEnterEvent;
import yj.RoomReconnectEvent;

/**
 *  聊天室基类
 */
 public abstract class ChatRoomBaseFragment extends ChatRoomBtFragment implements View.OnTouchListener {

      /**
       * Main message list. addMessage drops every message while this is still null, that is,
       * before refreshSeats has run.
       */
      public RecyclerView mainMsgList;
      /**
       * One past the last visible item of the main list. onTouch sets it to
       * findLastVisibleItemPosition() + 1, and every auto-scroll sets it to the item count.
       * isNearBottom and isScrollLastPosition compare it with msgAdapter.getItemCount().
       */
      public int lastVisiblePosition;
      public LinearLayout voteLayout;
      public TextView voteCountText;
      public SmoothScrollLayoutManager mainLayoutManager;
      /**
       * Optional mirror list. Whenever it is non-null, msgAdapter2 is used alongside it for
       * scrolling, so the two are set together.
       */
      public RecyclerView secondMsgList;
      public SmoothScrollLayoutManager secondLayoutManager;
      public TextView newMsgText;
      public LinearLayout newMsgLayout;
      /**
       * Messages taken from ChatMessageCache in refreshSeats and inserted at position 0 of both
       * adapters, ahead of anything that arrives later.
       */
      public List<CallMessage> cachedMessages;
      private CountDownTimer countDownTimer;
      /**
       * Non-null while a countdown tip is shown, which makes showCountdownTipDialog ignore further
       * prompts. It is cleared by dismissTipRunnable, by confirmActive, or when the user's own
       * seat is vacated in handleSeatLeave.
       */
      private MessageTipDialog tipDialog;
      /**
       * Count of flushed messages the user has not scrolled down to. It is reset by tapping the
       * badge, by touching while at the bottom, or through scrollMsgBottom.
       */
      public int unreadCount = 0;
      /**
       * Ordered seats built by reloadSeatList and handed to seatAdapter.setList;
       * requestFirstEmptySeat scans the same list.
       */
      public List<ChatRoomSeatInfo> seatList = new ArrayList<ChatRoomSeatInfo>();
      /**
       * Keeps vote events to one pending header refresh at a time. It is set when a 3000 ms
       * refresh is posted and cleared when that refresh runs.
       */
      private boolean voteRefreshRunning = false;
      
      // 是否自动上麦的标记
      protected boolean autoInSeat = false;
      // 是否自动进入游戏的标记
      protected boolean autoInGame = false;

    /**
     * True from the moment flushMessagesRunnable is posted until it runs, so every message
     * arriving in between joins the same batch instead of posting another flush.
     */
    public boolean msgFlushScheduled = false;// 用于控制刷新定时器
    public List<CallMessage> pendingMessages = new ArrayList<>();// 用于暂存待插入的消息
    /**
     * Batching window in milliseconds. Twenty messages arriving within 500 ms of the first produce
     * one adapter insert and one scroll decision.
     */
    public long flushDelayMs = 500;

    /**
     * Appends the batch to the end of both adapters, then decides between scrolling and the badge.
     * isNearBottom runs after the insert, so the count already includes the batch. Example: 45
     * items with lastVisiblePosition 45, then 5 arrive, giving 50; 45 < 50 - 5 is false, so the
     * list scrolls. With lastVisiblePosition 40, 40 < 45 holds, so unreadCount grows by 5 and the
     * badge appears.
     */
    public Runnable flushMessagesRunnable = new Runnable() {// 处理消息刷新的方法
        @Override
        public void run() {
            // 将暂存的消息批量添加到适配器中
            msgAdapter.addData(msgAdapter.getItemCount(), pendingMessages);
            if (msgAdapter2 != null) {
                msgAdapter2.addData(msgAdapter2.getItemCount(), pendingMessages);
            }
            if (secondMsgList != null) {
                // The mirror list always follows new messages, whatever the position of the main
                // list.
                secondMsgList.smoothScrollToPosition(msgAdapter2.getItemCount());
            }
            // 根据新消息的数量更新滚动条或显示未读消息提示
            if (isNearBottom(pendingMessages.size())) {
                // Marks the list as at the bottom so the next flush also auto-scrolls unless the
                // user touches the list in between.
                lastVisiblePosition = msgAdapter.getItemCount();
                mainMsgList.smoothScrollToPosition(msgAdapter.getItemCount()); // 平滑滚动到底部
            } else {
                unreadCount += pendingMessages.size();
                newMsgText.setText(getNewMessage());
                newMsgLayout.setVisibility(View.VISIBLE); // 显示未读消息提示
            }
            // Clearing must come after the size was used above. Resetting the flag afterwards lets
            // the next incoming message schedule a fresh flush.
            pendingMessages.clear(); // 清空暂存列表
            msgFlushScheduled = false; // 重置刷新标志
        }
    };

    /**
     * While true, updateMsgList skips its auto-scroll so the list does not jump under the user's
     * finger.
     */
    public boolean isTouching = false;
    /**
     * Value of SystemClock.currentThreadTimeMillis at ACTION_DOWN. ACTION_UP compares against it
     * to turn a very short touch into performClick.
     */
    public long touchDownTime = 0;

    /**
     * Runs when the countdown posted by showCountdownTipDialog expires and confirmActive has not
     * removed it. It closes the dialog and calls requestSeat with the user's own seat id and true,
     * the same call used when the microphone permission is refused.
     */
    private Runnable dismissTipRunnable = new Runnable() {
        @Override
        public void run() {
            // 倒计时结束仍未确认时关闭弹窗
            if (tipDialog != null) {
                tipDialog.dismissAllowingStateLoss();
                tipDialog = null;
                SeatManager.getInstance().requestSeat(getSeatCount(), true, roomInfo.getRoomId(), null);
            }
        }
    };

      /**
       * Picks the first seat in seatList order whose uid is empty or "0" and requests it by its
       * seatId, not its list index. Example: uids ["12","0","34"] with seat ids 0,1,2 request seat
       * 1. With no empty seat, nothing is sent.
       */
      private void requestFirstEmptySeat() {
          if (seatList == null) return;
          int firstEmptyIndex = -1;
          for (int i = 0; i < seatList.size(); i++) {
              ChatRoomSeatInfo seat = seatList.get(i);
              if (TextUtils.isEmpty(seat.getUid()) || "0".equals(seat.getUid())) {
                  firstEmptyIndex = seat.getSeatId();
                  break;
              }
          }
          if (firstEmptyIndex >= 0) {
              SeatManager.getInstance().requestSeat(firstEmptyIndex, false, roomInfo.getRoomId(), null);
          }
      }

    /**
     * Computes the icon now, but draws on the seat recycler's message queue so the item views have
     * been laid out before findViewByPosition looks for them.
     */
    private void postRelationLine(List<ChatRoomSeatInfo> seats, int position) {
        String relationLinkIcon = getRelationLinkIcon(seats, position);
        findSeatRecycler().post(() -> drawRelationLine(position, relationLinkIcon));
    }

    /**
     * 返回当前座位和下一个座位之间连线的图标
     *
     * @param seats
     * @param position
     */
    private String getRelationLinkIcon(List<ChatRoomSeatInfo> seats, int position) {
        // The last seat has no right-hand neighbour, so no link icon.
        int nextPosition = position + 1;
        if (nextPosition >= seats.size()) return null;

        ChatRoomSeatInfo currentSeat = seats.get(position);
        ChatRoomSeatInfo nextSeat = seats.get(nextPosition);

        // Only looks for a relation when the next seat is occupied; an empty neighbour yields
        // null.
        if (!nextSeat.getUid().equals("0")) {
            List<ChatRoomSeatInfo.RelativeInfo> currentRelatives = currentSeat.getRelativeInfo();
            new StringBuilder().append("当前人的关系列表：").append(JsonUtils.toJson(currentRelatives));
            // Checks the current seat's relatives for the next seat's uid first, and the first
            // match's link icon wins. Example: if seat A lists B with icon x and B lists A with
            // icon y, x is returned.
            for (int j = 0; j < currentRelatives.size(); j++) {
                ChatRoomSeatInfo.RelativeInfo relative = currentRelatives.get(j);
                // The relative's uid is turned into a String with String.valueOf before comparing
                // it with the seat uid string.
                if (String.valueOf(relative.getUid()).equals(nextSeat.getUid())) {
                    new StringBuilder().append("关系人：").append(relative.getUid()).append("，和下个人有关系：").append(relative.getLinkIcon());
                    return relative.getLinkIcon();
                } else {
                    new StringBuilder().append("关系人：").append(relative.getUid()).append(",和下一位没有关系").append(nextSeat.getUid());
                }
            }

            // Reached only when the current seat names no relation to the next one. It then
            // searches the next seat's relatives for the current uid.
            List<ChatRoomSeatInfo.RelativeInfo> nextRelatives = nextSeat.getRelativeInfo();
            new StringBuilder().append("下个人的关系列表：").append(JsonUtils.toJson(nextRelatives));
            for (int j = 0; j < nextRelatives.size(); j++) {
                ChatRoomSeatInfo.RelativeInfo relative = nextRelatives.get(j);
                if (String.valueOf(relative.getUid()).equals(currentSeat.getUid())) {
                    new StringBuilder().append("关系人：").append(relative.getUid()).append("，和上个人有关系：").append(relative.getLinkIcon());
                    return relative.getLinkIcon();
                } else {
                    new StringBuilder().append("关系人：").append(relative.getUid()).append(",和上一位没有关系").append(currentSeat.getUid());
                }
            }
        }
        // Null means no relation in either direction, and drawRelationLine then passes a null icon
        // to updateLine.
        return null;
    }

    /**
     * 刷新麦位之间的关系连线
     *
     * @param seats 座位信息列表
     */
    private void drawRelationLines(List<ChatRoomSeatInfo> seats, int seatNum, boolean needFetchList) {
        // Lines are drawn only in 8-seat rooms whose play mode is not 3. Any other room clears
        // relationLayer instead.
        if (null != relationLayer) {
            if (seatNum == 8 && roomInfo.getPlayModeType() != 3) {
                if (needFetchList) {
                    if (roomInfo == null) return;

                    // needFetchList为true，从网络获取座位列表并绘制
                    BizLayer.getInstance().getChatRoomModule().getChatRoomSeatInfoList(roomInfo.getRoomId(), new AresSubscriber<ArrayList<ChatRoomSeatInfo>>() {
                        @Override
                        protected void onSuccess(ArrayList<ChatRoomSeatInfo> data) {
                            new StringBuilder().append("新拉去的座位总数=").append(data.size());
                            List<ChatRoomSeatInfo> seatList = new ArrayList<>();
                            ChatRoomSeatInfo privilegeInfo = null; // 用于保存特权位
                            // 移除索引为7、8、9的座位
                            for (int i = 0, size = data.size(); i < size; i++) {
                                ChatRoomSeatInfo seatInfo = data.get(i);
                                // Clears the flag on every seat first so that only seat 7 ends up
                                // marked.
                                seatInfo.setBoosSeat(false);
                                if (seatInfo.getSeatId() >= 7 && seatInfo.getSeatId() <= 9) {
                                    if (seatInfo.getSeatId() == 7) {
                                        seatInfo.setBoosSeat(true);
                                        privilegeInfo = seatInfo;
                                    }
                                } else {
                                    seatList.add(seatInfo);
                                }
                            }
                            if (privilegeInfo != null) {
                                seatList.add(privilegeInfo);// 特权位放在座位列表的最后一个
                            }
                            drawRelationLines(seatList, seatNum, false);
                        }
                    });
                    // Stops here so the passed-in, possibly stale, seats are not drawn before the
                    // fetched ones.
                    return;
                }
                // needFetchList为false，从传入的seats开始逐一处理
                new StringBuilder().append("总座位数=").append(seats.size());
                // An empty seat gets null-icon lines to both neighbours; an occupied seat gets a
                // relation line to the next seat only.
                for (int i = 0; i < seats.size(); i++) {
                    new StringBuilder().append("开始处理第").append(i).append("个座位,下个座位是").append(i + 1);
                    ChatRoomSeatInfo currentSeat = seats.get(i);
                    if (currentSeat.getUid().equals("0")) {
                        int index = i;
                        // Copies i into an effectively final local so the lambda can capture it.
                        findSeatRecycler().post(() -> drawRelationLinesAt(index, seats));
                    } else {
                        new StringBuilder().append("当前座位有人").append(currentSeat.getUsername());
                        postRelationLine(seats, i);
                    }
                }
            } else {
                relationLayer.removeAllViews();
            }
        }

    }

    /**
     * Draws a line only when both adjacent item views exist. If either is off-screen or not yet
     * laid out, nothing is drawn.
     */
    private void drawRelationLine(int position, String relationLinkIcon) {
        RecyclerView rv = findSeatRecycler();
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager == null) return;

        View leftSeatView = layoutManager.findViewByPosition(position);
        View rightSeatView = layoutManager.findViewByPosition(position + 1);
        if (relationLayer != null && leftSeatView != null && rightSeatView != null) {
            relationLayer.updateLine(relationLinkIcon, leftSeatView, position, rightSeatView, position + 1);
        }
    }

    /**
     * 空座位与前后座位之间的连线
     *
     * @param position
     * @param seats
     */
    private void drawRelationLinesAt(int position, List seats) {
        // Draws null-icon lines from an empty seat to its next and then its previous neighbour,
        // each only when both views are laid out.
        RecyclerView rv = findSeatRecycler();
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager == null) return;

        View calSeat = layoutManager.findViewByPosition(position); //获得当前view

        // For the last position this returns before either line is drawn, so the
        // previous-neighbour line is skipped too.
        if (position + 1 >= seats.size()) {
            return;
        }
        View nextSeat = layoutManager.findViewByPosition(position + 1);//下一个view

        if (relationLayer != null && calSeat != null && nextSeat != null) {
            relationLayer.updateLine(null, calSeat, position, nextSeat, position + 1);
        }

        // The first seat has no previous neighbour, so only the line to the next seat was drawn.
        if (position - 1 < 0) {
            return;
        }
        View preSeat = layoutManager.findViewByPosition(position - 1);//上一个view

        if (relationLayer != null && calSeat != null && preSeat != null) {
            relationLayer.updateLine(null, calSeat, position, preSeat, position - 1);
        }
    }

    /**
     * 更新申请上麦按钮的文字
     */
    private void updateApplyButtonText() {
        // 麦上用户（userType=1/2）、房主、超管：显示"申请队列+数字"，其他显示"下麦"
        if (roomInfo.getUserType() == 1 || roomInfo.getUserType() == 2 || isAdmin || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
            // Reads the queue size at call time. handleSeatInfoMessage posts this method to
            // applyQueueText so the label updates on the UI thread's next pass.
            int queueSize = QueueManager.getInstance().getQueueSize();
            applyQueueText.setText("申请队列" + queueSize);
        } else {
            applyQueueText.setText("下麦");
        }
    }

    /**
     * Runs 300 ms after scrollMsgBottom. updateMsgList may skip its scroll while the user is
     * touching, but the unread count and badge are cleared regardless.
     */
    private void resetUnreadAndScroll() {
        updateMsgList();
        unreadCount = 0;
        newMsgLayout.setVisibility(View.GONE);
    }

    private void confirmActive() {
        // Removes the timeout first so the expired-countdown seat request cannot also fire after
        // the user confirmed. tipDialog is cleared so a later prompt can be shown.
        MainHandler.removeCallbacks(dismissTipRunnable);
        tipDialog = null;
        BizLayer.getInstance().getChatRoomModule().checkActiveConfirm(roomInfo.getRoomId(), getSeatCount(), new ActiveConfirmSubscriber(this));

    }

    private void handleThroneMessage(ChatMessage roomMsgBean) {
        try {
            // Any parse failure or missing uid array lands in the catch, and the message is
            // dropped without notice.
            ChatRoomThroneMessageData message = parseObject(roomMsgBean.content, ChatRoomThroneMessageData.class);
            // Only users named in the message's uid array see it; everyone else ignores the event.
            if (message.getUidArr().contains(UserSession.getUid())) {
                CallMessage callMessage = new CallMessage();
                // The CallMessage starts with an empty ChatRoomChatMessage, and only the uid, jump
                // fields and tag type are copied from the event.
                ChatRoomChatMessage chatRoomChatMessage = new ChatRoomChatMessage();
                callMessage.setChatRoomChatMessage(chatRoomChatMessage);
                callMessage.setType(roomMsgBean.type);
                callMessage.setContent(message.getMsg());
                callMessage.setTextColor(message.getFontColor());
                callMessage.getChatRoomChatMessage().setUid(message.getUid());
                callMessage.getChatRoomChatMessage().setJumpText(message.getJumpText());
                callMessage.getChatRoomChatMessage().setJumpType(message.getJumpType());
                callMessage.getChatRoomChatMessage().setJumpUrl(message.getJumpUrl());
                callMessage.getChatRoomChatMessage().setChatTagType(message.getChatTagType());
                addMessage(callMessage);
            }

        } catch (Exception e) {

        }
    }

    private void handleSeatInfoMessage(ChatMessage roomMsgBean) {
        // Seat state older than 3000 ms is ignored entirely, because a fresher seat event or a
        // full reload is expected to be more accurate.
        if (roomMsgBean.delayMs >= 3000) {// 麦位消息不处理延迟过大的消息
            return;
        }
        ChatRoomSeatInfo chatRoomSeatInfo = parseObject(roomMsgBean.content, ChatRoomSeatInfo.class);
        // The same rule as reloadSeatList and fetchSeatList: 8-seat rooms not in play mode 3, with
        // head wear enabled, show getHeadWearNew in place of the regular head wear.
        if (roomInfo.getSeatNum() == 8 && roomInfo.getPlayModeType() != 3 && !QueueManager.getInstance().isHeadWearDisabled()) {
            chatRoomSeatInfo.setHeadWear(chatRoomSeatInfo.getHeadWearNew());
        }
        // Ids 8 and 9 live in their own views. Any other non-negative id goes through
        // updateSeatInfo, which also triggers a relation-line refresh.
        if (chatRoomSeatInfo.getSeatId() == 8) {
            if (firstSeatView != null) {
                firstSeatView.setChatRoomSeatInfo(chatRoomSeatInfo);
            }
        } else if (chatRoomSeatInfo.getSeatId() == 9) {
            if (secondSeatView != null) {
                secondSeatView.setChatRoomSeatInfo(chatRoomSeatInfo);
            }
        } else {
            if (chatRoomSeatInfo.getSeatId() >= 0) {
                updateSeatInfo(chatRoomSeatInfo);
                // In a single-seat room the seat list and relation lines become visible once the
                // seat is filled; handleSeatLeave hides them again for non-managers.
                if (roomInfo.getSeatNum() == 1) {
                    chatList.setVisibility(View.VISIBLE);
                    if (relationLayer != null) {
                        relationLayer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Recomputes host, own-seat, announcement, volume and vote state after every seat change,
        // whoever sat down.
        refreshSeatUi();
        // From here on the seat now holds the current user. isMuted becomes true, the same flag
        // refreshSelfOnSeatState sets when the user is found on a seat, and the game manager is
        // activated.
        if (chatRoomSeatInfo.getUid().equals(UserSession.getUid())) {
            applyQueueText.post(() -> updateApplyButtonText());
            isMuted = true;
            SeatState.getInstance().setActive(true);
            MicStateHolder.closeSpeak = chatRoomSeatInfo.isCloseSpeak();

            String[] permissions = {
                    "android.permission.RECORD_AUDIO",
                    "android.permission.MODIFY_AUDIO_SETTINGS"
            };

            boolean hasPermission = PermissionHelper.checkPermissions(getContext(), permissions);

            // With permission already granted the audio role switches immediately. Otherwise a
            // passive placement asks through a dialog first, while an active one goes straight to
            // the permission request.
            if (hasPermission) {
                updateAudioRole(chatRoomSeatInfo.isUpStyle());
            } else {
                boolean passive = chatRoomSeatInfo.isPassiveOnSeat();
                if (passive) {
                    // 被动上麦，先弹窗提示，用户确认后请求权限
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_title", "提示");
                    bundle.putString("intent_content", "系统将为您自动上麦。");
                    bundle.putString("intent_submit", "好的");
                    bundle.putString("intent_cancel", "取消");
                    DefaultDialogFragment
                            tipFragment = (DefaultDialogFragment) BaseDialogFragment.showDialog(getActivity(), DefaultDialogFragment.class, bundle);
                    if (tipFragment != null) {
                        tipFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                            @Override
                            public void selectSubmit() {
                                // Confirming leads into requestUpSeat, which still has to get the
                                // permission granted before updateAudioRole runs.
                                requestUpSeat(chatRoomSeatInfo);
                                tipFragment.dismiss();
                            }

                            @Override
                            public void selectCancel() {
                                tipFragment.dismiss();
                                // Cancelling sends the same requestSeat call with true that a
                                // refused permission produces.
                                SeatManager.getInstance().requestSeat(getSeatCount(), true, roomInfo.getRoomId(), null);
                            }
                        });
                    } else {
                        // If the dialog could not be shown, the outcome is the same as pressing
                        // cancel.
                        SeatManager.getInstance().requestSeat(getSeatCount(), true, roomInfo.getRoomId(), null);
                    }
                } else {
                    // 主动上麦，直接请求权限
                    requestUpSeat(chatRoomSeatInfo);
                }
            }

            // Room type 2 in play mode 3 notifies subclasses through onSeatModeChanged;
            // handleSeatLeave mirrors this when the user leaves.
            if (roomInfo.getRoomType() == 2 && roomInfo.getPlayModeType() == 3) {
                onSeatModeChanged();
            }
        }
    }

    /**
     * The chat notice is built and added before the staleness check, so even a late event appears
     * in chat while the seat state is left untouched. The seat number shown is the adapter
     * position + 1, so the seat at position 2 reads as 3.
     */
    private void handleSeatSpeakStatus(ChatMessage roomMsgBean) {
        ChatRoomSpeakInfo chatRoomSpeakInfo = parseObject(roomMsgBean.content, ChatRoomSpeakInfo.class);
        String format;
        if (chatRoomSpeakInfo.isStatus()) {
            format = String.format(getString(R.string.close_seat_status), (seatAdapter.indexOfSeat(chatRoomSpeakInfo.getSeatId()) + 1));
        } else {
            format = String.format(getString(R.string.open_seat_status), (seatAdapter.indexOfSeat(chatRoomSpeakInfo.getSeatId()) + 1));
        }
        roomMsgBean.content = format;
        addMessage(getChatRoomMsgBean(roomMsgBean));
        if (roomMsgBean.delayMs >= 3000) {// 麦位消息不处理延迟过大的消息
            return;
        }
        ChatRoomSeatInfo chatRoomSeatInfo = seatAdapter.findSeatById(chatRoomSpeakInfo.getSeatId());
        // A true status marks the seat blocked, and updateSeatInfo then pushes it into the adapter
        // and redraws relation lines.
        chatRoomSeatInfo.setSeatBlocked(chatRoomSpeakInfo.isStatus());
        updateSeatInfo(chatRoomSeatInfo);

    }

    /**
     * A granted role sets grade 2 on the matching seat and a revoked one sets 0. Setting i to
     * list.size() ends the loop after the first match. The chat notice is added even when the
     * state update is skipped as stale.
     */
    private void handleManagerMessage(ChatMessage roomMsgBean) {
        ChatRoomManagerInfo chatRoomManagerInfo = parseObject(roomMsgBean.content, ChatRoomManagerInfo.class);
        if (roomMsgBean.delayMs < 3000) {
            List<ChatRoomSeatInfo> list = seatAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                ChatRoomSeatInfo seatItem = list.get(i);
                if (chatRoomManagerInfo.getUid().equals(seatItem.getUid())) {
                    if (chatRoomManagerInfo.isStatus()) {
                        seatItem.setGrade(2);
                    } else {
                        seatItem.setGrade(0);
                    }
                    i = list.size();
                }
            }
            seatAdapter.notifyDataSetChanged();
            // When the change concerns the current user, roomInfo's user type follows: 2 when
            // granted, 0 when revoked.
            if (chatRoomManagerInfo.getUid().equals(UserSession.getUid())) {
                if (chatRoomManagerInfo.isStatus()) {
                    roomInfo.setUserType(2);
                } else {
                    roomInfo.setUserType(0);
                }
            }
            // Seat views outside the adapter carry their own seat info, so the grade is mirrored
            // onto them separately.
            if (firstSeatView.getChatRoomSeatInfo().getUid().equals(chatRoomManagerInfo.getUid())) {
                if (chatRoomManagerInfo.isStatus()) {
                    firstSeatView.getChatRoomSeatInfo().setGrade(2);
                } else {
                    firstSeatView.getChatRoomSeatInfo().setGrade(0);
                }
            }
            if (secondSeatView != null && secondSeatView.getChatRoomSeatInfo().getUid().equals(chatRoomManagerInfo.getUid())) {
                if (chatRoomManagerInfo.isStatus()) {
                    secondSeatView.getChatRoomSeatInfo().setGrade(2);
                } else {
                    secondSeatView.getChatRoomSeatInfo().setGrade(0);
                }
            }
        }

        roomMsgBean.content = chatRoomManagerInfo.getContent();
        addMessage(getChatRoomMsgBean(roomMsgBean));
    }

    /**
     * 处理麦位禁麦逻辑
     *
     * @param roomMsgBean
     */
    private void handleSeatMicStatus(ChatMessage roomMsgBean) {
        // Logs the raw event, then adds a chat notice naming the seat by adapter position + 1
        // before the 3000 ms staleness check.
        AresLogger.log("room_speakstatus", roomMsgBean.toString());
        ChatRoomSpeakInfo chatRoomSpeakInfo = parseObject(roomMsgBean.content, ChatRoomSpeakInfo.class);
        roomMsgBean.content = chatRoomSpeakInfo.isStatus() ? String.format(getString(R.string.stop_seat_mic), (seatAdapter.indexOfSeat(chatRoomSpeakInfo.getSeatId()) + 1)) : String.format(getString(R.string.open_seat_mic), (seatAdapter.indexOfSeat(chatRoomSpeakInfo.getSeatId()) + 1));
        addMessage(getChatRoomMsgBean(roomMsgBean));
        if (roomMsgBean.delayMs >= 3000) {// 麦位消息不处理延迟过大的消息
            return;
        }
        String uid;
        // Only seat 8 has its own branch. Every other id, 9 included, is looked up in seatAdapter.
        if (chatRoomSpeakInfo.getSeatId() == 8) {
            uid = firstSeatView.getChatRoomSeatInfo().getUid();
            firstSeatView.setIvChatroomSeatMuteState(chatRoomSpeakInfo.isStatus());
            firstSeatView.getChatRoomSeatInfo().setCloseSpeak(chatRoomSpeakInfo.isStatus());
        } else {
            ChatRoomSeatInfo chatRoomSeatInfo = seatAdapter.findSeatById(chatRoomSpeakInfo.getSeatId());
            chatRoomSeatInfo.setCloseSpeak(chatRoomSpeakInfo.isStatus());
            updateSeatInfo(chatRoomSeatInfo);
            uid = chatRoomSeatInfo.getUid();
        }
        // If the affected seat is the user's own, the shared MicStateHolder.closeSpeak flag is
        // updated and the microphone UI is refreshed.
        if (uid.equals(UserSession.getUid())) {
            MicStateHolder.closeSpeak = chatRoomSpeakInfo.isStatus();
            refreshMicState();
        }
    }

    // 上麦时录音权限检查
    private void requestUpSeat(final ChatRoomSeatInfo seatInfo) {
        // Asks the top activity for the audio permissions. A refusal sends requestSeat with the
        // user's own seat id and true; a grant switches the audio role according to the seat's up
        // style.
        String[] permissions = {"android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS"};
        PermissionHelper.getInstance().requestPermissions(ActivityStack.getInstance().getTopActivity(), permissions, "聊天室中的语音", new PermissionHelper.PermissionCallback() {
            @Override
            public void notOpen(List<String> subPermissions, String message) {
                SeatManager.getInstance().requestSeat(getSeatCount(), true, roomInfo.getRoomId(), null);
            }

            @Override
            public void open(List<String> subPermissions) {
                // 权限已开启，可以上麦
                updateAudioRole(seatInfo.isUpStyle());
            }
        });
    }

    /**
     * Expects JSON with userId, content, buttonText and countdownSeconds, and shows nothing to any
     * user other than userId. Example: countdownSeconds 15 schedules the timeout at 15000 ms. The
     * long multiplication keeps large values from overflowing an int, and a missing field gives 0,
     * so the timeout fires almost at once.
     */
    private void showCountdownTipDialog(String content) {
        if (tipDialog != null) {
            return;
        }

        // 从JSON中解析userId
        JSONObject jsonObject = JSON.parseObject(content);
        String receiverUid = jsonObject.getString("userId");

        // 只有接收者(userId对应的用户)才能看到弹窗
        if (UserSession.isLogin() && UserSession.getUid().equals(receiverUid)) {
            String tipContent = jsonObject.getString("content");
            String buttonText = jsonObject.getString("buttonText");
            int countdownSeconds = jsonObject.getIntValue("countdownSeconds");
            Bundle bundle = new Bundle();
            bundle.putString("intent_content", tipContent);
            bundle.putString("intent_submit", buttonText);
            tipDialog = (MessageTipDialog) BaseDialogFragment.showDialog(mActivity, MessageTipDialog.class, bundle);
            if (tipDialog == null) {
                return;
            }
            // Confirming calls confirmActive, which cancels the timeout and reports the
            // confirmation with the user's seat id.
            tipDialog.setListener(() -> confirmActive());
            // Posted on MainHandler. confirmActive and onDestroy remove it.
            MainHandler.postDelayed(dismissTipRunnable, countdownSeconds * 1000L);
        }
    }

    /**
     * 更新麦位上的投票信息
     *
     * @param item
     * @param voteStatus
     */
    private void updateVoteState(VoteStartBean.VoteInfo item, boolean voteStatus) {
        // Finds the adapter seat whose uid matches the vote entry, skipping empty "0" seats. It
        // sets the vote flag and count, with 0 once voting has stopped, and refreshes that single
        // item, passing the seat as payload for a partial bind.
        List<ChatRoomSeatInfo> seatInfoList = seatAdapter.getData();

        for (int j = 0; j < seatInfoList.size(); j++) {
            ChatRoomSeatInfo chatRoomSeatInfo = seatInfoList.get(j);
            if ("0".equals(chatRoomSeatInfo.getUid())) {
                continue;
            }
            if (chatRoomSeatInfo.getUid().equals(item.getUid())) {
                chatRoomSeatInfo.setStartVoteFlag(voteStatus);
                chatRoomSeatInfo.setOnlyUpdateVoteNum(true);
                chatRoomSeatInfo.setVoteNum(voteStatus ? item.getVoteNum() : 0);
                seatAdapter.notifyItemChanged(j, chatRoomSeatInfo);
                break;
            }
        }

        // The seat in firstSeatView shows its count in voteLayout and voteCountText, and the seat
        // in secondSeatView shows it in hintText. Both are hidden when voteStatus is false.
        if (firstSeatView != null && firstSeatView.getChatRoomSeatInfo() != null) {
            if (item.getUid().equals(firstSeatView.getChatRoomSeatInfo().getUid())) {
                if (!TextUtils.equals(firstSeatView.getChatRoomSeatInfo().getUid(), "0")) {
                    voteCountText.setText(String.valueOf(item.getVoteNum()));
                    firstSeatView.getChatRoomSeatInfo().setVoteNum(item.getVoteNum());
                    firstSeatView.getChatRoomSeatInfo().setStartVoteFlag(voteStatus);
                    voteLayout.setVisibility(voteStatus ? View.VISIBLE : View.GONE);

                }
            }
        }

        if (secondSeatView != null && secondSeatView.getChatRoomSeatInfo() != null) {
            if (item.getUid().equals(secondSeatView.getChatRoomSeatInfo().getUid())) {
                secondSeatView.getChatRoomSeatInfo().setVoteNum(item.getVoteNum());
                secondSeatView.getChatRoomSeatInfo().setStartVoteFlag(voteStatus);
                hintText.setText(String.valueOf(item.getVoteNum()));
                hintText.setVisibility(voteStatus ? View.VISIBLE : View.GONE);
            }
        }
    }

     /**
      * Does nothing in this class.
      */
     public void onHeadlineReceived(HeadlineBean headline) {

     }

    /**
     * 刷新房主座位界面
     */
    public void refreshHostSeatView() {
        // Without a magic-change effect, the announcement reads "host name-room name" and shows
        // the host's vote layout when the host seat has an avatar; otherwise it reads the room
        // name alone and the vote layout is hidden. refreshSeat runs in every case.
        if (firstSeatView != null && firstSeatView.getChatRoomSeatInfo() != null) {
            if (TextUtils.isEmpty(firstSeatView.getChatRoomSeatInfo().getMagicChangeEffectUrl())) {
                if (!TextUtils.isEmpty(firstSeatView.getChatRoomSeatInfo().getAvatar())) {
                    showAnnouncement(firstSeatView.getChatRoomSeatInfo().getUsername() + "-" + roomInfo.getRoomName());
                    voteLayout.setVisibility(firstSeatView.getChatRoomSeatInfo().isStartVoteFlag() ? View.VISIBLE : View.GONE);
                    voteCountText.setText(String.valueOf(firstSeatView.getChatRoomSeatInfo().getVoteNum()));
                } else {
                    showAnnouncement(roomInfo.getRoomName());
                    voteLayout.setVisibility(View.GONE);
                }
            }
            firstSeatView.refreshSeat();
        }
    }

    /**
     * 获取自己的座位ID
     * <p>
     * 此方法优先检查特殊座位（firstSeatView 和 secondSeatView），然后再检查普通座位列表（seatAdapter）。
     *
     * @return 如果在特殊座位，返回座位ID；否则返回普通座位列表中的座位ID；未找到返回 -1。
     */
    @Override
    public int getSeatCount() {
        // 优先处理特殊座位
        if (firstSeatView != null && firstSeatView.getChatRoomSeatInfo() != null &&
                firstSeatView.getChatRoomSeatInfo().getUid().equals(UserSession.getUid())) {
            return 8;
        }
        if (secondSeatView != null && secondSeatView.getChatRoomSeatInfo() != null &&
                secondSeatView.getChatRoomSeatInfo().getUid().equals(UserSession.getUid())) {
            return 9;
        }

        // 检查普通座位列表
        List<ChatRoomSeatInfo> list = seatAdapter.getData();
        // Returns the seat's own seatId rather than its list index. Because seat 7 is moved to the
        // end of the list, the two differ for the boss seat.
        for (int i = 0; i < list.size(); i++) {
            ChatRoomSeatInfo seatInfo = list.get(i);
            if (seatInfo.getUid().equals(UserSession.getUid())) {
                return seatInfo.getSeatId();
            }
        }

        // 未找到自己的座位
        return -1;
    }

    public void updateHostState() {
        // isAdmin becomes true only when the value from getSelfSeatUid matches the user's accid;
        // an empty value always clears it.
        String currentHostId = getSelfSeatUid();
        //获取我自己的AID
        String selfAid = UserSession.getInstance().getUserInfo().getAccid();

        if(!TextUtils.isEmpty(currentHostId) && currentHostId.equals(selfAid)){
            isAdmin=true;
        }else {
            isAdmin=false;
        }
        // 根据房主状态更新UI
        onAdminStateChanged(isAdmin);
        // 更新图标状态
        updateAdminIconState(isAdmin);
    }

    /**
     * Empty hook, called when the user's own seat changes in room type 2 with play mode 3.
     */
    protected void onSeatModeChanged() {
        // 子类实现
    }

    /**
     * 刷新自己的座位状态
     */
    public void refreshSelfOnSeatState() {
        // Checks isAdmin first, then secondSeatView, then the adapter seats. A match sets isMuted
        // true and activates the game manager, no match sets both off, and every path ends with
        // updateApplyButton.
        if (isAdmin) {
            isMuted = true;
            SeatState.getInstance().setActive(true);
            updateApplyButton();
            return;
        }

        String seatAvatar = UserSession.getUid();

        // 检查是否在 secondSeatView 上
        boolean isInSecondSeat = secondSeatView != null && seatAvatar.equals(secondSeatView.getChatRoomSeatInfo().getUid());

        if (isInSecondSeat) {
            isMuted = true;
            SeatState.getInstance().setActive(true);
            updateApplyButton();
            return;
        }

        // 检查是否在普通座位列表上
        List<ChatRoomSeatInfo> list = seatAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            ChatRoomSeatInfo seatInfo = list.get(i);
            if (seatInfo.getUid().equals(seatAvatar)) {
                isMuted = true;
                SeatState.getInstance().setActive(true);
                updateApplyButton();
                return;
            }
        }

        // 如果在特殊座位或普通座位上找不到自己，则认为未在座位上
        isMuted = false;
        SeatState.getInstance().setActive(false);
        updateApplyButton();
    }

    /**
     * updateHostState must run first because refreshSelfOnSeatState reads the isAdmin value it
     * sets.
     */
    public void refreshSeatUi() {
        // 更新房主的UI
        updateHostState();
        // 刷新自己的座位状态
        refreshSelfOnSeatState();

        // 刷新房主座位界面
        refreshHostSeatView();

        refreshAudioVolume();
        refreshVoteState();
    }

    /**
     * Batches a single message exactly as addChatRoomMsg does: append it, and post one flush if
     * none is pending.
     */
    public void addPendingMessage(CallMessage message) {
        pendingMessages.add(message);
        if (!msgFlushScheduled) {
            handler.postDelayed(flushMessagesRunnable, flushDelayMs);
            msgFlushScheduled = true;
        }
    }

    /**
     * Setup order matters. The find methods and initAdapters must supply the views and adapters
     * before setupMsgLists wires them and before cached messages are inserted.
     */
    @Override
    public void refreshSeats() {
        // 检查自动上麦和自动入座的标记
        if (getArguments() != null) {
            // Both flags are read from the fragment arguments. autoInSeat is consumed once by the
            // next reloadSeatList.
            autoInSeat = getArguments().getBoolean("auto_in_seat", false);
            autoInGame = getArguments().getBoolean("auto_in_game", false);
        }
        //设置聊天室全透明
        ((View) mNormalLayout.getParent()).setBackgroundResource(com.eltalin.base.R.color.transparent);
        findViewById(R.id.layout_status_page).setBackgroundColor(getResources().getColor(R.color.transparent));
        cachedMessages = ChatMessageCache.getInstance().getMessages();
        newMsgText = findNewMessageText();
        newMsgLayout = findNewMessageLayout();
        chatList = findSeatRecycler();
        mainMsgList = findMainMsgList();
        initAdapters();
        setupMsgLists();
        
        if (cachedMessages != null && cachedMessages.size() > 0) {
            msgAdapter.addData(0, cachedMessages);
            if (msgAdapter2 != null) {
                msgAdapter2.addData(0, cachedMessages);
            }
        }
        // After entering, the system message and announcement are added 700 ms later. After a
        // reconnect they are added again, 400 ms later.
        observerRxBus(RoomEnterEvent.class, new BusEventAction<RoomEnterEvent>() {
            @Override
            public void call(RoomEnterEvent roomEnterEvent) {
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addSystemAnnouncements();

                    }
                }, 700);
            }
        });
        observerRxBus(RoomReconnectEvent.class, new BusEventAction<RoomReconnectEvent>() {
            @Override
            public void call(RoomReconnectEvent event) {
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addSystemAnnouncements();
                    }
                }, 400);
            }
        });
    }

    public void onSeatClicked2() {
        // The host seat's uid is parsed as a number. 0 means empty, so the user requests that seat
        // unless already seated, which the toast reports. A positive uid opens the seat menu, and
        // negative values do nothing.
        if (Integer.valueOf(firstSeatView.getChatRoomSeatInfo().getUid()) == 0) {
            //已经上麦了，不做任何事情
            if (isMuted) {
                ToastUtils.show("您已在座位上了");
                return;
            }
            SeatManager.getInstance().requestSeat(firstSeatView.getChatRoomSeatInfo().getSeatId(), isMuted, roomInfo.getRoomId(), null);

        } else if (Integer.valueOf(firstSeatView.getChatRoomSeatInfo().getUid()) > 0) {
            showSeatMenu(firstSeatView.getChatRoomSeatInfo(), true);
        }
    }

    /**
     * 获取座位信息
     */
    public void reloadSeatList() {
        // 先清空列表
        seatList.clear();

        // The apply button is hidden for 3-seat layouts and for room type 7.
        int seatNum = roomInfo.getSeatNum();
        applyQueueText.setVisibility(seatNum == 3 ? View.GONE : View.VISIBLE);
        if (roomInfo.getRoomType() == 7) {
            applyQueueText.setVisibility(View.GONE);
        }
        List<ChatRoomSeatInfo> list = roomInfo.getSeatInfos();
        // With no seat data the list stays cleared, but the adapter keeps its previous items.
        if (list == null) {
            return;
        }
        ChatRoomSeatInfo privilegeInfo = null;

        // 添加座位信息
        for (int i = 0, size = list.size(); i < size; i++) {
            ChatRoomSeatInfo seatInfo = list.get(i);
            seatInfo.setBoosSeat(false);
            // 如果是特殊座位，则分别赋值给对应的视图
            if (seatInfo.getSeatId() >= 7 && seatInfo.getSeatId() <= 9) {
                // Seat 7 becomes the boss seat only when the room has more than one seat;
                // otherwise it is dropped.
                if (seatInfo.getSeatId() == 7 && seatNum > 1) {
                    seatInfo.setBoosSeat(true);
                    privilegeInfo = seatInfo;

                }
                // Seat 8 reaches firstSeatView only when that view already holds seat info;
                // otherwise the view keeps its old data. The head-wear condition picks the head wear.
                if (seatInfo.getSeatId() == 8) {
                    if (firstSeatView != null && firstSeatView.getChatRoomSeatInfo() != null) {
                        if (roomInfo.getPlayModeType() != 3 && !QueueManager.getInstance().isHeadWearDisabled()) {
                            seatInfo.setHeadWear(seatInfo.getHeadWearNew());
                        }
                        firstSeatView.setChatRoomSeatInfo(seatInfo);
                        voteLayout.setVisibility(firstSeatView.getChatRoomSeatInfo().isStartVoteFlag() ? View.VISIBLE : View.GONE);
                        voteCountText.setText(String.valueOf(firstSeatView.getChatRoomSeatInfo().getVoteNum()));
                    }
                }
                if (seatInfo.getSeatId() == 9 && secondSeatView != null) {
                    secondSeatView.setChatRoomSeatInfo(seatInfo);
                }

            } else {
                // 普通座位的添加逻辑
                if (i == 0) { // 第一个座位
                    seatList.add(seatInfo);
                } else if (seatList.size() < seatNum - 1) { // 如果座位数不够
                    seatList.add(seatInfo);
                }
            }
        }

        if (privilegeInfo != null) {
            seatList.add(privilegeInfo);// 特权位放在座位列表的最后一个
        }

        // 更新适配器的数据
        seatAdapter.setList(seatList);

        // 自动上麦逻辑
        if (autoInSeat) {
            // Cleared before the request, so a later reload cannot request a seat a second time.
            autoInSeat = false; // 仅执行一次

            // 找到第一个空位
            requestFirstEmptySeat();
        }

        // Draws from the adapter's data without a new fetch, since the list was just loaded.
        drawRelationLines(seatAdapter.getData(), seatNum, false);
    }

    /**
     * Builds a bottom-anchored list. The touch listener feeds lastVisiblePosition, and both the
     * list and the badge route clicks to onClick.
     */
    public void setupMsgLists() {
        mainMsgList.setHasFixedSize(true);
        mainLayoutManager = new SmoothScrollLayoutManager(this.mActivity);
        mainLayoutManager.setStackFromEnd(true);
        mainMsgList.setLayoutManager(mainLayoutManager);
        mainMsgList.setAdapter(msgAdapter);
        mainMsgList.setOnClickListener(this);
        mainMsgList.setOnTouchListener(this);
        newMsgLayout.setOnClickListener(this);

        msgAdapter.setListener(new ChatRoomMsgClickListener() {
            @Override
            public void onSayHi(int position, CallMessage data, ResultCallback<Boolean> result) {
                // Greets the sender. On success the preference stored under the user's uid +
                // "sayHi" + receiver uid is set to false and the callback gets TRUE; on error the
                // callback is never called.
                String receiveUid = data.getChatRoomChatMessage().getUid();
                BizLayer.getInstance().getMineModule().greet(receiveUid, 1, new AresSubscriber() {
                    @Override
                    protected void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        if (errorCode == 754) {
                            // 问候文案为空提示
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_title", "温馨提示");
                            bundle.putString("intent_cancel", "下次再说");
                            bundle.putString("intent_submit", "前往设置");
                            bundle.putString("intent_content", "前往\"我的\"-\"聊天设置\"页面自定义打\n招呼文案后方可快捷打招呼");
                            bundle.putBoolean("intent_show_close", true);
                            DefaultDialogFragment dialogFragment = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class, bundle);
                            dialogFragment.setArguments(bundle);
                            dialogFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                                @Override
                                public void selectCancel() {
                                    dialogFragment.dismiss();
                                }

                                @Override
                                public void selectSubmit() {
                                    AccountNavigator.openChatSetting(3, 0);
                                    dialogFragment.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtils.show("打招呼成功");
                        PreferenceStore.getInstance().putBoolean(UserSession.getUid() + "sayHi" + receiveUid, Boolean.FALSE);
                        result.call(Boolean.TRUE);
                    }
                });
            }

            @Override
            public void onMagicChangeClick(int position, CallMessage body) {
                KeyboardUtils.hideKeyboard(mActivity);
                MagicChangeUserBean magicChangeUser = body.getMagicChangeUser();
                SendGiftObjectUser user = new SendGiftObjectUser();
                user.setAvatar(magicChangeUser.getAvatar());
                user.setUid(magicChangeUser.getUid());
                user.setUserName(magicChangeUser.getNickName());
                // Opens the gift panel aimed at the magic-changed user, passing -1 where the other
                // calls pass a seat.
                showGiftDialog(createSendGiftPerson(magicChangeUser.getAvatar(), magicChangeUser.getNickName(), -1, magicChangeUser.getUid(), 1, 0), 0, 0);
            }

            @Override
            public boolean onAtUser(int position, CallMessage body) {
                // Ignores the user's own messages and nameless senders. Otherwise it posts an
                // AltUserEvent with the sender's name and returns true to mark the click as
                // handled.
                if (body != null && body.getChatRoomChatMessage() != null && !UserSession.getUid().equals(body.getChatRoomChatMessage().getUid())) {
                    if (!TextUtils.isEmpty(body.getChatRoomChatMessage().getName())) {
                        RxBus.getDefault().post(new AltUserEvent(body.getChatRoomChatMessage().getName()));
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onGiftClick(int position, CallMessage item) {
                //点击打开礼物
                KeyboardUtils.hideKeyboard(mActivity);
                // Opens the gift dialog preselecting the gift id carried by the reward message.
                showGiftDialog(null, 0, item.getChatRoomRewardData().getGiftId());
            }

            @Override
            public void onOpenLink(int position, final CallMessage item) {
                KeyboardUtils.hideKeyboard(mActivity);
                WebNavigator.open(item.getContent());
            }

            @Override
            public void onAvatarClick(int position, CallMessage body, boolean fromSeat) {
                //点击头像
                KeyboardUtils.hideKeyboard(mActivity);
                // Empty or "-1" uids carry no user, so nothing opens.
                if (body == null || body.getChatRoomChatMessage() == null || TextUtils.isEmpty(body.getChatRoomChatMessage().getUid()) || "-1".equals(body.getChatRoomChatMessage().getUid())) {
                    return;
                }
                String uid = body.getChatRoomChatMessage().getUid();
                if (!fromSeat) {
                    ChatRoomNavigator.getInstance().showUserCard(mActivity, roomInfo.getRoomId(), uid);
                    return;
                }
                // From a seat, the user's current seat is fetched first. With no data, the plain
                // user card opens.
                BizLayer.getInstance().getChatRoomModule().getInfoByPubScreen(roomInfo.getRoomId(), uid, new AresSubscriber<ChatRoomSeatInfo>() {
                    @Override
                    protected void onSuccess(ChatRoomSeatInfo data) {
                        if (data == null) {
                            showUserInfo(mActivity, roomInfo.getRoomId(), uid);
                            return;
                        }
                        // 座位被封：管理员弹出操作框，非管理员提示
                        if (data.getSeatId() != -1 && data.isSeatBlocked()) {
                            if (isRoomManager()) {
                                showSeatActionDialog(data, false, true);
                            } else {
                                ToastUtils.show("该座位已被封");
                            }
                            return;
                        }

                        if (!isRoomManager()) {
                            // checkSeatPermissionAndNotify returns false after opening the action
                            // dialog itself, so the profile opens only on true. The seat number is
                            // the adapter position + 1, or -1 when the user is off-seat or not
                            // found: position 2 becomes seat 3.
                            if (checkSeatPermissionAndNotify(data.getSeatId(), data, true)) {
                                // 获取点击的麦位号，如果是-1则返回-1
                                if (data.getSeatId() != -1) {
                                    int position = seatAdapter.getItemPosition(data);
                                    int seatNo = position >= 0 ? (position + 1) : position;
                                    showUserInfoWithEffect(mActivity, roomInfo.getRoomId(), data.getUid(), "", seatNo, false);
                                } else {
                                    showUserInfoWithEffect(mActivity, roomInfo.getRoomId(), data.getUid(), "", -1, false);
                                }
                            }
                        } else {
                            showSeatActionDialog(data, true, true);
                        }
                    }
                });
            }

            @Override
            public boolean onEmojiLongClick(int position, CallMessage emoijInfo) {
                // Only emoji messages offer collecting. A successful collect posts
                // RefreshCollectEmojiEvent so that other screens reload their collected emoji.
                if (emoijInfo.getEmoji() == null) {
                    return false;
                }
                BaseDialogFragment collectEmojiDialog = BaseDialogFragment.showDialog(mActivity, CollectEmojiDialog.class);
                ((CollectEmojiDialog) collectEmojiDialog).setListener(new CollectEmojiDialog.CollectListener() {
                    @Override
                    public void onCollect() {
                        boolean res = EmojiCollectHelper.collect(emoijInfo.getEmoji());
                        if (res) {
                            RxBus.getDefault().post(new RefreshCollectEmojiEvent());
                            ToastUtils.show("收藏成功");
                        }
                    }
                });
                return true;
            }

            @Override
            public void onRedBagClick(int position, CallMessage body) {
                if (body == null) {
                    return;
                }
                KeyboardUtils.hideKeyboard(mActivity);
                // The grab request goes out with the red bag id, and GrabRedEnvelopeSubscriber
                // handles the response.
                String id = body.getRedBag().getRedBagId();
                GrabRedEnvelopeSubscriber subscriber = new GrabRedEnvelopeSubscriber(id);
                BizLayer.getInstance().getChatRoomModule().postGrabChatRoomRedBagStatus(id, roomInfo.getRoomId(), subscriber);
            }
        });
    }

    /**
     * parm is how many items were just appended. Up to 3 items always count as at the bottom.
     * Example: 10 items, parm 1, lastVisiblePosition 9 gives 9 < 9 false, so the list is at the
     * bottom; with 8 it is not.
     */
    public boolean isNearBottom(int parm) {
        int totalItems = msgAdapter.getItemCount();
        boolean fastNearBottom = true;
        if (totalItems <= 3) {
            // 条目很少时直接置底
            fastNearBottom = true;
        } else {
            if (msgAdapter.getItemCount() != 0 && (lastVisiblePosition < msgAdapter.getItemCount() - parm)) {
                fastNearBottom = false;
            }
        }
        return fastNearBottom;
    }

    public void addChatRoomMsg(List<CallMessage> messages) {
        // Empty lists return early so no flush is scheduled for nothing.
        if (messages.size() == 0) {
            return;
        }
        pendingMessages.addAll(messages);
        if (!msgFlushScheduled) {// 队列刷新逻辑
            handler.postDelayed(flushMessagesRunnable, flushDelayMs);
            msgFlushScheduled = true;
        }
    }

    @Override
    public void addMessage(CallMessage message) {
        // getChatRoomMsgBean returns null for filtered messages, and this check drops them.
        if (message == null) {
            return;
        }
        List<CallMessage> messages = new ArrayList<>();
        messages.add(message);
        addMessage(messages);
    }

    public void addSystemAnnouncements() {
        // Adds two entries: the room's system message as type 101 with chat tag type 2, then the
        // announcement as type -100, prefixed with its label.
        CallMessage systemMessage = new CallMessage();
        systemMessage.setContent(roomInfo.getSystempMsg());
        ChatRoomChatMessage chatRoomChatMessage = new ChatRoomChatMessage();
        chatRoomChatMessage.setChatTagType(2);
        systemMessage.setChatRoomChatMessage(chatRoomChatMessage);
        systemMessage.setType(101);
        addMessage(systemMessage);
        CallMessage announcementMessage = new CallMessage();
        announcementMessage.setContent("房间公告：" + roomInfo.getAnnouncement());
        announcementMessage.setType(-100);
        addMessage(announcementMessage);
    }

    /**
     * 根据消息内容和扩展信息获取聊天室消息实体
     *
     * @param roomMsgBean
     * @return
     */
    public CallMessage getChatRoomMsgBean(ChatMessage roomMsgBean) {
        String content = roomMsgBean.content;
        String extra = roomMsgBean.extra;
        // Type 1 content is itself JSON holding "text" and "extra"; other types take text and
        // extra straight from the bean.
        if (roomMsgBean.type == 1) {
            JSONObject jsonObject = JSON.parseObject(content);
            extra = jsonObject.getString("extra");
            content = jsonObject.getString("text");
        }
        // Unparseable extra yields a null chat message, because parseObject swallows the error.
        ChatRoomChatMessage chatRoomChatMessage = parseObject(extra, ChatRoomChatMessage.class);
        CallMessage callMessage = new CallMessage();
        callMessage.setType(roomMsgBean.type);
        callMessage.setContent(content);
        callMessage.setSender(roomMsgBean.sender);
        callMessage.setChatRoomChatMessage(chatRoomChatMessage);
        // Messages whose filter version equals "416" give null, which addMessage then drops.
        if (chatRoomChatMessage != null && Objects.equals(chatRoomChatMessage.getFilterVersion(), "416")) {
            return null;
        }
        // Every call for an enter message bumps the member count through updateMemberCount(true).
        if (chatRoomChatMessage != null && chatRoomChatMessage.isEnter()) {
            updateMemberCount(true);
        }
        return callMessage;
    }

    /**
     * Counts of 99 and above show as "99+", so 120 reads "99+" and 98 reads "98".
     */
    public String getNewMessage() {
        if (unreadCount >= 99) {
            return String.format(mActivity.getString(R.string.new_msg_coming), "99+");
        } else {
            return String.format(mActivity.getString(R.string.new_msg_coming), "" + unreadCount);
        }
    }

    public void onAdminStateChanged(boolean isAdmin){
        
    }

    protected void onSeatLeft() {

    }

    // 判断是否滚动到底部
    public boolean isLastPosition() {
        // Treats exactly one new item as the batch size, so the list is at the bottom when
        // lastVisiblePosition ≥ count - 1.
        return isNearBottom(1);
    }

    /**
     * Up to 2 items always count as at the bottom. Otherwise lastVisiblePosition must reach the
     * item count: with 20 items, last index 19 + 1 = 20 qualifies.
     */
    public boolean isScrollLastPosition() {
        boolean scrollNearBottom = true;
        if (msgAdapter.getItemCount() <= 2) {
            scrollNearBottom = true;
        } else {
            if (msgAdapter.getItemCount() != 0 && (lastVisiblePosition < msgAdapter.getItemCount())) {
                scrollNearBottom = false;
            }
        }
        return scrollNearBottom;
    }

    /**
     * 礼物消息处理
     *
     * @param message
     */
    public void handleGiftMessage(ChatMessage message) {
        // Handles types 140 and 141: the content becomes the gift detail, the extra becomes the
        // chat message, and both go out as one entry.
        String content = message.content;
        ChatRoomChatMessage chatRoomChatMessage = parseObject(message.extra, ChatRoomChatMessage.class);
        ChatRoomGiftDetail chatRoomGiftDetail = parseObject(JSON.toJSON(content).toString(), ChatRoomGiftDetail.class);
        CallMessage callMessage = new CallMessage();
        callMessage.setType(message.type);
        callMessage.setSender(message.sender);
        callMessage.setGiftDetail(chatRoomGiftDetail);
        callMessage.setChatRoomChatMessage(chatRoomChatMessage);
        addMessage(callMessage);
    }

    protected void updateAdminIconState(boolean isAdmin) {
        // 更新聊天底部栏的房主图标选中状态
        if (bottomIcon != null) {
            // 房主且座位数为3时选中
            boolean isSelected = isAdmin && roomInfo.getSeatNum() == 3;
            bottomIcon.setSelected(isSelected);
        }
    }

    @Override
    public void updateRoomHeader() {
        // Refreshes by refetching the seat list, which ends in reloadSeatList.
        fetchSeatList(false);
    }

    public void onNetworkChanged(boolean isConnected) {
        // Only a reconnect triggers anything. reloadData is posted rather than called directly, so
        // it runs on a later handler turn.
        if (isConnected) {
            LogUtils2.log("ChatRoom", "ChatRoomBaseFragment", "网络变为可用，刷新一下座位信息mic信息");
            // 同步麦位列表
            handler.post(this::reloadData);
        }
    }

    public void handleEmojiMessage(CallMessage message) {
        // Only type 104 is handled; other types are ignored.
        if (message.getItemType() == 104) {
            int seatId = message.getChatRoomChatMessage().getSeatId();
            String text = message.getContent();
            // On the special seats the emoji overlays the seat for 1500 ms. "[摇骰子]" plays its
            // AnimationDrawable and, once the time is up, is posted on RxBus instead of going to
            // chat; other emoji load as images and go to chat at once.
            if (seatId == 8) {
                if (firstSeatView == null) {
                    return;
                }
                int resId = EmojiResolver.getResId(message.getContent());
                firstSeatView.getIvHostEmoij().setVisibility(View.VISIBLE);
                if (text.equals("[摇骰子]")) {
                    firstSeatView.getIvHostEmoij().setImageResource(resId);
                    ((AnimationDrawable) firstSeatView.getIvHostEmoij().getDrawable()).start();
                } else {
                    ImageLoader.loadImage(mActivity, resId, firstSeatView.getIvHostEmoij());
                    addMessage(message);
                }
                firstSeatView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (text.equals("[摇骰子]")) {
                            RxBus.getDefault().post(message);
                        }
                        firstSeatView.getIvHostEmoij().setVisibility(View.GONE);
                    }
                }, 1500);
            } else if (seatId == 9) {
                if (secondSeatView != null) {
                    int resId = EmojiResolver.getResId(message.getContent());
                    secondSeatView.getIvHostEmoij().setVisibility(View.VISIBLE);
                    if (text.equals("[摇骰子]")) {
                        secondSeatView.getIvHostEmoij().setImageResource(resId);
                        ((AnimationDrawable) secondSeatView.getIvHostEmoij().getDrawable()).start();
                    } else {
                        ImageLoader.loadImage(mActivity, resId, secondSeatView.getIvHostEmoij());
                        addMessage(message);
                    }
                    secondSeatView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (text.equals("[摇骰子]")) {
                                RxBus.getDefault().post(message);
                            }
                            secondSeatView.getIvHostEmoij().setVisibility(View.GONE);
                        }
                    }, 1500);
                }
            } else {
                // For ordinary seats the adapter item shows the emoji through a payload update.
                // "[摇骰子]" is kept out of chat here, and a negative seat id sends the message
                // straight to chat.
                ChatRoomSeatInfo seatInfo = seatAdapter.findSeatById(seatId);
                if (seatInfo.getSeatId() >= 0) {
                    seatInfo.setEmoijPath(message.getContent());
                    seatInfo.setChatRoomMsgBean(message);
                    seatInfo.setOnlyShowEmoij(true);
                    int position = seatAdapter.indexOfSeat(seatId);
                    if (position >= 0) {
                        seatAdapter.notifyItemChanged(position, seatInfo);
                    }
                    if (!text.equals("[摇骰子]")) {
                        addMessage(message);
                    }
                } else {
                    addMessage(message);
                }
            }
        }
    }

    @Override
    public void netWorkRequest() {
        // 重新请求网络数据
        reloadData();
    }

    /**
     * 房间消息处理
     *
     * @param roomMsgBean
     */
    @Override
    public void handleRoomEvent(ChatMessage roomMsgBean) {
        // Type 1 skips the dispatch and goes straight to the generic chat path at the end, as do
        // 102 and 103 by breaking out of the switch. Unlisted types are dropped.
        int type = roomMsgBean.type;
        if (type != 1) {
            if (type == 2) {
                handleSeatInfoMessage(roomMsgBean);
                return;
            }
            if (type == 3) {
                handleSeatLeave(roomMsgBean);
                return;
            }
            if (type == 4) {
                handleSeatMicStatus(roomMsgBean);
                return;
            }
            if (type == 5) {
                handleSeatSpeakStatus(roomMsgBean);
                return;
            }
            if (type == 17) {
                // Only the host, user type 1 or a super admin sees this notice, whose text is
                // taken from the bean's tips.
                if (!isAdmin && roomInfo.getUserType() != 1 && !UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                    return;
                }
                roomMsgBean.content = parseObject(roomMsgBean.content, ChatRoomCollectRoomBean.class).getTips();
                addMessage(getChatRoomMsgBean(roomMsgBean));
                return;
            }
            if (type == 43) {
                // This prompt tolerates up to 10 seconds of delay, unlike the 3000 ms limit of the
                // seat events.
                if (roomMsgBean.delayMs >= 10 * 1000) {
                    return;
                }
                showCountdownTipDialog(roomMsgBean.content);
                return;
            }
            if (type == 108) {
                EmojiResponse emojiResponse = parseObject(roomMsgBean.content, EmojiResponse.class);
                // The gif thumbnail becomes the message text, and the full emoji response travels
                // on the message.
                roomMsgBean.content = emojiResponse.getThumb().getGif();
                CallMessage message = getChatRoomMsgBean(roomMsgBean);
                if (message == null) return;
                message.setEmoji(emojiResponse);
                addMessage(message);
                return;
            }
            if (type == 21) {
                if (roomMsgBean.delayMs > 3000) {
                    return;
                }
                // Stale events are ignored. Otherwise the seat list is refetched when the event
                // asks for it, and named users get the tip as a toast. Any parse error is
                // swallowed.
                try {
                    ChatRoomConversionData conversionData = parseObject(roomMsgBean.content, ChatRoomConversionData.class);
                    if (conversionData.isIsRefreshSeatInfo()) {
                        updateRoomHeader();
                    }
                    if (conversionData.getUidArray().contains(UserSession.getUid())) {
                        ToastUtils.show(conversionData.getTipText());
                    }
                } catch (Exception e) {
                }
                return;
            }
            if (type == 22) {
                handleThroneMessage(roomMsgBean);
                return;
            }
            if (type == 140 || type == 141) {
                handleGiftMessage(roomMsgBean);
                return;
            }
            switch (type) {
                case 8: {
                    // 红包
                    ChatRoomRedBagBean chatRoomRedBagBean = parseObject(roomMsgBean.content, ChatRoomRedBagBean.class);
                    // The red bag's nickname becomes the message text, and the bag itself is
                    // attached for the click handler.
                    roomMsgBean.content = chatRoomRedBagBean.getNickName();
                    CallMessage redBagMessage = getChatRoomMsgBean(roomMsgBean);
                    if (redBagMessage == null) return;
                    redBagMessage.setRedBag(chatRoomRedBagBean);
                    addMessage(redBagMessage);
                    return;
                }
                case 9: {
                    ChatRoomNobelBean nobelBean = parseObject(roomMsgBean.content, ChatRoomNobelBean.class);
                    CallMessage nobelMessage = getChatRoomMsgBean(roomMsgBean);
                    if (nobelMessage == null) return;
                    nobelMessage.setNobel(nobelBean);
                    addMessage(nobelMessage);
                    return;
                }
                case 10:
                    handleManagerMessage(roomMsgBean);
                    return;
                case 11: {
                    // 麦位投票，不处理延迟过大的消息
                    if (roomMsgBean.delayMs > 3000) {
                        return;
                    }
                    VoteStartBean voteStartBean = parseObject(roomMsgBean.content, VoteStartBean.class);
                    // Status 1 stops voting, so voteStatus is false and roomInfo gets 2; any other
                    // status gives true and 1.
                    boolean voteStatus = voteStartBean.getStatus() != 1;
                    roomInfo.setVoteStatus(voteStatus ? 1 : 2);

                    // 房主不在麦位列表中，需要单独补上
                    if (voteStartBean.getHostSeat() != null && !"0".equals(voteStartBean.getHostSeat().getUid())) {
                        boolean changed = false;
                        for (VoteStartBean.VoteInfo vote : voteStartBean.getVoteInfos()) {
                            if (vote.getUid().equals(voteStartBean.getHostSeat().getUid())) {
                                vote.setVoteNum(voteStartBean.getHostSeat().getVoteNum());
                                changed = true;
                            }
                        }
                        if (!changed) {
                            voteStartBean.getVoteInfos().add(voteStartBean.getHostSeat());
                        }
                    }

                    ArrayList<VoteStartBean.VoteInfo> list = voteStartBean.getVoteInfos();
                    for (int i = 0; i < list.size(); i++) {
                        updateVoteState(list.get(i), voteStatus);
                    }
                    // Only one header refresh is pending at a time; vote events within the 3000 ms
                    // window rely on that single refresh.
                    if (!voteRefreshRunning) {
                        voteRefreshRunning = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateRoomHeader();
                                voteRefreshRunning = false;
                            }
                        }, 3000);
                    }
                    return;
                }
                case 102:
                case 103:
                    break;
                case 104: {
                    ChatRoomEmoijData chatRoomEmoijData = parseObject(roomMsgBean.content, ChatRoomEmoijData.class);
                    roomMsgBean.content = chatRoomEmoijData.getText();
                    CallMessage emoijMessage = getChatRoomMsgBean(roomMsgBean);
                    if (emoijMessage == null) return;
                    emoijMessage.setDiceResult(chatRoomEmoijData.getGameResult());
                    // Fresh emoji events go to handleEmojiMessage, which decides whether chat
                    // shows them; late ones only appear in chat.
                    if (roomMsgBean.delayMs < 3000) {
                        handleEmojiMessage(emoijMessage);
                        return;
                    }
                    addMessage(emoijMessage);
                    return;
                }
                default:
                    return;
            }
        }
        // Builds the message once and reuses it to read its chat fields.
        CallMessage callMessage = getChatRoomMsgBean(roomMsgBean);
        addMessage(callMessage);
        if (callMessage == null || callMessage.getChatRoomChatMessage() == null) {
            return;
        }
        ChatRoomChatMessage chatRoomChatMessage = callMessage.getChatRoomChatMessage();
        // Enter messages up to 3000 ms old are also queued through enqueueChatMessage.
        if (chatRoomChatMessage.isEnter() && roomMsgBean.delayMs <= 3000) {
            enqueueChatMessage(chatRoomChatMessage);
        }
    }

    public void handleSeatLeave(ChatMessage roomMsgBean) {
        if (roomMsgBean.delayMs >= 3000) {// 麦位消息不处理延迟过大的消息
            return;
        }
        // Seat 8 gets a fresh empty ChatRoomSeatInfo, while seat 9 receives the event's own seat
        // info and then a header refetch.
        ChatRoomSeatInfo chatRoomSeatInfo = parseObject(roomMsgBean.content, ChatRoomSeatInfo.class);
        ChatRoomSeatInfo emptySeatInfo = new ChatRoomSeatInfo(chatRoomSeatInfo.getSeatId());
        int seatId = chatRoomSeatInfo.getSeatId();
        // Stays "" when the matching view is missing, so the own-seat handling below is skipped.
        String leftUid = "";
        if (seatId == 8) {
            if (firstSeatView != null) {
                leftUid = firstSeatView.getChatRoomSeatInfo().getUid();
                firstSeatView.setChatRoomSeatInfo(emptySeatInfo);
                firstSeatView.setIvChatroomSeatMuteState(false);
            }
        } else if (chatRoomSeatInfo.getSeatId() == 9) {
            if (secondSeatView != null) {
                leftUid = secondSeatView.getChatRoomSeatInfo().getUid();
                secondSeatView.setChatRoomSeatInfo(chatRoomSeatInfo);
                secondSeatView.setIvChatroomSeatMuteState(false);
            }
            updateRoomHeader();
        } else if (chatRoomSeatInfo.getSeatId() >= 0) {
            // Reads the leaving uid before the seat is overwritten. If it is the current user and
            // music is playing, the music is stopped first.
            leftUid = seatAdapter.findSeatById(chatRoomSeatInfo.getSeatId()).getUid();
            if (leftUid.equals(UserSession.getUid()) && isMusicPlaying()) {
                MusicManager.getInstance().stop();
                onMusicStopped();
            }
            updateSeatInfo(emptySeatInfo);
            // In a single-seat room non-managers lose sight of the empty seat and relation lines
            // until someone sits again.
            if (!isRoomManager() && roomInfo.getSeatNum() == 1) {
                chatList.setVisibility(View.INVISIBLE);
                if (relationLayer != null) {
                    relationLayer.setVisibility(View.INVISIBLE);
                }
            }
        }
        refreshSeatUi();
        // Own-seat cleanup: play mode 3 in room type 2 is exited and the apply button text is
        // reset. refreshBottomBar runs only if the post was queued, any countdown tip is closed,
        // and onSeatLeft is called.
        if (leftUid.equals(UserSession.getUid())) {
            if (roomInfo.getRoomType() == 2 && roomInfo.getPlayModeType() == 3) {
                PlayModeManager.getInstance().exit();
                onSeatModeChanged();
            }
            if (applyQueueText.post(new Runnable() {
                @Override
                public void run() {
                    if (roomInfo.getUserType() != 1 && roomInfo.getUserType() != 2
                            && !isAdmin && !UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                        applyQueueText.setText("申请上麦");
                    } else {
                        applyQueueText.setText("申请队列" + QueueManager.getInstance().getQueueSize());
                    }
                }
            })) {
                refreshBottomBar();
            }
            if (tipDialog != null) {
                tipDialog.dismissAllowingStateLoss();
                tipDialog = null;
            }
            onSeatLeft();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the list close the edit box, the people count reloads noble info, and the badge
        // scrolls down and resets the unread count.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rv_chat_room_msg) {
            hideEditLayoutIfShown();
        } else if (id == R.id.tv_people_number) {
            refreshRoomNobleInfo();
        } else if (id == R.id.ll_new_msg) {
            updateMsgList();
            unreadCount = 0;
            newMsgText.setText(getNewMessage());
            newMsgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer and removes the pending tip timeout so no seat request fires after the
        // fragment is destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        MainHandler.removeCallbacks(dismissTipRunnable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action re-reads the last visible item + 1. An ACTION_UP within 20 ms of thread
        // time after ACTION_DOWN also counts as a click.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = SystemClock.currentThreadTimeMillis();
                isTouching = true;
                lastVisiblePosition = mainLayoutManager.findLastVisibleItemPosition() + 1;
                break;
            case MotionEvent.ACTION_UP:
                long touchTime = SystemClock.currentThreadTimeMillis() - touchDownTime;
                if (touchTime < 20) {
                    v.performClick();
                }
                isTouching = false;
                lastVisiblePosition = mainLayoutManager.findLastVisibleItemPosition() + 1;
                break;
            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                lastVisiblePosition = mainLayoutManager.findLastVisibleItemPosition() + 1;
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                lastVisiblePosition = mainLayoutManager.findLastVisibleItemPosition() + 1;
                break;
        }
        // With 2 or fewer items, no unread handling is needed.
        if (msgAdapter.getItemCount() <= 2) {
            return false;
        }

        // Reaching the bottom by hand clears the unread count and hides the badge. Returning false
        // lets the list keep handling the scroll.
        if (isScrollLastPosition()) {
            unreadCount = 0;
            newMsgLayout.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public <T> T parseObject(String content, Class<T> clazz) {
        // Any parse error gives null, so callers that use the result at once depend on well-formed
        // content.
        try {
            return JSON.parseObject(content, clazz);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public void scrollMsgBottom() {
        // Delays 300 ms before scrolling and clearing the unread state.
        handler.postDelayed(() -> resetUnreadAndScroll(), 300);
    }

    protected void updateSeatInfo(ChatRoomSeatInfo chatRoomSeatInfo) {
        // Stores the seat by its seat id, then redraws relation lines with a fresh fetch, which in
        // 8-seat rooms means one network call per seat update.
        seatAdapter.setData(chatRoomSeatInfo.getSeatId(), chatRoomSeatInfo);
        drawRelationLines(seatAdapter.getData(), roomInfo.getSeatNum(), true);
    }

    public boolean checkSeatPermission(int seatNo, ChatRoomSeatInfo seatEntity) {
        // Same checks as checkSeatPermissionAndNotify, with fromPubScreen false.
        return checkSeatPermissionAndNotify(seatNo, seatEntity, false);
    }

    public void updateMsgList() {
        // Does nothing while a finger is on the list. Otherwise both lists scroll to the end and
        // lastVisiblePosition is marked at the bottom.
        if (isTouching) {
            return;
        }
        mainMsgList.smoothScrollToPosition(msgAdapter.getItemCount());
        if (secondMsgList != null) {
            secondMsgList.smoothScrollToPosition(msgAdapter2.getItemCount());
        }
        lastVisiblePosition = msgAdapter.getItemCount();
    }

    public boolean checkSeatPermissionAndNotify(int seat, ChatRoomSeatInfo chatRoomSeatInfo, boolean fromPubScreen) {
        // With no seat passed in, the seat is looked up by number in the adapter.
        if (chatRoomSeatInfo == null) {
            chatRoomSeatInfo = seatAdapter.findSeatById(seat);
        }
        // Each privilege opens the action dialog and returns false. Magic authority applies when
        // the seat's magicChangeUid is 0 or the user's own uid; hallucination authority and
        // privileges "2" or "3" always apply. True means the caller continues its normal flow.
        boolean isNoProfession = roomInfo.getHasMagicAuthority()
                && (chatRoomSeatInfo.getMagicChangeUid() == 0 || chatRoomSeatInfo.getMagicChangeUid() == Integer.parseInt(UserSession.getUid()));
        if (isNoProfession) {
            showSeatActionDialog(chatRoomSeatInfo, true, fromPubScreen);
            return false;
        }

        if (roomInfo.isHasHallucinationAuthority()) {
            showSeatActionDialog(chatRoomSeatInfo, true, fromPubScreen);
            return false;
        }

        if (roomInfo.isPrivilege("2")) {
            showSeatActionDialog(chatRoomSeatInfo, true, fromPubScreen);
            return false;
        }

        if (roomInfo.isPrivilege("3")) {
            showSeatActionDialog(chatRoomSeatInfo, true, fromPubScreen);
            return false;
        }

        return true;
    }

    public void fetchSeatList(boolean needFetchList) {
        if (roomInfo == null) return;
        // Applies the head-wear rule to every seat, stores the list on roomInfo, and rebuilds
        // seats through reloadSeatList.
        BizLayer.getInstance().getChatRoomModule().getChatRoomSeatInfoList(roomInfo.getRoomId(), new AresSubscriber<ArrayList<ChatRoomSeatInfo>>() {
            @Override
            protected void onSuccess(ArrayList<ChatRoomSeatInfo> data) {
                // 拉取座位后刷新头像框
                if (roomInfo.getSeatNum() == 8 && roomInfo.getPlayModeType() != 3 && !QueueManager.getInstance().isHeadWearDisabled()) {
                    for (int i = 0; i < data.size(); i++) {
                        ChatRoomSeatInfo seatInfo = data.get(i);
                        seatInfo.setHeadWear(seatInfo.getHeadWearNew());
                    }
                }
                roomInfo.setSeatInfos(data);
                reloadSeatList();
            }
        });
    }

    /**
     * 往消息列表添加消息
     *
     * @param message
     */
    public void addMessage(List<CallMessage> message) {
        // 检查 mainMsgList 是否为空
        if (mainMsgList != null) {
            // 检查 mainMsgList 是否正在计算布局
            if (mainMsgList.isComputingLayout()) {
                // RecyclerView rejects adapter changes while it computes layout, so the batch is
                // deferred to the list's next message-queue turn.
                mainMsgList.post(new Runnable() {
                    @Override
                    public void run() {
                        addChatRoomMsg(message);
                    }
                });
            } else {
                addChatRoomMsg(message);
            }
        }
    }

    /**
     * Called on reconnect and from netWorkRequest to reload the room's data.
     */
    public abstract void reloadData();

    public abstract LinearLayout findNewMessageLayout();

    public abstract RecyclerView findMainMsgList();

    /**
     * 查找座位的recycler
     */
    public abstract RecyclerView findSeatRecycler();

    public abstract TextView findNewMessageText();

    /**
     * Must assign msgAdapter, and msgAdapter2 when the mirror list is used, before setupMsgLists
     * runs in refreshSeats.
     */
    public abstract void initAdapters();

}
