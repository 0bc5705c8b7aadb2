/*
 * A reply in the all-replies list of a comment.
 */
package com.eltalin.base.network.entity.dynamic;

public class CommentDetailsEntity extends CommentInfo {
    private String dynamicId;
    private String timeDesc;
    private boolean isLike;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
