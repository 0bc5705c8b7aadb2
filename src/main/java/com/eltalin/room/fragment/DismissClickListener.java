/*
 * Dialog click handler that only dismisses the dialog; the fragment it holds is not used by the
 * click.
 */
package com.eltalin.room.fragment;

import com.eltalin.base.widget.dialog.CommonDialog;

class DismissClickListener implements CommonDialog.OnButtonClickListener {
    final ChatRoomBtFragment fragment;

    DismissClickListener(ChatRoomBtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(CommonDialog dialog) {
        dialog.dismiss();
    }
}
