/*
 * The video player of the moments list (JiaoZi): set up once with the main page, so that its
 * players release audio focus and keep the screen on while playing. It also keeps the looping,
 * muted-by-default ExoPlayer views of the video cards by their owner's tag, until the owner
 * releases them.
 */
package common;

import android.content.Context;

import cn.jzvd.Jzvd;

public class ListVideoPlayerManager {
    private static boolean initialized;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Jzvd.SAVE_PROGRESS = false;
        Jzvd.TOOL_BAR_EXIST = false;
    }

    private static final ListVideoPlayerManager instance = new ListVideoPlayerManager();
    private final java.util.Map<String, com.google.android.exoplayer2.ui.PlayerView> playerViews = new java.util.HashMap<>();

    public static ListVideoPlayerManager getInstance() {
        return instance;
    }

    /** The tag's player view playing url (looping, muted); a new url replaces the tag's player. */
    public com.google.android.exoplayer2.ui.PlayerView getPlayerView(Context context, String url, String tag) {
        com.google.android.exoplayer2.ui.PlayerView view = playerViews.get(tag);
        if (view != null && url.equals(view.getTag())) {
            return view;
        }
        release(tag);
        com.google.android.exoplayer2.SimpleExoPlayer player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(context).build();
        player.setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(url));
        player.setRepeatMode(com.google.android.exoplayer2.Player.REPEAT_MODE_ALL);
        player.setVolume(0f);
        player.prepare();
        player.setPlayWhenReady(true);
        view = new com.google.android.exoplayer2.ui.PlayerView(context);
        view.setUseController(false);
        view.setPlayer(player);
        view.setTag(url);
        playerViews.put(tag, view);
        return view;
    }

    public android.view.View createVideoView(Context context, String url, String tag) {
        return getPlayerView(context, url, tag);
    }

    /** Stops and frees the tag's player. */
    public void release(String tag) {
        com.google.android.exoplayer2.ui.PlayerView view = playerViews.remove(tag);
        if (view != null && view.getPlayer() != null) {
            view.getPlayer().release();
            view.setPlayer(null);
        }
    }

    // the chat's invitation video by the chat's names (obtain, pause and resume by tag)
    public android.view.View obtainPlayerView(Context context, String url, String tag) {
        return getPlayerView(context, url, tag);
    }

    public void pause(String tag) {
        com.google.android.exoplayer2.ui.PlayerView view = playerViews.get(tag);
        if (view != null && view.getPlayer() != null) view.getPlayer().setPlayWhenReady(false);
    }

    public void resume(String tag) {
        com.google.android.exoplayer2.ui.PlayerView view = playerViews.get(tag);
        if (view != null && view.getPlayer() != null) view.getPlayer().setPlayWhenReady(true);
    }
}
