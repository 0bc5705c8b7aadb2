/*
 * A view that takes the background drawable a BackgroundHelper builds for it.
 */
package uitarget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public interface BackgroundTarget {
    void applyBackground(@NonNull Drawable background);
}
