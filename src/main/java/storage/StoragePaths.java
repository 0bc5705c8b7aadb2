/*
 * Where the room's downloaded music is kept: a folder of the app's files (each track as MUSICID.mp3).
 */
package storage;

import java.io.File;

import util.AppContext;

public class StoragePaths {
    public static final String musicDownloadDir = new File(AppContext.getContext().getFilesDir(), "music").getPath();
}
