/*
 * Floating preview of one chat message or system notice that opens the matching screen when
 * tapped. bindData stores the target id, mode and type, picks the avatar source, and fills in the
 * name and text. If no avatar URL is given, it fetches the user's basic info and fills the avatar
 * and name when that reply arrives. onTouchEvent then reads the stored fields: a tap opens the
 * system message list or a chat, a vertical swipe opens nothing, and both notify the listener kept
 * by setOnClickListener.
 */
package com.eltalin.message.msgdialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.richtext.EmojiTextView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import cache.MsgCacheManager;

import util.ScreenUtils;

import core.AgoraConfig;

import navigation.ChatNavigator;

public class MsgFloatView extends FrameLayout {

    private RoundImageView avatarView;
    /**
     * 消息模式
     */
    private boolean systemNotice;
    private EmojiTextView contentView;
    /**
     * Shown for normal chats and hidden for system notices.
     */
    private View backView;
    private TextView nameView;
    /**
     * userId, displayName and msgType are written by bindData and read on a tap to choose and open
     * the destination.
     */
    private String userId;
    private String displayName;
    private int msgType;

    public MsgFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    private void initViews() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_msg_float, this, true);
        backView = inflate.findViewById(R.id.iv_back_msg);
        backView.setVisibility(VISIBLE);
        avatarView = (RoundImageView) inflate.findViewById(R.id.riv_head);
        nameView = (TextView) inflate.findViewById(R.id.tv_name);
        contentView = (EmojiTextView) inflate.findViewById(R.id.tv_content);
    }

    /**
     * Loads with AgoraConfig.appContext first and, if that call throws, retries with the view's own
     * context.
     */
    private void loadResAvatar(int res, RoundImageView target) {
        try {
            ImageLoader.loadResource(AgoraConfig.appContext, res, target);
        } catch (Exception e) {
            e.printStackTrace();
            ImageLoader.loadResource(target.getContext(), res, target);
        }
    }

    /**
     * Same fallback as loadResAvatar, with def passed as the placeholder.
     */
    private void loadAvatar(String url, RoundImageView target, @DrawableRes int def) {
        try {
            ImageLoader.loadWithPlaceholder(AgoraConfig.appContext, url, target, def);
        } catch (Exception e) {
            e.printStackTrace();
            ImageLoader.loadWithPlaceholder(target.getContext(), url, target, def);
        }
    }

    /**
     * 绑定数据
     *
     * @param url       头像url
     * @param uname     名称
     * @param msg       消息
     * @param userId    聊天id
     * @param isNotice  是否是通知
     * @param msg_types 聊天类型
     */
    public void bindData(String url, String uname, CharSequence msg, String userId, boolean isNotice, int msg_types) {
        new StringBuilder().append("消息弹窗设置的内容url：").append(url).append("--name:").
                append(uname).append("--content:").append(msg).append("--uid:").append(userId);
        this.userId = userId;
        this.systemNotice = isNotice;
        this.msgType = msg_types;
        // In notice mode the display name is fixed and the avatar is a bundled icon, so url is
        // ignored.
        if (isNotice) {
            displayName = "系统通知";
            backView.setVisibility(GONE);
            loadResAvatar(R.mipmap.icon_system_notice, avatarView);
        } else {
            displayName = uname;
            backView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                loadAvatar(url, avatarView, R.mipmap.icon_default_male_avatar);
            } else {
                // The request answers later, and its onSuccess loads the returned portrait and
                // overwrites the name set below. displayName is not changed there, so an empty
                // uname still keeps a tap from opening the chat.
                BizLayer.getInstance().getAccountModule().getBasicUserInfoRequest(userId, new AresSubscriber<BasicUserInfoResponse>() {
                    @Override
                    protected void onSuccess(BasicUserInfoResponse response) {
                        if (systemNotice || !TextUtils.equals(userId, MsgFloatView.this.userId)) {
                            return;
                        }
                        if (null != avatarView) {
                            loadAvatar(response.getPortraitUrl(), avatarView, R.mipmap.icon_default_male_avatar);
                        }
                        if (null != nameView) {
                            nameView.setText(response.getUserName());
                        }
                    }
                });
            }
        }
        // Runs in both modes, so the title shows uname even for a notice. displayName is used only
        // for navigation.
        nameView.setText(uname);
        if (msg != null) {
            contentView.setText(msg);
        } else {
            // A null message shows a default line instead of leaving the previous text in place.
            contentView.setText("收到一条新消息");
        }

    }

    /**
     * Exposed for callers that build the message text against this view, as
     * MsgFloatFragmentDialog's getMessageText does.
     */
    public EmojiTextView getTvContent() {
        return contentView;
    }

    /**
     * Press position from ACTION_DOWN, compared with the point of the up or cancel event.
     */
    private float touchDownY;
    private float touchDownX;
    private View.OnClickListener clickListener;
    /**
     * 手指点击后滑动多少距离认为是滑动而不是点击
     */
    private final int clickThreshold = ScreenUtils.dpToPxInt(10);

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on the press keeps the rest of the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                touchDownX = event.getX();
                new StringBuilder().append("y:").append(touchDownY);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float y = event.getY();
                float x = event.getX();
                new StringBuilder().append("y:").append(y);
                // Only vertical travel makes a swipe. Where 10dp is 30px, lifting 40px above or
                // below the press point notifies the listener without navigating.
                if (Math.abs(y - touchDownY) > clickThreshold) {
                    new StringBuilder().append("y:").append(Math.abs(y - touchDownY)).append("--").append(clickThreshold);
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(y - touchDownY) < clickThreshold
                        && Math.abs(x - touchDownX) < clickThreshold) {
                    //点击
                    if (systemNotice) {
                        // A system notice opens with the stored userId, a fixed title, and the
                        // msgType given to bindData.
                        ChatNavigator.openSystemMessage(userId, "系统消息",msgType);
                    } else {
                        // A chat opens only when both the id and the name are non-empty; otherwise
                        // the tap only notifies the listener. Opening also reports the chat to
                        // MsgCacheManager.
                        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(displayName)) {
                            ChatNavigator.startConversation(userId, displayName);
                            MsgCacheManager.getInstance().onChatOpened(userId);
                        }
                    }
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    return true;
                }
                //既不是滑动也不是点击，交给父类处理
            default:
                // Move events, other actions, and releases that fit neither branch go to the
                // superclass. Examples are a vertical move of exactly the threshold, or a
                // horizontal move of at least the threshold.
                return super.onTouchEvent(event);
        }
    }


    /**
     * Kept locally and not passed up, so the listener fires only from the gesture branches above.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }


}
