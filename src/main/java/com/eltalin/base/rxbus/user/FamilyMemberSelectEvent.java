/*
 * A family member checked (or unchecked) on the member list while picking gift recipients.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;

public class FamilyMemberSelectEvent extends BaseBusEvent {
    private final boolean checked;
    private final FamilyMemberBean familyMember;

    public FamilyMemberSelectEvent(boolean checked, FamilyMemberBean familyMember) {
        this.checked = checked;
        this.familyMember = familyMember;
    }

    public boolean isChecked() {
        return checked;
    }

    public FamilyMemberBean getFamilyMember() {
        return familyMember;
    }
}
