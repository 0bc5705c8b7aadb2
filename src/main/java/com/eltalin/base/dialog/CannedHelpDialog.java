/*
 * Shows a centered help dialog whose text comes from the "content" argument, with a close icon
 * that dismisses it.
 */
package com.eltalin.base.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.R;

public class CannedHelpDialog extends CenterBaseDialogFragment {

    @Override
    public void bindView(View view) {
        String content = getArguments().getString("content");
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> dismissAllowingStateLoss());
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView contentTv = view.findViewById(R.id.tv_content);
        contentTv.setText(content);
        // Lets the text view scroll by itself when the content is taller than its bounds.
        contentTv.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_canned_help;
    }

}
