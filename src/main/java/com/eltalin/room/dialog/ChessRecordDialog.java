/*
 * Shows one user's game record, fetched by user id. The id comes from the "uid" argument, and
 * bindView closes the dialog at once when the arguments or that id are missing or empty, before
 * any view lookup or request. Otherwise it binds six views and asks getChatRoomGameUserInfo for
 * the record. When the reply arrives, it fills in the avatar, the nickname and four labeled
 * counts. onStart shapes the window without dimming.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomGameUserInfo;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class ChessRecordDialog extends CenterBaseDialogFragment {

    private RoundImageView avatarView;
    private TextView nicknameView;
    private TextView totalNumView;
    private TextView winNumView;
    private TextView winRatioView;
    private TextView longestWinStreakView;

    /**
     * Set only from the arguments and read once, for the request.
     */
    private String userId;

    @Override
    public void bindView(View v) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            dismissAllowingStateLoss();
            return;
        }
        userId = bundle.getString("uid");
        // TextUtils.isEmpty treats a missing key (null) and an empty string alike, so either one
        // ends the dialog early.
        if (TextUtils.isEmpty(userId)) {
            dismissAllowingStateLoss();
            return;
        }

        avatarView = findViewById(R.id.riv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        totalNumView = findViewById(R.id.tv_total_num);
        winNumView = findViewById(R.id.tv_win_num);
        winRatioView = findViewById(R.id.tv_win_ratio);
        longestWinStreakView = findViewById(R.id.tv_longest_win_streak_num);

        // The views are written only in onSuccess, so they keep their inflated contents until a
        // reply arrives. A failed request leaves them as they are.
        BizLayer.getInstance().getChatRoomModule().getChatRoomGameUserInfo(userId, 1, new AresSubscriber<ChatRoomGameUserInfo>() {
            @Override
            protected void onSuccess(ChatRoomGameUserInfo userInfo) {
                ImageLoader.loadImage(mActivity, userInfo.getAvatar(), avatarView);
                nicknameView.setText(userInfo.getNickName());
                // Each value is appended to a fixed label by plain concatenation, with no
                // formatting. For example, a total of 12 shows as the label followed directly by
                // 12.
                totalNumView.setText("总场次:" + userInfo.getTotalNum());
                winNumView.setText("总胜场:" + userInfo.getWinNum());
                winRatioView.setText("胜率:" + userInfo.getWinRatio());
                longestWinStreakView.setText("最长连胜:" + userInfo.getLongestWinStreakNum());
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_record;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.0f;
            window.setAttributes(params);
            params.gravity = getGravity();
            params.width = (int) getResources().getDimension(R.dimen.dp_216);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
