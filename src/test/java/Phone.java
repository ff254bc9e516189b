import org.microemu.app.Headless;

/**
 * Boots the MIDlet once per JVM in MicroEmulator's headless mode and drives the real GameState
 * through its key handling.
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
    public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
        }
        return condition.call();
    }
}
