/*
 * Today's encounters offered for a greeting: the users (checked ones get the greeting) and how many are sent. Passed to its dialog as a Serializable.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;
import java.util.List;

public class TodayFateEntry implements Serializable {
    private int num;
    private List<FateList> fateList;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<FateList> getFateList() {
        return fateList;
    }

    public void setFateList(List<FateList> fateList) {
        this.fateList = fateList;
    }

    public static class FateList implements Serializable {
        private String uid;
        private String nickName;
        private String avatar;
        private int age;
        private String address;
        private boolean check;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
