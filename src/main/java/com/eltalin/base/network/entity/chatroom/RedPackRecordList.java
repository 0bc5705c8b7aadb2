/*
 * One red packet record: the other user (sender or receiver), when, and the amount.
 */
package com.eltalin.base.network.entity.chatroom;

public class RedPackRecordList {
    private String nickname;
    private String create_time;
    private String money;

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMoney() {
        return money;
    }
}
