// Stand-in (see df.GameRoomClient, gamemanager.GameManager, manager.GameManager): the user's actions at a room's game
// table (five-in-a-row, guess-and-draw, undercover): sit down at a seat, stand up, start a game of two players or more; the board is cleared for a new game.
package gamecontrol;

import com.eltalin.base.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import gamedata.GamePlayer;
import gamestate.GameState;

public class GameController {
    /** The game's connection that hears of the table's changes. */
    public interface Table {
        void playersChanged(GameState state, List<GamePlayer> left);

        void gameStarted(GamePlayer first, GamePlayer second);
    }

    private final Table client;
    private final GameState state;

    public GameController(Table client, GameState state) {
        this.client = client;
        this.state = state;
    }

    public void sitDown(int seatIndex) {
        standUp(false);
        GamePlayer player = new GamePlayer();
        player.uid = UserSession.getUid();
        player.nickname = UserSession.getInstance().getUserInfo().getUserName();
        player.avatar = UserSession.getInstance().getUserInfo().getAvatar();
        player.seatIndex = seatIndex;
        state.players.add(player);
        client.playersChanged(state, Collections.emptyList());
    }

    public void standUp() {
        standUp(true);
    }

    private void standUp(boolean report) {
        List<GamePlayer> left = new ArrayList<>();
        for (GamePlayer player : state.players) {
            if (player.uid.equals(UserSession.getUid())) {
                left.add(player);
            }
        }
        state.players.removeAll(left);
        if (!left.isEmpty()) {
            state.started = false;
        }
        if (report) {
            client.playersChanged(state, left);
        }
    }

    public void startGame() {
        if (state.players.size() < 2) {
            return;
        }
        state.started = true;
        resetBoard();
        GamePlayer first = state.players.get(0).seatIndex == 0 ? state.players.get(0) : state.players.get(1);
        client.gameStarted(first, first == state.players.get(0) ? state.players.get(1) : state.players.get(0));
    }

    public void resetBoard() {
        for (int[] row : state.board) {
            Arrays.fill(row, 0);
        }
    }

    public void refreshBoard() {
    }

    public void prepareGame() {
        resetBoard();
    }

    public void updateState(int code) {
        state.started = false;
    }

    public void endGame() {
        state.started = false;
    }

    public void reset() {
        state.started = false;
        resetBoard();
    }

    /** The game goes on (a reconnect): the table's players are reported again. */
    public void resume() {
        client.playersChanged(state, Collections.emptyList());
    }

    /** Nothing is held outside the table in this process. */
    public void release() {
    }

    /** Starts the game again (the last start failed). */
    public void retry(int times) {
        startGame();
    }
}
