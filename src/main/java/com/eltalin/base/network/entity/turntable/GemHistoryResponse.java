/*
 * A page of the turntable game's gem history.
 */
package com.eltalin.base.network.entity.turntable;

import java.io.Serializable;
import java.util.List;

public class GemHistoryResponse implements Serializable {
    private List<GemHistory> list;

    public List<GemHistory> getList() {
        return list;
    }
}
