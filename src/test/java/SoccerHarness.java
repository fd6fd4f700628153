import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the real Soccer MIDlet in MicroEmulator's headless mode, record stores in memory, and
 * drives its canvas with key presses as the emulator does.
 */
public class SoccerHarness {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** A new emulator with empty record stores, the MIDlet started in it. */
    static SoccerCanvas start() {
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "128", "128", "Soccer"});
        waitFor(new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof Soccer && current() != null;
            }
        });
        return current();
    }

    /** The canvas the running Soccer MIDlet shows. */
    static SoccerCanvas current() {
        return (SoccerCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /**
     * Presses and releases the key through the emulator's event queue, as its keypad does, and
     * waits until the canvas has taken both.
     */
    static void press(SoccerCanvas canvas, int keyCode) {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        final boolean[] done = new boolean[1];
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                done[0] = true;
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return done[0];
            }
        });
    }

    interface Condition {
        boolean holds();
    }

    /** Waits up to ten seconds for the condition; false if it never held. */
    static boolean waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Start-up through loading and the intro, then the left soft key: the main menu. */
    static SoccerCanvas startAtMenu() {
        final SoccerCanvas canvas = start();
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.flagInternal == 0;
            }
        });
        press(canvas, LEFT_SOFT);
        return canvas;
    }

    /** From the main menu, moves the highlight down to the item and opens it. */
    static void open(SoccerCanvas canvas, int item) {
        while (canvas.menuCount != item) {
            press(canvas, DOWN);
        }
        press(canvas, LEFT_SOFT);
    }

    /**
     * From the main menu through New game with the pickers as they stand, to the match's "Press 5
     * to start" after the versus banner.
     */
    static void newMatch(final SoccerCanvas canvas) {
        open(canvas, 0);
        press(canvas, LEFT_SOFT);
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.flagInternal == 4444 && !canvas.setting;
            }
        });
        press(canvas, LEFT_SOFT);
        press(canvas, LEFT_SOFT);
        press(canvas, LEFT_SOFT);
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.game.intro && !canvas.game.versusActive;
            }
        });
    }

    /** The second start of the MIDlet in the same emulator, so with the same record stores. */
    static SoccerCanvas restart(final SoccerCanvas old) {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor(new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof Soccer && current() != null && current() != old;
            }
        });
        return current();
    }
}
