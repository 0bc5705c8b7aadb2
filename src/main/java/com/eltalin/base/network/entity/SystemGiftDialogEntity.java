/*
 * Server data: the system gift shown in a dialog.
 */
package com.eltalin.base.network.entity;

import java.io.Serializable;

public class SystemGiftDialogEntity implements Serializable {
    private String title;
    private String giftIcon;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getContent() {
        return content;
    }
}
