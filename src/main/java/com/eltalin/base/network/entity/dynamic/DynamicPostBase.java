/*
 * What a post to publish and a post's detail both hold: its text, its pictures and its topic.
 */
package com.eltalin.base.network.entity.dynamic;

import java.util.List;

public class DynamicPostBase extends DynamicTopicBase {
    private String content;
    private List<String> image;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }
}
