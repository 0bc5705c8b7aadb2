/*
 * Prompts the user to update their avatar in a fixed-width centred dialog. The picture, message
 * and button text come from an UpdateAvatarDialogEntry passed in the arguments under
 * "updateAvatarDialogEntry". Clicks route through this fragment's onClick: close just dismisses,
 * and submit opens the current user's profile first.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.UpdateAvatarDialogEntry;
import com.eltalin.imageloader.ImageLoader;

import navigation.UserProfileNavigator;

public class UpdateAvatarDialog extends CenterBaseDialogFragment {

    private UpdateAvatarDialogEntry avatarEntry;

    @Override
    public void bindView(View view) {
        if (getArguments() != null) {
            // If there are no arguments or the entry is missing, avatarEntry stays null and the
            // views keep the text and image from the layout.
            avatarEntry = (UpdateAvatarDialogEntry) getArguments().getSerializable("updateAvatarDialogEntry");
        }
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ImageView ivDefaultAvatar = view.findViewById(R.id.iv_default_avatar);

        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView btnSubmit = view.findViewById(R.id.btn_submit);
        // Both views use this fragment as their listener, so the outcome is chosen by view id in
        // onClick.
        ivClose.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        if (avatarEntry != null) {
            ImageLoader.loadAvatar(mActivity, avatarEntry.getPicUrl(), ivDefaultAvatar);
            tvContent.setText(avatarEntry.getMessage());
            btnSubmit.setText(avatarEntry.getSubmit());
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_update_avatar;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_submit) {
            // The profile opened is always the signed-in user's, read from UserSession, never one
            // taken from the entry.
            UserProfileNavigator.openUserProfile(UserSession.getUserId());
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // A fully transparent window background leaves only the layout's own card visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.gravity = getGravity();
            // The width comes from the dp_240 dimension, converted to pixels by getDimension and
            // truncated to int; the height wraps the content.
            attr.width = (int) getResources().getDimension(R.dimen.dp_240);
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
        }
        // Outside taps are ignored, so the close icon or the submit button are the only ways out.
        dialog.setCanceledOnTouchOutside(false);
    }
}
