/*
 * Shows a red-packet announcement at the top of the screen, with the sender and receiver names
 * highlighted in a scrolling message and a gift icon, and closes it 10 seconds after binding.
 * bindView copies the arguments into fields, wires the enter button and then builds the text;
 * empty content, or any failure while building it, closes the dialog at once. The overridden
 * dismiss notifies the listener before dismissAllowingStateLoss. onStart places the window so that
 * it does not take focus.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.R;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.imageloader.ImageLoader;
import com.xiaweizi.marquee.MarqueeTextView;

import util.ScreenUtils;

import listener.OnDialogDismissListener;

import navigation.UserProfileNavigator;

/**
 * 红包飘起的动画
 */
public class NoticeRedPackAllAnimDialogFragment extends CenterBaseDialogFragment {
    private String content;
    private String fromName;
    private String toName;
    private String giftImage;
    private OnDialogDismissListener dismissListener;
    private String uid;
    private String roomId;
    private String customRoomId;
    private int chatroomType;

    private static void startMarquee(MarqueeTextView marqueeTextView) {
        marqueeTextView.setRndDuration(3300);
        marqueeTextView.h();
    }

    public void setDismissListener(OnDialogDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    @Override
    public void bindView(View view) {
        Bundle bundle = getArguments();
        // Missing arguments leave content null, so bindView closes the dialog right after wiring
        // the button.
        if(bundle!=null){
            content = bundle.getString("content");
            fromName = bundle.getString("fromName");
            toName = bundle.getString("toName");
            giftImage = bundle.getString("giftImage");
            uid = bundle.getString("uid");
            roomId = bundle.getString("roomId");
            customRoomId = bundle.getString("customRoomId");
            chatroomType = bundle.getInt("chatroomType");
        }
        // uid takes priority: a usable uid opens the profile, otherwise a usable roomId enters the
        // room. An empty value or "0" counts as absent.
        view.findViewById(R.id.iv_enter).setOnClickListener(v -> {
            if(!TextUtils.isEmpty(uid)&&!"0".equals(uid)) {
                UserProfileNavigator.open(uid);
            } else if(!TextUtils.isEmpty(roomId)&&!"0".equals(roomId)) {
                ARouter.getInstance().navigation(IChatRoomService.class)
                        .setCurrentRoom(roomId);
            }
        });
        // The button is wired before this check, but the dialog closes when there is no content.
        if (TextUtils.isEmpty(content)) {
            dismiss();
            return;
        }
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // toName is searched from the start and only its own characters are coloured. For
            // example, in "AA grabs BB's packet" with fromName "AA" the spans are 0..2 and 9..11;
            // a result of 0 or -1 skips the second span. A null fromName or toName throws here and
            // is caught below.
            int indexTo = content.indexOf(toName);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FDD41A")),
                    0, fromName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (indexTo>0) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FDD41A")),
                        indexTo, indexTo+toName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            MarqueeTextView textView = view.findViewById(R.id.tv_gift_name);
            StringBuffer stringBuffer=new StringBuffer();
            for (int i = 0; i <10 ; i++) {
                stringBuffer.append(builder);
                stringBuffer.append("\t\t\t\t\t\t");
            }
            // Only the styled builder is displayed; the marquee starts 1000 ms later.
            textView.setText(builder);
            textView.postDelayed(() -> {
                startMarquee(textView);
            }, 1000);
            ImageLoader.loadImage(view.findViewById(R.id.iv_gift_icon).getContext(),giftImage, view.findViewById(R.id.iv_gift_icon));

            // Posted as an anonymous lambda that is kept nowhere, so this auto-close cannot be
            // cancelled once scheduled.
            view.postDelayed(() -> {
                dismiss();
            },10000);
        } catch (Exception e) {
            dismiss();
        }
    }
    @Override
    public void dismiss(){
        // The listener is called first, then dismissAllowingStateLoss so that closing works after
        // state is saved. Any exception is swallowed.
        try {
            if(null!=dismissListener){
                dismissListener.onDismiss();
            }
            this.dismissAllowingStateLoss();
        } catch (Exception e){

        }
    }
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_notice_red_pack_all_anim;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }
    /**
     * 设置对话框的位置和大小
     */
    @Override
    public void onStart() {
        super.onStart();
        // Window setup is skipped while the activity is missing, finishing or destroyed, or when
        // no dialog window exists.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if(getDialog()==null || getDialog().getWindow()==null){
            return;
        }
        Window window = getDialog().getWindow();
        // Transparent background and not focusable, at top centre, full width, wrapping its
        // content, and placed 30dp down after conversion with dp2px.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP | Gravity.CENTER;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.y = ScreenUtils.dp2px(30);
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.NoticeDialogAnim);
        getDialog().setCanceledOnTouchOutside(false);
    }

}
