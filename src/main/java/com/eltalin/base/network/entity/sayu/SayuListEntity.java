/*
 * A user of the hourly recommendation (api/sayu/recommendHourList): the profile's basic part and the
 * chat room the user is in (id 0 when none).
 */
package com.eltalin.base.network.entity.sayu;

import com.eltalin.base.network.entity.user.PersonalDetailBasic;

import java.io.Serializable;

public class SayuListEntity implements Serializable {
    private PersonalDetailBasic basic;
    private ChatRoom chatRoom;

    public PersonalDetailBasic getBasic() {
        return basic;
    }

    public ChatRoom getChatRoom() {
        return chatRoom;
    }

    public static class ChatRoom implements Serializable {
        private long id;

        public long getId() {
            return id;
        }
    }
}
