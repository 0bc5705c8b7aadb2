/*
 * Server data: why the user is asked to update the avatar.
 */
package com.eltalin.base.network.entity;

import java.io.Serializable;

public class UpdateAvatarDialogEntry implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
