/*
 * Bus event: shows the system gift dialog for an entity.
 */
package com.eltalin.base.rxbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.SystemGiftDialogEntity;

public class SystemGiftDialogEvent extends BaseBusEvent {
    private SystemGiftDialogEntity systemGiftDialogEntity;

    public SystemGiftDialogEvent() {
    }

    public SystemGiftDialogEvent(SystemGiftDialogEntity systemGiftDialogEntity) {
        this.systemGiftDialogEntity = systemGiftDialogEntity;
    }

    public SystemGiftDialogEntity getSystemGiftDialogEntity() {
        return systemGiftDialogEntity;
    }
}
