/*
 * Shows the chat room's current headline holder (avatar, nickname, charm level, content, noble
 * tag, amount and a scrolling title), and lets users open the holder's profile or open a dialog to
 * grab the headline. bindHeadline fills the views and runs two CountDownTimers in sequence. The
 * first is a protection countdown, during which the grab button is hidden and grabbing is refused.
 * The second is an amount countdown, after which the shown amount resets to getStAmount. When the
 * grab dialog reports back, a fresh headline is fetched through BizLayer and HeadlineSubscriber,
 * which calls bindHeadline again. onSizeChanged scales child sizes and margins as fixed fractions
 * of the view's width.
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.model.message.HeadlineBean;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.dialog.GrabHeadLineDialog;
import com.xiaweizi.marquee.MarqueeTextView;

import util.ToastUtils;

import navigation.UserProfileNavigator;

/**
 * 聊天室 头条
 */

public class HeadLineView extends ConstraintLayout {

    private RoundImageView avatarView;
    private View crownView;
    private TextView nicknameView, contentView;
    private CharmLevelView charmLevelView;
    private ImageView tagView;
    private View grabView;
    private TextView onlineTimeView, currentValueView;
    private MarqueeTextView marqueeView;
    /**
     * True while the protection countdown runs; bindHeadline sets it, and it is cleared when that
     * countdown finishes or has nothing left; onGrabClick reads it.
     */
    private boolean protecting;
    /**
     * At most one of each is kept; bindHeadline cancels both before creating new ones, so a rebind
     * restarts the whole sequence.
     */
    private CountDownTimer protectionTimer, countDownTimer;
    /**
     * Last bound headline, read by the avatar click, the grab dialog and the amount countdown's
     * finish handling.
     */
    private HeadlineBean headline;

    public HeadLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimers();
    }

    private void cancelTimers() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (protectionTimer != null) {
            protectionTimer.cancel();
            protectionTimer = null;
        }
    }



    /**
     * Builds a zero-padded "mm:ss"; minutes are not wrapped at 60, so 75 gives "01:15" and 3725
     * gives "62:05".
     */
    private String formatSeconds(long seconds) {
        long min = seconds / 60;
        long sec = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (min < 10) {
            sb.append("0").append(min);
        } else {
            sb.append(min);
        }
        if (sec < 10) {
            sb.append(":0").append(sec);
        } else {
            sb.append(":").append(sec);
        }
        return sb.toString();
    }

    private void initViews() {
        // With attachToRoot true the inflater returns this view itself, so lookups on contentView
        // and on this find the same children.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.chat_room_headlines, this, true);
        avatarView = contentView.findViewById(R.id.riv_avatar);
        crownView = contentView.findViewById(R.id.iv_crown);
        nicknameView = contentView.findViewById(R.id.tv_nickname);
        charmLevelView = contentView.findViewById(R.id.clv);
        // The local contentView shadows the field, so the TextView has to be stored through this.
        this.contentView = findViewById(R.id.tv_content);
        tagView = findViewById(R.id.iv_tag);
        onlineTimeView = findViewById(R.id.tv_on_line_time);
        currentValueView = findViewById(R.id.tv_current_value);
        marqueeView = findViewById(R.id.tv_cost_info);
        grabView = contentView.findViewById(R.id.iv_grab);
        grabView.setOnClickListener(this::onGrabClick);
        avatarView.setOnClickListener(this::onAvatarClick);
    }

    private void onGrabClick(View view) {
        // Opens the grab dialog only when no protection countdown is running; otherwise a toast
        // asks the user to try later.
        if (!protecting) {
            showGrabDialog();
        } else {
            ToastUtils.show("当前处于保护期，过会儿再抢吧");
        }
    }

    private void onAvatarClick(View view) {
        if (headline != null) {
            UserProfileNavigator.openProfile(headline.getUid());
        }
    }

    private void requestHeadline(HeadlineBean bean) {
        // The result arrives asynchronously in HeadlineSubscriber.onSuccess, which rebinds this
        // view.
        BizLayer.getInstance().getChatRoomModule().getHeadline(new HeadlineSubscriber(this));
    }

    private void startMarquee() {
        // Posted 300 ms after bindHeadline sets a new title.
        marqueeView.setRndDuration(3000);
        marqueeView.h();
    }

    private void showGrabDialog() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", headline);
        // The cast requires this view to live in a FragmentActivity; any other context throws
        // ClassCastException.
        GrabHeadLineDialog dialog = (GrabHeadLineDialog) BaseDialogFragment.showDialog(((FragmentActivity) getContext()),
                GrabHeadLineDialog.class, bundle);
        // When the dialog reports a result, a fresh headline is requested and rebound.
        dialog.setListener(headline -> requestHeadline(headline));
    }

    private void startAmountCountdown(HeadlineBean headlineBean) {
        // Cancels any earlier amount timer so two timers never write into onlineTimeView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // getCountDown is in seconds; zero or less skips the timer and applies the finished state
        // at once, hiding the time and resetting the amount to getStAmount.
        long leftTime = headlineBean.getCountDown() * 1000L;
        if (leftTime <= 0) {
            onlineTimeView.setVisibility(GONE);
            currentValueView.setText(headline.getStAmount()+"");
            headline.setAmount(headline.getStAmount());
            return;
        }
        //显示倒计时
        countDownTimer = new CountDownTimer( headlineBean.getCountDown() * 1000L, 1000) {
            @Override
            public void onTick(long l) {
                onlineTimeView.setText(formatSeconds(l / 1000));
                // bindHeadline hides the time view before the countdowns start, so the first tick
                // reveals it.
                if (onlineTimeView.getVisibility() == GONE) {
                    onlineTimeView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                onlineTimeView.setVisibility(GONE);
                // Resets both the displayed text and the bean's amount to the start amount.
                currentValueView.setText(headline.getStAmount()+"");
                headline.setAmount(headline.getStAmount());
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width occurs before layout or while the view is gone; the fractions below would
        // size every child to zero.
        if (w == 0) {
            return;
        }
        // The sizes below are fractions of w. For example, w = 1000 makes the background 1000 x
        // 290 and the avatar frame 121 x 121 with a top margin of 27 and a left margin of 13.
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.imageView4).getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = (int) (w * 0.29);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.fl_avatar).getLayoutParams();
        marginParams.width = (int) (w * 0.121);
        marginParams.height = (int) (w * 0.121);
        marginParams.topMargin = (int) (w * 0.027);
        // Integer division makes the left margin half the top margin, rounded down.
        marginParams.leftMargin = marginParams.topMargin / 2;
        ViewGroup.LayoutParams layoutParams1 = findViewById(R.id.iv_crown).getLayoutParams();
        layoutParams1.width = (int) (w * 0.073);
        layoutParams1.height = (int) (w * 0.059);
        marginParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.frameLayout4).getLayoutParams();
        marginParams.leftMargin = (int) (w * 0.01);
        marginParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.ll_current_value).getLayoutParams();
        marginParams.topMargin = (int) (w * 0.048);
        marginParams.rightMargin = (int) (w * 0.06);
        marginParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.iv_grab).getLayoutParams();
        marginParams.width = (int) (w * 0.135);
        marginParams.height = (int) (w * 0.135);
        marginParams.rightMargin = (int) (w * 0.07);
        marginParams.bottomMargin = (int) (w * 0.048);
        marginParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.linearLayout10).getLayoutParams();
        marginParams.leftMargin = (int) (w * 0.261);
        marginParams.topMargin = (int) (w * 0.034);
    }

    public void bindHeadline(HeadlineBean headline) {
        // Calls made while the view is detached are dropped entirely, leaving the previous state
        // and timers as they were.
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        // An empty uid or "0" means there is no holder, so the whole view is hidden; the fields
        // and running timers are left untouched.
        if (TextUtils.isEmpty(headline.getUid()) || headline.getUid().equals("0")) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.headline = headline;
        ImageLoader.loadImage(getContext(), headline.getAvatar(), avatarView);
        nicknameView.setText(headline.getNickName());
        // Gender 1 maps to the second argument 2; every other value maps to 1.
        if (headline.getGender() == 1) {
            charmLevelView.setLevel(headline.getCharmGrade(), 2);
        } else {
            charmLevelView.setLevel(headline.getCharmGrade(), 1);
        }
        contentView.setText(headline.getContent());

        // The noble tag is shown only when an image URL exists.
        if (TextUtils.isEmpty(headline.getNobleDynamicImage())) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setVisibility(VISIBLE);
            ImageLoader.loadImage(getContext(), headline.getNobleDynamicImage(), tagView);
        }
        this.currentValueView.setText(headline.getAmount() + "");
        // The marquee is reset before the new title is set; it restarts 300 ms later through
        // startMarquee.
        marqueeView.i();
        marqueeView.setText(headline.getTitle());
        marqueeView.postDelayed(this::startMarquee, 300);
        // Protection is assumed until the remaining time is checked, so the grab button stays
        // hidden meanwhile.
        protecting = true;
        grabView.setVisibility(GONE);
        // Both timers are cancelled so a rebind never leaves an older countdown ticking into the
        // same views.
        cancelTimers();
        onlineTimeView.setVisibility(GONE);
        //显示倒计时
        long protectionRemains = headline.getProtectionRemains() * 1000L;
        // With no protection time left, grabbing is enabled at once and the amount countdown
        // starts directly.
        if (protectionRemains <= 0) {
            protecting = false;
            grabView.setVisibility(VISIBLE);
            startAmountCountdown(headline);
            return;
        }
        // Chains the phases. For example, getProtectionRemains 30 and getCountDown 60 give 30 s of
        // protection countdown, then the grab button appears and a 60 s amount countdown starts.
        protectionTimer = new CountDownTimer(headline.getProtectionRemains() * 1000L, 1000) {
            @Override
            public void onTick(long l) {
                onlineTimeView.setText(formatSeconds(l / 1000));
                if (onlineTimeView.getVisibility() == GONE) {
                    onlineTimeView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                onlineTimeView.setVisibility(GONE);
                protecting = false;
                grabView.setVisibility(VISIBLE);
                startAmountCountdown(headline);
            }
        };
        protectionTimer.start();
    }
}
