/*
 * A topic's id and name, as topics and the posts filed under them carry them.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;

public class DynamicTopicBase implements Serializable {
    private String topicId;
    private String topicName;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
