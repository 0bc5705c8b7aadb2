/*
 * A comment under a post, with its first replies (subReply) and the names mentioned in it (atUids).
 */
package com.eltalin.base.network.entity.dynamic;

import java.util.List;

public class CommentDetailListEntity extends DynamicCommentBase {
    private String time;
    private int likeCount;
    private boolean isLike;
    private int commentCount;
    private List<AtPeopleBean> atUids;
    private List<CommentInfo> subReply;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<AtPeopleBean> getAtUids() {
        return atUids;
    }

    public void setAtUids(List<AtPeopleBean> atUids) {
        this.atUids = atUids;
    }

    public List<CommentInfo> getSubReply() {
        return subReply;
    }

    public void setSubReply(List<CommentInfo> subReply) {
        this.subReply = subReply;
    }
}
