// Stand-in (see gamemanager.GameManager): a guess's outcome for a player: type 1 right (the points won), 2 wrong
// (the answer given).
package gamedata;

public class GameScoreEvent {
    public final String uid;
    public final int type;
    private final int score;
    private final String answer;

    public GameScoreEvent(String uid, int type, int score, String answer) {
        this.uid = uid;
        this.type = type;
        this.score = score;
        this.answer = answer;
    }

    public int getScore() {
        return score;
    }

    public String getAnswer() {
        return answer;
    }
}
