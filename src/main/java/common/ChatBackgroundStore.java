/*
 * The chat background the user chose (a catalogue image address or an own image's path), kept in the preferences.
 */
package common;

import util.PreferenceStore;

public class ChatBackgroundStore {
    private static final ChatBackgroundStore INSTANCE = new ChatBackgroundStore();
    private static final String KEY = "chat_background";

    public static ChatBackgroundStore getInstance() {
        return INSTANCE;
    }

    public void saveBackground(String path) {
        PreferenceStore.getInstance().putString(KEY, path);
    }

    public String getBackground() {
        return PreferenceStore.getInstance().getString(KEY, "");
    }
}
