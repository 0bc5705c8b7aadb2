/*
 * The chat partner's card above a new chat: its tags (age, place, distance ...) and first picList.
 */
package com.eltalin.base.network.entity.message;

import java.util.List;

public class ConversationUserInfoEntity {
    private List<String> list;
    private List<String> picList;

    public List<String> getList() {
        return list;
    }

    public List<String> getPicList() {
        return picList;
    }
}
