/*
 * The intimacy of a pair of users changed (an IM notice): the users (uid, comma-separated) and the new value.
 */
package com.eltalin.message.custom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class IntimateNumEvent extends BaseBusEvent {
    private Msg msg;

    public IntimateNumEvent(Msg msg) {
        this.msg = msg;
    }

    public Msg getMsg() {
        return msg;
    }

    public static class Msg {
        private String uid;
        private float newIntimateNum;

        public String getUid() {
            return uid;
        }

        public float getNewIntimateNum() {
            return newIntimateNum;
        }
    }
}
