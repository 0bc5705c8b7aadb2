/*
 * A selectable text label that switches its text color and background between a checked and an
 * unchecked style, and can draw a small star bitmap in its top-right corner. Both constructors run
 * init, which settles padding, text size and the initial unchecked style. onSizeChanged records
 * the width that onDraw uses to place the star.
 */
package com.eltalin.mine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.eltalin.mine.R;

public class PersonalLabelView extends AppCompatTextView {

    private int index = -1;
    private int horizontalPadding;
    private int verticalPadding= (int) getResources().getDimension(R.dimen.dp_7);

    /**
     * Showing the icon swaps in the label_show_icon background, but a later setChecked call puts
     * the checked or unchecked background back while the star is still drawn. Hiding the icon only
     * stops drawing the star and leaves the current background.
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        postInvalidate();
        if (showIcon){
            setBackgroundResource(showIconBackground);
        }
    }

    private int checkedBackground = R.drawable.label_check;
    private int uncheckedBackground = R.drawable.label_uncheck;
    private int showIconBackground=R.drawable.label_show_icon;

    private Bitmap starBitmap;
    private Rect iconRect;
    private int iconWidth=(int) getResources().getDimension(R.dimen.dp_8);
    private boolean checked;
    private boolean showIcon = false;

    private int viewWidth, viewHeight;

    public PersonalLabelView(@NonNull Context context) {
        super(context);
        init();
    }

    public PersonalLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Padding set in XML is used when positive; otherwise dp_18 and dp_7 apply. The start
        // value is used for both sides and the top value for both top and bottom.
        horizontalPadding=getPaddingStart()>0?getPaddingStart():(int)(getResources().getDimension(R.dimen.dp_18));
        verticalPadding=getPaddingTop()>0?getPaddingTop():(int)(getResources().getDimension(R.dimen.dp_7));
        starBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.label_star);
        iconRect=new Rect();
        // The star box is iconWidth wide and dp_8 tall, pinned to the top edge; only its
        // horizontal bounds are set at draw time.
        iconRect.top=0;
        iconRect.bottom=(int) getResources().getDimension(R.dimen.dp_8);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        updateStyle();
    }



    private void updateStyle() {
        if (isChecked()) {
            setTextColor(Color.WHITE);
            setBackgroundResource(checkedBackground);
        } else {
            setTextColor(Color.parseColor("#262628"));
            setBackgroundResource(uncheckedBackground);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showIcon) {
            // Right-aligns the star using the last width from onSizeChanged; for example, a width
            // of 200 px with an iconWidth of 16 px gives bounds 184 to 200.
            iconRect.left=viewWidth - iconWidth;
            iconRect.right=viewWidth;
            canvas.drawBitmap(starBitmap, null, iconRect, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateStyle();
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
