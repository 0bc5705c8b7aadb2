/*
 * A page of the visitors list (api/sayu/visitorlist): the visitors, the viewer's VIP state and how
 * many visited in all.
 */
package com.eltalin.base.network.entity.mine;

import com.eltalin.base.network.entity.VipEntity;

import java.util.List;

public class VisitorEntry {
    private List<MineUserList> list;
    private VipEntity vip;
    private int num;

    public List<MineUserList> getList() {
        return list;
    }

    public VipEntity getVip() {
        return vip;
    }

    public int getNum() {
        return num;
    }
}
