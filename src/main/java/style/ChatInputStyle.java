/*
 * The look of a chat input bar read from its layout attributes (android:maxLines, hint, text, textSize, textColorHint,
 * padding), with the bar's defaults where a layout leaves one out.
 */
package style;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ChatInputStyle {
    private int maxLines = 4;
    private String hint = "说点什么...";
    private String text = "";
    private float textSize;
    private int hintColor = Color.parseColor("#999999");
    private int backgroundRes = com.eltalin.message.R.drawable.chat_shape_input;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private Drawable cameraBackground;
    private int cameraImageRes = com.eltalin.message.R.drawable.chat_shape_camera_item;
    private boolean photoSelectable = true;
    // the chat room input bar's text colour, photo button and sent-count badge
    private int textColor = Color.parseColor("#333333");
    private Drawable photoBackground;
    private int photoImageRes;
    private Drawable sendCountBackground;

    public static ChatInputStyle parse(Context context, AttributeSet attrs) {
        ChatInputStyle style = new ChatInputStyle();
        float density = context.getResources().getDisplayMetrics().density;
        style.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics());
        style.paddingLeft = style.paddingRight = (int) (10 * density);
        style.paddingTop = style.paddingBottom = (int) (8 * density);
        if (attrs != null) {
            String ns = "http://schemas.android.com/apk/res/android";
            style.maxLines = attrs.getAttributeIntValue(ns, "maxLines", style.maxLines);
            String hint = attrs.getAttributeValue(ns, "hint");
            if (hint != null && !hint.startsWith("@")) style.hint = hint;
            String text = attrs.getAttributeValue(ns, "text");
            if (text != null && !text.startsWith("@")) style.text = text;
            style.backgroundRes = attrs.getAttributeResourceValue(ns, "background", style.backgroundRes);
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColorHint, android.R.attr.padding});
            style.textSize = a.getDimension(0, style.textSize);
            style.hintColor = a.getColor(1, style.hintColor);
            if (a.hasValue(2)) {
                int p = a.getDimensionPixelSize(2, 0);
                style.paddingLeft = style.paddingTop = style.paddingRight = style.paddingBottom = p;
            }
            a.recycle();
        }
        return style;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public String getHint() {
        return hint;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getHintColor() {
        return hintColor;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public Drawable getCameraBackground() {
        return cameraBackground;
    }

    public int getCameraImageRes() {
        return cameraImageRes;
    }

    public boolean isPhotoSelectable() {
        return photoSelectable;
    }

    public int getInputTextColor() {
        return textColor;
    }

    public Drawable getPhotoBtnBg() {
        return photoBackground;
    }

    public int getPhotoBtnIcon() {
        return photoImageRes;
    }

    public Drawable getSendCountBg() {
        return sendCountBackground;
    }
}
