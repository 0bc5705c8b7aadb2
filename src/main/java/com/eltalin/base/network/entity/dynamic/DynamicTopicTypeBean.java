/*
 * A class of topics (the tabs of the topic picker).
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;

public class DynamicTopicTypeBean implements Serializable {
    private int typeId;
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
