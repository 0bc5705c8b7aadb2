/*
 * The family member picked on the member list (single pick) to be mentioned.
 */
package com.eltalin.base.rxbus.im;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;

public class MentionMemberEvent extends BaseBusEvent {
    private final FamilyMemberBean member;

    public MentionMemberEvent(FamilyMemberBean member) {
        this.member = member;
    }
}
