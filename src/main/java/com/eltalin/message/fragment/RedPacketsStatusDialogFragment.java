/*
 * Shows a centered dialog for one red packet: sender avatar, name, tips, amount, and a claimed or
 * unclaimed label with a matching background. bindView only reads the fields that setData fills,
 * so setData has to run before the view is bound. Otherwise the strings stay empty and status
 * stays -1. The label depends on whether the current user is the sender. The record link opens the
 * record screen through ARouter, and the close button dismisses the dialog.
 */
package com.eltalin.message.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

public class RedPacketsStatusDialogFragment extends BaseDialogFragment {

    private String senderId;
    private String avatarUrl = "";
    private String senderName = "";
    private String amount = "";
    private String tips = "";
    /**
     * Only 1 counts as claimed; any other value, including the default -1, shows the unclaimed
     * text and background.
     */
    private int status = -1;

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public void setData(String senderId, String avatarUrl, String senderName, String amount, String tips, int status) {
        this.senderId = senderId;
        this.avatarUrl = avatarUrl;
        this.senderName = senderName;
        this.amount = amount;
        this.tips = tips;
        this.status = status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the custom dialog style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public void bindView(View view) {
        RoundImageView avatarView = (RoundImageView) view.findViewById(R.id.iv_red_packets_sender_avatar);
        ImageLoader.loadImage(avatarView.getContext(), avatarUrl, avatarView);
        TextView nickname = (TextView) view.findViewById(R.id.tv_red_packets_sender_nickname);
        nickname.setText(senderName);
        TextView tipsView = (TextView) view.findViewById(R.id.tv_red_packets_tips);
        tipsView.setText(tips);
        TextView umoneyView = (TextView) view.findViewById(R.id.tv_red_packets_umoney);
        umoneyView.setText(amount);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.ll_red_packets_content);
        TextView statusView = (TextView) view.findViewById(R.id.tv_red_packets_status);
        // Compares the logged-in user's id with senderId; a null senderId makes equals return
        // false, so the non-sender branch is used.
        if (UserSession.getUserId().equals(senderId)) {
            // For the sender, a claimed packet reads 已领取; for anyone else it reads 已存入账户. Both
            // unclaimed cases share the same text and background.
            if (status == 1) {
                statusView.setText("已领取");
                contentLayout.setBackgroundResource(R.mipmap.red_bag_open_1);
            } else {
                statusView.setText("未领取");
                contentLayout.setBackgroundResource(R.mipmap.red_bag_bg);
            }
        } else {
            if (status == 1) {
                statusView.setText("已存入账户");
                contentLayout.setBackgroundResource(R.mipmap.red_bag_open_1);
            } else {
                statusView.setText("未领取");
                contentLayout.setBackgroundResource(R.mipmap.red_bag_bg);
            }
        }
        // Opens the record screen by route path; this does not dismiss the dialog.
        view.findViewById(R.id.tv_red_packets_record).setOnClickListener(v -> ARouter.getInstance().build("/msg/RedPacketsRecordActivity").navigation());
        view.findViewById(R.id.iv_red_packets_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_red_packets_status;
    }
}
