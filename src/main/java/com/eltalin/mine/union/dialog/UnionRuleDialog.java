/*
 * Centered dialog that shows the guild rule text from the app configuration. It closes from its
 * close icon or an outside tap, and it resizes its window each time it starts.
 */
package com.eltalin.mine.union.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.mine.R;

import util.ScreenUtils;

import core.AppConfigManager;

public class UnionRuleDialog extends CenterBaseDialogFragment {
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_union_rule;
    }

    @Override
    public void bindView(View v) {
        findViewById(R.id.iv_close).setOnClickListener(v1 -> dismissAllowingStateLoss());
        ((TextView)findViewById(R.id.tv_content)).setText(AppConfigManager.getInstance().getAppTextConfig().getGuildRuleText());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is the screen width minus 85dp. For example, a 1080px screen at density 3
            // gives 1080 − 255 = 825px, while the height wraps the content.
            params.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(85.0F);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
