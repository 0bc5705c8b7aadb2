/*
 * A page of a confession's comments.
 */
package com.eltalin.base.network.entity.sayu;

import java.util.ArrayList;
import java.util.List;

public class ConfessionCommentList {
    private List<CommentBean> list = new ArrayList<>();

    public List<CommentBean> getList() {
        return list;
    }
}
