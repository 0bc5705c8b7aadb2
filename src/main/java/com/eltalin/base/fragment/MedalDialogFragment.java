/*
 * Shows a notice banner at the top of the screen, built from the NoticeNobleBuy passed in the
 * arguments. bindView reads that notice, and setupViews styles the banner, highlights the nickname
 * and title, and starts the marquee and an optional SVGA animation. setupViews also schedules
 * dismissal after the notice's floating time. The banner closes early on a left swipe, and tapping
 * the enter icon opens the notice's user profile or joins its room. The timed, swipe and
 * null-notice closes all go through the overridden dismiss, which tells dismissListener first.
 */
package com.eltalin.base.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.model.message.NoticeNobleBuy;
import com.eltalin.base.permission.PermissionHelper;
import com.xiaweizi.marquee.MarqueeTextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import listener.OnDialogDismissListener;

import core.AppConfigManager;

import sb.SvgaDrawable;
import sb.SvgaParser;
import sb.SvgaVideoItem;

import navigation.UserProfileNavigator;

public class MedalDialogFragment extends BaseDialogFragment {


    /**
     * X position of the last ACTION_DOWN, compared with the ACTION_UP position to detect a left
     * swipe.
     */
    private float touchStartX;

    private NoticeNobleBuy noticeNobleBuy;
    /**
     * Called from dismiss before the dialog closes.
     */
    private OnDialogDismissListener dismissListener;

    public void setDismissListener(OnDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void bindView(View v) {
        if (getArguments() != null) {
            // Must run before setupViews, which reads the notice.
            noticeNobleBuy = (NoticeNobleBuy) getArguments().getSerializable("key_noble_buy");
        }
        setupViews(v);
    }


    /**
     * Posted on the root view for the timed close. The swipe path removes it so the timer does not
     * reach dismiss again.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private void setupViews(@NonNull View root) {
        try {
            AppConfigManager.getInstance().isMedalShowing = true;
            ImageView ivEnter = root.findViewById(R.id.iv_enter);
            View llContainer = root.findViewById(R.id.ll_container);
            // The special-effect flag picks the larger background and enter image.
            if (noticeNobleBuy != null && noticeNobleBuy.isSpecialEffect()) {
                llContainer.setBackgroundResource(R.mipmap.img_medal_bg_max);
                ivEnter.setImageResource(R.mipmap.img_medal_intent_max);
            } else {
                llContainer.setBackgroundResource(R.mipmap.img_medal_bg);
                ivEnter.setImageResource(R.mipmap.img_medal_intent);
            }
            ivEnter.setOnClickListener(this::onEnterClick);
            // Without a notice the dialog closes at once and nothing else is scheduled.
            if (noticeNobleBuy == null) {
                dismiss();
                return;
            }
            String content = noticeNobleBuy.getContent();
            SpannableString spannableString1 = new SpannableString(content);
            // Each call adds its own span, so the nickname and the title can both stay
            // highlighted.
            highlightText(spannableString1, noticeNobleBuy.getNickname());
            highlightText(spannableString1, noticeNobleBuy.getTitle());

            final MarqueeTextView tvContent = root.findViewById(R.id.tv_gift_name);
            tvContent.setText(spannableString1);
            // The marquee starts one second after the text is set.
            tvContent.postDelayed(() -> startMarquee(tvContent), 1000);
            final SVGAImageView medalSvg = root.findViewById(R.id.medal_svg);
            // Only URLs ending in svga are decoded. On success the drawable is set on medalSvg and
            // the view is made visible; on failure the view is left as it was.
            if (noticeNobleBuy.getDynamic_image() != null && noticeNobleBuy.getDynamic_image().endsWith("svga")) {
                SvgaParser svgaParser = new SvgaParser(getActivity());
                try {
                    svgaParser.decodeFromURL(new URL(noticeNobleBuy.getDynamic_image()), new SvgaParser.SvgaLoadCallback() {
                        @Override
                        public void onComplete(@NonNull SvgaVideoItem svgaVideoItem) {
                            SvgaDrawable drawable = new SvgaDrawable(svgaVideoItem);
                            medalSvg.setImageDrawable(drawable);
                            medalSvg.startAnimation();
                            medalSvg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float offset = touchStartX - endX;
                        // Offset is start X minus end X in pixels, so only a left swipe counts.
                        // Down at 400 and up at 200 gives 200 and closes the banner, while up at
                        // 300 gives 100 and does nothing.
                        if (offset > 150) {
                            root.removeCallbacks(dismissRunnable);
                            if (MedalDialogFragment.this.isShowing())
                                MedalDialogFragment.this.dismiss();
                        }
                        break;
                }
                // Every touch is consumed, including the ACTION_DOWN needed to receive the later
                // ACTION_UP.
                return true;
            }
        });
        // Floating time is in seconds, plus 300 ms; a time of 5 closes the banner after 5300 ms.
        root.postDelayed(dismissRunnable, noticeNobleBuy.getFloatingTime() * 1000 + 300);
    }

    private void onEnterClick(View v) {
        // A non-empty uid other than "0" wins and opens that user's profile. Otherwise, a room id
        // that is empty or "0" makes the tap do nothing.
        if (TextUtils.isEmpty(noticeNobleBuy.getUid()) || "0".equals(noticeNobleBuy.getUid())) {
            if (TextUtils.isEmpty(noticeNobleBuy.getRoomId()) || "0".equals(noticeNobleBuy.getRoomId())) {
                //do nothing
            } else {
                // Joining a room needs both audio permissions. Only when they are granted, and the
                // room type is not 4, is the room set as current through the chat room service.
                String[] perms = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
                PermissionHelper.getInstance().requestPermissions(mActivity, perms, "聊天室中的语音", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void open(List<String> grantedList) {
                        if (noticeNobleBuy.getRoom_type() != 4)
                            ARouter.getInstance()
                                    .navigation(IChatRoomService.class)
                                    .setCurrentRoom(noticeNobleBuy.getRoomId());
                    }

                    @Override
                    public void notOpen(List<String> deniedList, String permissionStr) {

                    }
                });
            }
        } else {
            UserProfileNavigator.open(noticeNobleBuy.getUid());
        }
    }

    private void startMarquee(MarqueeTextView tvContent) {
        // The scroll duration is one third of the floating time in milliseconds; 5 seconds gives
        // 5000 / 3.
        tvContent.setRndDuration(noticeNobleBuy.getFloatingTime() * 1000 / 3);
        tvContent.h();
    }

    private void highlightText(SpannableString spannableString, String highlight) {
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#FDD41A"));
        // Only the first occurrence is colored. An empty text, an empty highlight, or a highlight
        // that is not found leaves the string unchanged.
        if (!TextUtils.isEmpty(spannableString.toString()) && !TextUtils.isEmpty(highlight)) {
            int index = spannableString.toString().indexOf(highlight);
            if (index >= 0)
                spannableString.setSpan(yellowSpan, index, index + highlight.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_medal_all_anim;
    }


    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // FLAG_NOT_FOCUSABLE keeps input focus on the window behind, so the banner does not
            // take key input from the screen under it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            //设置dialog内容背景为透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The banner is full width with a fixed height, pinned to the top center with a
            // vertical offset, all taken from dimension resources converted to pixels.
            attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = (int) getResources().getDimension(com.eltalin.base.R.dimen.dp_84);
            attributes.y = (int) getResources().getDimension(com.eltalin.base.R.dimen.dp_36);
            window.setWindowAnimations(R.style.NoticeDialogAnim);
            window.setAttributes(attributes);
        }
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        try {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            // Allowing state loss lets the timed close run even after the host's state has been
            // saved. Any exception here is ignored.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            //do nothing
        }
    }
}
