/*
 * Shows an invitation card for one user taken from the data argument: a video when a URL is
 * present, otherwise the avatar, plus nickname, gender and age, price and a hint. Refresh asks the
 * sayu module for another invitation and redraws the card in place. The two dial buttons start a
 * video call through the ICallService route and then close the dialog. Say-hi sends a greeting and
 * locks its flag until the next refresh. Each action is recorded with Analytics. The video player
 * is created under a fixed tag that onDestroyView hands back to release, and onStart sizes the
 * window.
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
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.R;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.sayu.InvitationVideoEntity;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.tui.TUIImageView;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.base.widget.tui.TUIView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import common.Analytics;
import common.ListVideoPlayerManager;

import util.ToastUtils;

public class InvitationVideoDialogFragment extends CenterBaseDialogFragment {
    private FrameLayout videoContainer;
    private CardView cardView;
    private TextView nicknameView;
    private ImageView closeView;
    private RoundImageView avatarView;
    private GenderAgeView genderAgeView;
    private TUILinearLayout onlineStateLayout;
    private TUIView onlinePointView;
    private TextView onlineTextView;
    private TextView priceView;
    private TextView hintView;
    private LinearLayout contentLayout;
    private ImageView dialNormallyButton;
    private ImageView dialPrivateButton;
    private TUILinearLayout sayHiLayout;
    private TUIImageView sayHiFlagView;
    private TUILinearLayout refreshLayout;
    private TUIImageView sayHiRefreshView;

    /**
     * The user currently on the card; a refresh replaces it, and the dial and say-hi handlers read
     * it at click time, so they act on whichever user is showing.
     */
    private InvitationVideoEntity invitation;

    private void showAvatar() {
        videoContainer.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(getContext(), invitation.getAvatar(), avatarView);
    }

    /**
     * The player view is created under a fixed tag that onDestroyView passes to release, so both
     * strings must match. A View can have only one parent, so a view still attached elsewhere is
     * detached first; otherwise addView would throw.
     */
    private void showVideo() {
        View videoView2 = ListVideoPlayerManager.getInstance().createVideoView(getContext(), invitation.getVideoUrl(), "invitationVideoDialogFragment");
        if (videoView2.getParent() != null) {
            ((ViewGroup) videoView2.getParent()).removeAllViews();
        }
        videoContainer.removeAllViews();
        videoContainer.addView(videoView2);
        videoContainer.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.GONE);
    }

    /**
     * An empty video URL falls back to the avatar image. The text fields are refreshed in either
     * case, with the price shown as the voice tariff followed by a per-minute suffix.
     */
    private void updateViews() {
        if (TextUtils.isEmpty(invitation.getVideoUrl())) {
            showAvatar();
        } else {
            showVideo();
        }
        nicknameView.setText(invitation.getNickName());
        genderAgeView.setGenderAge(invitation.getGender(), invitation.getAge());
        priceView.setText(invitation.getVoiceTariff() + "/分钟");
        hintView.setText(invitation.getCardTips());
    }

    private void initView() {
        videoContainer = (FrameLayout) findViewById(R.id.fl_video_view);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        closeView = (ImageView) findViewById(R.id.iv_close);
        genderAgeView = (GenderAgeView) findViewById(R.id.genderAgeView);
        onlineStateLayout = (TUILinearLayout) findViewById(R.id.ll_online_state);
        onlinePointView = (TUIView) findViewById(R.id.v_point);
        onlineTextView = (TextView) findViewById(R.id.tv_online_text);
        priceView = (TextView) findViewById(R.id.tv_price);
        hintView = (TextView) findViewById(R.id.tv_hint_text);
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout);
        dialNormallyButton = (ImageView) findViewById(R.id.iv_dial_normally);
        dialPrivateButton = (ImageView) findViewById(R.id.iv_dial_private);
        sayHiLayout = (TUILinearLayout) findViewById(R.id.ll_say_hi);
        sayHiFlagView = (TUIImageView) findViewById(R.id.iv_say_hi_flag);
        refreshLayout = (TUILinearLayout) findViewById(R.id.ll_refresh);
        sayHiRefreshView = (TUIImageView) findViewById(R.id.iv_say_hi_refresh);
        cardView = (CardView) findViewById(R.id.cv_card);
        avatarView = (RoundImageView) findViewById(R.id.riv_avatar);
    }

    @Override
    public void bindView(View view) {
        // Null or a uid of 0 means there is nobody to invite, so the dialog closes before any view
        // lookup, listener or exposure tracking.
        invitation = (InvitationVideoEntity) getArguments().getSerializable("data");
        if (invitation == null || invitation.getUid() == 0) {
            dismissAllowingStateLoss();
            return;
        }

        initView();

        // A null result and a uid of 0 both mean there is nothing more to show. Otherwise the card
        // is redrawn for the new user and the say-hi flag is reset so that user can be greeted.
        refreshLayout.setOnClickListener(v -> {
            BizLayer.getInstance().getSayuModule().getInvitationVideoData("1", "", new AresSubscriber<InvitationVideoEntity>() {
                @Override
                protected void onSuccess(InvitationVideoEntity invitationVideoEntity) {
                    if (invitationVideoEntity != null) {
                        if (invitationVideoEntity.getUid() != 0) {
                            invitation = invitationVideoEntity;
                            updateViews();
                            sayHiFlagView.setSelected(false);
                            sayHiFlagView.setEnabled(true);

                            PostHogRecord record = Analytics.newRecord();
                            record.button_id = Analytics.ButtonId.REFRESH;
                            record.target_id = invitationVideoEntity.getUid() + "";
                            Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_POPUP_CLICK, record);
                        } else {
                            ToastUtils.show("没有更多数据了~");
                        }
                    } else {
                        ToastUtils.show("没有更多数据了~");
                    }
                }
            });
        });

        closeView.setOnClickListener(v -> dismissAllowingStateLoss());

        // Both dial buttons start a video call through the ICallService route with the same uid
        // and 17, the private one adding true. Each logs its button to analytics before
        // dismissing.
        dialNormallyButton.setOnClickListener(v -> {
            ARouter.getInstance().navigation(ICallService.class).callVideo(mActivity, invitation.getUid() + "", 17);
            PostHogRecord record = Analytics.newRecord();
            record.button_id = Analytics.ButtonId.DIAL_NORMAL;
            record.target_id = invitation.getUid() + "";
            Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_POPUP_CLICK, record);
            dismissAllowingStateLoss();
        });

        dialPrivateButton.setOnClickListener(v -> {
            ARouter.getInstance().navigation(ICallService.class).callVideo(mActivity, invitation.getUid() + "", 17, true);
            PostHogRecord record = Analytics.newRecord();
            record.button_id = "button_private_answer";
            record.target_id = invitation.getUid() + "";
            Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_POPUP_CLICK, record);
            dismissAllowingStateLoss();
        });

        // On success the flag is selected and disabled so the same user is not greeted twice from
        // this card; a successful refresh re-enables it.
        sayHiLayout.setOnClickListener(v -> {
            BizLayer.getInstance().getSayuModule().sayHiVideoShow(invitation.getUid() + "", new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object o) {
                    ToastUtils.show("打招呼成功！");
                    sayHiFlagView.setSelected(true);
                    sayHiFlagView.setEnabled(false);

                    PostHogRecord record = Analytics.newRecord();
                    record.button_id = Analytics.ButtonId.SAY_HI;
                    record.target_id = invitation.getUid() + "";
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_POPUP_CLICK, record);
                }
            });
        });

        updateViews();//  更新界面

        // An exposure event, with no button id, is recorded once per bindView after the first
        // render.
        PostHogRecord record = Analytics.newRecord();
        record.target_id = invitation.getUid() + "";
        Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_POPUP_EXPOSE, record);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_invitation_video;
    }

    /**
     * Hands the same tag used in showVideo to the player manager's release when the view is torn
     * down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListVideoPlayerManager.getInstance().release("invitationVideoDialogFragment");
    }

    /**
     * Dims the background by half, sets a dp_300 width with wrapped height at the base class's
     * gravity, and lets a touch outside cancel the dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.5f;
            window.setAttributes((WindowManager.LayoutParams) windowParams);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = getGravity();
            attributes.width = (int) getContext().getResources().getDimension(R.dimen.dp_300);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
