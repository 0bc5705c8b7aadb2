/*
 * Draws karaoke-style lyrics on two rows: lines at even indices sit on the top row aligned left,
 * lines at odd indices sit on the bottom row aligned right, and the part already sung is tinted by
 * painting a cover colour over the text up to a moving x position. A caller hands in lyrics with
 * setLrcData and then feeds the play position through setCurrentTime, which binary-searches the
 * current line and invalidates. onDraw renders both rows into an offscreen bitmap through
 * drawLyric, which also computes coverX. It then lays a solid cover bitmap over the text with
 * SRC_ATOP, so only text pixels change colour. onMeasure must have run with a non-zero size before
 * drawing, because it creates that offscreen bitmap and canvas.
 */
package com.eltalin.room.widget.lrcview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.eltalin.room.R;
import com.eltalin.room.widget.lrcview.bean.LrcData;
import com.eltalin.room.widget.lrcview.bean.LrcEntryData;

import util.ScreenUtils;

public class LrcView extends View {

    /**
     * Volatile, so a list set by setLrcData on one thread is seen by the next draw or search;
     * readers check it through hasLyrics before indexing the entries.
     */
    private volatile LrcData lrcData;

    /**
     * Last position given to setCurrentTime, compared directly with each tone's begin and end and
     * with the entries' start and end times.
     */
    private long currentTime = 0;
    /**
     * Index of the line being sung; its parity decides whether the top or the bottom row carries
     * the highlight.
     */
    private int currentIndex = 0;

    private int textSize;
    private int lineSpace;
    private int underTextColor;
    private int coverTextColor;

    /**
     * Size the offscreen bitmap was last built for; onMeasure compares against it so the bitmap is
     * rebuilt only when the size changes.
     */
    private int lastWidth;
    private int lastHeight;

    private Paint paint;
    /**
     * Solid bitmap in the cover colour; its 100x100 size does not matter because onDraw stretches
     * it over coverRect.
     */
    private Bitmap coverBitmap;
    private Xfermode xfermode;
    /**
     * Offscreen bitmap that drawLyric draws into through canvas; both stay null until onMeasure
     * sees a non-zero size.
     */
    private Bitmap canvasBitmap;
    private Canvas canvas;
    private RectF coverRect;

    /**
     * True when the highlighted row is the top one; drawLyric sets it and onDraw reads it to pick
     * which half of the view to cover.
     */
    private boolean isEvenLine;
    /**
     * Right edge of the highlight in pixels from the left of the view, set while drawing the tone
     * whose span contains currentTime; it keeps its last value when no tone matches.
     */
    private float coverX;

    /**
     * Per-row overflow counts that shrink the text; cleared when the line index changes.
     */
    private ShrinkState shrinkState = new ShrinkState();

    public LrcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LrcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * 二分查找当前播放到的行
     *
     * @param time 当前时间毫秒值
     * @return 返回当前行下标
     */
    private int findLineIndex(long time) {
        // Finds the last entry whose start time is at or before time: on a hit it moves left past
        // index and stops once the next entry starts later or there is none. With starts 0, 5000,
        // 9000 and time 6000, index 1 matches, left becomes 2, and entry 2 starts after 6000, so 1
        // is returned.
        int left = 0;
        int right = lrcData.entrys.size();
        int index = 0;

        while (left <= right) {
            index = (left + right) / 2;
            if (time < lrcData.entrys.get(index).getStartTime()) {
                right = index - 1;

            } else {
                left = index + 1;
                if (!(left < lrcData.entrys.size()
                        && time >= lrcData.entrys.get(left).getStartTime())) {
                    return index;
                }
            }
        }
        // Reached when time is before every start, so the first line is used.
        return 0;
    }

    private boolean hasLyrics() {
        return lrcData != null && lrcData.entrys != null && !lrcData.entrys.isEmpty();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Software layer, so the SRC_ATOP pass in onDraw blends against the lyric pixels already
        // drawn in this view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        final int defTextSize = ScreenUtils.sp2px(16);
        final int defCoverColor = Color.parseColor("#FF6550");
        final int defLineSpace = ScreenUtils.dp2px(4);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LrcView);
            textSize = ta.getDimensionPixelSize(R.styleable.LrcView_lrc_text_size, defTextSize);
            underTextColor = ta.getColor(R.styleable.LrcView_lrc_under_text_color, Color.WHITE);
            coverTextColor = ta.getColor(R.styleable.LrcView_lrc_cover_text_color, defCoverColor);
            lineSpace = ta.getDimensionPixelSize(R.styleable.LrcView_lrv_line_space, defLineSpace);
            ta.recycle();
        } else {
            textSize = defTextSize;
            underTextColor = Color.WHITE;
            coverTextColor = defCoverColor;
            lineSpace = defLineSpace;
        }

        paint = new Paint();
        paint.setAntiAlias(true);

        // SRC_ATOP keeps the destination's alpha, so the cover colour lands only where text was
        // drawn and transparent areas stay clear.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        coverBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        new Canvas(coverBitmap).drawColor(coverTextColor);

        coverRect = new RectF();

        // Each overflow of a row takes this many pixels off that row's text size.
        int shrinkStepPx = ScreenUtils.sp2px(2);
        shrinkStep = shrinkStepPx;
    }

    // region 判断状态

    private boolean isLastLine(int index) {
        // Uses >= so an index past the end also counts as the last line.
        return hasLyrics() && index >= lrcData.entrys.size() - 1;
    }

    private boolean isAfterLastLine(long time) {
        // Once the final entry's end time has passed, onDraw covers the full width.
        return hasLyrics() && time >= lrcData.entrys.get(lrcData.entrys.size() - 1).getEndTime();
    }

    private boolean isBeforeFirstLine(long time) {
        // At or before the first start time the cover width is zero, so nothing is tinted yet.
        return hasLyrics() && time <= lrcData.entrys.get(0).getStartTime();
    }

    // endregion

    // region 绘制歌词

    private float shrinkStep;

    /**
     * Counts are kept apart for the top row (currentWraps) and the bottom row (nextWraps), so each
     * row shrinks only as far as its own text needs.
     */
    private static class ShrinkState {
        int currentWraps;
        int nextWraps;

        public void reset() {
            currentWraps = 0;
            nextWraps = 0;
        }
    }

    private void drawLyric() {
        // Clears the offscreen bitmap first, so neither the previous frame nor an abandoned
        // overflow pass leaves text behind.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (!hasLyrics()) return;

        // 1、判断上下行歌词内容
        LrcEntryData currentLine;    // 当前行
        LrcEntryData nextLine;       // 下一行
        int currentLyricTextColor;   // 当前的歌词颜色
        int nextLyricTextColor;      // 下一行歌词颜色

        // currentLine always ends up on the top row and nextLine on the bottom. For an even index
        // the top row is the sung line and the bottom row shows the following line. For an odd
        // index the bottom row is the sung line and the top row already shows the coming even
        // line.
        if ((currentIndex & 1) == 0) {  // 判断奇偶行
            isEvenLine = true;
            currentLine = lrcData.entrys.get(currentIndex);

            // The final line has no following line, so the other row shows the previous line in
            // the cover colour, as already sung.
            if (isLastLine(currentIndex)) {      // 最后一行
                nextLine = currentIndex > 0 ? lrcData.entrys.get(currentIndex - 1) : null;
                currentLyricTextColor = underTextColor;
                nextLyricTextColor = coverTextColor;

            } else {
                nextLine = lrcData.entrys.get(currentIndex + 1);
                currentLyricTextColor = underTextColor;
                nextLyricTextColor = underTextColor;
            }
        } else {
            isEvenLine = false;
            nextLine = lrcData.entrys.get(currentIndex);

            if (isLastLine(currentIndex)) {      // 最后一行
                currentLine = lrcData.entrys.get(currentIndex - 1);
                currentLyricTextColor = coverTextColor;
                nextLyricTextColor = underTextColor;

            } else {
                currentLine = lrcData.entrys.get(currentIndex + 1);
                currentLyricTextColor = underTextColor;
                nextLyricTextColor = underTextColor;
            }
        }

        // 2、逐个字绘制正在播放的歌词
        paint.setColor(currentLyricTextColor);
        // Size drops by shrinkStep per recorded overflow; for example 48px text with a 6px step
        // becomes 42px after one overflow.
        paint.setTextSize(textSize - (shrinkState.currentWraps * shrinkStep));
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        float drawX = 0;
        for (int i = 0; i < currentLine.tones.size(); i++) {
            LrcEntryData.Tone tone = currentLine.tones.get(i);
            // Baseline at textSize puts the top row against the top edge.
            canvas.drawText(tone.word, drawX, textSize, paint);
            float toneWidth = paint.measureText(tone.word);

            // Only the top row sets coverX on even lines. ratio is the elapsed share of the tone's
            // time, so a 100px tone halfway through its span puts the cover edge 50px past the
            // tone's start.
            if (isEvenLine && currentTime >= tone.begin && currentTime <= tone.end) {
                long duration = tone.end - tone.begin;
                float ratio = (float) (currentTime - tone.begin) / (float) duration;
                coverX = ratio * toneWidth + drawX;
            }
            drawX += toneWidth;

            // When the row overflows, the whole frame is redrawn from the clear with one more
            // shrink step; the count is kept until the line changes, so later frames start at the
            // smaller size.
            if (drawX > getMeasuredWidth()) {
                // 处理歌词过长超出屏幕的情况
                shrinkState.currentWraps++;
                drawLyric();
                return;
            }
        }

        // 3、逐个字绘制下一行歌词
        paint.setColor(nextLyricTextColor);
        paint.setTextSize(textSize - (shrinkState.nextWraps * shrinkStep));
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        float lineWidth;
        // The bottom row is laid out from the right edge, walking tones in reverse so each one
        // lands left of the one after it.
        drawX = getMeasuredWidth();
        for (int i = nextLine == null ? -1 : nextLine.tones.size() - 1; i >= 0; i--) {
            LrcEntryData.Tone tone = nextLine.tones.get(i);
            float toneWidth = paint.measureText(tone.word);
            // Baseline at half the height plus textSize places this row in the lower half.
            canvas.drawText(tone.word, drawX - toneWidth, getMeasuredHeight() / 2f + textSize, paint);

            if (!isEvenLine
                    && currentTime >= tone.begin
                    && currentTime <= tone.end) {

                long duration = tone.end - tone.begin;
                // ratio is the share of the tone still to come, so measuring back from the tone's
                // right edge gives its left edge plus the elapsed share of its width: the same
                // left-to-right progress as the top row.
                float ratio = (float) (tone.end - currentTime) / (float) duration;
                coverX = drawX - ratio * toneWidth;
            }
            lineWidth = drawX -= toneWidth;

            // Below zero means the row no longer fits from the left, so it is shrunk and redrawn
            // the same way as the top row.
            if (lineWidth < 0) {
                // 处理歌词过长超出屏幕的情况
                shrinkState.nextWraps++;
                drawLyric();
                return;
            }
        }
    }

    // endregion

    public void setCurrentTime(long time) {
        // Returns early without lyrics because findLineIndex indexes the entry list directly.
        if (!hasLyrics()) return;

        this.currentTime = time;

        int newLine = findLineIndex(time);
        // Shrink counts belong to the old pair of lines, so they are cleared only when the index
        // changes; repeated calls within one line keep the shrunk size.
        if (newLine != currentIndex) {
            // 正好切换歌词的下标
            shrinkState.reset();
            currentIndex = newLine;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rebuilds the offscreen text, which also updates isEvenLine and coverX for the cover pass
        // below.
        drawLyric();

        canvas.drawBitmap(canvasBitmap, 0, 0, paint);

        // The cover pass must follow the text copy, so that SRC_ATOP has text pixels to tint.
        paint.setXfermode(xfermode);
        float top = isEvenLine ? 0 : getMeasuredHeight() / 2f;
        float bottom = isEvenLine ? getMeasuredHeight() / 2f : getMeasuredHeight();
        // Cover width is zero before the first line starts, the full width after the last line
        // ends, and coverX otherwise, always measured from the left edge of the highlighted row's
        // half.
        float right = isBeforeFirstLine(currentTime) ? 0 : isAfterLastLine(currentTime) ? getMeasuredWidth() : coverX;
        coverRect.set(0, top, right, bottom);

        canvas.drawBitmap(coverBitmap, null, coverRect, paint);
        paint.setXfermode(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // 当前view的实际高度，最多两行歌词，所以直接使用两倍字体高度+中间行间距即可
            int w = getMeasuredWidth();
            // An AT_MOST height becomes two rows of text plus the line space plus 2dp twice; with
            // 48px text, 12px line space and 6px for 2dp, that is 96 + 12 + 12 = 120px.
            int h = 2 * textSize + lineSpace + 2 * ScreenUtils.dp2px(2);
            setMeasuredDimension(w, h);
        }

        // 当 View 大小改变时, 创建新的画布
        if (lastWidth != getMeasuredWidth() || lastHeight != getMeasuredHeight()) {
            lastWidth = getMeasuredWidth();
            lastHeight = getMeasuredHeight();

            // A zero size skips creation, leaving canvas unset until a later measure gives real
            // dimensions.
            if (lastWidth != 0 && lastHeight != 0) {
                canvasBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(canvasBitmap);
            }
        }
    }

    /**
     * Returns to the first line at time zero and redraws; the next setCurrentTime then moves to
     * the real line.
     */
    public void setLrcData(LrcData lrcData) {
        this.lrcData = lrcData;
        this.currentIndex = 0;
        this.currentTime = 0;
        shrinkState.reset();

        invalidate();
    }
}
