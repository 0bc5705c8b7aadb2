/*
 * A card of the find-goddess page (an assistant message's JSON): its kind (itemType 1 a goddess, 2 several,
 * 3 and 4 video goddesses), the goddess (buid, avatar, nickname, gender, age, area, description, video price),
 * the several ones (blistArray), and the IM message it came in (id, uid, time, whether it was looked at).
 */
package com.eltalin.base.network.entity.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FindGoddessBean implements MultiItemEntity {
    private int itemType;
    private String title;
    private String buid;
    private String bavatar;
    private String bnickname;
    private int bgender;
    private int bage;
    private String barea;
    private String bdescription;
    private String voiceP;
    private List<Goddess> blistArray;
    private int msgId;
    private String msgUid;
    private long times;
    private boolean check;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBuid() {
        return buid;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public String getBavatar() {
        return bavatar;
    }

    public void setBavatar(String bavatar) {
        this.bavatar = bavatar;
    }

    public String getBnickname() {
        return bnickname;
    }

    public void setBnickname(String bnickname) {
        this.bnickname = bnickname;
    }

    public int getBgender() {
        return bgender;
    }

    public void setBgender(int bgender) {
        this.bgender = bgender;
    }

    public int getBage() {
        return bage;
    }

    public void setBage(int bage) {
        this.bage = bage;
    }

    public String getBarea() {
        return barea;
    }

    public void setBarea(String barea) {
        this.barea = barea;
    }

    public String getBdescription() {
        return bdescription;
    }

    public void setBdescription(String bdescription) {
        this.bdescription = bdescription;
    }

    public String getVoiceP() {
        return voiceP;
    }

    public void setVoiceP(String voiceP) {
        this.voiceP = voiceP;
    }

    public List<Goddess> getBlistArray() {
        return blistArray;
    }

    public void setBlistArray(List<Goddess> blistArray) {
        this.blistArray = blistArray;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getMsgUid() {
        return msgUid;
    }

    public void setMsgUid(String msgUid) {
        this.msgUid = msgUid;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /** One of several goddesses on a card. */
    public static class Goddess {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
