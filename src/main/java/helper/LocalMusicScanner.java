/*
 * The device's audio files (MediaStore's music), as local room music: title, artist and the file's path, each
 * marked as added from the device.
 */
package helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.eltalin.base.network.entity.chatroom.Music;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicScanner {
    public static List<Music> scan(Context context) {
        List<Music> musics = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                Music music = new Music();
                music.setMusicName(cursor.getString(0));
                music.setArtist(cursor.getString(1));
                music.setMusicPath(cursor.getString(2));
                music.setFromLocal(true);
                musics.add(music);
            }
        }
        return musics;
    }
}
