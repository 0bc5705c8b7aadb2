/*
 * A user's mount (entry vehicle) as a chat room announces it: its kind, the effect's address,
 * the entry text and the SVGA effect's config.
 */
package com.eltalin.base.network.entity.chatroom;

public class MountsInfo implements java.io.Serializable {
    private int type;
    private String url;
    private String message;
    private String svgaConfig;

    public MountsInfo() {
    }

    public MountsInfo(int type, String url, String message, String svgaConfig) {
        this.type = type;
        this.url = url;
        this.message = message;
        this.svgaConfig = svgaConfig;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public String getSvgaConfig() {
        return svgaConfig;
    }
}
