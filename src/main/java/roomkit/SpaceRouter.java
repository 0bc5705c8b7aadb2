/*
 * The KTV room's song player (the song sung into the room); release stops it when the room is no
 * KTV room any more.
 */
package roomkit;

public class SpaceRouter {
    private static final SpaceRouter instance = new SpaceRouter();

    public static SpaceRouter getInstance() {
        return instance;
    }

    public void release() {
        gk.MusicManager.getInstance().stop();
    }
}
