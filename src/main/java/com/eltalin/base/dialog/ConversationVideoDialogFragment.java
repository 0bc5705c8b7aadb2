/*
 * Shows a centered card for a video-call invitation read from the "data" argument. The card plays
 * the invitation's video when it has a URL and shows the avatar otherwise, next to the nickname,
 * gender/age, price and hint text. bindView checks the argument, looks up the views in initView,
 * wires the close and two dial buttons, and only then calls fillData, so every view field is set
 * before it is read. The player is taken from ListVideoPlayerManager and released to it under the
 * same tag string, which ties its lifetime to this fragment's view.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.exoplayer2.ui.PlayerView;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.sayu.InvitationVideoEntity;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.base.widget.tui.TUIView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import common.ListVideoPlayerManager;

import com.google.android.exoplayer2.Player;

public class ConversationVideoDialogFragment extends CenterBaseDialogFragment {

    private FrameLayout videoContainer;
    private TextView nicknameView;
    private ImageView closeView;
    private GenderAgeView genderAgeView;
    private TUILinearLayout onlineStateLayout;
    private TUIView onlineDot;
    private TextView onlineText;
    private TextView priceView;
    private TextView hintView;
    private LinearLayout contentLayout;
    private TextView normalDialView;
    private LinearLayout privateDialView;
    private CardView cardView;
    private RoundImageView avatarView;

    /**
     * Invitation read from the arguments in bindView. The click listeners and fillData all read
     * it, so it must be non-null with a non-zero uid before they run.
     */
    private InvitationVideoEntity invitation;
    @Override
    public void bindView(View view) {
        invitation = (InvitationVideoEntity) getArguments().getSerializable("data");

        // A missing invitation or a uid of 0 closes the dialog before any view is looked up. The
        // early return also keeps the listeners and fillData from touching unset view fields.
        if(invitation == null || invitation.getUid() == 0) {
            dismissAllowingStateLoss();
            return;
        }

        initView();

        closeView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });

        // Both dial buttons pass the uid as a string and the same constant 18 to the call service.
        // The private button adds a trailing true, and each button dismisses the dialog after
        // starting the call.
        normalDialView.setOnClickListener(v -> {
            ARouter.getInstance().navigation(com.eltalin.base.IService.call.ICallService.class).callVideo(mActivity,invitation.getUid()+"", 18);
            dismissAllowingStateLoss();
        });

        privateDialView.setOnClickListener(v -> {
            ARouter.getInstance().navigation(ICallService.class).callVideo(mActivity, invitation.getUid()+"",18, true);
            dismissAllowingStateLoss();
        });

        fillData();
    }

    /**
     * Fallback when there is no video URL: hides the video container and loads the avatar image
     * into the round image view.
     */
    private void showAvatar(){
        videoContainer.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(getContext(),invitation.getAvatar(), avatarView);
    }
    private void showVideo(){
        // The tag passed here must match the one released in onDestroyView, or the player obtained
        // for this dialog is not released.
        PlayerView playerView = ListVideoPlayerManager.getInstance().getPlayerView(getContext(),invitation.getVideoUrl(),"invitationVideoDialogFragment");
        // The player view may still be attached to another container. A view that has a parent
        // cannot be added again, so that parent is emptied first.
        if(playerView.getParent() != null){
            ((ViewGroup) playerView.getParent()).removeAllViews();
        }
        videoContainer.removeAllViews();
        videoContainer.addView(playerView);
        Player videoPlayer = playerView.getPlayer();
        // Volume is raised to full only when a player is already attached; with a null player the
        // view is shown but nothing else changes.
        if(videoPlayer != null) videoPlayer.setVolume(1f);
        avatarView.setVisibility(View.GONE);
    }

    private void fillData() {
        if(TextUtils.isEmpty(invitation.getVideoUrl())){
            showAvatar();
        }else {
            showVideo();
        }

        nicknameView.setText(invitation.getNickName());
        genderAgeView.setGenderAge(invitation.getGender(), invitation.getAge());
        // Price text is the voice tariff followed by a per-minute suffix, so a tariff of 30 shows
        // "30/分钟".
        priceView.setText(invitation.getVoiceTariff() + "/分钟");
        hintView.setText(invitation.getCardTips());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_conversation_video;
    }

    private void initView() {
        videoContainer = findViewById(R.id.fl_video_view);
        nicknameView = findViewById(R.id.tv_nickname);
        closeView = findViewById(R.id.iv_close);
        genderAgeView = findViewById(R.id.genderAgeView);
        onlineStateLayout = findViewById(R.id.ll_online_state);
        onlineDot = findViewById(R.id.v_point);
        onlineText = findViewById(R.id.tv_online_text);
        priceView = findViewById(R.id.tv_price);
        hintView = findViewById(R.id.tv_hint_text);
        contentLayout = findViewById(R.id.linearLayout);
        normalDialView = findViewById(R.id.iv_dial_normally);
        privateDialView = findViewById(R.id.iv_dial_private);
        cardView = findViewById(R.id.cv_card);
        avatarView = findViewById(R.id.riv_avatar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player under the same tag used in showVideo, so playback stops when the
        // dialog's view is torn down.
        ListVideoPlayerManager.getInstance().release("invitationVideoDialogFragment");
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if(window != null){
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);


            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            // Width is fixed to the dp_300 dimension in pixels; the card's height grows with its content.
            params.width = (int)(getContext().getResources().getDimension(R.dimen.dp_300));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
