/*
 * Server data: the users proposed as today's fate.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class TodayFateEntry implements Serializable {
    private java.util.List<Object> fateList;

    public java.util.List<Object> getFateList() {
        return fateList;
    }
}
