/*
 * A bottom sheet of message-list actions that reports the chosen action to an ActionListener as an
 * int code. onCreateView inflates the layout and routes all five buttons to onClick, which maps
 * each button to a code. onStart then pins the window to the bottom at full width with a
 * transparent background.
 */
package com.eltalin.message.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalin.base.base.dialog.BaseBottomDialogFragment;
import com.eltalin.message.R;

public class MessageListSettingDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener {
    /**
     * When null, action taps do nothing and only cancel has an effect.
     */
    private ActionListener listener;

    private void initClickListeners(View view) {
        view.findViewById(R.id.tv_action_set_have_read).setOnClickListener(this);
        view.findViewById(R.id.tv_action_delete_stranger_message).setOnClickListener(this);
        view.findViewById(R.id.tv_action_delete_no_follow_message).setOnClickListener(this);
        view.findViewById(R.id.tv_action_delete_all_message).setOnClickListener(this);
        view.findViewById(R.id.tv_action_cancel).setOnClickListener(this);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The codes do not follow the button order: set read is 1, delete stranger is 2, delete
        // no-follow is 5 and delete all is 3. Action taps leave the sheet open; only cancel
        // dismisses it.
        if (v.getId() == R.id.tv_action_set_have_read) {
            if (listener != null) {
                listener.onActionSelected(1);
            }
        } else if (v.getId() == R.id.tv_action_delete_stranger_message) {
            if (listener != null) {
                listener.onActionSelected(2);
            }
        } else if (v.getId() == R.id.tv_action_delete_no_follow_message) {
            if (listener != null) {
                listener.onActionSelected(5);
            }
        } else if (v.getId() == R.id.tv_action_delete_all_message) {
            if (listener != null) {
                listener.onActionSelected(3);
            }
        } else if (v.getId() == R.id.tv_action_cancel) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message_list_setting, container, false);
        initClickListeners(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog() is used without a check; it is non-null once a dialog fragment has started.
        Window window = dialog.getWindow();

        if (window != null) {
            // Color 0 is fully transparent, so the default window background is not drawn around
            // the layout.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();

            // Full width, pinned to the bottom edge, with height wrapping the content.
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        // Tapping outside the sheet cancels it.
        dialog.setCanceledOnTouchOutside(true);
    }

    public interface ActionListener {
        /**
         * Receives 1, 2, 3 or 5, as mapped in onClick.
         */
        void onActionSelected(int actionType);
    }
}
