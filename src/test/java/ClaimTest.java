/*
 * Checks the player's offer menus and meld results for chow, pong, both kinds of kong, wins and
 * riichi. Hands are set exactly with Phone.hand, and pushBackToDeck puts a chosen tile on top of
 * the wall. Each step then goes through the same discard, tick and key paths as play.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class ClaimTest {
    private final GameState g = Phone.game();

    /** Puts t in the computer's hand and lets the computer discard it. */
    private void computerDiscards(int t) {
        // The tile's slot found by countTile is the one the computer discards from.
        g.computer.addTile((byte) t);
        g.computer.countTile(t);
        g.discard(g.computer, MahjongPlayer.foundSlot);
    }

    /** Puts t on top of the wall and lets the player draw it. */
    private void playerDraws(int t) {
        MahjongPlayer.pushBackToDeck((byte) t);
        g.turn = 0;
        g.needDraw = true;
        g.options = null;
        g.tick();
    }

    @Test
    public void chowChoosesOneOfTwoRunsAndRaisesItsTiles() {
        synchronized (g) {
            Phone.toBattle(1);
            // A discarded 5 makes two runs with 3, 4 and 6: 3-4-5 in row 0 and 4-5-6 in row 1. So
            // the chow starts at row 0 with slots 1 and 2 raised.
            Phone.hand(g.player, 3, 4, 6, 11, 15, 19, 23, 27, 30, 40, 50, 60, 70);
            Phone.hand(g.computer);
            computerDiscards(5);
            assertArrayEquals(new String[]{"吃", "过"}, g.options);
            Phone.choose("吃");
            assertEquals(0, g.chowRow);
            assertArrayEquals(new byte[]{0, 1, 1, 0, 0}, java.util.Arrays.copyOf(g.player.handColor, 5));
            // RIGHT moves to row 1 and raises tiles 4 and 6. The meld records its lowest tile, 4,
            // and 11 tiles remain for a discard with no draw.
            Phone.press(Canvas.RIGHT);
            assertArrayEquals(new byte[]{0, 0, 1, 1, 0}, java.util.Arrays.copyOf(g.player.handColor, 5));
            Phone.press(Canvas.FIRE);
            assertEquals(1, g.player.groupCount);
            assertArrayEquals(new byte[]{1, 4}, g.player.handGroup[0]);
            assertEquals(11, g.player.handCards[0]);
            assertEquals(3, g.player.handCards[1]);
            assertEquals(0, g.computer.listCard[0]);
            assertEquals(0, MahjongPlayer.firstRound);
            assertFalse(g.needDraw);
        }
    }

    @Test
    public void pongAndTheKongsMeldTheirTiles() {
        synchronized (g) {
            Phone.toBattle(1);
            Phone.hand(g.player, 1, 5, 9, 11, 15, 19, 21, 25, 29, 40, 50, 30, 30);
            computerDiscards(30);
            assertArrayEquals(new String[]{"碰", "过"}, g.options);
            Phone.choose("碰");
            assertArrayEquals(new byte[]{2, 30}, g.player.handGroup[0]);
            assertEquals(11, g.player.handCards[0]);
            assertFalse(g.needDraw);
            // a drawn tile that matches the pong turns the row into a kong, then a replacement draw
            Phone.hand(g.player, 1, 5, 9, 11, 15, 19, 21, 25, 29, 40);
            playerDraws(30);
            assertArrayEquals(new String[]{"杠", "过"}, g.options);
            // 60 goes on top so the replacement draw after the kong is known.
            MahjongPlayer.pushBackToDeck((byte) 60);
            Phone.choose("杠");
            assertArrayEquals(new byte[]{3, 30}, g.player.handGroup[0]);
            g.tick();
            assertEquals(11, g.player.handCards[0]);
            assertEquals(60, g.player.handCards[11]);
            assertTrue(g.player.afterKong);

            // a kong of the computer's discard
            Phone.hand(g.player, 1, 5, 9, 11, 15, 19, 21, 25, 29, 40, 30, 30, 30);
            // Dropping the pong leaves three loose 30s, so a discarded 30 offers both pong and
            // kong.
            g.player.groupCount = 0;
            computerDiscards(30);
            assertArrayEquals(new String[]{"碰", "杠", "过"}, g.options);
            Phone.choose("杠");
            assertArrayEquals(new byte[]{3, 30}, g.player.handGroup[0]);
            assertEquals(10, g.player.handCards[0]);
            assertTrue(g.needDraw);

            // a concealed kong of a drawn fourth copy
            Phone.hand(g.player, 1, 5, 9, 11, 15, 19, 21, 25, 29, 40, 30, 30, 30);
            g.player.groupCount = 0;
            playerDraws(30);
            Phone.choose("杠");
            assertArrayEquals(new byte[]{4, 30}, g.player.handGroup[0]);
            assertEquals(10, g.player.handCards[0]);
            assertTrue(g.needDraw);
        }
    }

    @Test
    public void winOnADiscardAndOnADraw() {
        synchronized (g) {
            Phone.toBattle(1);
            // This hand waits on 40, and the computer's discard completes it.
            Phone.hand(g.player, 1, 2, 3, 11, 12, 13, 21, 22, 23, 30, 30, 30, 40);
            computerDiscards(40);
            Phone.choose("胡");
            assertEquals(GameState.RESULT, g.screen);
            assertSame(g.player, g.winner);
            assertTrue(g.player.winByOtherCard);
            assertEquals(14, g.player.handCards[0]);
            assertEquals(0, g.computer.listCard[0]);
            assertEquals(50 + g.player.handPoints, g.points);
            assertEquals(150 - g.player.handPoints, g.enemyPoints);
        }
        synchronized (g) {
            Phone.toBattle(1);
            Phone.hand(g.player, 1, 2, 3, 11, 12, 13, 21, 22, 23, 30, 30, 30, 40);
            playerDraws(40);
            assertArrayEquals(new String[]{"胡", "过"}, g.options);
            Phone.choose("胡");
            assertSame(g.player, g.winner);
            assertTrue(g.player.winBySelf);
        }
    }

    @Test
    public void riichiLastsToTheNextDiscardAndDiscardsTheDrawnTile() {
        synchronized (g) {
            Phone.toBattle(1);
            Phone.hand(g.player, 1, 2, 3, 11, 12, 13, 21, 22, 23, 30, 30, 30, 40);
            // A discarded 90 completes nothing, but it leaves the player waiting, so riichi is
            // offered.
            computerDiscards(90);
            assertArrayEquals(new String[]{"立直", "过"}, g.options);
            Phone.choose("立直");
            assertTrue(g.player.declaredReady);
            assertEquals(1, g.player.readyFirstTurn);
            // The drawn 29 does not win, so it is discarded automatically. That discard clears the
            // first-turn flag and hands the turn to the computer.
            playerDraws(29);
            assertEquals(0, g.player.readyFirstTurn);
            assertEquals(29, g.player.listCard[g.player.listCard[0]]);
            assertEquals(13, g.player.handCards[0]);
            assertEquals(1, g.turn);
        }
    }
}
