/*
 * Bottom sheet that controls background music in a chat room: it lists the saved playlist, plays
 * or pauses the selected track, cycles the play mode and sets the mixing volume. Playback itself
 * goes through the shared RoomMusicSheet instance. The sheet registers with it as an
 * ActionListener in bindView and leaves in onDestroy, getting start and state callbacks in
 * between. Selected track, play mode, volume and playlist are kept in UserSession, so they outlive
 * the sheet being closed and reopened.
 */
package com.eltalin.room.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.network.entity.chatroom.SongPlayedBean;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomPlaySongListAdapter;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;
import com.eltalin.room.music.MyMusicActivity;

import roomkit.RoomMusicSheet;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

import wd.MicStateHolder;

public class ChatRoomSongDialog extends BottomBaseDialogFragment implements RoomMusicSheet.ActionListener {

    /**
     * Indexed by playMode: 0 cycles the list, 1 repeats one track and 2 plays in random order. Any
     * other playMode would fall outside this array.
     */
    private static final int[] playModeIcons = {
            R.mipmap.icon_home_play_cycle,
            R.mipmap.icon_home_play_once,
            R.mipmap.icon_home_play_random
    };

    private int playMode = 0;
    private ChatRoomPlaySongListAdapter songAdapter;

    private ImageView playSongView;
    private ImageView playModeView;
    private RecyclerView songListView;

    // region 入口
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_music_list;
    }

    @Override
    public void bindView(View v) {

        playSongView = findViewById(R.id.iv_play_song);
        SeekBar seekBar = findViewById(R.id.sb_progress);
        playModeView = findViewById(R.id.iv_play_song_method);
        songListView = findViewById(R.id.rv_music_play_song);

        // Opens the music library. onResume reloads the playlist when the sheet resumes, so tracks
        // added there show up.
        findViewById(R.id.iv_music_list).setOnClickListener(v1 -> MyMusicActivity.startActivity(mActivity));
        songListView.setLayoutManager(new LinearLayoutManager(mActivity));
        songAdapter = new ChatRoomPlaySongListAdapter();
        songListView.setAdapter(songAdapter);
        songAdapter.setClickListener(music -> {
            playMusic(music);
        });

        RoomMusicSheet.getInstance().registerListener(this);

        playSongView.setOnClickListener(v2 -> {
            playOrPause();
        });

        playModeView.setOnClickListener(v3 -> switchPlayMode());

        // The saved volume is applied to the RTC engine's audio mixing before the listener is
        // attached. Every later progress change is both saved and applied.
        int volume = UserSession.getMusicVolume();
        MicStateHolder.rtcEngine.adjustAudioMixingVolume(volume);
        seekBar.setProgress(volume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                UserSession.setMusicVolume(progress);
                MicStateHolder.rtcEngine.adjustAudioMixingVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        playMode = UserSession.getPlayMode();
        applyPlayMode();
        // The icon shows what the next tap does: the pause icon while playing, the play icon
        // otherwise.
        playSongView.setImageResource(RoomMusicSheet.getInstance().isPlaying() ? R.mipmap.icon_pause_song : R.mipmap.icon_play_song);

    }

    @Override
    public void onResume() {
        super.onResume();
        loadPlaylist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared paused flag and unregisters, so the player no longer calls back into
        // this destroyed sheet.
        RoomMusicSheet.paused = false;
        RoomMusicSheet.getInstance().removeListener(this);
    }
    // endregion

    // region 播 放
    @Override
    public void onActionRefresh() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMusicChanged(int position, Music music) {
        playSongView.setImageResource(R.mipmap.icon_pause_song);
        songAdapter.setPlayingMusicPath(music.getMusicPath());
        songAdapter.notifyDataSetChanged();
    }

    private void playMusic(Music music) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("play Music:");
        stringBuilder.append(music.getMusicName());
        UserSession.setSelectedMusicPath(music.getMusicPath());
        // play returns a status. A status of 1 is treated as paused: it is shown with the play
        // icon and recorded in RoomMusicSheet.paused. Any other value is shown as playing.
        int playStatus = RoomMusicSheet.getInstance().play(music, false);
        RoomMusicSheet.paused = playStatus == 1 ? true : false;
        playSongView.setImageResource(playStatus == 1 ? R.mipmap.icon_play_song : R.mipmap.icon_pause_song);
        songAdapter.notifyDataSetChanged();
    }

    // endregion


    private void loadPlaylist() {
        // Rebuilds the list from the stored paths. Each path is looked up in the local database
        // and all matching rows are appended in order, while paths with no rows are skipped. The
        // same list goes to the player and the adapter, and the empty panel replaces the list when
        // nothing was found.
        SongPlayedBean songPlayedBean = UserSession.getSongPlayedBean();
        String selectedPath = songPlayedBean.getSelecedMusicPath();
        ArrayList<String> playlist = songPlayedBean.getmDatas();
        List<Music> playList = new ArrayList<>();
        for (int i = 0 ; i < playlist.size(); i++) {
            List<Music> musics = ChatRoomDBHelper.getInstance().queryChatRoomMusicList(playlist.get(i));
            if (musics != null && musics.size() > 0) {
                playList.addAll(musics);
            }
        }

        RoomMusicSheet.getInstance().setPlayList(playList);
        songAdapter.setNewInstance(playList);
        songAdapter.setPlayingMusicPath(selectedPath);

        if (playList.size() == 0) {
            findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
            songListView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_no_data).setVisibility(View.GONE);
            songListView.setVisibility(View.VISIBLE);
        }
        playSongView.setImageResource(RoomMusicSheet.getInstance().isPlaying() ? R.mipmap.icon_pause_song : R.mipmap.icon_play_song);
    }

    private void switchPlayMode() {
        // Cycles 0 to 1 to 2 and back to 0, with a toast naming the new mode. A value outside 0 to
        // 2 is left as it is but still applied.
        switch (playMode) {
            case 0:
                playMode = 1;
                ToastUtils.show("已切换到单曲循环模式");
                break;
            case 1:
                playMode = 2;
                ToastUtils.show("已切换到随机循环模式");
                break;
            case 2:
                playMode = 0;
                ToastUtils.show("已切换到顺序循环模式");
                break;
        }
        applyPlayMode();
    }

    private void playOrPause() {

        String selectedMusicPath = UserSession.getSelectedMusicPath();
        // With nothing in the list there is nothing to play, so the library is opened instead.
        if (songAdapter.getData().size() == 0) {
            MyMusicActivity.startActivity(mActivity);
            return;
        }
        // 如果没有选中要播放的路径 放第一首
        if (TextUtils.isEmpty(selectedMusicPath)) {
            selectedMusicPath = songAdapter.getData().get(0).getMusicPath();
        }
        // The track is fetched again from the database by path, and the first row is used, or the
        // first listed track when the path has no row. The path is saved before playing so later
        // taps pick the same track.
        List<Music> found = ChatRoomDBHelper.getInstance().queryChatRoomMusicList
                (selectedMusicPath);
        Music music;
        if (found == null || found.isEmpty()) {
            music = songAdapter.getData().get(0);
            selectedMusicPath = music.getMusicPath();
        } else {
            music = found.get(0);
        }
        UserSession.setSelectedMusicPath(selectedMusicPath);
        int playStatus = RoomMusicSheet.getInstance().play(music, false);

        playSongView.setImageResource(playStatus == 1 ? R.mipmap.icon_play_song : R.mipmap.icon_pause_song);
        RoomMusicSheet.paused = playStatus == 1 ? true : false;
        songAdapter.notifyDataSetChanged();

    }
    private void applyPlayMode() {
        // Persists the mode, passes it to the player and updates the icon, so the three always
        // agree.
        UserSession.setPlayMode(playMode);
        RoomMusicSheet.getInstance().setPlayMode(playMode);
        playModeView.setImageResource(playModeIcons[playMode]);
    }

}
