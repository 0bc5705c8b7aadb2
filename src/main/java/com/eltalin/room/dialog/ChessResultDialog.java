/*
 * Shows a match result with the winner's and the loser's avatars and names, then closes itself.
 * All four values come from arguments under fixed keys. Only a missing Bundle ends the dialog
 * early, while a missing key just leaves null for that value. After binding, a delayed post on
 * mHandler dismisses the dialog three seconds later.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class ChessResultDialog extends CenterBaseDialogFragment {

    private RoundImageView victoryAvatarView;
    private RoundImageView defeatedAvatarView;
    private TextView victoryNameView;
    private TextView defeatedNameView;

    /**
     * Copied from the arguments in bindView and used only there.
     */
    private String victoryAvatar;
    private String victoryName;
    private String defeatedAvatar;
    private String defeatedName;

    @Override
    public void bindView(View v) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            dismissAllowingStateLoss();
            return;
        }
        victoryAvatar = bundle.getString("victoryAvatar");
        victoryName = bundle.getString("victoryName");
        defeatedAvatar = bundle.getString("defeatedAvatar");
        defeatedName = bundle.getString("defeatedName");

        victoryAvatarView = findViewById(R.id.riv_victory);
        defeatedAvatarView = findViewById(R.id.riv_defeated);
        victoryNameView = findViewById(R.id.tv_victory_name);
        defeatedNameView = findViewById(R.id.tv_defeated_name);

        ImageLoader.loadImage(mActivity, victoryAvatar, victoryAvatarView);
        ImageLoader.loadImage(mActivity, defeatedAvatar, defeatedAvatarView);
        victoryNameView.setText(victoryName);
        defeatedNameView.setText(defeatedName);

        // closeDialog runs 3000 ms after binding. Because dismissAllowingStateLoss is used, the
        // close still goes through if the host's state was saved in the meantime.
        mHandler.postDelayed(this::closeDialog, 3000);
    }

    /**
     * Kept as a method so that it can be posted as a method reference.
     */
    private void closeDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chess_result;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            params.gravity = getGravity();
            // The window takes the full width and wraps its height. An outside tap can also close
            // it before the timer fires.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
