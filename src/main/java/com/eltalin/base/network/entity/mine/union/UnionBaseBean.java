/*
 * A page of the union search (api/society/search): the unions found.
 */
package com.eltalin.base.network.entity.mine.union;

import java.util.List;

public class UnionBaseBean {
    private List<UnionBean> societyList;

    public List<UnionBean> getSocietyList() {
        return societyList;
    }
}
