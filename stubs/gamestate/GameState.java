// Stand-in (see df.GameRoomClient): a room's five-in-a-row table: its players by seat, whether a game runs, the board.
package gamestate;

import java.util.ArrayList;
import java.util.List;

import gamedata.GamePlayer;

public class GameState {
    public final List<GamePlayer> players = new ArrayList<>();
    public final int[][] board = new int[15][15];
    public boolean started;
}
