/*
 * Bus event: asks the user to update the avatar.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.UpdateAvatarDialogEntry;

public class UpdateAvatarDialogEvent extends BaseBusEvent {
    private UpdateAvatarDialogEntry updateAvatarDialogEntry;

    public UpdateAvatarDialogEvent() {
    }

    public UpdateAvatarDialogEvent(UpdateAvatarDialogEntry updateAvatarDialogEntry) {
        this.updateAvatarDialogEntry = updateAvatarDialogEntry;
    }

    public UpdateAvatarDialogEntry getUpdateAvatarDialogEntry() {
        return updateAvatarDialogEntry;
    }
}
