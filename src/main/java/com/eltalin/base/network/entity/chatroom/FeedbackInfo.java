/*
 * A kind of problem that a KTV song can be reported for: its id and text.
 */
package com.eltalin.base.network.entity.chatroom;

public class FeedbackInfo {
    private int feedbackId;
    private String feedbackContent;

    public int getFeedbackId() {
        return feedbackId;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }
}
