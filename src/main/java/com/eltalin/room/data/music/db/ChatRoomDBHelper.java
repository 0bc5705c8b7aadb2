/*
 * Stores and queries chat-room music records for the signed-in user through LitePal's DataSupport,
 * and every per-user query filters on a saveUserId taken from UserSession. Downloaded and server
 * tracks keep positive musicIds, while locally added tracks get negative ids handed out downward
 * on insert. insertOrUpdateChatRoomMusic chooses between insert and update. Both stamp the user id
 * and save time, and when the path lies under the music download directory they record the
 * id-to-path pair in an in-memory map that the single shared instance seeds from the database when
 * it is created.
 */
package com.eltalin.room.data.music.db;

import android.text.TextUtils;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.chatroom.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

import storage.StoragePaths;

public class ChatRoomDBHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ChatRoomDBHelper mInstance;
    /**
     * 已下载音乐的ID与路径映射
     */
    private HashMap<String, String> downloadMusicIdMaps = new HashMap<>();

    /**
     * Runs on the first getInstance call, so the seeded map holds the downloads of whichever user
     * is signed in at that moment.
     */
    private ChatRoomDBHelper(){
        List<Music> downloadMusicFromDb = queryChatRoomDownloadMusicList();
        for (Music music : downloadMusicFromDb) {
            downloadMusicIdMaps.put(String.valueOf(music.getMusicId()), music.getMusicPath());
        }
    }

    public static ChatRoomDBHelper getInstance() {
        if (mInstance == null) {
            synchronized (ChatRoomDBHelper.class) {
                if (mInstance == null) {
                    mInstance = new ChatRoomDBHelper();
                }
            }
        }
        return mInstance;
    }
    public void deleteChatRoomMusic(int musicId) {
        DataSupport.deleteAll(Music.class, "musicId = ? and saveUserId = ?", String.valueOf(musicId), UserSession.getUserId());
    }

    public HashMap<String, String> getDownloadMusicIdMaps() {
        return downloadMusicIdMaps;
    }

    /**
     * 当前本地音乐最大值
     */
    public int getMostRecentlyLocalMusicId(){
        // The maximum covers non-negative ids only, so the negative ids of locally added tracks
        // never count; an empty result comes back as null and is turned into 0.
        Integer maxId = DataSupport.where("musicId >= ? and saveUserId = ?", "0", UserSession.getUserId()).max(Music.class, "musicId", Integer.class);
        if(maxId == null) {
           return 0;
        } else {
            return maxId;
        }
    }

    /**
     * Stamps the user and save time, records downloaded paths in the map, and gives local tracks a
     * fresh negative id before saving.
     */
    public void insertChatRoomMusic(Music music){
        music.setSaveUserId(UserSession.getUserId());
        //判断是否是下载的音乐
        if (music.getMusicPath().contains(StoragePaths.musicDownloadDir)) {
            downloadMusicIdMaps.put(String.valueOf(music.getMusicId()), music.getMusicPath());
        }
        //判断是否是本地添加的音乐
        music.setSaveTimeMills(System.currentTimeMillis());
        if(music.isFromLocal()){
            // Takes the smallest existing negative id and steps one lower. Example: if the user's
            // local ids are -1 and -3, the minimum is -3 and the new track gets -4; with no local
            // tracks it gets -1.
            Integer integer = DataSupport.where("musicId < ? and saveUserId = ?", "0", UserSession.getUserId()).min(Music.class, "musicId", int.class);
            if(integer == null) {
                music.setMusicId(-1);
            } else {
                music.setMusicId(integer - 1);
            }
        }
        music.save();
    }
   /**
    * Local tracks are matched by path among the user's negative-id rows, because their ids are
    * assigned inside this class and the caller does not know them. A match copies the stored id
    * onto the track so that updateChatRoomMusic targets that row. Other tracks are matched by
    * musicId.
    */
   public void insertOrUpdateChatRoomMusic(Music music){
       //如果是本地音乐，判断是否存在，ID以负数标识
       //如果存在则进行更新处理，不存在则进行插入
       if(music.isFromLocal()) {
           List<Music> musicList = DataSupport.where("musicId < ? and saveUserId = ?", "0", UserSession.getUserId()).find(Music.class);
           boolean needCover = false;
           if(musicList != null && !musicList.isEmpty()){
               for (Music mMusic : musicList) {
                   if(music.getMusicPath().equals(mMusic.getMusicPath())){
                       music.setMusicId(mMusic.getMusicId());
                       needCover = true;
                       break;
                   }
               }
           }
           if (needCover) {
               updateChatRoomMusic(music);
           } else {
               insertChatRoomMusic(music);
           }
       } else {
           List<Music> musicList = DataSupport.where("musicId = ? and saveUserId = ?", String.valueOf(music.getMusicId()), UserSession.getUserId()).find(Music.class);
           if(musicList == null || musicList.isEmpty()){
               insertChatRoomMusic(music);
           } else {
               updateChatRoomMusic(music);
           }
       }
   }

    public boolean isExistMusic(String musicCode){
        return DataSupport.isExist(Music.class, "songCode = ? and saveUserId = ?", musicCode, UserSession.getUserId());
    }
    public boolean isExitMusic(Music music){
        // Builds the expected download path, download directory + separator + musicId + ".mp3",
        // and checks whether this user has a row with exactly that path.
        return DataSupport.isExist(Music.class, "musicPath = ? and saveUserId = ?", StoragePaths.musicDownloadDir + File.separator + music.getMusicId() + ".mp3", UserSession.getUserId());
    }
    public boolean isExitLocalMusic(Music music){
        // Matches on path alone, with no saveUserId condition, so a row saved under any user
        // counts.
        return DataSupport.isExist(Music.class, "musicPath = ?", music.getMusicPath());
    }

    public List<Music> queryChatRoomDownloadMusicList(){
        // Reads only positive ids, then keeps only the rows whose path contains the download
        // directory.
        List<Music> musicList = DataSupport.where("musicId > ? and saveUserId = ?", "0", UserSession.getUserId()).find(Music.class);
        List<Music> downloadMusicList = new ArrayList<>();
        for (Music music : musicList) {
            if(music.getMusicPath().contains(StoragePaths.musicDownloadDir)) {
                downloadMusicList.add(music);
            }
        }
        return downloadMusicList;
    }
    public List<Music> queryChatRoomMusicList(){
        // Returns null rather than an empty list when no user is signed in, so callers must check;
        // results come newest first through "id desc".
        if(TextUtils.isEmpty(UserSession.getUserId())){
            return null;
        }
        return DataSupport.where("saveUserId = ?", UserSession.getUserId()).order("id desc").find(Music.class);
    }
    public List<Music> queryChatRoomMusicList(String path){
        if(TextUtils.isEmpty(path) || TextUtils.isEmpty(UserSession.getUserId())){
            return null;
        }
        return DataSupport.where("musicPath = ? and saveUserId = ?", path, UserSession.getUserId()).find(Music.class);
    }
    public void updateChatRoomMusic(Music music){
        music.setSaveUserId(UserSession.getUserId());
        if (music.getMusicPath().contains(StoragePaths.musicDownloadDir)) {
            downloadMusicIdMaps.put(String.valueOf(music.getMusicId()), music.getMusicPath());
        }
        music.setSaveTimeMills(System.currentTimeMillis());
        // Rewrites every row of this user that has the same musicId, so the id must already be
        // set; insertOrUpdateChatRoomMusic sets it for matched local tracks.
        music.updateAll("musicId = ? and saveUserId = ?", String.valueOf(music.getMusicId()), UserSession.getUserId());
    }
    public void deleteChatRoomMusic(Music music){
        // Deletes by path, while the int overload above deletes by musicId.
        DataSupport.deleteAll(Music.class, "musicPath = ? and saveUserId = ?", music.getMusicPath(), UserSession.getUserId());
    }
}
