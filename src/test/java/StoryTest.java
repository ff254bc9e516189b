/*
 * Walks the story screen of a new game through stage 0's script, checking each line's wrapping and
 * the save written on reaching stage 1. It also checks that a battle won in stage 6 leads to the
 * ending and back to the title. GameUtils.wrapText is checked on its own for newlines, tabs, width
 * and null.
 */
import static org.junit.Assert.*;

import java.util.List;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class StoryTest {
    private final GameState g = Phone.game();

    @Test
    public void aNewGameShowsStageZerosLinesInOrderWrappedThenStageOne() {
        synchronized (g) {
            g.menuIndex = 0;
            Phone.press(Canvas.FIRE);
            assertEquals(GameState.STORY, g.screen);
            // The script's odd indices hold the displayed lines, so the loop steps by two from 1.
            String[] script = GameUtils.dialogueScript[0];
            int mostRows = 0;
            for (int i = 1; i < script.length; i += 2) {
                // Row 0 of the painted text is the stage's heading; the following rows are the
                // current line, wrapped.
                List<String> texts = Phone.paint().texts;
                assertEquals("昆仑山", texts.get(0));
                StringBuilder shown = new StringBuilder();
                for (String row : texts.subList(1, texts.size())) {
                    // Each row must fit within the canvas width less 16 pixels.
                    assertTrue(row, GameUtils.font.stringWidth(row) <= g.getWidth() - 16);
                    shown.append(row);
                }
                assertEquals(script[i], shown.toString());
                mostRows = Math.max(mostRows, texts.size() - 1);
                // i runs 1, 3, 5, 7 and so on, so this alternates FIRE and LEFT and shows that
                // either key advances a line.
                Phone.press(i % 4 == 1 ? Canvas.FIRE : Canvas.LEFT);
            }
            // At least one line must have wrapped, otherwise the width check proves nothing.
            assertTrue(mostRows > 1);
            assertEquals(1, g.stage);
            assertEquals("西周", Phone.paint().texts.get(0));
            // Finishing stage 0's script saves stage 1 with the starting 50 and 150 points.
            assertArrayEquals(new int[]{1, 50, 150}, SaveManager.loadRecord());
        }
    }

    @Test
    public void aBattleWonInStageSixEndsTheStoryAndAKeyReturnsToTheTitle() {
        synchronized (g) {
            Phone.toBattle(6);
            // A complete hand: three runs across the suits, a triplet of 30 and a pair of 40.
            Phone.hand(g.player, 1, 2, 3, 11, 12, 13, 21, 22, 23, 30, 30, 30, 40, 40);
            g.player.winBySelf = true;
            g.endHand(g.player);
            Phone.press(Canvas.FIRE);
            assertEquals(GameState.STORY, g.screen);
            assertEquals(7, g.stage);
            assertEquals("剧终", Phone.paint().texts.get(0));
            Phone.press(Canvas.FIRE);
            assertEquals(GameState.TITLE, g.screen);
        }
    }

    @Test
    public void wrapText() {
        int cell = GameUtils.font.charWidth('哈');
        assertArrayEquals(new String[]{"a", "", "b"}, GameUtils.wrapText("a\n\nb", GameUtils.font, 200));
        // A tab becomes two ideographic spaces (U+3000).
        assertArrayEquals(new String[]{"　　哈"}, GameUtils.wrapText("\t哈", GameUtils.font, 200));
        // With room for exactly two ideographs, five wrap as 2, 2 and 1.
        assertArrayEquals(new String[]{"哈哈", "哈哈", "哈"}, GameUtils.wrapText("哈哈哈哈哈", GameUtils.font, cell * 2));
        assertNull(GameUtils.wrapText(null, GameUtils.font, 200));
    }
}
