// Stand-in for io.rong.imkit.event.Event (RongCloud IM kit, not served): events the kit's view models post;
// RefreshEvent tells a list that a refresh or a load ended.
package io.rong.imkit.event;

import io.rong.imkit.widget.refresh.constant.RefreshState;

public class Event {

    public static class RefreshEvent {
        public RefreshState state;

        public RefreshEvent(RefreshState state) {
            this.state = state;
        }
    }
}
