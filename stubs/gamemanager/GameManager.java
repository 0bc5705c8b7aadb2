// Stand-in for the guess-and-draw game's connection to its game server (a game server is not rebuilt): each room's
// table is kept in this process. enterRoom(roomId) hands the room's controllers and players to the game callback;
// started with its players, the table lets each seated player in seat order pick one of four words and draw it while
// the others guess (a right guess wins the guesser 2 points and the drawer 1, a wrong one is shown); the game is over
// when every player has drawn. Strokes are not shared (no other device draws).
package gamemanager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import gamecontrol.GameController;
import gamecontrol.GameResultEvent;
import gamedata.GameAnswerEvent;
import gamedata.GameEvent;
import gamedata.GamePlayer;
import gamedata.GameScoreEvent;
import gamestate.GameState;
import guessdraw.GuessController;
import guessdraw.PaintQuestionBean;
import guessdraw.PaintSelectBean;

public class GameManager implements GameController.Table {
    private static final GameManager instance = new GameManager();
    private static final String[] WORDS = {"苹果", "月亮", "自行车", "长颈鹿", "雨伞", "西瓜", "飞机", "眼镜", "钢琴", "灯笼"};

    public interface GameCallback {
        void onPlayerList(List<GamePlayer> players);

        void onPlayersAdded(List<GamePlayer> players);

        void onMessage(String uid);

        void onReset();

        void onGameEvent(GameEvent event);

        void onControllersReady(GuessController guessController, GameController controller);

        void onGameResult(GameResultEvent event);

        void onPlayersRemoved(List<GamePlayer> players);
    }

    public interface GameEventListener {
        void onGameOver(List<GamePlayer> results);

        void onSelectWord(PaintSelectBean params);

        void onRightAnswer(GameAnswerEvent event);

        void onScore(GameScoreEvent event);

        void onPaintQuestion(PaintQuestionBean questionBean);
    }

    private final Map<String, GameState> tables = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> rightGuessers = new HashSet<>();
    private GameCallback gameCallback;
    private GameEventListener eventListener;
    private GameState state;
    private GameController controller;
    private List<GamePlayer> order = new ArrayList<>();
    private int drawerIndex;
    private int wordOffset;
    private String word;

    public static GameManager getInstance() {
        return instance;
    }

    public void setGameCallback(GameCallback callback) {
        gameCallback = callback;
    }

    public void setGameEventListener(GameEventListener listener) {
        eventListener = listener;
    }

    public void enterRoom(String roomId) {
        state = tables.computeIfAbsent(roomId, id -> new GameState());
        controller = new GameController(this, state);
        GuessController guessController = new GuessController(this);
        GameController gameController = controller;
        List<GamePlayer> players = new ArrayList<>(state.players);
        main.post(() -> {
            if (gameCallback != null) {
                gameCallback.onControllersReady(guessController, gameController);
                gameCallback.onPlayerList(players);
            }
        });
    }

    /** The room is no guess-and-draw room any more: the user leaves the table. */
    public void exitGame() {
        if (controller != null) {
            controller.standUp();
        }
    }

    @Override
    public void playersChanged(GameState table, List<GamePlayer> left) {
        List<GamePlayer> players = new ArrayList<>(table.players);
        main.post(() -> {
            if (gameCallback != null) {
                gameCallback.onPlayerList(players);
            }
        });
    }

    @Override
    public void gameStarted(GamePlayer first, GamePlayer second) {
        order = new ArrayList<>(state.players);
        Collections.sort(order, (a, b) -> a.seatIndex - b.seatIndex);
        for (GamePlayer player : order) {
            player.score = 0;
        }
        drawerIndex = 0;
        offerWords();
    }

    /** The drawer of this round is offered the next four words of the list. */
    public void offerWords() {
        PaintSelectBean select = new PaintSelectBean();
        select.selectorUid = order.get(drawerIndex).uid;
        select.words = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            select.words.add(WORDS[wordOffset++ % WORDS.length]);
        }
        select.duration = 15;
        word = null;
        main.post(() -> {
            if (eventListener != null) {
                eventListener.onSelectWord(select);
            }
        });
    }

    public void wordSelected(String selected) {
        word = selected;
        rightGuessers.clear();
        PaintQuestionBean question = new PaintQuestionBean();
        question.drawerUid = order.get(drawerIndex).uid;
        question.word = selected;
        question.hint = selected.length() + "个字";
        question.duration = 60;
        main.post(() -> {
            if (eventListener != null) {
                eventListener.onPaintQuestion(question);
            }
        });
    }

    public void guessed(String uid, String text) {
        GamePlayer drawer = order.get(drawerIndex);
        if (word == null || uid.equals(drawer.uid) || rightGuessers.contains(uid)) {
            return;
        }
        if (!word.equals(text.trim())) {
            post(new GameScoreEvent(uid, 2, 0, text), null);
            return;
        }
        rightGuessers.add(uid);
        for (GamePlayer player : order) {
            if (player.uid.equals(uid)) {
                player.score += 2;
            }
        }
        drawer.score += 1;
        post(new GameScoreEvent(uid, 1, 2, text), new GameAnswerEvent(word));
        if (rightGuessers.size() == order.size() - 1) {
            if (++drawerIndex < order.size()) {
                offerWords();
            } else {
                state.started = false;
                word = null;
                List<GamePlayer> results = new ArrayList<>(order);
                main.post(() -> {
                    if (eventListener != null) {
                        eventListener.onGameOver(results);
                    }
                });
            }
        }
    }

    private void post(GameScoreEvent score, GameAnswerEvent answer) {
        main.post(() -> {
            if (eventListener != null) {
                if (answer != null) {
                    eventListener.onRightAnswer(answer);
                }
                eventListener.onScore(score);
            }
        });
    }
}
