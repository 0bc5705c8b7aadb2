/*
 * Sends pictures into a conversation over IM: one image message a picture, sent as the original or a reduced copy,
 * optionally burning (destructed after the given seconds once read), with the extra (income, GIF info) attached.
 */
package com.eltalin.message;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.List;

public class MessageSender {
    private static final MessageSender INSTANCE = new MessageSender();

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> uris, boolean origin,
                           boolean burn, long burnSeconds, String extra) {
        for (Uri uri : uris) {
            ImageMessage content = ImageMessage.obtain(uri, uri, origin);
            content.setExtra(extra);
            if (burn) {
                content.setDestruct(true);
                content.setDestructTime(burnSeconds);
            }
            RongIM.getInstance().sendMediaMessage(Message.obtain(targetId, type, content), "[图片]", null,
                    new IRongCallback.ISendMediaMessageCallback() {
                        @Override
                        public void onProgress(Message message, int progress) {
                        }

                        @Override
                        public void onCanceled(Message message) {
                        }

                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        }
                    });
        }
    }
}
