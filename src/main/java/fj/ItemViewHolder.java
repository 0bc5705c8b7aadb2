/*
 * The views of one row of an ItemContainer (a LinearLayout that lays out one child per item).
 */
package fj;

import android.view.View;

public class ItemViewHolder {
    public final View itemView;

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
