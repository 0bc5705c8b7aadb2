/*
 * The room's lucky star challenge entry: its label (empty hides the entry) and the page it opens.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class LuckyStarChallenge implements Serializable {
    public String label;
    public String jumpUrl;
}
