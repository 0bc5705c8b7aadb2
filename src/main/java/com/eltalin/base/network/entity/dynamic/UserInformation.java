/*
 * Whether the moments page should guide the user to fill in the profile.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;

public class UserInformation implements Serializable {
    private boolean guide;

    public boolean isGuide() {
        return guide;
    }

    public void setGuide(boolean guide) {
        this.guide = guide;
    }
}
