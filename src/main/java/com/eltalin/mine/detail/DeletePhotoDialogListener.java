/*
 * Handles the photo delete dialog: cancel does nothing; confirm wraps the single picId in a list,
 * sends it for deletion and passes itself to DeleteAlbumPicSubscriber so the position travels with
 * the request.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.biz.BizLayer;

import helper.DialogHelper;

import java.util.ArrayList;
import java.util.List;

class DeletePhotoDialogListener implements DialogHelper.DialogClickListener {
    final PersonalDetailEditActivity activity;
    final int picId;
    final int position;

    DeletePhotoDialogListener(PersonalDetailEditActivity activity, int picId, int position) {
        this.activity = activity;
        this.picId = picId;
        this.position = position;
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onSureClick() {
        List<Integer> picIdList = new ArrayList<>();
        picIdList.add(picId);
        BizLayer.getInstance().getAccountModule().delAlbumPic(picIdList, new DeleteAlbumPicSubscriber(this));
    }
}
