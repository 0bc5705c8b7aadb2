// Stand-in for com.duyu.gamesdk.paint.PaintView (duyu game SDK, not served): the drawing board of the
// guess-and-draw game. Draws the finger's strokes with the chosen brush size and colour (or erases with the
// eraser size) while drawing is allowed, and undoes the last stroke. The game controller that syncs strokes
// between players belongs to the game service and is only kept here.
package com.duyu.gamesdk.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PaintView extends View {

    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private int paintSize = 8;
    private int paintColor = 0xFF000000;
    private int eraserSize = 30;
    private int bgColor = 0xFFFFFFFF;
    private boolean eraser;
    private boolean canDraw;
    private Object controller;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPaint(int paintSize, int paintColor, int eraserSize, int bgColor) {
        this.paintSize = paintSize;
        this.paintColor = paintColor;
        this.eraserSize = eraserSize;
        this.bgColor = bgColor;
        invalidate();
    }

    public void setPaintSize(int size) {
        paintSize = size;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setEraserSize(int size) {
        eraserSize = size;
    }

    public void setIsEraser(boolean isEraser) {
        eraser = isEraser;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void bindController(Object gameController) {
        controller = gameController;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(eraser ? eraserSize : paintSize);
                paint.setColor(eraser ? bgColor : paintColor);
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!paths.isEmpty()) {
                    paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
