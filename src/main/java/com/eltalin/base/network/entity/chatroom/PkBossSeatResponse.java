/*
 * The top contributors' places beside a host in a cross-room PK: each seat's avatar, its place
 * (3 for the first, 2, 1) and the user's id; an empty seat has no avatar. A live room's PK
 * answers one such list per room (roomId, seatList).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class PkBossSeatResponse implements Serializable {
    private String roomId;
    private java.util.List<Seat> seatList;

    public String getRoomId() {
        return roomId;
    }

    public java.util.List<Seat> getSeatList() {
        return seatList;
    }

    public static class Seat implements Serializable {
        private String avatar;
        private int position;
        private String uid;

        public Seat() {
        }

        public Seat(String avatar, int position, String uid) {
            this.avatar = avatar;
            this.position = position;
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getPosition() {
            return position;
        }

        public String getUid() {
            return uid;
        }
    }
}
