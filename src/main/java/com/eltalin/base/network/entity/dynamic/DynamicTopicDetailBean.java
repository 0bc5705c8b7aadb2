/*
 * A topic's page: its head and one page of its posts.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;
import java.util.List;

public class DynamicTopicDetailBean implements Serializable {
    private String topicName;
    private String topicIcon;
    private String topicDesc;
    private int dnyNum;
    private List<DynamicListEntity> dynList;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicIcon() {
        return topicIcon;
    }

    public void setTopicIcon(String topicIcon) {
        this.topicIcon = topicIcon;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public int getDnyNum() {
        return dnyNum;
    }

    public void setDnyNum(int dnyNum) {
        this.dnyNum = dnyNum;
    }

    public List<DynamicListEntity> getDynList() {
        return dynList;
    }

    public void setDynList(List<DynamicListEntity> dynList) {
        this.dynList = dynList;
    }
}
