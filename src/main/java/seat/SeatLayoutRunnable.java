/*
 * Sizes a seat's head-wear, effect and label views once the seat's head area is laid out (posted by
 * ChatRoomSeatAdapter when it binds a seat).
 */
package seat;

import android.view.View;
import android.widget.ImageView;

import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.room.adapter.ChatRoomSeatAdapter;
import com.opensource.svgaplayer.SVGAImageView;

public class SeatLayoutRunnable implements Runnable {
    private final ChatRoomSeatAdapter adapter;
    private final View headArea;
    private final ImageView headPng;
    private final SVGAImageView svgaView;
    private final ImageView iconChange;
    private final ImageView musicLabel;
    private final RoundImageView headView;

    public SeatLayoutRunnable(ChatRoomSeatAdapter adapter, View headArea, ImageView headPng, SVGAImageView svgaView, ImageView iconChange, ImageView musicLabel, RoundImageView headView) {
        this.adapter = adapter;
        this.headArea = headArea;
        this.headPng = headPng;
        this.svgaView = svgaView;
        this.iconChange = iconChange;
        this.musicLabel = musicLabel;
        this.headView = headView;
    }

    @Override
    public void run() {
        ChatRoomSeatAdapter.applyLayoutAfterMeasure(adapter, headArea, headPng, svgaView, iconChange, musicLabel, headView);
    }
}
