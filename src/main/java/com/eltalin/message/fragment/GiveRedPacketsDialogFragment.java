/*
 * A centered dialog that offers the logged-in user a randomly chosen red packet to send to another
 * user. bindView shows the sender's avatar and name from UserSession, wires the refresh, send and
 * close buttons, and fetches a random packet at once; the packet's amount and text are displayed
 * and the packet is kept in redPacket. Before sending, the caller must set targetUid and a send
 * listener. The request posts the packet id to the target, and on success the listener gets the
 * new record id and the packet, then the dialog closes.
 */
package com.eltalin.message.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.recharge.RedPacket;
import com.eltalin.base.network.entity.recharge.SendRedBagRequest;
import com.eltalin.base.network.entity.recharge.SendRedBagResponse;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import util.ToastUtils;

public class GiveRedPacketsDialogFragment extends BaseDialogFragment {

    /**
     * Receiver uid, sent as buid in the request.
     */
    private String targetUid;
    private TextView umoneyView;
    private TextView tipsView;
    /**
     * The packet last returned by getRandomRedBag. It is null until a fetch succeeds and is
     * replaced on every refresh, so sending uses the packet whose values are currently shown.
     */
    private RedPacket redPacket;
    private RedPacketSendListener sendListener;

    private void loadRandomRedPacket() {
        BizLayer.getInstance().getMessageModule().getRandomRedBag(new AresSubscriber<RedPacket>() {
            @Override
            protected void onSuccess(RedPacket redPacket) {
                GiveRedPacketsDialogFragment.this.redPacket = redPacket;
                umoneyView.setText(redPacket.getMoney());
                tipsView.setText(redPacket.getContent());
            }

            @Override
            public boolean onErrorToast() {
                return true;
            }
        });
    }

    private void sendRedPacket() {
        // A send tapped before any fetch has succeeded shows a toast and makes no request.
        if (redPacket == null) {
            ToastUtils.show("\u83b7\u53d6\u7ea2\u5305\u4fe1\u606f\u5931\u8d25\uff0c\u5237\u65b0\u91cd\u8bd5");
            return;
        }
        final RedPacket sentPacket = redPacket;
        SendRedBagRequest request = new SendRedBagRequest();
        request.setBuid(targetUid);
        // The numeric packet id goes into the request as a string.
        request.setId(String.valueOf(redPacket.getId()));
        BizLayer.getInstance().getMessageModule().postSendRedBag(request, new AresSubscriber<SendRedBagResponse>() {
            @Override
            protected void onSuccess(SendRedBagResponse sendRedBagResponse) {
                // With no listener the result is dropped and the dialog stays open.
                if (sendListener == null) {
                    return;
                }
                sendListener.onRedPacketSent(sendRedBagResponse.getId(), sentPacket);
                GiveRedPacketsDialogFragment.this.dismiss();
            }

            @Override
            public boolean onErrorToast() {
                return true;
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // After the base handling, error code 753 is also posted as UmoneyNotEnoughEvent,
                // carrying the server message.
                if (code == 753) {
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent(msg));
                }
            }
        });
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public void setSendListener(RedPacketSendListener sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public void bindView(View v) {
        RoundImageView avatarIv = v.findViewById(R.id.iv_red_packets_sender_avatar);
        // Requires a logged-in user, because getLoginUser() is dereferenced directly.
        ImageLoader.displayImage(getActivity(), UserSession.getLoginInfo().getUserInfo().getAvatar(), avatarIv);
        TextView usernameTv = v.findViewById(R.id.tv_red_packets_sender_nickname);
        usernameTv.setText(UserSession.getLoginInfo().getUserInfo().getUserName());
        tipsView = v.findViewById(R.id.tv_red_packets_tips);

        umoneyView = v.findViewById(R.id.tv_red_packets_umoney);

        View refreshTv = v.findViewById(R.id.tv_red_packets_refresh);
        refreshTv.setOnClickListener(v1 -> loadRandomRedPacket());

        View sendTv = v.findViewById(R.id.tv_red_packets_give);
        sendTv.setOnClickListener(v1 -> {
            // Taps are ignored until a send listener is set, so no request is made with nowhere to
            // report the result.
            if (sendListener == null) return;
            sendRedPacket();
        });

        View closeIv = v.findViewById(R.id.iv_red_packets_close);
        closeIv.setOnClickListener(v1 -> dismiss());

        loadRandomRedPacket();
    }



    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_give_red_packets;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    public interface RedPacketSendListener {
        /**
         * Receives the id from the send response and the packet that was sent.
         */
        void onRedPacketSent(int id, RedPacket redPacket);
    }
}
