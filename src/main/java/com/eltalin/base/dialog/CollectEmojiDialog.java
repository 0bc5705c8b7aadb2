/*
 * Shows a small centered prompt with a single collect action. Tapping it notifies the optional
 * CollectListener and then closes the dialog. onStart fixes the window width from a dimension
 * resource and lets the height wrap its content.
 */
package com.eltalin.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.eltalin.base.R;

public class CollectEmojiDialog extends CenterBaseDialogFragment {

    private CollectListener listener;

    public void setListener(CollectListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View view) {
        findViewById(R.id.tv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional and only has to be set before the tap; without one the
                // tap still dismisses.
                if(listener != null){
                    listener.onCollect();
                }
                dismiss();
            }
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_collect_emoji;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            // getDimension returns pixels for the current density, truncated to an int here.
            params.width = (int) getResources().getDimension(R.dimen.dp_200);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    public interface CollectListener{
        void onCollect();
    }
}
