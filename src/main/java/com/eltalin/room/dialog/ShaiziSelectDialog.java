/*
 * Centered dialog with six options, tv_1 to tv_6, each wired to this fragment's onClick. Any
 * option closes the dialog after the base class handles the click.
 */
package com.eltalin.room.dialog;

import android.view.View;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.room.R;

public class ShaiziSelectDialog extends CenterBaseDialogFragment {
    private TextView option1, option2, option3, option4, option5, option6;
    @Override
    public void bindView(View view) {
        option1 = findViewById(R.id.tv_1);
        option2 = findViewById(R.id.tv_2);
        option3 = findViewById(R.id.tv_3);
        option4 = findViewById(R.id.tv_4);
        option5 = findViewById(R.id.tv_5);
        option6 = findViewById(R.id.tv_6);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);
        option5.setOnClickListener(this);
        option6.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_shaizi_select;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every clicked view, including views that are not
        // options.
        super.onClick(v);
        if (v.getId() == R.id.tv_1) {
            dismiss();
        }
        else if (v.getId() == R.id.tv_2) {
            dismiss();
        }
        else if (v.getId() == R.id.tv_3) {
            dismiss();
        }
        else if (v.getId() == R.id.tv_4) {
            dismiss();
        }
        else if (v.getId() == R.id.tv_5) {
            dismiss();
        }
        else if (v.getId() == R.id.tv_6) {
            dismiss();
        }
    }
}
