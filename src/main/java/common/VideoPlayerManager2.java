/*
 * The video player of the moments list (JiaoZi): set up once with the main page, so that its
 * players release audio focus and keep the screen on while playing.
 */
package common;

import android.content.Context;

import cn.jzvd.Jzvd;

public class VideoPlayerManager2 {
    private static boolean initialized;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Jzvd.SAVE_PROGRESS = false;
        Jzvd.TOOL_BAR_EXIST = false;
    }

    // message part: the chat's invitation videos play in ExoPlayer views kept by tag (a page's name), muted and looping
    private static final VideoPlayerManager2 INSTANCE = new VideoPlayerManager2();
    private final java.util.Map<String, com.google.android.exoplayer2.SimpleExoPlayer> players = new java.util.HashMap<>();
    private final java.util.Map<String, com.google.android.exoplayer2.ui.PlayerView> views = new java.util.HashMap<>();

    public static VideoPlayerManager2 getInstance() {
        return INSTANCE;
    }

    public com.google.android.exoplayer2.ui.PlayerView getPlayerView(Context context, String url, String tag) {
        release(tag);
        com.google.android.exoplayer2.SimpleExoPlayer player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(context).build();
        player.setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(url));
        player.setRepeatMode(com.google.android.exoplayer2.Player.REPEAT_MODE_ALL);
        player.setVolume(0f);
        player.prepare();
        player.setPlayWhenReady(true);
        com.google.android.exoplayer2.ui.PlayerView view = new com.google.android.exoplayer2.ui.PlayerView(context);
        view.setUseController(false);
        view.setPlayer(player);
        players.put(tag, player);
        views.put(tag, view);
        return view;
    }

    public android.view.View obtainPlayerView(Context context, String url, String tag) {
        return getPlayerView(context, url, tag);
    }

    public void pause(String tag) {
        com.google.android.exoplayer2.SimpleExoPlayer player = players.get(tag);
        if (player != null) player.setPlayWhenReady(false);
    }

    public void resume(String tag) {
        com.google.android.exoplayer2.SimpleExoPlayer player = players.get(tag);
        if (player != null) player.setPlayWhenReady(true);
    }

    public void release(String tag) {
        com.google.android.exoplayer2.SimpleExoPlayer player = players.remove(tag);
        if (player != null) player.release();
        com.google.android.exoplayer2.ui.PlayerView view = views.remove(tag);
        if (view != null) view.setPlayer(null);
    }
}
