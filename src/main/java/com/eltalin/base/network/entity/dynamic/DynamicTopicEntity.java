/*
 * A topic of the moments (hot topics, topic pages): name, icon, description and number of posts.
 */
package com.eltalin.base.network.entity.dynamic;

public class DynamicTopicEntity extends DynamicTopicBase {
    private String topicIcon;
    private String topicDesc;
    private int dnyNum;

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
}
