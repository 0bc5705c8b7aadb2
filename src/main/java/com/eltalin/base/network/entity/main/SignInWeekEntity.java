/*
 * Server data: the sign-in week and the reminder switch (1 on).
 */
package com.eltalin.base.network.entity.main;

import java.io.Serializable;

public class SignInWeekEntity implements Serializable {
    private int remindSwitch;
    private java.util.List<SignInWeek> list;

    public int getRemindSwitch() {
        return remindSwitch;
    }

    public java.util.List<SignInWeek> getList() {
        return list;
    }
}
