/*
 * Completes the set-as-portrait request: on success the album is reloaded so refreshAlbum can drop
 * whichever entry is now the current avatar, and the progress shown before the request closes
 * whatever the outcome.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.network.response.HttpResponse;

class UpdatePortraitSubscriber extends AresSubscriber<HttpResponse> {
    final PersonalDetailEditActivity activity;

    UpdatePortraitSubscriber(PersonalDetailEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFinallyEnd() {
        super.onFinallyEnd();
        activity.closeProgress();
    }

    @Override
    protected void onSuccess(HttpResponse httpResponse) {
        activity.refreshAlbum();
    }
}
