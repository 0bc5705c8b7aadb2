/*
 * The fields every comment, reply and comment notice carries: its reply id and text, and its writer.
 */
package com.eltalin.base.network.entity.dynamic;

public class DynamicCommentBase extends DynamicUserBase {
    private String replyId;
    private String content;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
