/*
 * Checks the battle's treasure menu, opened with the left soft key. 金眼神鹰 shows the computer's
 * tiles until the hand ends. 定海珠 arranges only the next deal and is offered once per stage. Stage
 * 6 arranges the computer's hand unasked. Each use removes that treasure from the menu. arranged
 * recognises an arranged hand by one full suit run or two honor triplets.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class TreasureTest {
    private final GameState g = Phone.game();

    /** The arranged hands hold a whole run of one suit or two honor triplets. */
    private static boolean arranged(MahjongPlayer p) {
        // Honor tiles run from 30 to 90 in steps of ten; the suits are 1–9, 11–19 and 21–29.
        int triplets = 0;
        for (int t = 30; t <= 90; t += 10) {
            triplets += p.countTile(t) >= 3 ? 1 : 0;
        }
        for (int suit = 0; suit <= 20; suit += 10) {
            int ranks = 0;
            for (int r = 1; r <= 9; r++) {
                ranks += p.countTile(suit + r) > 0 ? 1 : 0;
            }
            // All nine ranks of one suit are enough on their own, whatever the honors.
            if (ranks == 9) {
                return true;
            }
        }
        return triplets >= 2;
    }

    @Test
    public void theEagleShowsTheComputersTilesUntilTheHandEnds() {
        synchronized (g) {
            Phone.toBattle(1);
            List<Integer> backs = new ArrayList<Integer>();
            List<Integer> faces = new ArrayList<Integer>();
            for (int i = 1; i <= 13; i++) {
                backs.add(100);
                faces.add((int) g.computer.handCards[i]);
            }
            // Row 0 is the computer's hand: thirteen 100 codes while hidden, its real tile codes
            // once revealed.
            assertEquals(backs, Phone.paint().row(0));
            Phone.press(GameState.LEFT_SOFT_KEY);
            // The eagle is the first menu entry; after use the menu keeps 定海珠 and drops the eagle.
            Phone.press(Canvas.FIRE);
            assertEquals(faces, Phone.paint().row(0));
            Phone.press(GameState.LEFT_SOFT_KEY);
            List<String> menu = Phone.paint().texts;
            assertTrue(menu.contains("定海珠") && !menu.contains("金眼神鹰"));
            Phone.press(GameState.LEFT_SOFT_KEY);
            // Ending the hand with no winner and pressing FIRE deals anew, and the tiles are
            // hidden again.
            g.endHand(null);
            Phone.press(Canvas.FIRE);
            assertEquals(backs, Phone.paint().row(0));
        }
    }

    /** Uses 定海珠 in stage 1's battle, anew until it picks this mode, then deals the next hand. */
    private void pearl(int mode) {
        // dealMode is picked by chance, so the pearl is used again from a fresh stage 1 battle, up
        // to 200 times, until it lands on the wanted mode. The pearl is the second menu entry.
        for (int tries = 0; tries < 200 && GameState.dealMode != mode; tries++) {
            Phone.toBattle(1);
            Phone.press(GameState.LEFT_SOFT_KEY);
            Phone.press(Canvas.DOWN);
            Phone.press(Canvas.FIRE);
            assertTrue(GameState.specialDeal);
        }
        Phone.press(GameState.LEFT_SOFT_KEY);
        List<String> menu = Phone.paint().texts;
        assertTrue(menu.contains("金眼神鹰") && !menu.contains("定海珠"));
        Phone.press(GameState.LEFT_SOFT_KEY);
        g.endHand(null);
        // FIRE deals the next hand with the chosen arrangement, and the asserts show that this
        // deal clears specialDeal and resets dealMode to 0.
        Phone.press(Canvas.FIRE);
        assertFalse(GameState.specialDeal);
        assertEquals(0, GameState.dealMode);
    }

    @Test
    public void thePearlArrangesTheNextDealOncePerStage() {
        synchronized (g) {
            // Mode 1 stacks the computer's hand and mode 6 the player's, each checked on the hand
            // just dealt.
            pearl(1);
            assertTrue(arranged(g.computer));
            pearl(6);
            assertTrue(arranged(g.player));
        }
    }

    @Test
    public void theLastStageDealsTheComputerAnArrangedHand() {
        synchronized (g) {
            Phone.toBattle(6);
            // Reaching stage 6 turns on fourPlayerRule and arranges the computer's hand with no
            // treasure used; stage 5 leaves the rule off.
            assertTrue(GameState.fourPlayerRule);
            assertTrue(arranged(g.computer));
            Phone.toBattle(5);
            assertFalse(GameState.fourPlayerRule);
        }
    }
}
