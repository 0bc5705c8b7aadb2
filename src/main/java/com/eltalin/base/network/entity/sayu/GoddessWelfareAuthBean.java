/*
 * The goddess welfare offer (api/user/info/femaleUserGuidanceCertification): the home icon, the
 * dialog's title art, rules and cards.
 */
package com.eltalin.base.network.entity.sayu;

import java.io.Serializable;
import java.util.List;

public class GoddessWelfareAuthBean implements Serializable {
    private String bigIcon;
    private String titleIcon;
    private List<String> rules;
    private List<GoddessWelfareAuthListItemEntity> list;

    public String getBigIcon() {
        return bigIcon;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public List<String> getRules() {
        return rules;
    }

    public List<GoddessWelfareAuthListItemEntity> getList() {
        return list;
    }
}
