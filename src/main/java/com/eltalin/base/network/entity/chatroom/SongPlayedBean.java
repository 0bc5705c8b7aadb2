/*
 * The room music's play list as the user keeps it: the files' paths in order and the one selected to play.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.ArrayList;

public class SongPlayedBean {
    private String selecedMusicPath;
    private ArrayList<String> mDatas = new ArrayList<>();

    public String getSelecedMusicPath() {
        return selecedMusicPath;
    }

    public void setSelecedMusicPath(String selecedMusicPath) {
        this.selecedMusicPath = selecedMusicPath;
    }

    public ArrayList<String> getmDatas() {
        return mDatas;
    }
}
