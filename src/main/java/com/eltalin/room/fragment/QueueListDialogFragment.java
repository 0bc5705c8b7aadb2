/*
 * Centered confirm dialog for the mic queue, with cancel and submit buttons. Each button calls an
 * optional QueueSelectListener and then dismisses. With no listener set, a tap only closes the
 * dialog.
 */
package com.eltalin.room.fragment;

import android.view.View;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.room.R;

/**
 * Describe: 排麦列表弹窗
 */
public class QueueListDialogFragment extends CenterBaseDialogFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_queue_list_dialog;
    }

    @Override
    public void bindView(View v) {
        TextView cancel = v.findViewById(R.id.cancel_tv);
        TextView submit = v.findViewById(R.id.submint_tv);
        // Both buttons route to this fragment's onClick, which first lets the base class handle
        // the click.
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private QueueSelectListener listener;

    public void setListener(QueueSelectListener listener) {
        this.listener = listener;
    }

    public interface QueueSelectListener {
        void selectCancel();
        void onSubmit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cancel_tv) {
            if (listener!=null)listener.selectCancel();
            dismiss();
        }else if (v.getId() == R.id.submint_tv) {
            if (listener!=null)listener.onSubmit();
            dismiss();
        }
    }
}
