/*
 * Shows a centered dialog inviting the user to apply as a promoter, with its title and body taken
 * from the app config's game invite info. Tapping apply sends the application through the message
 * module, shows a toast on success and closes the dialog when the request ends.
 */
package com.eltalin.message.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.message.R;

import util.ToastUtils;

import core.AppConfigManager;

public class ApplyPromoterDialog extends CenterBaseDialogFragment {
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_apply_promoter;
    }

    @Override
    public void bindView(View v) {
        TextView tv_title = v.findViewById(R.id.tv_title);
        // The config values override the layout text only when they are non-empty; otherwise the
        // layout's built-in text stays.
        String gameTitle = AppConfigManager.getInstance().getAppTextMap().getGameInviteInfo().gameTitle;
        if (!TextUtils.isEmpty(gameTitle)) {
            tv_title.setText(gameTitle);
        }

        TextView tv_content = v.findViewById(R.id.tv_content);
        String gameContent = AppConfigManager.getInstance().getAppTextMap().getGameInviteInfo().gameContent;
        if (!TextUtils.isEmpty(gameContent)) {
            tv_content.setText(gameContent);
        }

        // Each tap sends a new request, and nothing here blocks repeat taps before the dialog
        // closes.
        v.findViewById(R.id.tv_apply).setOnClickListener(v1 -> {
            submitPromoterApplication();
        });
    }

    private void submitPromoterApplication() {
        BizLayer.getInstance().getMessageModule().applyPromoter(new AresSubscriber() {
            @Override
            protected void onFinallyEnd() {
                // Dismissal is placed in onFinallyEnd rather than onSuccess, while the toast
                // appears only on success. dismissAllowingStateLoss lets the close happen even if
                // the response arrives after state has been saved.
                super.onFinallyEnd();
                dismissAllowingStateLoss();
            }

            @Override
            protected void onSuccess(Object item) {
                ToastUtils.show("申请成功");
            }
        });
    }
}
