// Stand-in for com.duyu.gamesdk.chess.FiveChessView (duyu game SDK, not served): the board of the five-in-a-row
// game. Draws a 15 x 15 board in the board colour; onGameStart clears it. The game state that feeds the
// moves belongs to the game service and is only kept here; setUseAction keeps the seat's role (0 black,
// 1 white, -1 watching).
package com.duyu.gamesdk.chess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FiveChessView extends View {

    private static final int LINES = 15;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int boardColor = 0xFFBF986D;
    private int useAction = -1;
    private Object gameState;

    public FiveChessView(Context context) {
        this(context, null);
    }

    public FiveChessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFF000000);
    }

    public void setBoardColor(int color) {
        boardColor = color;
        invalidate();
    }

    public void setUseAction(int action) {
        useAction = action;
    }

    public void bindGameState(Object state) {
        gameState = state;
        invalidate();
    }

    public void onGameStart() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(boardColor);
        float cell = Math.min(getWidth(), getHeight()) / (float) LINES;
        float half = cell / 2;
        for (int i = 0; i < LINES; i++) {
            canvas.drawLine(half, half + i * cell, half + (LINES - 1) * cell, half + i * cell, linePaint);
            canvas.drawLine(half + i * cell, half, half + i * cell, half + (LINES - 1) * cell, linePaint);
        }
    }
}
