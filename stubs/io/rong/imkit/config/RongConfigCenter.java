// Stand-in for io.rong.imkit.config.RongConfigCenter (RongCloud IM kit, not served): the kit's settings; the
// conversation list's holds the app's behaviour listener (none until the app sets one).
package io.rong.imkit.config;

public class RongConfigCenter {

    public static class ConversationListConfig {
        private ConversationListBehaviorListener listener;

        public ConversationListBehaviorListener getListener() {
            return listener;
        }

        public void setBehaviorListener(ConversationListBehaviorListener listener) {
            this.listener = listener;
        }
    }

    private static final ConversationListConfig CONVERSATION_LIST = new ConversationListConfig();

    public static ConversationListConfig conversationListConfig() {
        return CONVERSATION_LIST;
    }
}
