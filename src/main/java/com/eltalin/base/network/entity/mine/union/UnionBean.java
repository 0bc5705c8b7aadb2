/*
 * A union (guild) as the union API gives it (api/society/search, info, userList): its id, name,
 * logo, notice, number and member count, and the user's application state (audit_status: -1 none,
 * 0 applying, else joined); as a member row, the member's profile (uid, nickname, avatar, gender,
 * age, charm grade, role 1 the president, VIP and noble marks). As the user's own union or
 * application (api/society/user, applyDetail): society_id, the user's role and the review's remark.
 * Handed to the details and edit pages in an intent.
 */
package com.eltalin.base.network.entity.mine.union;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltalin.base.network.entity.VipEntity;

public class UnionBean implements Parcelable {
    private String id;
    private String society_id;
    private String label;
    private String name;
    private String logo;
    private String logoUrl;
    private String notice;
    private String number;
    private int people_count;
    private int memberNum;
    private int audit_status;
    private boolean is_recommend;
    private boolean is_allow_apply;
    private String uid;
    private String nickname;
    private String avatar;
    private int gender;
    private int age;
    private int grade;
    private int role;
    private String nobleIcon;
    private VipEntity vip_icon;
    private String remark;
    private String audit_remark;

    public UnionBean() {
    }

    protected UnionBean(Parcel in) {
        id = in.readString();
        society_id = in.readString();
        label = in.readString();
        name = in.readString();
        logo = in.readString();
        logoUrl = in.readString();
        notice = in.readString();
        number = in.readString();
        people_count = in.readInt();
        memberNum = in.readInt();
        audit_status = in.readInt();
        is_recommend = in.readInt() == 1;
        is_allow_apply = in.readInt() == 1;
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        age = in.readInt();
        grade = in.readInt();
        role = in.readInt();
        nobleIcon = in.readString();
        vip_icon = (VipEntity) in.readSerializable();
        remark = in.readString();
        audit_remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(society_id);
        dest.writeString(label);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(logoUrl);
        dest.writeString(notice);
        dest.writeString(number);
        dest.writeInt(people_count);
        dest.writeInt(memberNum);
        dest.writeInt(audit_status);
        dest.writeInt(is_recommend ? 1 : 0);
        dest.writeInt(is_allow_apply ? 1 : 0);
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeInt(grade);
        dest.writeInt(role);
        dest.writeString(nobleIcon);
        dest.writeSerializable(vip_icon);
        dest.writeString(remark);
        dest.writeString(audit_remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnionBean> CREATOR = new Creator<UnionBean>() {
        @Override
        public UnionBean createFromParcel(Parcel in) {
            return new UnionBean(in);
        }

        @Override
        public UnionBean[] newArray(int size) {
            return new UnionBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getSocietyId() {
        return society_id;
    }

    public String getSociety_id() {
        return society_id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getNotice() {
        return notice;
    }

    public String getNumber() {
        return number;
    }

    public int getPeople_count() {
        return people_count;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public boolean isIs_recommend() {
        return is_recommend;
    }

    public boolean isIs_allow_apply() {
        return is_allow_apply;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getGrade() {
        return grade;
    }

    public int getRole() {
        return role;
    }

    public String getNobleIcon() {
        return nobleIcon;
    }

    public VipEntity getVip_icon() {
        return vip_icon;
    }

    public String getRemark() {
        return remark;
    }

    public String getAudit_remark() {
        return audit_remark;
    }
}
