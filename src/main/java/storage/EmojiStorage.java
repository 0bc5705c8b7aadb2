/*
 * Where the downloaded emoji pictures are kept: a folder of the app's files.
 */
package storage;

import java.io.File;

import util.AppContext;

public class EmojiStorage {
    public static String getEmojiDir() {
        return new File(AppContext.getContext().getFilesDir(), "emoji").getPath();
    }
}
