/*
 * A post kept as a draft on the publish screen (saved as JSON under DraftKeys.draftKey): its text,
 * place, visibility, picked pictures or video, and recorded voice.
 */
package com.eltalin.base.network.entity.dynamic;

import com.yanzhenjie.album.AlbumFile;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicCache implements Serializable {
    private String text;
    private String lat;
    private String lng;
    private String city;
    private int visibleType;
    private ArrayList<AlbumFile> albumList;
    private ArrayList<AlbumFile> videoFiles;
    private String mVoicePath;
    private int mVoiceUrlSeconds;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getVisibleType() {
        return visibleType;
    }

    public void setVisibleType(int visibleType) {
        this.visibleType = visibleType;
    }

    public ArrayList<AlbumFile> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<AlbumFile> albumList) {
        this.albumList = albumList;
    }

    public ArrayList<AlbumFile> getVideoFiles() {
        return videoFiles;
    }

    public void setVideoFiles(ArrayList<AlbumFile> videoFiles) {
        this.videoFiles = videoFiles;
    }

    public String getmVoicePath() {
        return mVoicePath;
    }

    public void setmVoicePath(String mVoicePath) {
        this.mVoicePath = mVoicePath;
    }

    public int getmVoiceUrlSeconds() {
        return mVoiceUrlSeconds;
    }

    public void setmVoiceUrlSeconds(int mVoiceUrlSeconds) {
        this.mVoiceUrlSeconds = mVoiceUrlSeconds;
    }
}
