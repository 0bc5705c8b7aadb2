/*
 * Bottom dialog with a delete entry and a cancel entry. Delete calls the registered DeleteListener
 * and then closes; cancel only closes. If setListener was never called, delete just closes the
 * dialog.
 */
package com.eltalin.moduledynamic.dialog;

import android.view.View;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.moduledynamic.R;

public class DeletePhotoDialogFragment extends BottomBaseDialogFragment {

    private DeleteListener listener;
    /**
     * 设置点击监听
     *
     * @param l 监听器
     */
    public void setListener(final DeleteListener l) {
        listener = l;
    }
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_delete_photo;
    }

    @Override
    public void bindView(View v) {
        v.findViewById(R.id.delete_tv).setOnClickListener(this);
        v.findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // super.onClick runs before the id check. Clicks on any view other than the two bound here
        // leave the dialog open.
        super.onClick(v);
        if (v.getId() == R.id.delete_tv) {
            if (this.listener != null) {
                this.listener.onDelete();
            }
            dismiss();
        }else if (v.getId() == R.id.cancel_tv){
            dismiss();
        }
    }

    public interface DeleteListener  {
        void onDelete();
    }
}
