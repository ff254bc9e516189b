/*
 * Checks the computer's automatic play: which tile it discards, its own riichi, kongs and wins on
 * its draw, and pongs and wins on the player's discard. Wall tops are set with pushBackToDeck, and
 * each move runs through tick or discard.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ComputerTest {
    private final GameState g = Phone.game();

    /** Puts t on top of the wall and gives the computer its turn. */
    private void computerDraws(int t) {
        MahjongPlayer.pushBackToDeck((byte) t);
        g.turn = 1;
        g.needDraw = true;
        g.tick();
    }

    @Test
    public void theComputerDiscardsItsMostIsolatedTileAndDeclaresRiichi() {
        synchronized (g) {
            Phone.toBattle(1);
            // This hand waits on 4 or 7, so the drawn 90 has no neighbours and is discarded. After
            // that discard, a meld-free waiting hand declares riichi.
            Phone.hand(g.computer, 1, 2, 3, 11, 12, 13, 21, 22, 23, 30, 30, 5, 6);
            computerDraws(90);
            assertEquals(1, g.computer.listCard[0]);
            assertEquals(90, g.computer.listCard[1]);
            assertTrue(g.computer.declaredReady);
            assertEquals(0, g.turn);
        }
    }

    @Test
    public void theComputerWinsOrMakesAKongOnItsDraw() {
        synchronized (g) {
            Phone.toBattle(1);
            // The drawn 30 is a fourth copy, so the computer makes a concealed kong and keeps the
            // turn for a replacement draw.
            Phone.hand(g.computer, 1, 2, 3, 11, 12, 13, 21, 30, 30, 30, 5, 6, 90);
            computerDraws(30);
            assertArrayEquals(new byte[]{4, 30}, g.computer.handGroup[0]);
            assertTrue(g.needDraw);
            assertEquals(1, g.turn);
            Phone.hand(g.computer, 1, 2, 3, 11, 12, 13, 21, 22, 23, 30, 30, 5, 6);
            // A drawn 4 completes 4-5-6, a win by self.
            computerDraws(4);
            assertSame(g.computer, g.winner);
            assertTrue(g.computer.winBySelf);
            assertEquals(50 - g.computer.handPoints, g.points);
        }
    }

    @Test
    public void theComputerClaimsThePlayersDiscard() {
        synchronized (g) {
            Phone.toBattle(1);
            // The player's 40 gives the computer a pong. It then discards on the next tick without
            // drawing, and the turn passes to the player.
            Phone.hand(g.computer, 1, 5, 9, 11, 15, 19, 21, 25, 29, 40, 40, 50, 60);
            Phone.hand(g.player, 40, 2);
            g.discard(g.player, 2);
            assertArrayEquals(new byte[]{2, 40}, g.computer.handGroup[0]);
            assertEquals(0, g.player.listCard[0]);
            assertFalse(g.needDraw);
            g.tick();
            assertEquals(1, g.computer.listCard[0]);
            assertEquals(0, g.turn);

            Phone.hand(g.computer, 1, 2, 3, 11, 12, 13, 21, 22, 23, 30, 30, 5, 6);
            // A discarded 7 completes 5-6-7, so the computer wins on the player's discard.
            Phone.hand(g.player, 7, 2);
            g.discard(g.player, 2);
            assertSame(g.computer, g.winner);
            assertTrue(g.computer.winByOtherCard);
        }
    }
}
