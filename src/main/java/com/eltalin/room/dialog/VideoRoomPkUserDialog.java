/*
 * Shows a bottom sheet of actions for a PK participant: view their info, toggle mute, or cancel.
 * The mute label comes from the "wheatState" argument, and each action is passed to an optional
 * listener before the sheet closes.
 */
package com.eltalin.room.dialog;

import android.view.View;
import android.widget.TextView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.room.R;

public class VideoRoomPkUserDialog extends BottomBaseDialogFragment {

    private PkUserListener listener;

    public void setListener(PkUserListener listener) {
        this.listener = listener;
    }

    public interface PkUserListener {
        public void onLookInfo();

        public void onSilence();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_video_pk_user;
    }

    @Override
    public void bindView(View v) {
        int wheatState = getArguments().getInt("wheatState");

        TextView silence = v.findViewById(R.id.tv_action_silence);
        TextView cancel = v.findViewById(R.id.tv_action_cancel);
        TextView info = v.findViewById(R.id.tv_action_look_info);

        // A wheatState of 1 labels the button as mute, and any other value labels it as unmute.
        silence.setText(wheatState == 1 ? "禁音" : "解除禁音");

        cancel.setOnClickListener(this);
        info.setOnClickListener(this);
        silence.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_action_look_info) {
            // The listener is optional; the sheet is dismissed either way, and the base class
            // onClick still runs afterwards.
            if (listener != null) {
                listener.onLookInfo();
            }
            dismiss();
        } else if (v.getId() == R.id.tv_action_silence) {
            if (listener != null) {
                listener.onSilence();
            }
            dismiss();
        }
        super.onClick(v);
    }
}
