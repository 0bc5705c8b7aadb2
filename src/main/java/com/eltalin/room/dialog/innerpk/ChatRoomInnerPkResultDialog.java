/*
 * Shows the outcome of an in-room PK. newInstance stores the result code and a ResultInfo in the
 * fragment arguments. bindView reads them back and styles the panel for the result. It then fills
 * the MVP avatar and nickname, the contribution count and a horizontal list of contributors.
 * onStart sizes the window to the screen width with wrapped height and a half-strength dim.
 */
package com.eltalin.room.dialog.innerpk;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkRankContributor;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkStatusChangeBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomInnerPkResultContributorAdapter;

import util.ScreenUtils;

/**
 * PK结果弹窗
 */
public class ChatRoomInnerPkResultDialog extends CenterBaseDialogFragment {
    /**
     * 0 selects the resources named draw, 1 selects the win resources and the rotating light, and
     * any other value selects the loss resources.
     */
    private int result;
    private ChatRoomInnerPkStatusChangeBean.ResultInfo resultInfo;

    private RelativeLayout infoArea;
    private ImageView mvpAvatar;
    private ImageView mvpLight;
    private TextView mvpNickname;
    private TextView contributeNum;
    private RecyclerView contributorsList;


    /**
     * Values go through the arguments Bundle, so ResultInfo must be Serializable to be stored with
     * putSerializable.
     */
    public static ChatRoomInnerPkResultDialog newInstance(int result, ChatRoomInnerPkStatusChangeBean.ResultInfo resultInfo) {
        ChatRoomInnerPkResultDialog dialog = new ChatRoomInnerPkResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("key_pk_result", result);
        bundle.putSerializable("key_pk_result_info", resultInfo);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void bindView(View rootView) {
        // With no arguments, result stays 0 and resultInfo stays null. Only the draw styling is
        // applied, and no data is filled in.
        if (getArguments() != null) {
            this.result = getArguments().getInt("key_pk_result", 0);
            this.resultInfo = (ChatRoomInnerPkStatusChangeBean.ResultInfo)getArguments().getSerializable("key_pk_result_info");
        }

        rootView.findViewById(R.id.iv_pk_result_close).setOnClickListener(v -> dismissAllowingStateLoss());

        this.infoArea = rootView.findViewById(R.id.rl_pk_result_info_area);
        this.mvpAvatar = rootView.findViewById(R.id.iv_pk_result_mvp_avatar);
        this.mvpLight = rootView.findViewById(R.id.iv_pk_result_mvp_light);
        this.mvpNickname = rootView.findViewById(R.id.tv_pk_result_mvp_nickname);
        this.contributeNum = rootView.findViewById(R.id.tv_pk_result_contribute_num);
        this.contributorsList = rootView.findViewById(R.id.rv_pk_result_contributors);
        this.contributorsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<ChatRoomInnerPkRankContributor, BaseViewHolder> contributorsAdapter = new ChatRoomInnerPkResultContributorAdapter();
        this.contributorsList.setAdapter(contributorsAdapter);

        if (result == 0) {
            infoArea.setBackgroundResource(R.mipmap.icon_chat_room_inner_pk_result_draw_bg);
            contributeNum.setBackgroundResource(R.drawable.shape_color_33ffffff);
        } else if (result == 1) {
            infoArea.setBackgroundResource(R.mipmap.icon_chat_room_inner_pk_result_win_bg);
            contributeNum.setBackgroundResource(R.drawable.shape_corner_20_color_ffc34d);
            mvpLight.setVisibility(View.VISIBLE);
            // The light turns a full circle around its own center, using a pivot of 0.5 on both
            // axes relative to itself.
            RotateAnimation animation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF,0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // One turn takes 6 seconds and repeats forever. The linear interpolator keeps the
            // speed constant, so the loop has no visible seam.
            animation.setDuration(6000L);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            mvpLight.startAnimation(animation);
        } else {
            infoArea.setBackgroundResource(R.mipmap.icon_chat_room_inner_pk_result_loss_bg);
            contributeNum.setBackgroundResource(R.drawable.shape_color_33ffffff);
        }

        if (resultInfo != null) {
            // If topPay is missing, the avatar and nickname keep their defaults, but the count and
            // contributor list below are still filled.
            if (resultInfo.getTopPay() != null) {
                ImageLoader.loadRoundedImage(getContext(), resultInfo.getTopPay().getAvatar(), mvpAvatar, ScreenUtils.dpToPxInt(70));
                mvpNickname.setText(resultInfo.getTopPay().getNickName());
            }

            // pkNum is the format argument of the chat_room_inner_pk_result_contribute string.
            contributeNum.setText(getString(R.string.chat_room_inner_pk_result_contribute, resultInfo.getPkNum()));
            contributorsAdapter.setList(resultInfo.getRank());
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_inner_pk_result;
    }

    /**
     * The width comes from ScreenUtils and the gravity from getGravity in the base class. A 0.5
     * dimAmount darkens the content behind the dialog by half.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            params.gravity = getGravity();
            params.width = ScreenUtils.getScreenWidth();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
