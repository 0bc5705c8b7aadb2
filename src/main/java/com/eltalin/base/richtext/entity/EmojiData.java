/*
 * One emoji or big (sticker) emoji of a group: id, name (the text code), icon URL or local drawable, file name, type.
 */
package com.eltalin.base.richtext.entity;

import java.io.Serializable;

public class EmojiData implements Serializable {
    private int eid;
    private String name;
    private String icon;
    private String fileName;
    private int drawId;
    private int type;

    public EmojiData() {
    }

    public EmojiData(String name, int drawId) {
        this.name = name;
        this.drawId = drawId;
    }

    public int getEid() {
        return eid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getFileName() {
        return fileName;
    }

    public int getDrawId() {
        return drawId;
    }

    public int getType() {
        return type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
