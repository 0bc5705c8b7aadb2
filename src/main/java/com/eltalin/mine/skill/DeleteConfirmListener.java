/*
 * Answers the delete confirmation dialog. Cancel only dismisses it; submit marks the entry at the
 * captured position as deleted and sends the edit, with DeleteGreetMsgSubscriber removing it
 * locally once the server succeeds.
 */
package com.eltalin.mine.skill;

import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;

class DeleteConfirmListener implements DefaultDialogFragment.CancelSubmitListener {

    final CustomPhotoAlbumActivity activity;
    final int position;
    final DefaultDialogFragment fragment;

    DeleteConfirmListener(CustomPhotoAlbumActivity activity, int position, DefaultDialogFragment fragment) {
        this.activity = activity;
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public void selectCancel() {
        fragment.dismiss();
    }

    @Override
    public void selectSubmit() {
        // The dialog is dismissed right after the request is sent, without waiting for the reply.
        CustomizeGreetMsg item = activity.photoAdapter.getData().get(position);
        item.setIsDel(1);
        BizLayer.getInstance().getMineModule().editCustomizeGreetMsg(item, new DeleteGreetMsgSubscriber(this, item));
        fragment.dismiss();
    }
}
