/*
 * Autoplay of the posts' videos in a scrolled list: when the list stops, the first video on screen
 * plays; a playing video whose row has left the visible range is released.
 */
package lj;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

public class AlbumDynamicVideoUtil {

    /** Starts the first video (view id playerId) of the rows first..last that is wholly on screen, unless one plays. */
    public static void autoPlayVideo(RecyclerView recyclerView, int playerId, int first, int last) {
        if (first < 0 || last < first) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) return;
        for (int i = first; i <= last; i++) {
            View row = manager.findViewByPosition(i);
            View view = row == null ? null : row.findViewById(playerId);
            if (!(view instanceof Jzvd)) continue;
            Jzvd player = (Jzvd) view;
            Rect rect = new Rect();
            if (!player.getLocalVisibleRect(rect) || rect.height() < player.getHeight()) continue;
            if (player.state != Jzvd.STATE_PLAYING && player.jzDataSource != null) {
                player.positionInList = i;
                player.startVideo();
            }
            return;
        }
    }

    /** Releases the playing video when its row is out of first..last (ratio: the share of the row that may still show). */
    public static void releaseInvisibleVideo(int first, int last, float ratio) {
        Jzvd current = Jzvd.CURRENT_JZVD;
        if (current == null || current.positionInList < 0) return;
        int position = current.positionInList;
        Rect rect = new Rect();
        boolean shown = current.getLocalVisibleRect(rect) && rect.height() >= current.getHeight() * ratio;
        if (position < first || position > last || !shown) {
            Jzvd.releaseAllVideos();
        }
    }
}
