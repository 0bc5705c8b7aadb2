/*
 * A photo of a user's album: its id (-1: a virtual entry) and address.
 */
package com.eltalin.base.network.entity.user;

public class PersonalDetailAlbum implements java.io.Serializable {
    private int picId;
    private String picUrl;

    public int getPicId() {
        return picId;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
