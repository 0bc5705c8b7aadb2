/*
 * Shows a gift announcement banner at the top of the screen: the sender's avatar with an optional
 * frame, the gift icon and count, the room name, and a scrolling message with the names
 * highlighted. bindView reads every value from the arguments, fills the views, and then wires
 * touch handling and a 10-second auto-close; missing arguments or empty content close it at once.
 * Every close goes through the overridden dismiss, which notifies the listener before
 * dismissAllowingStateLoss. A left swipe cancels the timer and closes the banner, while a tap only
 * asks the chat-room service to enter roomId. onStart places the window so that it does not take
 * focus.
 */
package com.eltalin.base.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.R;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.xiaweizi.marquee.MarqueeTextView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import listener.OnDialogDismissListener;


import navigation.UserProfileNavigator;

/**
 * 通知礼物特效提示框
 */

public class NoticeGiftAllAnimDialogFragment extends CenterBaseDialogFragment {
    private String roomId;
    private OnDialogDismissListener dismissListener;
    private String customRoomId;
    private int chatroomType;
    /**
     * The user id opened from an avatar click; it is ignored when empty or "0".
     */
    private String buid;
    private int buidCounts;

    /**
     * Posted on the root view 10 s after binding and removed on a swipe. It calls the overridden
     * dismiss, so the listener is notified.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
           dismiss();
        }
    };

    /**
     * Applies a 3300 duration to the marquee view before calling its h(). bindView runs this 1000
     * ms after setting the text.
     */
    private static void startMarquee(MarqueeTextView marqueeTextView) {
        marqueeTextView.setRndDuration(3300);
        marqueeTextView.h();
    }

    /**
     * On success, the drawable built from the parsed item is set and the view is shown. A
     * malformed URL is only logged, and the error and file-list callbacks are empty, so a failed
     * load leaves the view with no new drawable even though bindView has already made it visible.
     */
    private void loadGiftSvg(final SVGAImageView svgaView, String url){
        SVGAParser svgaParser = new SVGAParser(svgaView.getContext());
        try {
            svgaParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoItem) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoItem);
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                        svgaView.setVisibility(View.VISIBLE);
                    }

                @Override
                public void onError() {

                }
                }, new SVGAParser.PlayCallback() {
                    @Override
                    public void onPlay(@NonNull List<? extends File> list) {

                    }
                });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

        public void setDismissListener (OnDialogDismissListener dismissListener){
            this.dismissListener = dismissListener;
        }

        @Override
        public void bindView (View view){
            Bundle args = getArguments();
            // Without arguments there is nothing to show, so the dialog closes immediately.
            if (args == null) {
                dismiss();
                return;
            }
            String content = args.getString("content");
            String fromName = args.getString("fromName");
            String toName = args.getString("toName");
            String giftImage = args.getString("giftImage");
            String floatingBgImage = args.getString("floatingBgImage");
            String uid = args.getString("uid");
            roomId = args.getString("roomId");
            customRoomId = args.getString("customRoomId");
            chatroomType = args.getInt("chatroomType");
            String sendNickName = args.getString("sendNickName");
            String sendAvatar = args.getString("sendAvter");
            String roomTitle = args.getString("roomTitle");
            String receiveNickName = args.getString("receiveNickName");
            String sendHead = args.getString("sendHead");
            int giftNum = args.getInt("giftNum");
            buidCounts = args.getInt("buidCounts");
            String roomTypeName = args.getString("roomTypeName");
            buid = args.getString("buid");
            ImageView ivBg = view.findViewById(R.id.iv_bg);
            RoundImageView ivAvatar = view.findViewById(R.id.iv_avatar);
            ImageView ivPerspective = view.findViewById(R.id.iv_perspective);
            SVGAImageView svgPerspective = view.findViewById(R.id.svg_perspective);
            TextView tvChatRoomName = view.findViewById(R.id.tv_chat_room_name);
            TextView tvGiftNum = view.findViewById(R.id.tv_gift_num);
            // The background is loaded only when a URL is given; otherwise the layout's own image
            // stays.
            if(!TextUtils.isEmpty(floatingBgImage)) {
                ImageLoader.loadImage(ivBg.getContext(),floatingBgImage,ivBg);
            }
            ImageLoader.loadAvatar(mActivity,sendAvatar,ivAvatar);
            // An empty sendHead hides both frame views. A value ending in ".svga" goes to the
            // animated view and anything else to the decoration loader, e.g. "frame.svga" versus
            // "frame.png", so at most one of the two is visible.
            if(TextUtils.isEmpty(sendHead)) {
                ivPerspective.setVisibility(View.GONE);
                svgPerspective.setVisibility(View.GONE);
            } else {
                if(sendHead.endsWith(".svga")) {
                    svgPerspective.setVisibility(View.VISIBLE);
                    ivPerspective.setVisibility(View.GONE);
                    loadGiftSvg(svgPerspective,sendHead);
                } else {
                    ivPerspective.setVisibility(View.VISIBLE);
                    svgPerspective.setVisibility(View.GONE);
                    ImageLoader.loadDecoration(mActivity,sendHead,ivPerspective);
                }
            }
            // Plain concatenation: a missing part prints as "null", and a missing giftNum shows
            // "x0".
            tvChatRoomName.setText(roomTypeName+roomTitle);
            tvGiftNum.setText("x"+giftNum);
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(buid)&&!"0".equals(buid)) {
                        UserProfileNavigator.open(buid);
                    }
                }
            });

            // Checked only after the images and the avatar click are set up, so those are wired
            // even when the dialog then closes.
            if (TextUtils.isEmpty(content)) {
                dismiss();
                return;
            }
            // Any exception while building the text, such as a null sendNickName or
            // receiveNickName, is caught and closes the dialog.
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                int start = 0;
                // Colours the first sendNickName.length() characters, on the basis that the
                // content starts with the sender's name.
                int end = sendNickName.length();
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF63E6")),
                            start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Searches for the receiver's name after the sender's name and colours from there
                // to the end of the text. For example, in "AA sends BB x1" with sender "AA" the
                // spans are 0..2 and 9..14. A result of -1 (not found) skips the second span.
                int indexTo = content.indexOf(receiveNickName, sendNickName.length());
                if (indexTo>0) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF63E6")),
                            indexTo, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                MarqueeTextView textView = view.findViewById(R.id.tv_gift_name);
                StringBuffer stringBuffer=new StringBuffer();
                for (int i = 0; i <10 ; i++) {
                    stringBuffer.append(builder);
                        stringBuffer.append("\t\t\t\t\t\t");
                }
                // Only the single styled builder is displayed.
                textView.setText(builder);
                textView.postDelayed(() -> {
                    startMarquee(textView);
                }, 1000);
                ImageLoader.loadImage(mActivity,giftImage, view.findViewById(R.id.iv_gift_icon));

                // Every event is consumed. touchDownX, stored on ACTION_DOWN, is compared on
                // ACTION_UP.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                touchDownX = event.getX();
                                break;
                            case MotionEvent.ACTION_UP:
                                // A leftward move of more than 150 px cancels the pending
                                // auto-close and closes the banner if isShowing() is true, without
                                // navigating.
                                if(touchDownX-event.getX()>150){
                                    view.removeCallbacks(dismissRunnable);
                                    if(isShowing()){
                                        dismiss();
                                    }
                                    break;
                                }
                                // A tap enters roomId unless it is empty or "0". The banner stays
                                // open, so the 10-second timer still closes it.
                                if(!TextUtils.isEmpty(roomId)&&!"0".equals(roomId)) {
                                    ARouter.getInstance().navigation(IChatRoomService.class)
                                            .setCurrentRoom(roomId);
                                }
                                break;
                        }
                        return true;
                    }
                });
                // Auto-close is scheduled here, after the touch handling is in place; it never
                // runs if an exception occurred earlier.
                view.postDelayed(dismissRunnable,10000);
            } catch (Exception e) {
                dismiss();
            }
        }
        @Override
        public void dismiss(){
            // The listener is called before dismissAllowingStateLoss, which also works after state
            // is saved. Any exception here is swallowed.
            try {
                if(null!=dismissListener){
                    dismissListener.onDismiss();
                }
                this.dismissAllowingStateLoss();
            } catch (Exception e){

            }
        }
        @Override
        public int getLayoutRes () {
            return R.layout.dialog_notice_gift_all_anim;
        }

        @Override
        public void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, R.style.dialog);
        }

        /**
         * 设置对话框的位置和大小
         */
        @Override
        public void onStart () {
            super.onStart();
            // Window setup is skipped while the activity is missing, finishing or destroyed, or
            // when no dialog window exists.
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            if (getDialog() == null || getDialog().getWindow() == null) {
                return;
            }
            Window window = getDialog().getWindow();
            // Transparent background and not focusable, so touches outside pass to the window
            // behind. The window sits at top centre, full width, dp_84 tall and dp_36 down.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.TOP | Gravity.CENTER;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = (int) getResources().getDimension(R.dimen.dp_84);
            wl.y = (int) getResources().getDimension(R.dimen.dp_36);
            window.setAttributes(wl);
            window.setWindowAnimations(R.style.NoticeDialogAnim);
            getDialog().setCanceledOnTouchOutside(false);
        }

        /**
         * Written on ACTION_DOWN and read on ACTION_UP by bindView's touch listener.
         */
        private float touchDownX;
}
