/*
 * Handles the open button of the floating-window prompt: it closes the dialog and opens the system
 * screen for granting this package the draw-over-other-apps permission.
 */
package com.eltalin.room.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.eltalin.base.widget.dialog.CommonDialog;

import util.AppContext;

/**
 * 开启悬浮窗选择 开启按钮监听
 */
class OverlayPermissionClickListener implements CommonDialog.OnButtonClickListener {
    final ChatRoomBtFragment fragment;

    OverlayPermissionClickListener(ChatRoomBtFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(CommonDialog dialog) {
        // 去开启悬浮窗权限
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + AppContext.getContext().getPackageName()));
        // The result returns to the fragment's activity under request code 273.
        fragment.mActivity.startActivityForResult(intent, 273);
    }
}
