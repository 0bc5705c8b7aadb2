/*
 * A text view that also takes the compound drawables and the text colours a BackgroundHelper builds.
 */
package uitarget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public interface TextViewTarget extends BackgroundTarget {
    void applyCompoundDrawables(@NonNull Drawable[] drawables);

    void applyTextColors(@NonNull ColorStateList color);
}
