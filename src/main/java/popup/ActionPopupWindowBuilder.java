/*
 * Builds an ActionPopupWindow: the context it shows in and its items, in order.
 */
package popup;

import android.content.Context;

import com.eltalin.base.widget.ActionPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ActionPopupWindowBuilder {

    public static class Builder {
        private Context context;
        private final List<PopupMenuItem> items = new ArrayList<>();

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder addItem(PopupMenuItem item) {
            items.add(item);
            return this;
        }

        public ActionPopupWindow build() {
            return new ActionPopupWindow(context, items);
        }
    }
}
