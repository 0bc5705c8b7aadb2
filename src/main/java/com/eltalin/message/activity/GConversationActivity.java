/*
 * Hosts a family group chat whose target id and conversation type come from the launching intent,
 * shown through GConversationFragment under a title bar that links to the family's main page. The
 * activity registers with GifSendRegistry for GIF sends and with GroupInputViewBus to receive the chat
 * input view. Image and GIF URLs go out one message at a time through MessageSender, using the
 * origin and fireStatus flags cached by the latest send call. loadUserInfo refreshes the user's
 * session and family membership. On destroy, leaving a family that is not the user's own triggers
 * a tourist quit request.
 */
package com.eltalin.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.base.network.entity.mine.family.FamilyDetailBean;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.rxbus.call.VoiceShowRecordEvent;
import com.eltalin.base.rxbus.im.SelectGifEvent;
import com.eltalin.message.MessageSender;
import com.eltalin.message.R;
import com.eltalin.message.fragment.GConversationFragment;
import com.eltalin.message.widget.chatinput.ChatRoomChatInputView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import util.KeyboardUtils;

import navigation.UnionNavigator;

import bus.GroupInputViewBus;
import registry.GifSendRegistry;

import userinfo.MessageUserInfo;

@Route(
        path = "/message/GConversationActivity"
)
public class GConversationActivity extends BaseActivity implements GifSendRegistry.Listener, GroupInputViewBus.OnInputViewListener {
    /**
     * Both values are read from intent extras in installViews; sending relies on mConversationType
     * being set.
     */
    protected String mTargetId;
    protected Conversation.ConversationType mConversationType;
    protected GConversationFragment mConversationFragment;

    /**
     * Set by sendGif and sendImage just before sending and read by sendImagesMsg, so each send
     * uses the flags of the latest call.
     */
    boolean origin;
    boolean fireStatus;
    private String title;
    /**
     * From intent extras; it builds the fragment, opens the family page, decides family competence
     * and drives the quit on destroy.
     */
    private String familyId;
    private ChatRoomChatInputView mChatView;

    public GConversationActivity() {
    }

    /**
     * The null check keeps the fragment from being created twice; commitAllowingStateLoss lets the
     * commit go ahead even after state has been saved.
     */
    private void addMessageFragment() {
        if (this.mConversationFragment == null) {
            this.mConversationFragment = new GConversationFragment(familyId);
            this.mConversationFragment.initConversation(this.mTargetId, this.mConversationType, (Uri) null);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.conversation, this.mConversationFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void loadUserInfo() {
        // Caches the user's PersonalDetail in both UserSession and MessageUserInfo.
        BizLayer.getInstance().getMineModule().getMineUserInfo(new AresSubscriber<PersonalDetail>() {
            @Override
            protected void onSuccess(PersonalDetail mineUserInfo) {
                UserSession.savePersonalDetail(mineUserInfo);
                MessageUserInfo.getInstance().setUserDetail(mineUserInfo);
            }
        });
        BizLayer.getInstance().getUnionModule().getMySimpleFamilyInfo(UserSession.getUserId(), new AresSubscriber<FamilyDetailBean>() {
            @Override
            protected void onSuccess(FamilyDetailBean mySimpleFamilyInfo) {
                // A family counts as valid only if it is non-null, non-empty and not "0".
                // Competence is passed to MessageUserInfo only when the user's own family is the
                // one being viewed: viewing "12" as a member of "12" passes the competence, while
                // a member of "7" gets -1.
                if (null != mySimpleFamilyInfo && !TextUtils.isEmpty(mySimpleFamilyInfo.getFamilyId())
                        && !TextUtils.equals("0", mySimpleFamilyInfo.getFamilyId())) {
                    UserSession.setFamilyId(mySimpleFamilyInfo.getFamilyId());
                    UserSession.setFamilyGroupId(mySimpleFamilyInfo.getGroupId());
                    UserSession.setFamilyCompetence(mySimpleFamilyInfo.getCompetence());
                    UserSession.setFamilySignIn(mySimpleFamilyInfo.isSignIn());
                    MessageUserInfo.getInstance().setFamilyCompetence(TextUtils.equals(familyId, mySimpleFamilyInfo.getFamilyId()) ? mySimpleFamilyInfo.getCompetence() : -1);
                } else {
                    // With no family, all family fields in the session are reset.
                    UserSession.setFamilyId("");
                    UserSession.setFamilyGroupId("");
                    UserSession.setFamilyCompetence(-1);
                    UserSession.setFamilySignIn(false);
                    MessageUserInfo.getInstance().setFamilyCompetence(-1);
                }
            }
        });
    }

    private void setTitle() {
        mTitleBar.setTitle(title);
        mTitleBar.setRightDrawable(R.mipmap.icon_family_main);
        // The right button opens the family main page and closes this chat.
        mTitleBar.setRightBtnListener(v -> {
            UnionNavigator.openFamilyMain(familyId);
            finish();
        });
    }

    private void showImagesPowerDialog(List<String> images) {
        sendImagesMsg(images);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, a tap above the input area while an EditText has focus hides the
        // keyboard and then dispatches normally. Otherwise the window dispatches first and
        // onTouchEvent is the fallback.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(mActivity);
                return super.dispatchTouchEvent(ev);
            }
        }
        if (this.getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gc_conversation_activity;
    }

    @Override
    public void installViews() {
        // A missing ConversationType extra returns early, which skips the title, fragment,
        // GroupInputViewBus registration and user loading. valueOf maps e.g. "group" to GROUP and throws
        // IllegalArgumentException for an unknown name.
        if (getIntent() != null) {
            this.mTargetId = getIntent().getStringExtra("targetId");
            String conversationTypeStr = getIntent().getStringExtra("ConversationType");
            Bundle bundle=getIntent().getExtras();
            if(bundle!=null){
                title=bundle.getString("title");
                familyId=bundle.getString("familyId");
            }

            if (TextUtils.isEmpty(conversationTypeStr)) {
                return;
            }

            this.mConversationType = Conversation.ConversationType.valueOf(conversationTypeStr.toUpperCase(Locale.US));
        }
        setTitle();
        addMessageFragment();
        GroupInputViewBus.getInstance().register(this);
        loadUserInfo();
    }

    /**
     * 焦点在EditText上且点击位置在输入区域上方时关闭键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        // The view four parents up is taken as the input container. A tap below its window top is
        // ignored: with top 1500, y 1600 keeps the keyboard while y 800 hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入区域容器在窗口中的位置
            ((View) v.getParent().getParent().getParent().getParent()).getLocationInWindow(leftTop);
            int top = leftTop[1];
            if (event.getY() > top) {
                // 点击输入区域的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set before super.onCreate so the window pans instead of resizing.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // Forwards selected GIFs to the fragment, so it depends on addMessageFragment having
        // already created mConversationFragment.
        observerRxBus(SelectGifEvent.class, selectGifEvent -> {
            mConversationFragment.sendEmoji(selectGifEvent);
        });
        // Registers for sendGif callbacks; the matching unregister is in onDestroy.
        GifSendRegistry.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the viewed family differs from the session's family, for example after the reset to
        // "", the user is removed as a tourist; the response is ignored.
        if (!TextUtils.equals(familyId, UserSession.getFamilyId())) {
            BizLayer.getInstance().getUnionModule().touristQuitTheFamily(familyId, new AresSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                }
            });
        }
        GifSendRegistry.getInstance().unregister(this);
        GroupInputViewBus.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity unless the fragment consumes it, and the method returns false
        // for every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (mConversationFragment != null && !mConversationFragment.onBackPressed()) {
                finish();
            }
        }
        return false;
    }

    public void sendChat(String message, String messageType) {

    }

    @Override
    public void sendGif(String url, boolean origin, boolean fireStatus, EmojiResponse emojiStatus) {
        // Caches the flags, then sends the single GIF URL with emojiStatus serialized to JSON by
        // fastjson.
        this.origin = origin;
        this.fireStatus = fireStatus;
        List<String> gifUris = new ArrayList<>();
        gifUris.add(url);
        showImagesPowerDialog(gifUris, JSON.toJSONString(emojiStatus));
    }

    public void sendImage(String url, boolean origin, boolean fireStatus) {
        this.origin = origin;
        this.fireStatus = fireStatus;
        List<String> list = new ArrayList<>();
        list.add(url);
        showImagesPowerDialog(list);
    }

    /**
     * Each URI is sent as its own message with the user's extra JSON; GROUP conversations also
     * send an "RC:ImgMsg" typing status per image.
     */
    public void sendImagesMsg(List<String> list) {
        for (String item : list) {
            MessageSender.getInstance().sendImages(mConversationType, mTargetId, Collections.singletonList(Uri.parse(item)), origin, fireStatus, 30L, MessageUserInfo.getInstance().getUserExtra().toJSONString());
            if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
                RongIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:ImgMsg");
            }
        }
    }

    /**
     * 设置mChatView
     */
    @Override
    public void sendInputView(ChatRoomChatInputView mChatInputView) {
        // Stores and configures the input view. The record panel and keyboard are shown on
        // VoiceShowRecordEvent only when a menu click listener exists and its permission check
        // passes.
        this.mChatView = mChatInputView;
        mChatInputView.setActivity(mActivity);
        mChatInputView.setMenuContainerHeight(true, mChatInputView.getSoftKeyboardHeight());
        mChatInputView.setRyIm(true);
        observerRxBus(VoiceShowRecordEvent.class, event -> {
            if (mChatView.getMenuClickListener() != null)
                if (mChatView.getMenuClickListener().checkRecordPermission()) {
                    mChatView.showRecordPanel();
                    mChatView.showKeyboard();
                }
        });
    }

    private void showImagesPowerDialog(List<String> images, String json) {
        sendImagesMsg(images, json);
    }

    /**
     * Same loop as sendImagesMsg, except that emojiStatus is sent as the extra and the typing
     * status is "RC:GIFMsg".
     */
    public void sendImagesMsg(List<String> list, String emojiStatus) {
        for (String item : list) {
            MessageSender.getInstance().sendImages(mConversationType, mTargetId, Collections.singletonList(Uri.parse(item)), origin, fireStatus, 30L, emojiStatus);
            if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
                RongIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:GIFMsg");
            }
        }
    }

}
