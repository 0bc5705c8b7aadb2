/*
 * Builds an ActionPopupWindow from its items: new ActionPopupWindowBuilder.Builder().with(activity)
 * .addItem(item)...build().
 */
package popup;

import android.app.Activity;

import com.eltalin.base.widget.ActionPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ActionPopupWindowBuilder {

    public static class Builder {
        private Activity activity;
        private final List<PopupMenuItem> items = new ArrayList<>();

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder addItem(PopupMenuItem item) {
            items.add(item);
            return this;
        }

        public ActionPopupWindow build() {
            return new ActionPopupWindow(activity, items);
        }
    }
}
