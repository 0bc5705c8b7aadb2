/*
 * A moments notice: a like, comment or mention on the user's post (type), with the post.
 */
package com.eltalin.base.network.entity.dynamic;

import java.util.List;

public class NewAllDynamicNotificationEntity extends DynamicCommentBase {
    private int type;
    private String dynamicId;
    private String parentReplyId;
    private String timeDesc;
    private String operandMessage;
    private boolean like;
    private List<AtPeopleBean> atUids;
    private DynamicBean dynamic;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getParentReplyId() {
        return parentReplyId;
    }

    public void setParentReplyId(String parentReplyId) {
        this.parentReplyId = parentReplyId;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public String getOperandMessage() {
        return operandMessage;
    }

    public void setOperandMessage(String operandMessage) {
        this.operandMessage = operandMessage;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public List<AtPeopleBean> getAtUids() {
        return atUids;
    }

    public void setAtUids(List<AtPeopleBean> atUids) {
        this.atUids = atUids;
    }

    public DynamicBean getDynamic() {
        return dynamic;
    }

    public void setDynamic(DynamicBean dynamic) {
        this.dynamic = dynamic;
    }
}
