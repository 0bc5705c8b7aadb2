/*
 * Server data: texts of the first profile step: the bonus and the skip link per gender.
 */
package com.eltalin.base.network.entity.login;

import java.io.Serializable;

public class ContentBeforeLoginEntity implements Serializable {
    private String registrationBonus;
    private String femaleRegistrationSkip;
    private String maleRegistrationSkip;

    public String getRegistrationBonus() {
        return registrationBonus;
    }

    public String getFemaleRegistrationSkip() {
        return femaleRegistrationSkip;
    }

    public String getMaleRegistrationSkip() {
        return maleRegistrationSkip;
    }
}
