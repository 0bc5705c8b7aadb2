/*
 * Forwards a successfully fetched headline to the HeadLineView that requested it by calling
 * bindHeadline; nothing here handles failures.
 */
package com.eltalin.room.widget;

import com.eltalin.base.model.message.HeadlineBean;
import com.eltalin.base.network.AresSubscriber;

class HeadlineSubscriber extends AresSubscriber<HeadlineBean> {

    final HeadLineView headLineView;

    HeadlineSubscriber(HeadLineView headLineView) {
        this.headLineView = headLineView;
    }

    @Override
    protected void onSuccess(HeadlineBean data) {
        headLineView.bindHeadline(data);
    }
}
