/*
 * One chat background of the catalogue: image id and address, whether it is the one set (isset 1), and the VIP mark of the upload entry.
 */
package com.eltalin.base.network.entity.message;

public class ChatBackgroundData {
    private int imgId;
    private String imgPath;
    private int isset;
    private boolean isVip;

    public int getImgId() {
        return imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getIsset() {
        return isset;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }
}
