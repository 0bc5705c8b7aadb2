/*
 * Centered tip dialog with a confirm button and a "don't show again" row. Each tap on the row
 * flips the checked flag, swaps the row's left icon between the pressed and normal images, and
 * writes the flag to PreferenceStore under "dyname_not_show_push_dialog" at once. The choice is
 * therefore kept however the dialog is later closed. Closing goes through the overridden dismiss,
 * which notifies the DismissListener after the dialog closes.
 */
package com.eltalin.moduledynamic.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.moduledynamic.R;

import java.util.Objects;

import util.PreferenceStore;

public class PublishSaveTipDialogFragment extends CenterBaseDialogFragment {

    private TextView notShowTv;
    /**
     * Starts false for each new instance and is never read back from PreferenceStore, so the row
     * always opens with the normal icon.
     */
    private boolean checked = false;
    private DismissListener dismissListener;
    /**
     * 设置关闭监听
     *
     * @param l 监听器
     */
    public void setDismissListener(final DismissListener l) {
        dismissListener = l;
    }
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_publish_tip;
    }

    @Override
    public void bindView(View v) {
        v.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        notShowTv = v.findViewById(R.id.next_not_show_tv);
        notShowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checked = !checked;
                Drawable drawable = ContextCompat.getDrawable(getActivity(),checked? R.mipmap.icon_select_press : R.mipmap.icon_select_normal);
                notShowTv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                // Written on every toggle, so the stored value always matches the icon last shown.
                PreferenceStore.getInstance().put("dyname_not_show_push_dialog",checked);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // requireNonNull fails right here if onStart runs without a dialog.
        Objects.requireNonNull(dialog).setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // The listener fires after super.dismiss and for every dismiss call that reaches this
        // method, including the one from the confirm button.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public interface DismissListener {
        void dismiss();
    }
}
