/*
 * Shows a bottom-sheet menu of family options and reports which one was tapped to a listener as a
 * whole-number code. onCreateView inflates the layout and hands it to initViews, which dismisses
 * at once when no arguments were passed. Otherwise initViews shows or hides three options by the
 * "competence" argument and attaches the click handlers. onClick maps option views to codes 1 to 4
 * and dismisses only for the cancel view. onStart then pins the window to the bottom edge at full
 * width.
 */
package com.eltalin.mine.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.base.dialog.BaseBottomDialogFragment;
import com.eltalin.mine.R;

public class FamilyListSettingDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener {
    /**
     * Set through setListener; while it is null, option taps do nothing and only cancel has an
     * effect.
     */
    private OptionSelectListener listener;

    private void initViews(View v) {
        // This returns before any click handler is attached, so the inflated view is left without
        // listeners.
        if(getArguments() == null){
            dismiss();
            return;
        }

        TextView forbidden,reject,dimiss;
        forbidden = v.findViewById(R.id.tv_edit_headimg);
        reject = v.findViewById(R.id.tv_edit_name);
        dimiss = v.findViewById(R.id.tv_dimiss);

        int competence = getArguments().getInt("competence");
        // Only the value 1 shows the three options. Any other value hides them, including a
        // missing key, which getInt reads as 0. tv_edit_notice is not touched here, so it stays
        // visible either way.
        if(competence == 1){
            forbidden.setVisibility(View.VISIBLE);
            reject.setVisibility(View.VISIBLE);
            dimiss.setVisibility(View.VISIBLE);
        }else {
            forbidden.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            dimiss.setVisibility(View.GONE);
        }

        v.findViewById(R.id.tv_edit_headimg).setOnClickListener(this);
        v.findViewById(R.id.tv_edit_name).setOnClickListener(this);
        v.findViewById(R.id.tv_edit_notice).setOnClickListener(this);
        v.findViewById(R.id.tv_dimiss).setOnClickListener(this);
        v.findViewById(R.id.tv_action_cancel).setOnClickListener(this);
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public interface OptionSelectListener {
        void onOptionSelected(int optionCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit_headimg) {
            if (listener != null) {
                listener.onOptionSelected(1);
            }
        } else if (v.getId() == R.id.tv_edit_name) {
            if (listener != null) {
                listener.onOptionSelected(2);
            }
        } else if (v.getId() == R.id.tv_edit_notice) {
            if (listener != null) {
                listener.onOptionSelected(3);
            }
        } else if(v.getId() == R.id.tv_dimiss){
            if (listener != null) {
                listener.onOptionSelected(4);
            }
        }else if (v.getId() == R.id.tv_action_cancel) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_family_list_setting, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
