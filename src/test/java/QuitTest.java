/*
 * Checks that the title menu entry reached by pressing UP asks for confirmation in a Form dialog.
 * Cancelling returns to the game canvas with the game still running. Confirming stops it.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import org.junit.Test;

public class QuitTest {
    @Test
    public void quitAsksFirstThenEndsThroughShutdown() throws Exception {
        final GameState g = Phone.game();
        Phone.press(Canvas.UP);
        Phone.press(Canvas.FIRE);
        // The confirmation dialog is observed through what the display shows, waiting until that
        // becomes true.
        assertTrue(Phone.await(() -> MainMIDlet.display.getCurrent() instanceof Form));
        g.dialog.commandAction(g.dialog.cancelCommand, null);
        assertTrue(Phone.await(() -> g.dialog == null && MainMIDlet.display.getCurrent() == g));
        assertTrue(g.running);
        assertEquals(GameState.TITLE, g.screen);

        // No UP press here: the menu entry survives the cancel, so FIRE reopens the same dialog.
        Phone.press(Canvas.FIRE);
        g.dialog.commandAction(g.dialog.okCommand, null);
        assertTrue(Phone.await(() -> !g.running));
    }
}
