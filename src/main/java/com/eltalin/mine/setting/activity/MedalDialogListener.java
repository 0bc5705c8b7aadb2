/*
 * Handles the blue-id upgrade dialog's buttons: cancel does nothing, and submit opens the medal
 * URL read from the given PrivacyActivity's resources.
 */
package com.eltalin.mine.setting.activity;

import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.mine.R;

import navigation.WebNavigator;

class MedalDialogListener implements DefaultDialogFragment.CancelSubmitListener {
    final PrivacyActivity activity;

    MedalDialogListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    public void selectCancel() {
    }

    public void selectSubmit() {
        WebNavigator.openUrl(this.activity.getString(R.string.medal_url));
    }
}
