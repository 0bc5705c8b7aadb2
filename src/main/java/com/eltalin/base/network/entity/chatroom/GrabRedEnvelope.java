/*
 * The result of opening a red packet: the amount and its text; for a room red packet also its sender
 * (user_info), its greeting (text), how many shares are taken (get_num_detail) and who took them (list).
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;


public class GrabRedEnvelope {
    private String money;
    private String info;
    private int status;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // the room red packet's receive page
    private UserInfo user_info;
    private String text;
    private String get_num_detail;
    private List<GrabRedEnvelopeList> list;

    public UserInfo getUser_info() {
        return user_info;
    }

    public String getText() {
        return text;
    }

    public String getGet_num_detail() {
        return get_num_detail;
    }

    public List<GrabRedEnvelopeList> getList() {
        return list;
    }

    public static class UserInfo {
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
