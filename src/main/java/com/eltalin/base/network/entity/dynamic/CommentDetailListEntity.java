/*
 * A comment under a post, with its first replies (subReply) and the names mentioned in it (atUids).
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;
import java.util.List;

public class CommentDetailListEntity implements Serializable {
    private String replyId;
    private int uid;
    private String nickName;
    private String avatar;
    private int sex;
    private int age;
    private String content;
    private String time;
    private int likeCount;
    private boolean isLike;
    private int commentCount;
    private List<AtPeopleBean> atUids;
    private List<CommentInfo> subReply;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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
