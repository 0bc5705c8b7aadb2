/*
 * Shows a group-chat red packet. bindView reads the sender, message, amount, packet id and status
 * from the arguments. Status "0" shows the amount and an open button; any other status shows a
 * sold-out state whose label opens the luck list. Opening plays the button's frame animation and
 * calls receiveFamilyRedBag. Success hands the result to onGrabbed; errors notify onError and
 * redraw the sold-out state for code 1155. Every request ends with the animation stopped and the
 * dialog dismissed. The callback is optional and always null-checked.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelope;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

/**
 * @description:开红包
 */
public class GroupChatOpenRedPacketDialog extends CenterBaseDialogFragment {
    private TextView contentText;
    private ImageView openIcon;
    private TextView ubiMoneyText;
    private ImageView ubiMoneyIcon;
    /**
     * A missing status, as with no arguments, is treated as not openable, since only an exact "0"
     * matches.
     */
    private String status;//红包状态，"0" 表示可以拆开
    //头像 名字 内容
    private String avatarUrl, senderName, messageContent;
    private String redBagId, amount;//amount:红包金额
    private RedPacketCallback callback;

    public interface RedPacketCallback {
        /**
         * 领取成功
         */
        void onGrabbed(GrabRedEnvelope callBack);

        void onViewLuck();

        /**
         * 领取红包出错
         */
        void onError(int code);
    }

    public void setCallback(RedPacketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void bindView(View view) {
        if (getArguments() != null) {
            avatarUrl = getArguments().getString("avatarUrl");
            senderName = getArguments().getString("name");
            messageContent = getArguments().getString("content");
            amount = getArguments().getString("money");
            redBagId = getArguments().getString("redBagId");
            getArguments().getString("familyId");
            status = getArguments().getString("status");
        }
        RoundImageView riv_avatar = view.findViewById(R.id.riv_avatar);
        TextView tv_name = view.findViewById(R.id.tv_name);
        contentText = view.findViewById(R.id.tv_content);
        ubiMoneyText = view.findViewById(R.id.tv_ubi_money);
        openIcon = view.findViewById(R.id.iv_icon_open);
        ImageView tv_close = view.findViewById(R.id.iv_close);
        ubiMoneyIcon = view.findViewById(R.id.iv_ubi_money_icon);

        ImageLoader.loadRoundAvatar(mActivity,avatarUrl,riv_avatar);
        tv_name.setText(senderName);
        // Any status other than "0", including null, shows the sold-out state with no open button.
        if (!TextUtils.equals(status, "0")) {
            ubiMoneyText.setText("看看大家的手气  >");
            openIcon.setVisibility(View.GONE);
            ubiMoneyIcon.setVisibility(View.GONE);
            contentText.setText("手慢了，红包抢光了");
        } else {
            ubiMoneyText.setText("红包金额 " + amount + "币");
            openIcon.setVisibility(View.VISIBLE);
            ubiMoneyIcon.setVisibility(View.VISIBLE);
            contentText.setText(messageContent);
        }

        ubiMoneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as the state flag: only the sold-out text reacts to taps,
                // so the amount label does nothing, and every copy of that string must match for
                // this check to work.
                String text = ubiMoneyText.getText().toString();
                if (TextUtils.equals(text, "看看大家的手气  >")) {
                    if (callback != null) {
                        callback.onViewLuck();
                    }
                    dismiss();
                }

            }
        });
        openIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v3) {
                // Expects the open icon's background to be an AnimationDrawable; any other
                // drawable makes this cast throw.
                AnimationDrawable anim = (AnimationDrawable) openIcon.getBackground();
                anim.start();
                BizLayer.getInstance().getMessageModule().receiveFamilyRedBag(redBagId, new AresSubscriber<GrabRedEnvelopeBefore>() {
                    @Override
                    protected void onSuccess(GrabRedEnvelopeBefore callBackText) {
                        if (callback != null) callback.onGrabbed(callBackText.getInfo());
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        // Code 1155 redraws the same sold-out state used for a status other than
                        // "0".
                        if (errorCode == 1155) {
                            ubiMoneyText.setText("看看大家的手气  >");
                            openIcon.setVisibility(View.GONE);
                            ubiMoneyIcon.setVisibility(View.GONE);
                            contentText.setText("手慢了，红包抢光了");
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }

                    @Override
                    protected void onFinallyEnd() {
                        // The animation stops and the dialog closes after success and failure
                        // alike.
                        super.onFinallyEnd();
                        anim.stop();
                        dismiss();
                    }
                });
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_group_chat_open_red_packet;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            //设置遮罩
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            //设置布局
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A full-screen window lets the translacent black background act as a scrim over the
            // whole screen.
            layoutParams.gravity = getGravity();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        //设置点击外部背景不消失
        dialog.setCanceledOnTouchOutside(false);
    }
}
