import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class SaveTest {
    @Test
    public void continueStartsANewGameWithoutASaveAndResumesASavedStage() {
        GameState g = Phone.game();
        // The game object is locked for the whole sequence, so each assert sees the state its
        // press left.
        synchronized (g) {
            g.menuIndex = 1;
            Phone.press(Canvas.FIRE);
            assertEquals(GameState.STORY, g.screen);
            assertEquals(0, g.stage);
            assertEquals(50, g.points);
            assertEquals(150, g.enemyPoints);

            g.points = 70;
            g.enemyPoints = 130;
            // The points set before this call are what continue brings back at the end; the zeroes
            // written after it are overwritten by the restore.
            g.setStage(3);
            // menuIndex is still 1, so the next FIRE is continue again.
            g.screen = GameState.TITLE;
            g.points = 0;
            g.enemyPoints = 0;
            Phone.press(Canvas.FIRE);
            assertEquals(GameState.STORY, g.screen);
            assertEquals(3, g.stage);
            assertEquals(0, g.storyLine);
            assertEquals(70, g.points);
            assertEquals(130, g.enemyPoints);
        }
    }
}
