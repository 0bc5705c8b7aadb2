// Stand-in (see gamemanager.GameManager): the user's actions in a guess-and-draw round: other words, a word picked,
// a guess sent.
package guessdraw;

import com.eltalin.base.UserSession;

import gamemanager.GameManager;

public class GuessController {
    private final GameManager game;

    public GuessController(GameManager game) {
        this.game = game;
    }

    public void changeWord() {
        game.offerWords();
    }

    public void selectWord(String word) {
        game.wordSelected(word);
    }

    public void guess(String text) {
        game.guessed(UserSession.getUid(), text);
    }
}
