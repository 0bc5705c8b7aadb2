/*
 * After the server deletes a photo, removes the entry at the listener's position from both the
 * activity's album list and the photo adapter, so the two stay in step.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.network.response.HttpResponse;

class DeleteAlbumPicSubscriber extends AresSubscriber<HttpResponse> {
    final DeletePhotoDialogListener listener;

    DeleteAlbumPicSubscriber(DeletePhotoDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSuccess(HttpResponse httpResponse) {
        listener.activity.albumList.remove(listener.position);
        listener.activity.photoAdapter.remove(listener.position);
    }
}
