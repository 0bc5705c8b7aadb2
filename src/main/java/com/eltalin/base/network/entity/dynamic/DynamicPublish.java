/*
 * A post to publish (api/dyn/publish).
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;
import java.util.List;

public class DynamicPublish implements Serializable {
    private String uid;
    private String content;
    private List<String> image;
    private List<DynamicFile> video;
    private List<DynamicFile> audio;
    private String topicId;
    private String topicName;
    private int visibleType;
    private String city;
    private String lat;
    private String lng;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public List<DynamicFile> getVideo() {
        return video;
    }

    public void setVideo(List<DynamicFile> video) {
        this.video = video;
    }

    public List<DynamicFile> getAudio() {
        return audio;
    }

    public void setAudio(List<DynamicFile> audio) {
        this.audio = audio;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getVisibleType() {
        return visibleType;
    }

    public void setVisibleType(int visibleType) {
        this.visibleType = visibleType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
