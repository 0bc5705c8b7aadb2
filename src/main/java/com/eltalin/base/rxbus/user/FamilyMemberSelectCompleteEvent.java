/*
 * The family members picked on the member list, handed back to the gift panel as recipients.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;

import java.util.List;

public class FamilyMemberSelectCompleteEvent extends BaseBusEvent {
    private List<FamilyMemberBean> list;

    public FamilyMemberSelectCompleteEvent(List<FamilyMemberBean> list) {
        this.list = list;
    }

    public List<FamilyMemberBean> getList() {
        return list;
    }
}
