/*
 * Buttons of the task exit dialog: cancel ("确认退出") closes the dialog, sets the fragment's
 * exitRequested flag and finishes the activity. Submit ("再玩一会") only closes the dialog.
 */
package com.eltalin.room.fragment;

import com.eltalin.base.dialog.DefaultDialogFragment;

class ExitDialogListener implements DefaultDialogFragment.CancelSubmitListener {
    final DefaultDialogFragment dialog;
    final TaskProgressSubscriber subscriber;

    ExitDialogListener(TaskProgressSubscriber subscriber, DefaultDialogFragment dialog) {
        this.subscriber = subscriber;
        this.dialog = dialog;
    }

    @Override
    public void selectCancel() {
        dialog.dismiss();
        // The flag is set before finish(), so it is already true when the activity starts closing.
        subscriber.owner.fragment.exitRequested = true;
        subscriber.owner.fragment.mActivity.finish();
    }

    @Override
    public void selectSubmit() {
        dialog.dismiss();
    }
}
