/*
 * Subscriber for an image send request, holding the image fragment that started it.
 */
package com.eltalin.base.fragment;

import com.eltalin.base.network.AresSubscriber;

class ImageSendSubscriber extends AresSubscriber<Object> {

    private final CustomQuickMessageImageFragment fragment;

    ImageSendSubscriber(CustomQuickMessageImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object data) {
    }
}
