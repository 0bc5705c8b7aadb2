/*
 * Hands a recorded video to the screens that wait for one (registered by name), and the background music chosen for
 * a recording to the recording screen.
 */
package com.eltalin.base.videorecord.util;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class VideoRecordManager {
    private static final VideoRecordManager instance = new VideoRecordManager();

    private final Map<String, OnUploadVideoListener> uploadListeners = new LinkedHashMap<>();
    private OnSelectMusicListener selectMusicListener;

    public static VideoRecordManager getInstance() {
        return instance;
    }

    public void register(String name, OnUploadVideoListener listener) {
        uploadListeners.put(name, listener);
    }

    public void unRegister(String name) {
        uploadListeners.remove(name);
    }

    public void setOnSelectMusicListener(OnSelectMusicListener listener) {
        selectMusicListener = listener;
    }

    /** The recorded video (its kind, path, the chosen music id) goes to every waiting screen. */
    public void onUploadVideo(int type, String videoPath, int length, String msg) {
        for (OnUploadVideoListener listener : new ArrayList<>(uploadListeners.values())) {
            listener.onUploadVideo(type, videoPath, length, msg);
        }
    }

    public interface OnUploadVideoListener {
        void onUploadVideo(int type, String videoPath, int length, String msg);
    }

    public interface OnSelectMusicListener {
        void onSelectMusic(File musicFile, int id);
    }
}
