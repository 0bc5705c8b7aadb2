/*
 * Inflates the free-call-time tip layout and looks up its content, cancel and confirm text views,
 * but sets no text or click handling on them.
 */
package com.eltalin.main.dialog;

import android.view.View;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.main.R;

public class FreeCallTimeTipDialog extends CenterBaseDialogFragment {
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_free_call_time_tip;
    }
    @Override
    public void bindView(View v) {
        contentView = (TextView) v.findViewById(R.id.tv_content);
        cancelView = (TextView) v.findViewById(R.id.tv_cancel);
        confirmView = (TextView) v.findViewById(R.id.tv_confirm);
    }
}
