/*
 * When the remark update succeeds, returns the submitted text under "intent_content" with
 * RESULT_OK and closes the editor. If the remark was left empty, that text is the fixed
 * placeholder.
 */
package com.eltalin.mine.detail;

import android.app.Activity;
import android.content.Intent;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.network.response.HttpResponse;

class RemarkSubscriber extends AresSubscriber<HttpResponse> {
    final EditInfoActivity activity;

    RemarkSubscriber(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(HttpResponse response) {
        Intent intent = new Intent();
        intent.putExtra("intent_content", EditInfoActivity.getContent(activity));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
