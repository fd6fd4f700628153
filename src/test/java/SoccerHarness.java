import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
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

    static void press(SoccerCanvas canvas, int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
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
}
