/*
 * When the signature update succeeds, returns the submitted text to the caller under
 * "intent_content" with RESULT_OK and closes the editor. Only the success path is handled here.
 */
package com.eltalin.mine.detail;

import android.app.Activity;
import android.content.Intent;

import com.eltalin.base.network.AresSubscriber;

class SignatureSubscriber extends AresSubscriber<Object> {
    final EditInfoActivity activity;

    SignatureSubscriber(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object response) {
        Intent intent = new Intent();
        intent.putExtra("intent_content", EditInfoActivity.getContent(activity));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
