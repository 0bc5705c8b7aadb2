/*
 * The state of the chat room the user is in, for the room screens, their float windows and the
 * room service: the room's id (empty when no room is open), its type, the two hosts of a live room
 * (-1 when absent) and whether the room's sound is muted.
 */
package chatroom;

public class QueueManager {
    private static final QueueManager instance = new QueueManager();

    private String roomId = "";
    private int roomType;
    private int userOneId = -1;
    private int userTwoId = -1;
    private boolean muted;

    public static QueueManager getInstance() {
        return instance;
    }

    public String getRoomId() {
        return roomId;
    }

    /** The room the user is in now (the same id as getRoomId). */
    public String getCurrentRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId == null ? "" : roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setUserOneId(int userOneId) {
        this.userOneId = userOneId;
    }

    public void setUserTwoId(int userTwoId) {
        this.userTwoId = userTwoId;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    // room screens: the mic queue's length, the inner PK and werewolf modes, head wear off
    private int queueSize;
    private boolean innerPkMode;
    private boolean werewolfMode;
    private boolean headWearDisabled;

    public int getQueueSize() {
        return queueSize;
    }

    /** The mic queue's length, as the room's line-up messages report it. */
    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public boolean isInnerPkMode() {
        return innerPkMode;
    }

    public void setInnerPkMode(boolean innerPkMode) {
        this.innerPkMode = innerPkMode;
    }

    public void setWerewolfMode(boolean werewolfMode) {
        this.werewolfMode = werewolfMode;
    }

    public boolean isHeadWearDisabled() {
        return headWearDisabled;
    }

    // the countdown of the room's timed red packet (currentRedPackId), heard by its open dialogs
    private final java.util.List<CountDownListener> countDownListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private String currentRedPackId;

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public String getCurrentRedPackId() {
        return currentRedPackId;
    }

    public void addCountDownListener(CountDownListener listener) {
        countDownListeners.add(listener);
    }

    public void removeCountDownListener(CountDownListener listener) {
        countDownListeners.remove(listener);
    }
}
