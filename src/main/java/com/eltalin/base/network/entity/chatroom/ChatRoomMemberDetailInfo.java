/*
 * A room member's card (RoomPersonalDialogFragment): the user's profile as the room shows it, the
 * levels, decorations, album, the relation with the viewer, the luxury and accompany rows, and the
 * three collection cards (dress books, received and sent gifts).
 */
package com.eltalin.base.network.entity.chatroom;

import com.eltalin.base.network.entity.user.PersonalDetailAlbum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatRoomMemberDetailInfo implements Serializable {
    private String uid;
    private String nickName;
    private String avatar;
    private int gender;
    private int age;
    private int charmGrade;
    private long beautifulId;
    private boolean nobleShineId;
    private boolean followFlag;
    /** 1 the room's owner, 2 a manager, 3 the host of a seat; else a member. */
    private int userType;
    private String headWear;
    private String cardBoxPath;
    private String cardBoxPathNew;
    private String nobleTitle;
    private String nobleDynamicImage;
    private List<String> officialIdentifyIconList = new ArrayList<>();
    private List<PersonalDetailAlbum> album;
    private RelationCard relationCard;
    private Luxury luxury;
    private Accompany accompany;
    private BooksCard dressBooksCard;
    private BooksCard receiveGiftBooksCard;
    private BooksCard sendGiftBooksCard;

    public String getUid() { return uid; }
    public String getNickName() { return nickName; }
    public String getAvatar() { return avatar; }
    public int getGender() { return gender; }
    public int getAge() { return age; }
    public int getCharmGrade() { return charmGrade; }
    public long getBeautifulId() { return beautifulId; }
    public boolean isNobleShineId() { return nobleShineId; }
    public boolean isFollowFlag() { return followFlag; }
    public void setFollowFlag(boolean followFlag) { this.followFlag = followFlag; }
    public int getUserType() { return userType; }
    public String getHeadWear() { return headWear; }
    public String getCardBoxPath() { return cardBoxPath; }
    public String getCardBoxPathNew() { return cardBoxPathNew; }
    public String getNobleTitle() { return nobleTitle; }
    public String getNobleDynamicImage() { return nobleDynamicImage; }
    public List<String> getOfficialIdentifyIconList() { return officialIdentifyIconList; }
    public List<PersonalDetailAlbum> getAlbum() { return album; }
    public RelationCard getRelationCard() { return relationCard; }
    public Luxury getLuxury() { return luxury; }
    public Accompany getAccompany() { return accompany; }
    public BooksCard getDressBooksCard() { return dressBooksCard; }
    public BooksCard getReceiveGiftBooksCard() { return receiveGiftBooksCard; }
    public BooksCard getSendGiftBooksCard() { return sendGiftBooksCard; }

    /** A collection's card: its icon, the lit and the total count, and its page. */
    public static class BooksCard implements Serializable {
        private String icon;
        private int num;
        private int allNum;
        private String url;

        public String getIcon() { return icon; }
        public int getNum() { return num; }
        public int getAllNum() { return allNum; }
        public String getUrl() { return url; }
    }

    /** The member's luxury rank: its name and level icon. */
    public static class Luxury implements Serializable {
        private String name;
        private String lvIcon;

        public String getName() { return name; }
        public String getLvIcon() { return lvIcon; }
    }

    /** The member's accompany (guard) row: its icon, name and page. */
    public static class Accompany implements Serializable {
        private String icon;
        private String name;
        private String url;

        public String getIcon() { return icon; }
        public String getName() { return name; }
        public String getUrl() { return url; }
    }

    /**
     * The relation between two users (uid's side and buid's side): its name, level and icons, the days it has lasted,
     * the days a level takes, when it began and the page that tells how to reach it.
     */
    public static class RelationCard implements Serializable {
        private String relationName;
        private int level;
        private String mainIcon;
        private String icon;
        private int totalDays;
        private int levelDays;
        private String startTime;
        private String url;
        private String uid;
        private String nickName;
        private String avatar;
        private String buid;
        private String bnickName;
        private String bavatar;

        public String getRelationName() { return relationName; }
        public int getLevel() { return level; }
        public String getMainIcon() { return mainIcon; }
        public String getIcon() { return icon; }
        public int getTotalDays() { return totalDays; }
        public int getLevelDays() { return levelDays; }
        public String getStartTime() { return startTime; }
        public String getUrl() { return url; }
        public String getUid() { return uid; }
        public String getNickName() { return nickName; }
        public String getAvatar() { return avatar; }
        public String getBuid() { return buid; }
        public String getBnickName() { return bnickName; }
        public String getBavatar() { return bavatar; }
    }
}
