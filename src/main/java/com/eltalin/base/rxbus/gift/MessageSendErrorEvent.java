/*
 * Bus event: the server refused a sent IM message (entity: the message's uid); the list marks it failed.
 */
package com.eltalin.base.rxbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MessageSendErrorEvent extends BaseBusEvent {
    private final Entity entity;

    public MessageSendErrorEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public static class Entity {
        private final String messageId;

        public Entity(String messageId) {
            this.messageId = messageId;
        }

        public String getMessageId() {
            return messageId;
        }
    }
}
