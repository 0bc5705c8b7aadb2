/*
 * One page of the magic change materials.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

public class MagicChangeList {
    private List<MagicChangeBean> list;

    public List<MagicChangeBean> getList() {
        return list;
    }
}
