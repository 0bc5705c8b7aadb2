/*
 * A post to publish (api/dyn/publish).
 */
package com.eltalin.base.network.entity.dynamic;

import java.util.List;

public class DynamicPublish extends DynamicPostBase {
    private String uid;
    private List<DynamicFile> video;
    private List<DynamicFile> audio;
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
