/*
 * Shared base for voice and video call screens: a chat-room message list over the call, a text
 * input with soft keyboard, signal icons, audio/video violation notices and a first-recharge
 * countdown banner. installViews must run first, because it binds every view, creates the adapter
 * and registers the bus observers that feed the rest. Incoming room messages arrive as
 * CallMsgEvent and go through onNotify onto the main thread. They are filtered by channelName and
 * by recipient list in getChatRoomMsgBean, then appended by addMessage, which either auto-scrolls
 * or raises the new-message bubble depending on lastVisibleItemPosition as onTouch keeps it.
 * joinChatRoom sets channelName, which both sending and receiving need; subclasses supply mic
 * control, the violation mask and ShowCleanView.
 */
package com.eltalin.call.agore.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import keyboard.ActivityScopeHelper;

import rd.MessageCallback;

import chat.CallMessage;
import model.ChatMessage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.call.R;
import com.eltalin.base.IService.message.IChatRoomMessageService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.dialog.FirstRechargeOneYuanDialog;
import com.eltalin.base.eventbus.call.AudioViolationCountDownOverEvent;
import com.eltalin.base.eventbus.call.VideoViolationCountDownOverEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.FirstRechargeMessageBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.user.AudioViolationHintMsgBean;
import com.eltalin.base.network.entity.user.VideoViolationHintMsgBean;
import com.eltalin.base.rxbus.call.CallMsgEvent;
import com.eltalin.base.rxbus.main.OneYuanRechargeEvent;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.call.agore.adapter.CallMsgAdapter;
import com.eltalin.call.core.CallInfoManager;
import com.eltalin.call.utils.ViolationHintManager;
import com.eltalin.imageloader.ImageLoader;

import eventbus.AppEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import navigation.UserProfileNavigator;

import bus.BusEventAction;

import util.KeyboardUtils;
import util.MainHandler;
import util.TimeFormatter;
import util.ToastUtils;

/**
 * @description: 视频、语音通话通用View
 **/
public abstract class CommonCallFragment extends BaseFragment implements View.OnTouchListener {

    /**
     * Timer behind the recharge banner; startCountDown replaces it and onDestroyView cancels it,
     * so at most one runs at a time.
     */
    private CountDownTimer countDownTimer;

    private final static String TAG = "CommonCallFragment";
    protected boolean lockMicClick; // 麦克开关是否锁定不可点击

    private LinearLayout mLlInput; // 输入框容器
    private View mViewOut;
    private View mViewOut2; // 输入框以外容器

    private FrameLayout mFlInputMsgParent; // 输入框View放入父布局
    private FrameLayout mFlMsgParent; // 消息列表容器
    private Button mChatRoomMsgSendBtn;
    private EmoticonsEditText mChatRoomMsgEdit;
    private CallMsgAdapter mCallMsgAdapter;
    private int keyboardHeight;
    protected boolean mIsOnTouchMsgList = false; // 消息列表是否正在touch
    private long startTouchTime;
    /**
     * Seconds left on the recharge countdown, written on each tick and zeroed on finish; the
     * banner click opens the dialog only while it is nonzero and passes it on as the remaining
     * countdown.
     */
    private long rechargeCountDown;
    private View mLlNewMsg; // 消息气泡
    private TextView mTvNewMsg; // 新消息提示
    /**
     * Counts addChatRoomMsg calls that arrived while the list was not at its end, not individual
     * messages; reset to 0 whenever the bubble is hidden.
     */
    private long newMessageCount; // 新消息条数
    /**
     * Holds one past the index of the last visible row, so it equals getItemCount() when the last
     * row is on screen; onTouch, updateMsgList and addChatRoomMsg all keep it in this form.
     */
    private int lastVisibleItemPosition; // 最后可见条目位置
    private View mInSignal; // 信号控件父布局
    private ImageView mIvMySignal; // 我的信号

    private ImageView mIvOtherPartySignal; // 对方信号
    private View mLlHornNotice;
    private TextView mTvHornNotice;

    /**
     * Set only by joinChatRoom; while it is empty sendMsg does nothing, and onNotify drops any
     * message whose roomId does not equal it.
     */
    private String channelName; // 聊天频道号

    private RecyclerView mRvMsg; // 消息列表
    private SmoothScrollLayoutManager mSmoothScrollLayoutManager; // 平滑滚动布局管理器

    private boolean isInitKeyBoardHeight;

    private ImageView ivOneYuanRechargeBg;
    private TextView tvRechargeCountDownText;
    /**
     * Container that holds the message list while the input panel is hidden; the list is moved
     * between it and mFlInputMsgParent.
     */
    private FrameLayout flOriginalMsgPosition;
    public View flOneYuanRecharge;

    /**
     * Returns the full physical display height including system bars from getRealMetrics, or 0 if
     * the window service lookup or query throws.
     */
    public static int getScreenHeight(Context context) {
        try {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metric);
            return metric.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the whole
     * message module container.
     */
    public void setMsgModuleState(int status) {
        mFlMsgParent.setVisibility(status);
    }

    /**
     * Scrolls to the end unless a finger is on the list, but always clears the new-message counter
     * and hides the bubble.
     */
    public void scrollMsgBottom() {
        updateMsgList();
        newMessageCount = 0;
        mLlNewMsg.setVisibility(View.GONE);
    }

    /**
     * Both containers are emptied first because a view can have only one parent, and addView on a
     * view still held by the other container would throw. The list then fills the original
     * container, scrolls to the end, and the keyboard is hidden.
     */
    private void moveMsgListToOriginalView() {
        flOriginalMsgPosition.removeAllViews();
        mFlInputMsgParent.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRvMsg.setLayoutParams(params);
        flOriginalMsgPosition.addView(mRvMsg);

        mFlMsgParent.requestLayout();
        scrollMsgBottom();
        KeyboardUtils.hideSoftInput(mChatRoomMsgEdit);
    }

    /**
     * Mirror of moveMsgListToOriginalView: the list is reparented into the input panel's
     * container, the panel is relaid out, and the keyboard is requested for the edit box.
     */
    private void moveMsgListToInputView() {
        flOriginalMsgPosition.removeAllViews();
        mFlInputMsgParent.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRvMsg.setLayoutParams(params);
        mFlInputMsgParent.addView(mRvMsg);

        mLlInput.requestLayout();
        scrollMsgBottom();
        KeyboardUtils.showSoftInput(mChatRoomMsgEdit);
    }

    /**
     * Does nothing when the panel is already hidden, so repeated calls from the outside-tap views
     * and the activity-scope observer do not reparent the list again.
     */
    private void hideInputLayout() {
        if (mLlInput.getVisibility() == View.VISIBLE) {
            mChatRoomMsgEdit.clearFocus();
            mLlInput.setVisibility(View.GONE);
            moveMsgListToOriginalView();
        }
    }

    /**
     * Builds a display message from a raw room message, or returns null to drop it. For type 1 the
     * content is itself JSON whose "text" and "extra" fields replace the raw content and extra;
     * other types use them as they are. The extra JSON becomes a ChatRoomChatMessage that travels
     * with the bean.
     */
    private CallMessage getChatRoomMsgBean(ChatMessage chatMessage) {
        String text = chatMessage.content;
        String extra = chatMessage.extra;
        if (chatMessage.type == 1) {
            JSONObject jsonObject = JSON.parseObject(text);
            extra = jsonObject.getString("extra");
            text = jsonObject.getString("text");
        }
        ChatRoomChatMessage chatRoomChatMessage = parseObject(extra, ChatRoomChatMessage.class);
        ArrayList<Integer> uids = chatRoomChatMessage == null ? null : chatRoomChatMessage.getShowUidList();
        boolean isShowMsg = true;
        // A non-empty show-uid list limits who sees the message: with [12, 34] a current uid of
        // "34" keeps it and "56" drops it. An absent or empty list means everyone sees it.
        if (uids != null && !uids.isEmpty()) {
            ArrayList<String> myIdList = new ArrayList<>();
            for (int i = 0; i < uids.size(); i++) {
                myIdList.add(uids.get(i).toString());
            }
            // Uids are converted to strings because the session uid is compared as a String.
            isShowMsg = myIdList.contains(UserSession.getCurrentUid());
        }
        if (!isShowMsg) { // 消息不发送给我，忽略
            return null;
        }
        CallMessage msgBean = new CallMessage();
        msgBean.setType(chatMessage.type);
        msgBean.setContent(text);
        msgBean.setSender(chatMessage.sender);
        msgBean.setChatRoomChatMessage(chatRoomChatMessage);
        // The filter-version check comes last, so a match discards the bean even when it was
        // addressed to this user.
        if (chatRoomChatMessage != null && Objects.equals(chatRoomChatMessage.getFilterVersion(), "416")) { // 过滤版本为416的消息
            return null;
        } else {
            return msgBean;
        }
    }

    /**
     * isMine picks which icon to update; with ignoreQuality set the icon is left as it is.
     */
    protected void changeSignalQuality(boolean ignoreQuality, boolean isMine, int signalQuality) {
        if (isMine) {
            setSignalView(mIvMySignal, signalQuality, ignoreQuality);
        } else {
            setSignalView(mIvOtherPartySignal, signalQuality, ignoreQuality);
        }
    }

    /**
     * Only type 102 messages are handled and any other type is ignored. ShowCleanView runs only
     * for a kept message, while addMessage itself ignores the null bean of a dropped one.
     */
    private void onChatRoomMsgReceiverComputing(ChatMessage chatMessage) {
        if (chatMessage.type == 102) {
            CallMessage msgBean = getChatRoomMsgBean(chatMessage);
            if (msgBean != null) {
                ShowCleanView();
            }
            addMessage(msgBean);
        }
    }


    /**
     * true hides the module with GONE, false shows it.
     */
    protected void hideShowRvMsgList(boolean isHide) {
        if (isHide) {
            setMsgModuleState(View.GONE);
        } else {
            setMsgModuleState(View.VISIBLE);
        }
    }

    /**
     * Wraps one message in a list for the batch path; null beans, which getChatRoomMsgBean returns
     * for filtered messages, stop here.
     */
    private void addMessage(CallMessage callMessage) {
        if (callMessage == null) {
            return;
        }
        List<CallMessage> list = new ArrayList<>();
        list.add(callMessage);
        addMessage(list);
    }

    /**
     * Skipped while a finger is on the list, so new content does not pull the view away from the
     * user's drag. Otherwise it scrolls to the end and records the end position.
     */
    private void updateMsgList() {
        if (mIsOnTouchMsgList) {
            return;
        }
        mRvMsg.smoothScrollToPosition(mCallMsgAdapter.getItemCount());
        lastVisibleItemPosition = mCallMsgAdapter.getItemCount();
    }

    /**
     * Returns without sending while no channel has been joined. Success is silent; failure shows a
     * toast with the service's code and message. The sent text is not added to the local list
     * here.
     */
    private void sendMsg(String text) {
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        // 去掉文字方向控制符
        if (text.contains("\u202e") || text.contains("\u202d")) {
            text = text.replaceAll("\u202e", "");
            text = text.replaceAll("\u202d", "");
        }
        // Sender metadata travels with the text: message type 1 plus the current user's avatar,
        // uid as a string and name, all from UserSession; avatar clicks on received messages read
        // this uid back.
        ChatRoomChatMessage message = new ChatRoomChatMessage();
        message.setMessageType(1);
        message.setAvatar(UserSession.getInstance().getUserInfo().getAvatar());
        message.setUid(UserSession.getInstance().getUserInfo().getUid().toString());
        message.setName(UserSession.getInstance().getUserInfo().getUserName());

        // The service is looked up through ARouter on every send rather than held in a field.
        ARouter.getInstance().navigation(IChatRoomMessageService.class).sendRoomMessage(channelName, text, message, new MessageCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.show("发送失败：code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * Must run before any other method that touches views, since every view field, the adapter and
     * the layout manager are assigned only here. Signal icons, horn notice and message module
     * start hidden until a subclass or joinChatRoom shows them.
     */
    @Override
    public void installViews() {
        mInSignal = findViewById(R.id.in_signal);
        goneSignalView();
        mIvMySignal = findViewById(R.id.iv_my_signal);
        mIvOtherPartySignal = findViewById(R.id.iv_the_other_party_signal);
        mLlHornNotice = findViewById(R.id.ll_horn_notice);
        mLlHornNotice.setVisibility(View.GONE);
        mTvHornNotice = findViewById(R.id.tv_horn_notice);
        mFlMsgParent = findViewById(R.id.fl_msg_parent);
        setMsgModuleState(View.GONE);

        flOriginalMsgPosition = findViewById(R.id.fl_original_msg_position);

        mLlNewMsg = findViewById(R.id.ll_new_msg);
        mLlNewMsg.setOnClickListener(this);
        mTvNewMsg = findViewById(R.id.tv_new_msg);
        mRvMsg = findViewById(R.id.rv_msg);
        mRvMsg.setHasFixedSize(true);
        mRvMsg.setOnTouchListener(this);
        mSmoothScrollLayoutManager = new SmoothScrollLayoutManager(getContext());
        mRvMsg.setLayoutManager(mSmoothScrollLayoutManager);
        mCallMsgAdapter = new CallMsgAdapter();
        mRvMsg.setAdapter(mCallMsgAdapter);

        mCallMsgAdapter.addChildClickViewIds(R.id.iv_avatar);
        // Only avatar taps are registered as child clicks. The uid comes from the message's
        // ChatRoomChatMessage, so a message without that metadata or without a uid opens nothing.
        mCallMsgAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CallMessage msg = mCallMsgAdapter.getData().get(position);
            if (view.getId() == R.id.iv_avatar) {
                ChatRoomChatMessage message = msg.getChatRoomChatMessage();
                if (message != null && !TextUtils.isEmpty(message.getUid())) {
                    UserProfileNavigator.open(message.getUid());
                }
            }
        });

        mLlInput = findViewById(R.id.ll_input);
        mLlInput.setOnClickListener(this);
        mViewOut = findViewById(R.id.view_out);
        mViewOut2 = findViewById(R.id.view_out2);
        mViewOut2.setOnClickListener(this);
        mViewOut.setOnClickListener(this);
        mFlInputMsgParent = findViewById(R.id.fl_input_msg_parent);
        mChatRoomMsgSendBtn = findViewById(R.id.chatroom_msg_sendbutton);
        mChatRoomMsgSendBtn.setOnClickListener(this);
        mChatRoomMsgEdit = findViewById(R.id.chatroom_msg_edit);
        // Returns false so the touch still reaches the EditText's own handling; it only restores
        // focusability when the box is not focused.
        mChatRoomMsgEdit.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mChatRoomMsgEdit.isFocused()) {
                    mChatRoomMsgEdit.setFocusable(true);
                    mChatRoomMsgEdit.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        mChatRoomMsgEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only for text with at least one non-whitespace character; for
                // example "  " disables it.
                if (s.toString().trim().length() >= 1) {
                    mChatRoomMsgSendBtn.setEnabled(true);
                } else {
                    mChatRoomMsgSendBtn.setEnabled(false);
                }
            }
        });

        findViewById(R.id.ll_input_btn).setOnClickListener(this);

        KeyboardUtils.observeKeyboardHeight(getActivity(), height -> {
            "键盘高度：".concat(String.valueOf(height));
        });

        // When the scope helper reports false for mLlInput, the input panel is closed and the list
        // is returned to its original place.
        ActivityScopeHelper.with(getActivity(), mLlInput).observe(aBoolean -> {
            if (!aBoolean) {
                hideInputLayout();
            }
        });
        // Room messages reach onNotify through this bus event.
        observerRxBus(CallMsgEvent.class, new BusEventAction<CallMsgEvent>() {
            @Override
            public void call(CallMsgEvent obj) {
                CommonCallFragment.this.onNotify(obj.mEvent);
            }
        });

        // Acts only on notifyType 0 for the current Agora channel. If the flagged uid is the
        // current user, the mic is closed and locked before the countdown starts; otherwise only
        // the notice is shown. Both paths start the ViolationHintManager countdown, whose end
        // arrives as AudioViolationCountDownOverEvent below.
        observerRxBus(AudioViolationHintMsgBean.class, bean -> {
            if (bean == null) {
                return;
            }
            if (bean.notifyType == 0 && bean.oid.equals(CallInfoManager.getInstance().getAgoraChannel())) {
                if (bean.riskUid.equals(UserSession.getCurrentUid())) {//我自己违规了
                    mLlHornNotice.setVisibility(View.VISIBLE);
                    mTvHornNotice.setText("检测到您的音频已违规，已进行静音处理");
                    CloseMicAndLockMic();//关掉麦克风
                    ViolationHintManager.getInstance().startCountDownByViolationAudio(bean, true);
                } else {
                    mLlHornNotice.setVisibility(View.VISIBLE);
                    mTvHornNotice.setText("检测到对方音频已违规，已进行静音处理");
                    ViolationHintManager.getInstance().startCountDownByViolationAudio(bean, false);
                }
            }
        });

        // Same filter as the audio case: the countdown starts, and the subclass mask is shown with
        // true for the current user's own violation and false for the other side.
        observerRxBus(VideoViolationHintMsgBean.class, bean -> {
            if (bean == null) {
                return;
            }
            if (bean.notifyType == 0 && bean.oid.equals(CallInfoManager.getInstance().getAgoraChannel())) {
                if (bean.riskUid.equals(UserSession.getCurrentUid())) {//我自己违规了
                    ViolationHintManager.getInstance().startCountDownByViolationVideo(bean, true);
                    showViolationMaskView(true);
                } else {
                    ViolationHintManager.getInstance().startCountDownByViolationVideo(bean, false);
                    showViolationMaskView(false);
                }
            }
        });

        // The mic is reopened only when the event asks for it; the horn notice is hidden either
        // way.
        observerRxBus(AudioViolationCountDownOverEvent.class, audioViolationCountDownOverEvent -> {
            if (audioViolationCountDownOverEvent.isOpenMic) {
                openMicAndUnlockMic();
            }
            mLlHornNotice.setVisibility(View.GONE);
        });

        observerRxBus(VideoViolationCountDownOverEvent.class, videoViolationCountDownOverEvent -> {
            showViolationMaskView(videoViolationCountDownOverEvent.isMeOver);
        });

        // Checked once at setup and again each time OneYuanRechargeEvent is posted.
        checkOneYuanRecharge();

        observerRxBus(OneYuanRechargeEvent.class, obj -> {
            checkOneYuanRecharge();
        });
    }

    /**
     * Looks the banner views up each time, then asks the server. Only a type 1 answer loads the
     * background image, shows the banner, restarts the countdown and sets the click handler; any
     * other type leaves the banner as it is.
     */
    private void checkOneYuanRecharge() {
        ivOneYuanRechargeBg = findViewById(R.id.iv_one_yuan_recharge_bg);
        tvRechargeCountDownText = findViewById(R.id.tv_recharge_count_down_text);
        flOneYuanRecharge = findViewById(R.id.fl_one_yuan_recharge);

        BizLayer.getInstance().getMineModule().checkOneYuanRecharge(new AresSubscriber<FirstRechargeMessageBean>() {
            @Override
            protected void onSuccess(FirstRechargeMessageBean data) {
                if (data.getType() == 1) {
                    ImageLoader.loadImage(CommonCallFragment.this.getContext(), data.getFloatWindowBgIcon(), ivOneYuanRechargeBg);
                    flOneYuanRecharge.setVisibility(View.VISIBLE);
                    startCountDown(data.getCountdown());
                    flOneYuanRecharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Once the countdown reaches 0 the banner no longer opens the dialog.
                            // The dialog receives the bean with its countdown overwritten by the
                            // seconds left, plus isFromCallChat set to true.
                            if (rechargeCountDown != 0) {
                                Bundle bundle = new Bundle();
                                data.setCountdown(rechargeCountDown);
                                bundle.putSerializable("data", data);
                                bundle.putBoolean("isFromCallChat", true);
                                BaseDialogFragment.showDialog(CommonCallFragment.this.getActivity(), FirstRechargeOneYuanDialog.class, bundle);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Cancels any running timer first, so repeated OneYuanRechargeEvents never leave two timers
     * writing the same views. countdown is in seconds: 90 becomes a 90000 ms timer ticking every
     * 1000 ms.
     */
    private void startCountDown(long countdown) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer((long) countdown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 89400 ms left gives 89 seconds.
                rechargeCountDown = millisUntilFinished / 1000;
                // Views are touched only while the fragment is not detached.
                if (tvRechargeCountDownText != null && !isDetached()) {
                    tvRechargeCountDownText.setText(TimeFormatter.formatTime(rechargeCountDown) + "结束");
                }
            }

            @Override
            public void onFinish() {
                // Zeroing here is what turns the banner click into a no-op afterwards.
                rechargeCountDown = 0;
                if (flOneYuanRecharge != null && !isDetached()) {
                    flOneYuanRecharge.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * Called when an audio-violation countdown ends with isOpenMic set.
     */
    protected abstract void openMicAndUnlockMic();

    /**
     * Called when the current user's audio is flagged, from the bus observer or from
     * setAudioViolationState.
     */
    protected abstract void CloseMicAndLockMic();

    /**
     * Receives true for the current user's own video violation and false for the other party; the
     * countdown-over event passes its isMeOver flag here too.
     */
    protected abstract void showViolationMaskView(boolean isMeOver);

    /**
     * Joins and also shows the message module.
     */
    protected void joinChatRoom(String channelName) {
        joinChatRoom(channelName, true);
    }

    /**
     * Handles the views whose listener was set to this fragment in installViews. The input button
     * opens the panel, send posts the text and closes it, taps on the panel or the outside views
     * close it, and the bubble jumps to the newest message.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_input_btn) {
            if (mLlInput.getVisibility() == View.GONE) {
                mLlInput.setVisibility(View.VISIBLE);
                mChatRoomMsgEdit.requestFocus();
                moveMsgListToInputView();
            }
        } else if (view.getId() == R.id.chatroom_msg_sendbutton) {
            if (mLlInput.getVisibility() == View.VISIBLE) {
                // Only raw length is checked here; the TextWatcher is what keeps the button
                // disabled for whitespace-only text.
                if (mChatRoomMsgEdit.getText() == null || mChatRoomMsgEdit.getText().length() <= 0) {
                    return;
                }
                sendMsg(mChatRoomMsgEdit.getText().toString());
                // Focus is cleared and the panel hidden before the list moves back. The box is
                // then emptied, which through the TextWatcher disables the send button again.
                mChatRoomMsgEdit.clearFocus();
                mLlInput.setVisibility(View.GONE);
                moveMsgListToOriginalView();
                mChatRoomMsgEdit.setText("");
            }
        } else if (view.getId() == R.id.ll_input || view.getId() == R.id.view_out || view.getId() == R.id.view_out2) {
            hideInputLayout();
        } else if (view.getId() == R.id.ll_new_msg) {
            updateMsgList();
            newMessageCount = 0;
            mTvNewMsg.setText(getNewMessage());
            mLlNewMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the bubble text from R.string.new_msg_coming; counts of 99 or more show as "99+", so
     * 5 gives "5" and 120 gives "99+".
     */
    private String getNewMessage() {
        String text;
        if (newMessageCount >= 99) {
            text = String.format(getString(R.string.new_msg_coming), 99 + "+");
        } else {
            text = String.format(getString(R.string.new_msg_coming), newMessageCount + "");
        }
        return text;
    }

    /**
     * Returns quietly before installViews has set mRvMsg. RecyclerView rejects adapter changes
     * during a layout pass, so in that case the append is posted to run after it.
     */
    private void addMessage(final List<CallMessage> chatRoomMessageList) {
        if (mRvMsg == null) {
            return;
        }
        if (mRvMsg.isComputingLayout()) {
            mRvMsg.post(new Runnable() {
                @Override
                public void run() {
                    addChatRoomMsg(chatRoomMessageList);
                }
            });
        } else {
            addChatRoomMsg(chatRoomMessageList);
        }
    }

    /**
     * Items are appended at the end, then isLastPosition is checked against the new count. If the
     * user's last visible index was 4 (stored as 5) and one message makes the count 6, then 5 == 6
     * - 1 and the list scrolls. If the last visible index was 2 (stored as 3), the bubble appears
     * instead. Lists of up to 3 items always scroll.
     */
    private void addChatRoomMsg(List<CallMessage> chatRoomMessageList) {
        if (chatRoomMessageList.size() == 0) {
            return;
        }
        mCallMsgAdapter.addData(mCallMsgAdapter.getItemCount(), chatRoomMessageList);
        if (isLastPosition()) {
            lastVisibleItemPosition = mCallMsgAdapter.getItemCount();
            mRvMsg.smoothScrollToPosition(mCallMsgAdapter.getItemCount());
        } else {
            newMessageCount++;
            mTvNewMsg.setText(getNewMessage());
            mLlNewMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips a null view and does nothing once detached or without an activity. The icon change is
     * posted to the UI thread, so callers may report quality from any thread. Quality 0 or 1 shows
     * signal_4, 2 shows signal_3, 3 shows signal_2, 4 shows signal_1, and anything else shows
     * signal_0.
     */
    private void setSignalView(ImageView iv, int signalQuality, boolean ignoreQuality) {
        if (iv == null) {
            return;
        }
        if (!isDetached() && getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (!ignoreQuality) {
                    switch (signalQuality) {
                        case 0:
                        case 1:
                            iv.setImageResource(R.mipmap.icon_call_signal_4);
                            break;
                        case 2:
                            iv.setImageResource(R.mipmap.icon_call_signal_3);
                            break;
                        case 3:
                            iv.setImageResource(R.mipmap.icon_call_signal_2);
                            break;
                        case 4:
                            iv.setImageResource(R.mipmap.icon_call_signal_1);
                            break;
                        default:
                            iv.setImageResource(R.mipmap.icon_call_signal_0);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Used by onTouch: true for lists of two items or fewer, or when the last visible row is the
     * last item. For example, count 6 with last visible index 5 gives 6 == 6.
     */
    private boolean isScrollLastPosition() {
        return mCallMsgAdapter.getItemCount() <= 2 || mCallMsgAdapter.getItemCount() == 0 || lastVisibleItemPosition == mCallMsgAdapter.getItemCount();
    }

    /**
     * Used after appending: true for three items or fewer, or when the last visible row before the
     * append was the previous last item, which is now second to last.
     */
    private boolean isLastPosition() {
        return mCallMsgAdapter.getItemCount() <= 3 || mCallMsgAdapter.getItemCount() == 0 || lastVisibleItemPosition == mCallMsgAdapter.getItemCount() - 1;
    }

    /**
     * Keeps lastVisibleItemPosition current on every touch phase. It marks the list as touched
     * from down until up or cancel, which blocks the auto-scroll in updateMsgList. It always
     * returns false, so the RecyclerView still scrolls normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouchTime = SystemClock.currentThreadTimeMillis();
                mIsOnTouchMsgList = true;
                lastVisibleItemPosition = mSmoothScrollLayoutManager.findLastVisibleItemPosition() + 1;
                break;
            case MotionEvent.ACTION_MOVE:
                mIsOnTouchMsgList = true;
                lastVisibleItemPosition = mSmoothScrollLayoutManager.findLastVisibleItemPosition() + 1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsOnTouchMsgList = false;
                lastVisibleItemPosition = mSmoothScrollLayoutManager.findLastVisibleItemPosition() + 1;
                break;
            case MotionEvent.ACTION_UP:
                long endTime = SystemClock.currentThreadTimeMillis();
                // Times are thread CPU time from currentThreadTimeMillis; a down/up pair under 20
                // ms of it counts as a click.
                if (endTime - startTouchTime < 20) {
                    v.performClick();
                }
                mIsOnTouchMsgList = false;
                lastVisibleItemPosition = mSmoothScrollLayoutManager.findLastVisibleItemPosition() + 1;
                break;
        }
        // With two items or fewer the bubble state is left alone.
        if (mCallMsgAdapter.getItemCount() <= 2) {
            return false;
        }
        // Reaching the end by hand clears the counter and hides the bubble.
        if (isScrollLastPosition()) {
            newMessageCount = 0;
            mLlNewMsg.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Removes the activity keyboard observer and stops the recharge timer, so neither calls back
     * into the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtils.removeKeyboardObserver(getActivity());
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Only "chat_room_message" events carry a ChatMessage under "data_chat_room_message".
     * Processing is posted to the main thread because it touches views. Messages for another room
     * are dropped there, and any exception during handling is caught and ignored.
     */
    public void onNotify(AppEvent event) {
        if (event == null) {
            return;
        }
        if ("chat_room_message".equals(event.getName())) {
            Bundle bundle = event.getData();
            final ChatMessage message = bundle.getParcelable("data_chat_room_message");
            if (message != null) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            "接收到消息：".concat(String.valueOf(message.content));
                            // Compared inside the posted runnable, so it uses channelName as it
                            // stands when the runnable runs.
                            if (!Objects.equals(message.roomId, channelName)) {
                                return;
                            }
                            onChatRoomMsgReceiverComputing(message);
                        } catch (Exception ex) {
                            ex.toString();
                        }
                    }
                });
            }
        }
    }

    protected void visibleSignalView() {
        mInSignal.setVisibility(View.VISIBLE);
    }

    protected void goneSignalView() {
        mInSignal.setVisibility(View.GONE);
    }

    /**
     * An empty name shows a failure toast and leaves channelName unchanged. Otherwise the name is
     * stored before the request, so sending and receiving work even if the join fails. The join
     * goes out as a custom message with 0 as its second argument. Only failure is handled, by
     * adding a local type 101 message with the error code and text to the list.
     */
    protected void joinChatRoom(String channelName, boolean isShowMsgModule) {
        if (TextUtils.isEmpty(channelName)) {
            ToastUtils.show("加入聊天频道失败");
            return;
        }
        this.channelName = channelName;
        "channelName:".concat(channelName);
        if (isShowMsgModule) {
            setMsgModuleState(View.VISIBLE);
        }

        ARouter.getInstance().navigation(IChatRoomMessageService.class).sendCustomMessage(channelName, 0, new IChatRoomMessageService.SendCallback() {
            @Override
            public void onBeKicked() {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String msg) {
                CallMessage callMessage = new CallMessage();
                callMessage.setType(101);
                callMessage.setContent("加入聊天失败=code:" + code + ",msg:" + msg);
                addMessage(callMessage);
            }
        });
    }

    /**
     * Called just before each kept incoming message is added.
     */
    public abstract void ShowCleanView();

    /**
     * 退出聊天频道
     */
    public void quitChatRoom() {
        // Leaves through sendSystemMessage on channelName. Both outcomes are ignored and
        // channelName is not cleared, so onNotify keeps accepting that room's messages afterwards.
        ARouter.getInstance().navigation(IChatRoomMessageService.class).sendSystemMessage(channelName, new MessageCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Restores the horn notice from ViolationHintManager's state. A value of 1 marks the current
     * user as flagged, so the mic is also closed and locked; -1 and 2 show the other-party text;
     * any other value leaves the notice as it is.
     */
    public void setAudioViolationState() {
        int audioViolationState = ViolationHintManager.getInstance().getAudioViolationState();
        if (audioViolationState == 1) { //我自己违规了
            mLlHornNotice.setVisibility(View.VISIBLE);
            mTvHornNotice.setText("检测到您的音频已违规，已进行静音处理");
            CloseMicAndLockMic(); //关掉麦克风
        } else if (audioViolationState == -1) {
            mLlHornNotice.setVisibility(View.VISIBLE);
            mTvHornNotice.setText("检测到对方音频已违规，已进行静音处理");
        } else if (audioViolationState == 2) {
            mLlHornNotice.setVisibility(View.VISIBLE);
            mTvHornNotice.setText("检测到对方音频已违规，已进行静音处理");
        }
    }

    /**
     * Wraps fastjson so malformed or mismatched JSON yields null instead of an exception.
     */
    public <T> T parseObject(String message, Class<T> cls) {
        try {
            return JSON.parseObject(message, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
