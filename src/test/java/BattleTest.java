/*
 * Plays hands of stage 1 through the real key handling and tick while holding the game's lock, so
 * the background loop cannot move in between. One test plays a whole hand to its result and checks
 * that the points keep their sum of 200, the saved record, the score arithmetic and where the next
 * key leads. Others check the drawn hand at 30 discards and the painted result.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class BattleTest {
    private final GameState g = Phone.game();

    @Test
    public void aHandIsPlayedFromTheDealToAResult() {
        synchronized (g) {
            Phone.toBattle(1);
            assertEquals(13, g.computer.handCards[0]);
            assertEquals(13, g.player.handCards[0]);
            int dealer = MahjongPlayer.dealerSeat;
            // Each pass resolves the current state: it passes on every offer, discards the tile
            // right of the cursor on its own turn, and otherwise lets tick act.
            while (g.screen == GameState.BATTLE) {
                if (g.options != null) {
                    Phone.choose("过");
                } else if (g.turn == 0 && !g.needDraw) {
                    int before = g.player.handCards[0];
                    Phone.press(Canvas.RIGHT);
                    Phone.press(Canvas.FIRE);
                    assertEquals(before - 1, g.player.handCards[0]);
                } else {
                    g.tick();
                }
            }
            assertEquals(GameState.RESULT, g.screen);
            assertTrue(g.player.showCard && g.computer.showCard);
            assertEquals(200, g.points + g.enemyPoints);
            // endHand saves stage 1 with the final totals.
            assertArrayEquals(new int[]{1, g.points, g.enemyPoints}, SaveManager.loadRecord());
            if (g.winner == null) {
                assertTrue(g.player.listCard[0] >= 30 || g.computer.listCard[0] >= 30);
            } else {
                int value = 0;
                for (int i = 1; i <= g.winner.patternList[0]; i++) {
                    value += MahjongPlayer.patternPoints[g.winner.patternList[i]];
                }
                assertEquals(value, g.winner.handPoints);
                // A new game starts the player at 50.
                assertEquals(g.winner == g.player ? 50 + value : 50 - value, g.points);
            }
            boolean won = g.winner == g.player;
            Phone.press(Canvas.FIRE);
            if (won) {
                assertEquals(GameState.STORY, g.screen);
                assertEquals(2, g.stage);
            } else {
                assertEquals(GameState.BATTLE, g.screen);
                // A lost or drawn hand deals again, and the dealer seat swaps.
                assertEquals(1 - dealer, MahjongPlayer.dealerSeat);
            }
        }
    }

    @Test
    public void aHandIsDrawnWhenTheSideToDrawHasMadeThirtyDiscards() {
        synchronized (g) {
            Phone.toBattle(1);
            g.turn = 0;
            g.needDraw = true;
            // The player's discard count reaches the limit before the draw, so the tick ends the
            // hand with no winner.
            g.player.listCard[0] = 30;
            g.tick();
            assertEquals(GameState.RESULT, g.screen);
            assertNull(g.winner);
            Phone.press(Canvas.FIRE);
            assertEquals(GameState.BATTLE, g.screen);
            // The new hand's fresh players start with an empty river.
            assertEquals(0, g.player.listCard[0]);
        }
    }

    @Test
    public void theResultScreenShowsTheWinnersHandOnce() {
        synchronized (g) {
            Phone.toBattle(1);
            // A complete 14-tile hand; the result must paint its hand row exactly once and list
            // pattern 29 at 2 points.
            Phone.hand(g.player, 1, 2, 3, 11, 12, 13, 21, 22, 23, 30, 30, 30, 40, 40);
            g.player.winBySelf = true;
            g.endHand(g.player);
            assertEquals(14, Phone.paint().row(MahjongPlayer.handY).size());
            assertTrue(Phone.paint().texts.contains(MahjongPlayer.pattern[29] + " 2"));
        }
    }
}
