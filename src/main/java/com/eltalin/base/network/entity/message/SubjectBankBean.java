/*
 * A topic of the topic bank shown in voice calls.
 */
package com.eltalin.base.network.entity.message;

public class SubjectBankBean implements java.io.Serializable {

    // a group of the topic bank: its name, sort, topics, highlighted words and the empty page
    private String name;
    private int sort;
    private java.util.List<String> info;
    private java.util.List<String> highlight;
    private String emptyImg;
    private String emptyMsg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public java.util.List<String> getInfo() {
        return info;
    }

    public void setInfo(java.util.List<String> info) {
        this.info = info;
    }

    public java.util.List<String> getHighlight() {
        return highlight;
    }

    public void setHighlight(java.util.List<String> highlight) {
        this.highlight = highlight;
    }

    public String getEmptyImg() {
        return emptyImg;
    }

    public void setEmptyImg(String emptyImg) {
        this.emptyImg = emptyImg;
    }

    public String getEmptyMsg() {
        return emptyMsg;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }
}
