/*
 * Holds the settings for a query of conversations that contain robots: start timestamp,
 * conversation types, count and whether pinned conversations come first. RCIMIWRobotConverter
 * fills it from a map and copies it into the native option. The fields start at 0, null, 0 and
 * false until they are set.
 */
package cn.rongcloud.im.wrapper.robot;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;

import java.util.List;

/**
 * 获取包含机器人的会话列表的选项。
 */
public class RCIMIWConversationsContainingRobotsOption {

    /**
     * 起始时间
     */
    private long timestamp;

    /**
     * 会话类型列表
     */
    private List<RCIMIWConversationType> conversationTypes;

    /**
     * 会话数量
     */
    private int count;

    /**
     * 是否置顶优先
     */
    private boolean topPriority;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<RCIMIWConversationType> getConversationTypes() {
        return conversationTypes;
    }

    /**
     * The list is stored as given and may be null; the converter turns a null list into an empty
     * native list.
     */
    public void setConversationTypes(List<RCIMIWConversationType> conversationTypes) {
        this.conversationTypes = conversationTypes;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isTopPriority() {
        return topPriority;
    }

    public void setTopPriority(boolean topPriority) {
        this.topPriority = topPriority;
    }

    @Override
    public String toString() {
        // Lists all four fields; the type list prints through its own toString, or as "null".
        return "RCIMIWConversationsContainingRobotsOption{" +
                "timestamp=" + timestamp +
                ", conversationTypes=" + conversationTypes +
                ", count=" + count +
                ", topPriority=" + topPriority +
                '}';
    }
}
