/*
 * Bus event: shows the reply dialog for a sayu entry.
 */
package com.eltalin.base.rxbus.sayu;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.sayu.SayuReplyEntity;

public class SayuReplyEvent extends BaseBusEvent {
    private SayuReplyEntity entity;

    public SayuReplyEvent() {
    }

    public SayuReplyEvent(SayuReplyEntity entity) {
        this.entity = entity;
    }

    public SayuReplyEntity getEntity() {
        return entity;
    }
}
