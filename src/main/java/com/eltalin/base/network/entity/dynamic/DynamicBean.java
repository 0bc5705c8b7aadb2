/*
 * The post a notice is about.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;
import java.util.List;

public class DynamicBean implements Serializable {
    private int dynamicType;
    public int uid;
    public String content;
    public List<String> image;
    public List<DynamicDetailBean.VideoBean> video;

    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }
}
