// Stand-in for the room games' connection to their game server (a game server is not rebuilt): each room's game
// table is kept in this process. connect(roomId) reports onConnected with the table's state and its controller;
// the controller's sitDown, standUp and startGame change the table and report the players, the colours and the
// start to the listeners on the main thread. No moves arrive (no server plays them), so a started game runs until
// the players stand up.
package df;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gamecontrol.GameController;
import gamecontrol.GameResultEvent;
import gamedata.GameEvent;
import gamedata.GamePlayer;
import gamestate.ChessPlayer;
import gamestate.GameState;

public class GameRoomClient implements GameController.Table {
    private static final GameRoomClient instance = new GameRoomClient();
    private final Map<String, GameState> tables = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private GameCallback gameCallback;
    private GameSeatListener seatListener;
    private String roomId;

    public interface GameCallback {
        void onTurnChanged(int turn, int countDown);

        void onPlayersAssigned(ChessPlayer player1, ChessPlayer player2);

        void onPlayIndexChanged(int playIndex);

        void onWinnerMessage(String distri, int time);
    }

    public interface GameSeatListener {
        void onPlayersChanged(List<GamePlayer> players);

        void onPlayersJoined(List<GamePlayer> players);

        void onConnectFailed(String message);

        void onDisconnected();

        void onGameStatus(GameResultEvent event);

        void onPlayersLeft(List<GamePlayer> players);

        void onGameEvent(GameEvent event);

        void onConnected(GameState gameState, GameController gameController);
    }

    public static GameRoomClient getInstance() {
        return instance;
    }

    public void setGameCallback(GameCallback callback) {
        gameCallback = callback;
    }

    public void setSeatListener(GameSeatListener listener) {
        seatListener = listener;
    }

    public void connect(String roomId) {
        this.roomId = roomId;
        GameState state = tables.computeIfAbsent(roomId, id -> new GameState());
        GameController controller = new GameController(this, state);
        main.post(() -> {
            if (seatListener != null) {
                seatListener.onConnected(state, controller);
                seatListener.onPlayersChanged(new ArrayList<>(state.players));
            }
        });
    }

    /** The players changed: the listener gets the table's players, and the leavers. */
    @Override
    public void playersChanged(GameState state, List<GamePlayer> left) {
        List<GamePlayer> players = new ArrayList<>(state.players);
        main.post(() -> {
            if (seatListener != null) {
                seatListener.onPlayersChanged(players);
                if (!left.isEmpty()) {
                    seatListener.onPlayersLeft(left);
                }
            }
        });
    }

    /** The game started: seat 0 plays white (player 1), seat 1 black, and black moves first. */
    @Override
    public void gameStarted(GamePlayer white, GamePlayer black) {
        main.post(() -> {
            if (seatListener != null) {
                seatListener.onGameEvent(new GameEvent(1, null));
            }
            if (gameCallback != null) {
                gameCallback.onPlayersAssigned(new ChessPlayer(white.uid), new ChessPlayer(black.uid));
                gameCallback.onTurnChanged(2, 30);
            }
        });
    }

    public void disconnect() {
        if (roomId != null && seatListener != null) {
            GameSeatListener listener = seatListener;
            main.post(listener::onDisconnected);
        }
        roomId = null;
    }

    public void release() {
        disconnect();
        gameCallback = null;
        seatListener = null;
    }
}
