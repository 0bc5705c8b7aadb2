/*
 * A reply to a comment: who wrote it to whom.
 */
package com.eltalin.base.network.entity.dynamic;

public class CommentInfo extends DynamicCommentBase {
    private int replyUid;
    private String replyNickName;

    public int getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(int replyUid) {
        this.replyUid = replyUid;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }
}
