/*
 * The room's music sheet: which song of the list plays and whether one is playing; release stops
 * it when the user leaves the room or its kind changes.
 */
package roomkit;

public class ActionSheetDialog {
    public static int playIndex;
    public static boolean playing;

    private static final ActionSheetDialog instance = new ActionSheetDialog();

    public static ActionSheetDialog getInstance() {
        return instance;
    }

    public void release() {
        if (playing) {
            MusicPlayer.getInstance().stop();
        }
        playIndex = 0;
        playing = false;
    }
}
