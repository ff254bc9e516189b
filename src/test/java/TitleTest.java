/*
 * Checks that startup puts the game canvas on screen at the title. DOWN and UP move the menu
 * selection by one entry.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class TitleTest {
    @Test
    public void startShowsTheTitleMenu() throws Exception {
        final GameState g = Phone.game();
        assertTrue(Phone.await(() -> MainMIDlet.display.getCurrent() == g));
        assertEquals(GameState.TITLE, g.screen);
        // Two DOWNs from entry 0 reach 2, and one UP returns to 1.
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.DOWN);
        assertEquals(2, g.menuIndex);
        Phone.press(Canvas.UP);
        assertEquals(1, g.menuIndex);
    }
}
