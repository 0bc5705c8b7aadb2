/*
 * A centered dialog that shows the tip text passed under the intent_content argument. Confirm
 * first runs the optional ConfirmListener and then closes the dialog; the close button only closes
 * it.
 */
package com.eltalin.mine.skill.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.mine.R;

/*
* 开启技能弹窗
**/
public class SkillOpenTipDialogFragment extends CenterBaseDialogFragment {

    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }


    @Override
    public void bindView(View v) {
        // The arguments bundle must be set before the dialog is shown, because a null bundle
        // throws on the next line.
        Bundle bundle = getArguments();
        String tip = bundle.getString("intent_content");
        TextView textView = v.findViewById(R.id.title_tv);
        textView.setText(tip);

        View mConfirmView = v.findViewById(R.id.confirm_button);
        mConfirmView.setOnClickListener(this);

        v.findViewById(R.id.close_dialog).setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_open_skill_tip;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this method acts on the confirm and close
        // buttons.
        super.onClick(v);
        if (v.getId() == R.id.confirm_button) {
            // The listener is optional, and the dialog is dismissed whether or not one is
            // registered.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        } else if (v.getId() == R.id.close_dialog) {
            dismiss();
        }
    }

}
