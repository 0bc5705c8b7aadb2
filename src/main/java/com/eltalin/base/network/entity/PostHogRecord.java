/*
 * A record of the analytics events of a page, sent with the page's requests: the scene (page), the
 * user or item it is about, the button tapped, the list position (banner_id) and a free tag.
 */
package com.eltalin.base.network.entity;

public class PostHogRecord implements java.io.Serializable {
    // the properties the screens set on a record
    public String scene_id;
    public String section_id;
    public String target_id;
    public String button_id;
    public String dyn_id;
    public String img_id;
    public int banner_id;
    public String tag;
}
