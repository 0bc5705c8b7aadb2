/*
 * A room's airdrop (空投) offer as the gift panel's banner shows it: its titles and the box picture.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class AirdropOpenFlagBean implements Serializable {
    private String main_title;
    private String subtitle;
    private String box_url;

    public String getMain_title() { return main_title; }
    public String getSubtitle() { return subtitle; }
    public String getBox_url() { return box_url; }
}
