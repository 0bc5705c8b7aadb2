/*
 * A gem change of the turntable game: what for, how many and when.
 */
package com.eltalin.base.network.entity.turntable;

import java.io.Serializable;

public class GemHistory implements Serializable {
    private String remark;
    private int gem;
    private String addtime;

    public String getRemark() {
        return remark;
    }

    public int getGem() {
        return gem;
    }

    public String getAddtime() {
        return addtime;
    }
}
