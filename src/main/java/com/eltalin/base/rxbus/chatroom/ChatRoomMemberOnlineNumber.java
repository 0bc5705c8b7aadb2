/*
 * The room's online members as the room screen's member strip shows them: the count and the first
 * members (their id, avatar and the value the live room's strip shows beside them).
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

import java.util.List;

public class ChatRoomMemberOnlineNumber extends BaseBusEvent {
    private int count;
    private List<UserListDTO> userList;

    public int getCount() {
        return count;
    }

    public List<UserListDTO> getUserList() {
        return userList;
    }

    public static class UserListDTO {
        private String uid;
        private String avatar;
        private int counts;

        public UserListDTO(String uid, String avatar) {
            this.uid = uid;
            this.avatar = avatar;
        }

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCounts() {
            return counts;
        }
    }
}
