/*
 * A user's gift wall: the gifts received, how many kinds there are and how many are lit.
 */
package com.eltalin.base.network.entity.user;

public class GiftListEneity implements java.io.Serializable {
    private int allGiftNum;
    private int lightNum;
    private java.util.List<GiftListDTO> giftList;

    public int getAllGiftNum() {
        return allGiftNum;
    }

    public int getLightNum() {
        return lightNum;
    }

    public java.util.List<GiftListDTO> getGiftList() {
        return giftList;
    }

    /** One gift of the wall: name, icon, how many were received, whether it is lit. */
    public static class GiftListDTO implements java.io.Serializable {
        private String giftName;
        private String giftIcon;
        private int giftNum;
        private boolean light;

        public String getGiftName() {
            return giftName;
        }

        public String getGiftIcon() {
            return giftIcon;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public boolean isLight() {
            return light;
        }
    }
}
