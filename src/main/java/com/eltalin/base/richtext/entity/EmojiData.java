/*
 * One emoji of a group: its tag ("[微笑]") and picture file in the emoji folder.
 */
package com.eltalin.base.richtext.entity;

import java.io.Serializable;

public class EmojiData implements Serializable {
    private String name;
    private String fileName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    // the emoji panel's cells (id, icon address or local drawable, type)
    private int eid;
    private String icon;
    private int drawId;
    private int type;

    public int getEid() {
        return eid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getDrawId() {
        return drawId;
    }

    public int getType() {
        return type;
    }
}
