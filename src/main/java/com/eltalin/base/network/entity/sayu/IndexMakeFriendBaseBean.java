/*
 * The home page's make-friend block (api/sayu/multiPersonVoiceList): its title and entries.
 */
package com.eltalin.base.network.entity.sayu;

import java.util.List;

public class IndexMakeFriendBaseBean {
    private String title;
    private List<IndexMakeFriendBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<IndexMakeFriendBean> getList() {
        return list;
    }

    public void setList(List<IndexMakeFriendBean> list) {
        this.list = list;
    }
}
