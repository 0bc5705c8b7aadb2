/*
 * One prize of the sign-in lucky draw: id, name and picture.
 */
package com.eltalin.base.network.entity.main;

import java.io.Serializable;

public class LuckDrawItem implements Serializable {
    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
