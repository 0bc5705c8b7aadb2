/*
 * A card of the goddess welfare dialog: its art, title, text and where its button leads.
 */
package com.eltalin.base.network.entity.sayu;

import java.io.Serializable;

public class GoddessWelfareAuthListItemEntity implements Serializable {
    private String icon;
    private String title;
    private String descri;
    private String buttonIcon;
    private JumpRoute jumpRoute;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescri() {
        return descri;
    }

    public String getButtonIcon() {
        return buttonIcon;
    }

    public JumpRoute getJumpRoute() {
        return jumpRoute;
    }

    public static class JumpRoute implements Serializable {
        private String androidPath;

        public String getAndroidPath() {
            return androidPath;
        }
    }
}
