/*
 * The message lists' manager: refresh has the conversation lists show their rows again (filtered
 * anew), as when the message list screen opens.
 */
package manager;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.MessageListRefreshEvent;

public class MessageManager {
    private static final MessageManager instance = new MessageManager();

    public static MessageManager getInstance() {
        return instance;
    }

    public void refresh() {
        RxBus.getDefault().post(new MessageListRefreshEvent());
    }
}
