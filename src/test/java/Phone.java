import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/**
 * Boots the MIDlet once per JVM in MicroEmulator's headless mode and drives the real GameState
 * through its key handling. Tests that set up a table hold the game's lock, so the game loop
 * waits until they let go.
 */
public class Phone {
    public static GameState game() {
        if (MainMIDlet.gameScreen == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "MainMIDlet"});
        }
        return MainMIDlet.gameScreen;
    }

    /** Presses the key of a game action (Canvas.UP, FIRE ...) or a raw key code below 0. */
    public static void press(int action) {
        GameState g = game();
        g.keyPressed(action < 0 ? action : g.getKeyCode(action));
    }

    /** Waits up to two seconds for the game loop to make a condition true. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
        }
        return condition.call();
    }

    /** Starts a new game, shows a stage's story and presses through it into the stage's battle. */
    public static void toBattle(int stage) {
        GameState g = game();
        synchronized (g) {
            g.screen = GameState.TITLE;
            g.menuIndex = 0;
            press(Canvas.FIRE);
            g.setStage(stage);
            while (g.screen == GameState.STORY) {
                press(Canvas.FIRE);
            }
        }
    }

    /** Gives a player exactly these tiles. */
    public static void hand(MahjongPlayer p, int... tiles) {
        p.handCards = new byte[15];
        for (int i = 0; i < tiles.length; i++) {
            p.addTile((byte) tiles[i]);
        }
    }

    /** Takes the menu entry with this name. */
    public static void choose(String option) {
        GameState g = game();
        for (int i = 0; !g.options[g.optionIndex].equals(option); i++) {
            if (i > g.options.length) {
                throw new AssertionError(option + " not offered");
            }
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
    }

    /** Paints the game into a Screen. */
    public static Screen paint() {
        Screen s = new Screen();
        game().paint(s);
        return s;
    }

    /** A Graphics that records the strings and tiles drawn on it. */
    public static class Screen extends Graphics {
        public final List<String> texts = new ArrayList<String>();
        /** x, y and tile code of every tile drawn, read back from the sheet's offset in the clip. */
        public final List<int[]> tiles = new ArrayList<int[]>();
        private int clipX;
        private int clipY;

        public void setClip(int x, int y, int w, int h) {
            clipX = x;
            clipY = y;
        }

        public void clipRect(int x, int y, int w, int h) {
        }

        public void setColor(int rgb) {
        }

        public void setFont(Font font) {
        }

        public void fillRect(int x, int y, int w, int h) {
        }

        public void drawRect(int x, int y, int w, int h) {
        }

        public void drawString(String s, int x, int y, int anchor) {
            texts.add(s);
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            int column = (clipX - x) / MahjongPlayer.iWidth;
            int row = (clipY - y) / MahjongPlayer.iHeigh;
            tiles.add(new int[]{clipX, clipY, row < 3 ? row * 10 + column + 1 : (column + 3) * 10});
        }

        /** The tile codes drawn at this y, left to right. */
        public List<Integer> row(int y) {
            List<Integer> codes = new ArrayList<Integer>();
            for (int[] t : tiles) {
                if (t[1] == y) {
                    codes.add(t[2]);
                }
            }
            return codes;
        }
    }
}
