/*
 * Confirm handler for deleting one attached report photo. It removes the tile at the index
 * captured when the dialog opened, then appends the type -1 add tile if the grid no longer ends
 * with one.
 */
package com.eltalin.account.report;

import helper.DialogHelper;

import java.util.List;

import report.ReportPhoto;

class DeletePhotoCallback implements DialogHelper.DialogClickListener {

    final ReportActivity activity;
    final int position;

    DeletePhotoCallback(ReportActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCancelClick() {

    }

    @Override
    public void onSureClick() {
        ReportActivity.getPhotoAdapter(activity).remove(position);
        List<ReportPhoto> adapterDta = ReportActivity.getPhotoAdapter(activity).getData();
        // From three photos, removing index 0 leaves [p2, p3], which ends in a photo, so the add
        // tile returns. From [p1, add], the add tile is still last and none is added.
        if (adapterDta.get(adapterDta.size() - 1).getType() != -1) {
            ReportActivity.getPhotoAdapter(activity).addData(new ReportPhoto(-1, "", ""));
        }
    }
}
