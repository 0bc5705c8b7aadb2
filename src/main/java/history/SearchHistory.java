/*
 * The keywords a user searched, newest first and each once, kept in the app's settings
 * (PreferenceStore) under "search_history"; the list keeps the last twenty.
 */
package history;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.PreferenceStore;

public class SearchHistory {
    private static final SearchHistory instance = new SearchHistory();
    private static final String KEY = "search_history";
    private static final int MAX = 20;

    public static SearchHistory getInstance() {
        return instance;
    }

    public synchronized void save(String keyword) {
        String saved = PreferenceStore.getInstance().get(KEY, "");
        List<String> keywords = new ArrayList<>(saved.isEmpty() ? new ArrayList<>() : Arrays.asList(saved.split("\n")));
        keywords.remove(keyword);
        keywords.add(0, keyword);
        PreferenceStore.getInstance().put(KEY, TextUtils.join("\n", keywords.subList(0, Math.min(MAX, keywords.size()))));
    }
}
