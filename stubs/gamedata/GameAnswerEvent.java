// Stand-in (see gamemanager.GameManager): a right answer in a guess-and-draw round.
package gamedata;

public class GameAnswerEvent {
    private final String answer;

    public GameAnswerEvent(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }
}
