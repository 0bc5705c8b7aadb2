/*
 * Handles the member-detail response by always storing it in the fragment's memberInfo, then
 * binding the header, gift and alt visibility, guide cards and relationship only while the
 * fragment is added and showing. A response that arrives after dismissal therefore updates state
 * but touches no views.
 */
package com.eltalin.room.fragment;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.ChatRoomMemberDetailInfo;

class MemberInfoCallback extends AresSubscriber<ChatRoomMemberDetailInfo> {

    final RoomPersonalDialogFragment fragment;

    MemberInfoCallback(RoomPersonalDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(ChatRoomMemberDetailInfo info) {
        fragment.memberInfo = info;
        if (fragment.isAdded() && fragment.isShowing()) {
            fragment.bindMemberDetails();
            fragment.updateGiftVisibility();
            fragment.updateAltVisibility();
            fragment.bindGuideCards(info);
            fragment.bindRelationship(info);
        }
    }
}
