/*
 * Data holder for one emoji group. Its expression list, name, icon and file fields are filled
 * through setters, while the three-argument constructor builds a group from a type, a local
 * drawable resource and a selection flag. Instances can go through Java serialization, and
 * getZipPath fills in a default download address the first time it is asked for one.
 */
package com.eltalin.base.richtext.entity;

import com.eltalin.base.R;
import com.eltalin.base.network.config.HttpUrlManager;

import java.io.Serializable;
import java.util.ArrayList;

import core.AgoraConfig;

public class EmojiFatherBean implements Serializable {
    private int eid;
    private String fileName;
    private String icon;
    private int type;
    private String name;
    /**
     * Selection flag, left for callers to set and read; nothing in this class changes it.
     */
    private boolean select;
    private String zipPath;
    /**
     * Android drawable resource id, used by the three-argument constructor in place of the icon
     * string; it is 0 when the no-argument constructor is used.
     */
    private int drawableId;
    /**
     * Serializing this object also serializes this list, so its elements must be serializable too;
     * it stays null until setExpressionList is called.
     */
    private ArrayList<EmojiData> expressionList;

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Sets only type, drawableId and select; eid, the strings and expressionList keep their
     * defaults of 0 and null.
     */
    public EmojiFatherBean(int type, int drawableId, boolean select) {
        this.type = type;
        this.drawableId = drawableId;
        this.select = select;
    }

    /**
     * Used where every field is set afterwards through the setters.
     */
    public EmojiFatherBean() {
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Lazy default: while zipPath is null, this builds a URL from the api_domain string resource
     * and caches it, so later calls and toString see it. It needs AgoraConfig.context to be set
     * before the first call, and setZipPath(null) brings the default back.
     */
    public String getZipPath() {
        if (zipPath == null) {
            zipPath = HttpUrlManager.getFileUrl("https://appfile." + AgoraConfig.appContext.getString(R.string.api_domain) + "/") + "upload/expression/expression201810251111013.zip";
        }
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public ArrayList<EmojiData> getExpressionList() {
        return expressionList;
    }

    public void setExpressionList(ArrayList<EmojiData> expressionList) {
        this.expressionList = expressionList;
    }

    /**
     * Prints the zipPath field directly, so it shows null if getZipPath has not yet filled in the
     * default.
     */
    @Override
    public String toString() {
        return "EmojiFatherBean{" +
                "eid=" + eid +
                ", fileName='" + fileName + '\'' +
                ", icon='" + icon + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", select=" + select +
                ", zipPath='" + zipPath + '\'' +
                ", drawableId=" + drawableId +
                ", expressionList=" + expressionList +
                '}';
    }
}
