/*
 * A confession on the wall (api/confessionWall: the list, the top card, a detail): the sender's gift to the
 * receiver (FindGiftWallInfo's fields), its worth and unit (0 U-coin, else diamonds), the words, the likes with
 * the first likers' avatars, the comments with a preview, and for the top card its tip and remaining seconds.
 */
package com.eltalin.base.network.entity.sayu;

import java.util.ArrayList;
import java.util.List;

public class ConfessionInfo extends FindGiftWallInfo {
    private String confessionId;
    private int sendUid;
    private int receiveUid;
    private String worth = "0";
    private int unit;
    private String time;
    private String content;
    private int likeNum;
    private boolean liked;
    private List<LikePersonBean> likePerson = new ArrayList<>();
    private int commentNum;
    private List<CommentBean> commentList = new ArrayList<>();
    private String tipText;
    private long remainingTime;

    public String getConfessionId() {
        return confessionId;
    }

    public int getSendUid() {
        return sendUid;
    }

    public int getReceiveUid() {
        return receiveUid;
    }

    public String getWorth() {
        return worth;
    }

    public int getUnit() {
        return unit;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void addLikeNum() {
        likeNum++;
    }

    public void subLikeNum() {
        likeNum--;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public List<LikePersonBean> getLikePerson() {
        return likePerson;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void addCommentNum() {
        commentNum++;
    }

    public void subCommentNum() {
        commentNum--;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }

    public String getTipText() {
        return tipText;
    }

    public long getRemainingTime() {
        return remainingTime;
    }
}
