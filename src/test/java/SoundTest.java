/*
 * Replaces the game's music and effect players with spies that count play and stop calls. The
 * counts show what the title's music and effects toggles do and when a discard sounds. A separate
 * test builds a player for an unsupported type and stops it.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class SoundTest {
    /** Counts what the game asks of a player. */
    static class Spy extends SoundPlayer {
        /**
         * Counting replaces playback, so the asserts read call counts rather than sound.
         */
        int plays;
        int stops;

        Spy() {
            super("/effect.mid", 1, "audio/midi");
        }

        public void play() {
            plays++;
        }

        public void stop() {
            stops++;
        }
    }

    @Test
    public void theTitleSwitchesMusicAndEffects() {
        GameState g = Phone.game();
        synchronized (g) {
            Spy music = new Spy();
            Spy effect = new Spy();
            g.music = music;
            g.effect = effect;
            // Entry 2 toggles music; one DOWN from it reaches the entry that toggles effects.
            g.menuIndex = 2;
            Phone.press(Canvas.FIRE);
            assertFalse(SoundPlayer.soundOn);
            // Turning music off stops it once and repaints the label as off; the next FIRE turns
            // it back on with one play.
            assertEquals(1, music.stops);
            assertTrue(Phone.paint().texts.contains("音乐 关"));
            Phone.press(Canvas.FIRE);
            assertTrue(SoundPlayer.soundOn);
            assertEquals(1, music.plays);

            Phone.press(Canvas.DOWN);
            Phone.press(Canvas.FIRE);
            assertFalse(SoundPlayer.effectsOn);
            Phone.toBattle(1);
            Phone.hand(g.player, 1, 2);
            g.discard(g.player, 1);
            // With effects off a discard makes no effect call. Re-enabling the flag directly makes
            // the computer's discard play exactly once.
            assertEquals(0, effect.plays);
            SoundPlayer.effectsOn = true;
            g.discard(g.computer, 1);
            assertEquals(1, effect.plays);
        }
    }

    @Test
    public void anUnsupportedSoundStopsQuietly() {
        // Passes if no exception escapes: stopping a sound of an unsupported type does nothing.
        new SoundPlayer("/music.mid", -1, "audio/amr").stop();
    }
}
