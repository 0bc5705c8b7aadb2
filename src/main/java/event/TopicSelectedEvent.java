/*
 * A topic picked for the post being written (from the topic list, the guessed topics or typed text).
 */
package event;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class TopicSelectedEvent extends BaseBusEvent {
    private final String topicId;
    private final String topicName;

    public TopicSelectedEvent(String topicId, String topicName) {
        this.topicId = topicId;
        this.topicName = topicName;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }
}
