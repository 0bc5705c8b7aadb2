/*
 * A car (mount) a user owns: name, cover and its animation.
 */
package com.eltalin.base.network.entity.main;

public class CarEntry implements java.io.Serializable {
    private String name;
    private String coverImage;
    private String dynamicImage;

    public String getName() {
        return name;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDynamicImage() {
        return dynamicImage;
    }
}
