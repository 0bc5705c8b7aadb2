/*
 * Shows a banner announcing that a user won a gift in a game, built from a RewardBean passed in
 * the arguments under "key_reward_dialog". bindView reads the bean, and setupViews fills in the
 * background, the scrolling message and the game icon. It also wires a tap to enter the bean's
 * chat room and a left swipe to close, then schedules an automatic close. onStart then turns the
 * window into a non-focusable 60dp strip near the top of the screen. Every close path ends in the
 * overridden dismiss, which notifies the OnDialogDismissListener listener before removing the fragment.
 */
package com.eltalin.base.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.model.message.RewardBean;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.imageloader.ImageLoader;
import com.xiaweizi.marquee.MarqueeTextView;

import java.util.List;

import listener.OnDialogDismissListener;

import core.AppConfigManager;

/**
 * 厅内中间弹窗打赏
 */
public class RewardDialogFragment extends BaseDialogFragment {

    /**
     * Null until bindView runs, and stays null when there are no arguments; setupViews then closes
     * the dialog at once.
     */
    private RewardBean rewardBean;
    /**
     * Notified from dismiss() every time it runs, before the fragment is removed.
     */
    private OnDialogDismissListener dismissListener;
    /**
     * X position of the last ACTION_DOWN on the root view, compared against the ACTION_UP position
     * to detect a leftward swipe.
     */
    private float touchDownX;

    /**
     * Kept as one field instance so the same Runnable can be posted for the timed close and later
     * cancelled with removeCallbacks when the user swipes.
     */
    private final Runnable dismissRunnable = () -> {
        dismissSelf();
    };

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_reward;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void bindView(View view) {
        if (getArguments() != null) {
            // The caller must put a Serializable RewardBean under exactly this key, or nothing is
            // shown.
            rewardBean = (RewardBean) getArguments().getSerializable("key_reward_dialog");
        }
        setupViews(view);
    }

    private void setupViews(View rootView) {
        try {
            // The flag is set before the null check, so it becomes true even when the bean is
            // missing and the dialog closes immediately.
            AppConfigManager.getInstance().rewardDialogShown = true;
            if (rewardBean == null) {
                dismiss();
                return;
            }
            // A tap anywhere on flRoot tries to enter the reward's chat room; see joinChatRoom for
            // the cases that do nothing.
            findViewById(R.id.flRoot).setOnClickListener(v -> joinChatRoom(v));
            ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
            // TextUtils.isEmpty is also true for null, so a missing or empty image URL falls back
            // to the bundled background.
            if (TextUtils.isEmpty(rewardBean.getFloatingBgImage())) {
                iv_bg.setImageResource(R.mipmap.icon_dialog_reward_bg);
            } else {
                ImageLoader.loadImage(getContext(), rewardBean.getFloatingBgImage(), iv_bg);
            }

            MarqueeTextView mtContent = (MarqueeTextView) rootView.findViewById(R.id.tv_content);
            // Builds "恭喜" + nickname + "在" + game name + "中获得" + gift name, with the fixed words
            // in white and the three variable parts in #FFE35F; every append passes the same span
            // flags, 18.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("恭喜", new ForegroundColorSpan(Color.WHITE), 18);
            spannableStringBuilder.append(rewardBean.getNickName(), new ForegroundColorSpan(Color.parseColor("#FFE35F")), 18);
            spannableStringBuilder.append("在", new ForegroundColorSpan(Color.WHITE), 18);
            spannableStringBuilder.append(rewardBean.getGameName(), new ForegroundColorSpan(Color.parseColor("#FFE35F")), 18);
            spannableStringBuilder.append("中获得", new ForegroundColorSpan(Color.WHITE), 18);
            spannableStringBuilder.append(rewardBean.getGiftName(), new ForegroundColorSpan(Color.parseColor("#FFE35F")), 18);
            mtContent.setText(spannableStringBuilder);
            // The marquee starts one second after the text is set, not immediately.
            mtContent.postDelayed(() -> {
                startMarquee(mtContent);
            }, 1000);

            ImageView mtImage = rootView.findViewById(R.id.tv_img);
            ImageLoader.loadImage(getActivity(), rewardBean.getGameIcon(), mtImage);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Returning true for every event keeps this listener receiving the gesture through to
        // ACTION_UP.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float diffX = touchDownX - event.getX();
                        // Only a leftward swipe of more than 150 px closes the dialog: down at
                        // x=400 and up at x=200 gives diffX 200 and closes it, while a rightward
                        // swipe gives a negative value and is ignored. The pending timed close is
                        // removed first so it cannot fire later.
                        if (diffX > 150) {
                            rootView.removeCallbacks(dismissRunnable);
                            if (isShowing()) dismiss();
                        }
                        break;
                }
                return true;
            }
        });

        // The close is delayed by floatingTime seconds plus 300 ms; for example, a floatingTime of
        // 5 gives 5300 ms.
        rootView.postDelayed(dismissRunnable, (rewardBean.getFloatingTime() * 1000L) + 300L);
    }

    private void joinChatRoom(View view) {
        // An empty room id or "0" means there is no room, and the tap does nothing.
        if (!TextUtils.isEmpty(rewardBean.getRoomId()) && !"0".equals(rewardBean.getRoomId())) {
            // The room is entered through IChatRoomService, looked up with ARouter, only when both
            // audio permissions are granted; a denial leaves the dialog as it is.
            PermissionHelper.getInstance().requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS},
                    "聊天室中的语音",
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void open(List<String> permissions) {
                            ARouter.getInstance().navigation(IChatRoomService.class).setCurrentRoom(rewardBean.getRoomId());
                        }

                        @Override
                        public void notOpen(List<String> permissions, String permissionNames) {

                        }
                    });
        }
    }

    private void startMarquee(MarqueeTextView mtContent) {
        // The marquee duration is one third of the display time: floatingTime 6 gives 6 * 1000 / 3
        // = 2000 ms.
        mtContent.setRndDuration((int) (rewardBean.getFloatingTime() * 1000 / 3));
        mtContent.h();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Not focusable, so the banner does not take input focus away from the window behind
            // it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // A zero colour is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // This replaces the CENTER gravity from getGravity. The window is anchored at the top,
            // spans the full width, is 60dp tall and sits 36dp below the top edge.
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = (int) getResources().getDimension(R.dimen.dp_60);
            params.y = (int) getResources().getDimension(R.dimen.dp_36);
            window.setWindowAnimations(R.style.NoticeDialogAnim);
            window.setAttributes(params);
        }
        // Touches outside the strip never cancel it; only the timer, a swipe or a room tap can
        // lead to a close.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void dismissSelf() {
        dismiss();
    }

    public void setOnDismissListener(OnDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Both the timer and the swipe route through here. The listener is called first, and any
     * exception from it or from removal is swallowed.
     */
    @Override
    public void dismiss() {
        try {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            // Allowing state loss lets the delayed close run even after the host has saved its
            // state.
            dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
