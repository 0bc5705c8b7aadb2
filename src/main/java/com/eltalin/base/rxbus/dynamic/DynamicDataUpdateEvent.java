/*
 * A post's state changed on its detail page (like, dislike, counts, follow, pin, visibility): the
 * lists update their row.
 */
package com.eltalin.base.rxbus.dynamic;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class DynamicDataUpdateEvent extends BaseBusEvent {
    public String dynamicId;
    public boolean isNotLike;
    public int notLikeCount;
    public int zanNum;
    public boolean isLike;
    public boolean follow;
    public boolean isTop;
    public int visibleType;
    public int commentCount;

    public DynamicDataUpdateEvent(String dynamicId, boolean isNotLike, int notLikeCount, int zanNum, boolean isLike,
                                  boolean follow, boolean isTop, int visibleType, int commentCount) {
        this.dynamicId = dynamicId;
        this.isNotLike = isNotLike;
        this.notLikeCount = notLikeCount;
        this.zanNum = zanNum;
        this.isLike = isLike;
        this.follow = follow;
        this.isTop = isTop;
        this.visibleType = visibleType;
        this.commentCount = commentCount;
    }
}
