/*
 * Shows a family notice text in a fixed-size dialog that the close icon dismisses. bindView puts
 * the "content" argument into tv_content. onStart gives the window a transparent background and a
 * fixed size, and stops outside touches from closing it.
 */
package com.eltalin.mine.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.mine.R;

public class FamilyNoticeDialogFragment extends CenterBaseDialogFragment {
    private boolean isShown = false;

    private String content;

    @Override
    public void bindView(View view) {
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
        // Without arguments, content stays null and the text view below gets null, which shows no
        // text.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyNoticeDialogFragment.this.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_family_notice;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            WindowManager.LayoutParams params = window.getAttributes();
            // Uses whatever gravity the base class reports rather than setting a position here.
            params.gravity = this.getGravity();
            // getDimension returns pixels, and the cast drops any fraction; the window is fixed to
            // these two dimensions whatever the text length.
            params.width = (int) mActivity.getResources().getDimension(R.dimen.dp_290);
            params.height = (int) mActivity.getResources().getDimension(R.dimen.dp_321);
            window.setAttributes(params);
        }
        // Outside touches are ignored, so the close icon is the dialog's own close control.
        dialog.setCanceledOnTouchOutside(false);
    }
}
