// Stand-in (see manager.GameManager): the user's actions in an undercover round: the description ended, a vote cast.
package vote;

import com.eltalin.base.UserSession;

import manager.GameManager;

public class VoteController {
    private final GameManager game;

    public VoteController(GameManager game) {
        this.game = game;
    }

    public void vote(String uid) {
        game.voted(UserSession.getUid(), uid);
    }

    public void finishSpeaking() {
        game.spoke(UserSession.getUid());
    }
}
