/*
 * One page of the replies of a comment.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;
import java.util.List;

public class CommentDetailsDataEntity implements Serializable {
    private List<CommentDetailsEntity> list;

    public List<CommentDetailsEntity> getList() {
        return list;
    }

    public void setList(List<CommentDetailsEntity> list) {
        this.list = list;
    }
}
