/*
 * A CardView whose four corners can each have their own radius, read from XML attributes and
 * applied by clipping the drawing to a rounded path. The card's built-in radius is zeroed and a
 * plain colour drawable is set as background, so the shape comes only from the clip.
 */
package com.eltalin.sayu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class RadiusCardView extends CardView {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public RadiusCardView(Context context, AttributeSet attrs) {
        // Defaults to the Material card style attribute for theming.
        this(context, attrs, R.attr.materialCardViewStyle);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zeroes the uniform radius so it does not round corners on top of the per-corner clip.
        setRadius(0f);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        // Each corner falls back to 0, a square corner, when its attribute is absent.
        topLeftRadius = attributes.getDimension(R.styleable.RadiusCardView_rcv_topLeftRadiu, 0f);
        topRightRadius = attributes.getDimension(R.styleable.RadiusCardView_rcv_topRightRadiu, 0f);
        bottomLeftRadius = attributes.getDimension(R.styleable.RadiusCardView_rcv_bottomLeftRadiu, 0f);
        bottomRightRadius = attributes.getDimension(R.styleable.RadiusCardView_rcv_bottomRightRadiu, 0f);
        attributes.recycle();

        // A non-null background also keeps the view drawing itself, so onDraw runs and applies the
        // clip.
        setBackground(new ColorDrawable());
    }

    private RectF getRectF() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        float[] radii = new float[8];
        // Radii come in x/y pairs, clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left. Both values of a pair are equal, so every corner is circular.
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        // Clipping before super.onDraw limits the card's own drawing to the rounded shape.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }

}
