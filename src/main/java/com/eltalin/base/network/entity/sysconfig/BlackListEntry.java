/*
 * One user on the signed-in user's blacklist: the blocked user's id (uidRel), name, bio, gender,
 * age and avatar.
 */
package com.eltalin.base.network.entity.sysconfig;

public class BlackListEntry {
    private String uidRel;
    private String username;
    private String bio;
    private int gender;
    private int age;
    private String avatar;

    public String getUidRel() {
        return uidRel;
    }

    public String getUsername() {
        return username;
    }

    public String getBio() {
        return bio;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }
}
