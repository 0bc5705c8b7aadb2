/*
 * Callback for refusing a PK invitation. Success needs no action; onFinallyEnd closes the
 * invitation dialog after the base handling.
 */
package com.eltalin.room.activity;

import com.eltalin.base.network.AresSubscriber;

class RefusePkCallback extends AresSubscriber {

    final PkInviteDialogListener dialogListener;

    RefusePkCallback(PkInviteDialogListener dialogListener) {
        this.dialogListener = dialogListener;

    }

    @Override
    protected void onSuccess(Object o) {

    }

    @Override
    protected void onFinallyEnd() {
        super.onFinallyEnd();
        dialogListener.dialog.dismiss();
    }
}
