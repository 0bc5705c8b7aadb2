// Stand-in for the undercover ("who is the undercover") game's connection to its game server (a game server is not
// rebuilt): each room's table is kept in this process on gamecontrol.GameController. connect(roomId) hands the room's
// controllers, its status and its seats to the game listener. Started with three players or more, the table deals the
// civilians' word to all players but one, who gets the undercover's word; each player still in describes it in seat
// order (until the speaker ends or the time runs out), then everyone still in votes. The one with the most votes is
// out; a tie puts no one out, and no vote at all ends the game. The civilians win once the undercover is out, the
// undercover once two players are left. The panel's countdown and state (minimized, on a mic seat) are kept here.
package manager;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.eltalin.base.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import gamecontrol.GameController;
import gamecontrol.GameResultEvent;
import gamedata.GameEvent;
import gamedata.GamePlayer;
import gamestate.GameState;
import vote.GameResult;
import vote.VoteController;
import vote.VoteRecord;

public class GameManager implements GameController.Table {
    private static final GameManager instance = new GameManager();
    /** Each game's pair: the civilians' word, the undercover's word. */
    private static final String[][] WORDS = {{"苹果", "梨"}, {"牛奶", "豆浆"}, {"饺子", "包子"}, {"眼镜", "墨镜"}, {"蝴蝶", "蜜蜂"}};
    /** The status code of a table that waits for its players. */
    private static final int WAITING = 13;
    private static final int SPEAK_SECONDS = 30;
    private static final int VOTE_SECONDS = 15;
    /** How long the vote's result shows before the game goes on. */
    private static final int RESULT_SECONDS = 5;

    public interface CountdownListener {
        void onTick(String label, long millis);

        void onFinish();
    }

    public interface GameListener {
        void onGameStart(VoteController vote, GameController game);

        void onLeave();

        void onKicked(String reason);

        void onStatus(GameResultEvent event);

        void onEvent(GameEvent event);

        void onSeatsUpdated(List<GamePlayer> seats);

        void onSeatsChanged(List<GamePlayer> seats);

        void onPlayersChanged(List<GamePlayer> players);
    }

    public interface VoteListener {
        void onVoteStart(List<GamePlayer> players, int durationSec);

        void onVoteProgress(int voted, int total, int remainingSec);

        void onSpeakerChanged(String uid, int maxSeconds);

        void onDescription(String description);

        void onVoteResult(List<VoteRecord> list, List<GamePlayer> players, int duration);

        void onGameResult(List<GameResult> list);
    }

    private final Map<String, GameState> tables = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private CountdownListener countdownListener;
    private GameListener gameListener;
    private VoteListener voteListener;
    private CountDownTimer countdown;
    private DialogFragment dialog;
    private String roomId;
    private boolean minimized;
    private boolean onMic;
    private GameState state;
    private GameController controller;
    // the game that runs at the connected room's table
    private boolean running;
    private boolean voting;
    private String[] words;
    private int wordOffset;
    private int speakerIndex;
    private final Map<String, String> votes = new LinkedHashMap<>();
    private Runnable pending;

    public static GameManager getInstance() {
        return instance;
    }

    public void setCountdownListener(CountdownListener listener) {
        countdownListener = listener;
    }

    public void setGameListener(GameListener listener) {
        gameListener = listener;
    }

    public void setVoteListener(VoteListener listener) {
        voteListener = listener;
    }

    public void setDialog(DialogFragment dialog) {
        this.dialog = dialog;
    }

    public void initGame(boolean minimized, String roomId) {
        setMinimized(minimized, roomId);
    }

    public void setMinimized(boolean minimized, String roomId) {
        this.minimized = minimized;
        this.roomId = roomId;
    }

    /** Set by the room's panel from whether the user holds a mic seat. */
    public void setIsHoster(boolean onMic) {
        this.onMic = onMic;
    }

    public boolean isOnMic() {
        return onMic;
    }

    public void connect(String roomId) {
        this.roomId = roomId;
        state = tables.computeIfAbsent(roomId, id -> new GameState());
        controller = new GameController(this, state);
        VoteController vote = new VoteController(this);
        GameController game = controller;
        GameResultEvent status = new GameResultEvent(state.started, WAITING);
        main.post(() -> {
            if (gameListener != null) {
                gameListener.onGameStart(vote, game);
                gameListener.onStatus(status);
            }
        });
    }

    /** The user leaves the table (a game running there ends) and the connection. */
    public void leaveGame() {
        stopCountdown();
        GameListener listener = gameListener;
        gameListener = null;
        voteListener = null;
        countdownListener = null;
        if (controller != null) {
            controller.standUp();
        }
        if (listener != null) {
            main.post(listener::onLeave);
        }
    }

    /** A seated player ends the room's game for everyone. */
    public void closeGame(String roomId) {
        if (running && tables.get(roomId) == state) {
            endGame(null);
        }
    }

    public void startCountdown(String label, int seconds) {
        stopCountdown();
        countdown = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownListener != null) {
                    countdownListener.onTick(label, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (countdownListener != null) {
                    countdownListener.onFinish();
                }
            }
        }.start();
    }

    public void stopCountdown() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    @Override
    public void playersChanged(GameState table, List<GamePlayer> left) {
        if (table == state && running && !left.isEmpty()) {
            endGame(null);
        }
        List<GamePlayer> players = new ArrayList<>(table.players);
        main.post(() -> {
            if (gameListener != null) {
                gameListener.onSeatsUpdated(players);
            }
        });
    }

    @Override
    public void gameStarted(GamePlayer first, GamePlayer second) {
        if (state.players.size() < 3) {
            state.started = false;
            GameResultEvent status = new GameResultEvent(false, WAITING);
            main.post(() -> {
                if (gameListener != null) {
                    gameListener.onStatus(status);
                }
            });
            return;
        }
        running = true;
        words = WORDS[wordOffset++ % WORDS.length];
        int undercover = random.nextInt(state.players.size());
        String word = null;
        for (int i = 0; i < state.players.size(); i++) {
            GamePlayer player = state.players.get(i);
            player.setIdentity(i == undercover ? 1 : 0);
            player.setDead(false);
            if (player.uid.equals(UserSession.getUid())) {
                word = words[player.getIdentity()];
            }
        }
        String dealt = word;
        main.post(() -> {
            if (gameListener != null) {
                gameListener.onEvent(new GameEvent(1, null));
            }
            if (voteListener != null) {
                voteListener.onDescription(dealt);
            }
        });
        speak(0);
    }

    /** The index-th player still in, in seat order, describes the word; after the last one the vote starts. */
    private void speak(int index) {
        List<GamePlayer> in = playersIn();
        for (GamePlayer player : state.players) {
            player.speaking = false;
        }
        if (index >= in.size()) {
            startVote(in);
            return;
        }
        speakerIndex = index;
        GamePlayer speaker = in.get(index);
        speaker.speaking = true;
        playersChanged(state, Collections.emptyList());
        main.post(() -> {
            if (voteListener != null) {
                voteListener.onSpeakerChanged(speaker.uid, SPEAK_SECONDS);
            }
        });
        schedule(() -> speak(index + 1), SPEAK_SECONDS);
    }

    /** The player (of this or another device) ends the description. */
    public void spoke(String uid) {
        List<GamePlayer> in = playersIn();
        if (running && !voting && speakerIndex < in.size() && in.get(speakerIndex).uid.equals(uid)) {
            speak(speakerIndex + 1);
        }
    }

    private void startVote(List<GamePlayer> in) {
        voting = true;
        votes.clear();
        playersChanged(state, Collections.emptyList());
        main.post(() -> {
            if (voteListener != null) {
                voteListener.onVoteStart(in, VOTE_SECONDS);
            }
        });
        schedule(this::countVotes, VOTE_SECONDS);
    }

    /** A vote of a player still in (of this or another device) for another one still in; one vote each. */
    public void voted(String uid, String target) {
        GamePlayer voter = player(uid);
        GamePlayer chosen = player(target);
        if (!voting || voter == null || voter.isDead() || chosen == null || chosen.isDead() || votes.containsKey(uid)) {
            return;
        }
        votes.put(uid, target);
        if (votes.size() == playersIn().size()) {
            countVotes();
        }
    }

    private void countVotes() {
        voting = false;
        Map<String, List<GamePlayer>> voters = new LinkedHashMap<>();
        for (Map.Entry<String, String> vote : votes.entrySet()) {
            voters.computeIfAbsent(vote.getValue(), k -> new ArrayList<>()).add(player(vote.getKey()));
        }
        List<VoteRecord> records = new ArrayList<>();
        List<GamePlayer> most = new ArrayList<>();
        for (Map.Entry<String, List<GamePlayer>> got : voters.entrySet()) {
            GamePlayer player = player(got.getKey());
            records.add(new VoteRecord(player, got.getValue()));
            if (!most.isEmpty() && got.getValue().size() > voters.get(most.get(0).uid).size()) {
                most.clear();
            }
            if (most.isEmpty() || got.getValue().size() == voters.get(most.get(0).uid).size()) {
                most.add(player);
            }
        }
        if (records.isEmpty()) {
            postVoteResult(records, most, 0);
            endGame(null);
            return;
        }
        List<GamePlayer> out = most.size() == 1 ? most : new ArrayList<>();
        if (!out.isEmpty()) {
            out.get(0).setDead(true);
        }
        postVoteResult(records, out, RESULT_SECONDS);
        List<GameResult> results = outcome();
        schedule(() -> {
            if (results == null) {
                speak(0);
            } else {
                endGame(results);
            }
        }, RESULT_SECONDS);
    }

    private void postVoteResult(List<VoteRecord> records, List<GamePlayer> out, int seconds) {
        main.post(() -> {
            if (voteListener != null) {
                voteListener.onVoteResult(records, out, seconds);
            }
        });
    }

    /** Both sides' results once the game is decided, null while it goes on. */
    private List<GameResult> outcome() {
        List<GamePlayer> civilians = new ArrayList<>();
        List<GamePlayer> undercovers = new ArrayList<>();
        for (GamePlayer player : state.players) {
            (player.getIdentity() == 1 ? undercovers : civilians).add(player);
        }
        boolean civiliansWin = undercovers.get(0).isDead();
        if (!civiliansWin && playersIn().size() > 2) {
            return null;
        }
        return Arrays.asList(new GameResult(0, words[0], civiliansWin ? 1 : 0, civilians),
                new GameResult(1, words[1], civiliansWin ? 0 : 1, undercovers));
    }

    private void endGame(List<GameResult> results) {
        if (pending != null) {
            main.removeCallbacks(pending);
        }
        running = false;
        voting = false;
        state.started = false;
        for (GamePlayer player : state.players) {
            player.speaking = false;
            player.setDead(false);
        }
        main.post(() -> {
            if (results != null && voteListener != null) {
                voteListener.onGameResult(results);
            }
            if (gameListener != null) {
                gameListener.onEvent(new GameEvent(4, null));
            }
        });
        playersChanged(state, Collections.emptyList());
    }

    private void schedule(Runnable next, int seconds) {
        if (pending != null) {
            main.removeCallbacks(pending);
        }
        pending = next;
        main.postDelayed(next, seconds * 1000L);
    }

    private List<GamePlayer> playersIn() {
        List<GamePlayer> in = new ArrayList<>();
        for (GamePlayer player : state.players) {
            if (!player.isDead()) {
                in.add(player);
            }
        }
        Collections.sort(in, (a, b) -> a.seatIndex - b.seatIndex);
        return in;
    }

    private GamePlayer player(String uid) {
        for (GamePlayer player : state.players) {
            if (player.uid.equals(uid)) {
                return player;
            }
        }
        return null;
    }
}
