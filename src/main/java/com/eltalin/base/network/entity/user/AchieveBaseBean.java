/*
 * A user's medals (achievement list).
 */
package com.eltalin.base.network.entity.user;

public class AchieveBaseBean implements java.io.Serializable {
    private java.util.List<AchieveBean> list;

    public java.util.List<AchieveBean> getList() {
        return list;
    }
}
