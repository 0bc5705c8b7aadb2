/*
 * Draws an animated SVGA link between two seat views, one per pair of user ids. Each link is a
 * FrameLayout container sized and placed from anchor points on the two seats, holding one
 * SVGAImageView. updateLine is the entry point: it looks for an existing link in either direction,
 * keeps it when the tag is the same, otherwise removes it and, for a non-empty tag, adds a new
 * one. The seat views must already be measured and laid out, since positions come from their sizes
 * and offsets.
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.room.R;

import svga.SvgaLoader;

import java.util.HashMap;
import java.util.Map;

public class RelationshipLineLayerFragmentLayout extends FrameLayout {
    /**
     * Keys are "startId-endId", e.g. "12-34"; updateLine also checks "34-12", so one pair maps to
     * one link.
     */
    private Map<String, LineInfo> lineMap = new HashMap<>();

    public static class LineInfo {
        public String key;
        public String tag;
        public Point startPoint;
        public Point endPoint;
        public View container;
        public LineInfo(String key, String tag, Point startPoint, Point endPoint, View container) {
            this.key = key;
            this.tag = tag;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.container = container;
        }
    }

    public RelationshipLineLayerFragmentLayout(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {


    }


    /**
     * Example: anchors at x 100 and 300 give a 200x100 container whose top sits 25 above the start
     * seat's top, with 28px side padding (100 * 0.285, truncated). If the end anchor is not to the
     * right of the start anchor, no link is added.
     */
    private void addLine(String tag, View startChild, int startUserId, View endChild, int endUserId) {
        int w = startChild.getWidth();
        Point p1 = getAnchorPoint(startChild);
        Point p2 = getAnchorPoint(endChild);
        FrameLayout container = new FrameLayout(getContext());
        int bgWidth = p2.x - p1.x;
        if (bgWidth<=0){
            return;
        }
        int bgHeight = (int) (bgWidth / 2);
        LayoutParams lp = new LayoutParams(bgWidth, bgHeight);
        lp.leftMargin = p1.x;
        lp.topMargin = (int) (startChild.getTop() - bgHeight / 4);
        //padding
        double insetsFactor = 0.285;
        int horizontalPadding = (int) (bgHeight * insetsFactor);

        container.setPadding(horizontalPadding,0,horizontalPadding,0);
        container.setLayoutParams(lp);
        SVGAImageView svgaImageView = new SVGAImageView(getContext());
        // A fixed id lets refreshLineSvga find this view again inside the container.
        svgaImageView.setId(R.id.id_svga);
        svgaImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        //add svgaImageview
        container.addView(svgaImageView);
        SvgaLoader.load(svgaImageView, tag);
        LineInfo lineInfo = new LineInfo(startUserId + "-" + endUserId, tag, p1, p2, container);
        lineMap.put(startUserId + "-" + endUserId, lineInfo);
        addView(lineInfo.container);
        // Reloads the animation in every link that uses this tag, including the one just added.
        refreshAllLines(tag);
    }

    public void updateLine(String tag, View startChild, int startUserId, View endChild, int endUserId) {
        LineInfo lineInfo1 = lineMap.get(startUserId+"-"+endUserId);
        LineInfo lineInfo2 = lineMap.get(endUserId+"-"+startUserId);
        // Looks up both directions. If both exist, only the start-to-end entry is handled.
        if (lineInfo1!=null || lineInfo2!=null){
            if (lineInfo1!=null){
                // The same non-empty tag keeps the existing link and only refreshes. An empty or
                // different tag removes it, and an empty tag then adds nothing.
                if (!TextUtils.isEmpty(tag)){
                    if (tag.equals(lineInfo1.tag)){
                        refreshAllLines(tag);
                        return;
                    }
                }
                removeView(lineInfo1.container);
                lineMap.remove(startUserId+"-"+endUserId);
            }else{
                if (!TextUtils.isEmpty(tag)){
                    if (tag.equals(lineInfo2.tag)){
                        refreshAllLines(tag);
                        return;
                    }
                }
                removeView(lineInfo2.container);
                lineMap.remove(endUserId+"-"+startUserId);
            }

        }

        if (!TextUtils.isEmpty(tag)){
            addLine(tag, startChild, startUserId, endChild, endUserId);
        }

    }

    private void refreshAllLines(String tag) {
        lineMap.forEach(
                (key,lineInfo)-> {
                    refreshLineSvga(tag,key,lineInfo);
                }
        );
    }


    /**
     * A stored tag is never null, since links are only added with a non-empty tag.
     */
    private static void refreshLineSvga(String tag, String key,LineInfo lineInfo) {
        if (lineInfo.tag.equals(tag)) {
            SVGAImageView svgaImageView = lineInfo.container.findViewById(R.id.id_svga);
            SvgaLoader.load(svgaImageView, tag);
        }

    }


    /**
     * The anchor is the horizontal centre, and below the top by half of (seat height minus
     * name-row height). For example, height 120 and name row 20 put it 50 below the top. The child
     * must contain a view with id layout_name.
     */
    private Point getAnchorPoint(View child) {
        View layoutName = child.findViewById(R.id.layout_name);
        int hotHeight = child.getMeasuredHeight();
        //座位高度-动画高度就是动画距离顶部的高度
        float svgHeight = (hotHeight - layoutName.getMeasuredHeight()) / 2.0f;
        int width = child.getMeasuredWidth();
        return new Point((int) (child.getLeft() + width / 2.0f), (int) (child.getTop() + svgHeight));
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clearing the map with the views keeps later updateLine calls from finding links whose
        // containers are already gone.
        lineMap.clear();
    }
}
