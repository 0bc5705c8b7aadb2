/*
 * A comment on a confession: its id, the commenter (uid, name, avatar), the name of the one it answers (empty
 * for a plain comment), the words and the time shown. As a preview row its item type is 0 (one comment) or 1
 * (the count of comments, commentNum).
 */
package com.eltalin.base.network.entity.sayu;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CommentBean implements MultiItemEntity, java.io.Serializable {
    private String id;
    private String commentUserId;
    private String commentName;
    private String commentAvatar;
    private String beCommentName;
    private String commentContent;
    private String showTime;
    private int commentNum;
    private int itemType;

    public String getId() {
        return id;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public String getCommentName() {
        return commentName;
    }

    public String getCommentAvatar() {
        return commentAvatar;
    }

    public String getBeCommentName() {
        return beCommentName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
