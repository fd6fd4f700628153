import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the real Soccer MIDlet in MicroEmulator's headless mode, record stores in memory, and
 * drives its canvas with key presses as the emulator does.
 */
public class SoccerHarness {

    /**
     * Negative codes are the non-character keys. Digits, * and # are pressed as their characters.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** A new emulator with empty record stores, the MIDlet started in it. */
    static SoccerCanvas start() {
        // The system class loader makes the MIDlet's classes the test's own, so the casts to
        // Soccer and SoccerCanvas hold. The device is 128 by 128.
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
        // Keys go through the emulator's display rather than straight to the canvas, so they run
        // on the event thread between paints like real presses.
        DisplayAccess display = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        onEventThread(new Runnable() {
            public void run() {
            }
        });
    }

    static void press(SoccerCanvas canvas, int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            press(canvas, keyCode);
        }
    }

    /** Runs the task on the emulator's event thread, between two paints or keys, and waits for it. */
    static void onEventThread(final Runnable task) {
        // A one-element array lets the anonymous task set the flag while the local stays final. If
        // the task has not run within ten seconds, this returns anyway.
        final boolean[] done = new boolean[1];
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run() {
                task.run();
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
        // Polls every 20 ms. An interrupt counts as the condition never holding.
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
        // State 0 is the screen after loading and the intro that waits for the left soft key.
        waitForState(canvas, 0);
        press(canvas, LEFT_SOFT);
        return canvas;
    }

    /** From the main menu, moves the highlight down to the item and opens it. */
    static void open(SoccerCanvas canvas, int item) {
        // The highlight wraps, so any item from 0 to 6 is reached. Any other value never ends the
        // loop.
        while (canvas.menuCount != item) {
            press(canvas, DOWN);
        }
        press(canvas, LEFT_SOFT);
    }

    /** From the main menu through New game and Your country, once the panel has slid in. */
    static void toOpponentCountry(final SoccerCanvas canvas) {
        open(canvas, 0);
        press(canvas, LEFT_SOFT);
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.flagInternal == 4444 && !canvas.setting;
            }
        });
    }

    /**
     * From the main menu through New game with the pickers as they stand, to the match's "Press 5
     * to start" after the versus banner.
     */
    static void newMatch(final SoccerCanvas canvas) {
        toOpponentCountry(canvas);
        // Accepts Opponent country, Game type and Difficulty as they stand.
        press(canvas, LEFT_SOFT);
        press(canvas, LEFT_SOFT);
        press(canvas, LEFT_SOFT);
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.game.intro && !canvas.game.versusActive;
            }
        });
    }

    /** From "Press 5 to start": 5, then 8 for the kick-off, until the ball is in play. */
    static boolean kickOff(final SoccerCanvas canvas) {
        press(canvas, '5');
        press(canvas, '8');
        return waitFor(new Condition() {
            public boolean holds() {
                return canvas.game.ballInPlay;
            }
        });
    }

    /**
     * A match between ENGLAND and SPAIN of that game type (0 best of 10 goals, 1 ten minutes), the
     * ball in play after the kick-off.
     */
    static SoccerCanvas matchInPlay(int gameMode) {
        SoccerCanvas canvas = startAtMenu();
        // Set before the Game type picker, which takes gameMode as it stands.
        canvas.game.gameMode = gameMode;
        newMatch(canvas);
        Assert.assertTrue("the kick-off", kickOff(canvas));
        return canvas;
    }

    /** Sets the match clock to that much time played. */
    static void setClock(final PenaltyGame game, final long played) {
        onEventThread(new Runnable() {
            public void run() {
                // Backdated with the game's own now(), so the next tick reads played as time gone.
                game.startTime = game.now() - played;
            }
        });
    }

    /** Puts the ball in the computer's goal mouth. */
    static void scoreForThePlayer(final PenaltyGame game) {
        onEventThread(new Runnable() {
            public void run() {
                // With no flight left, the ball rests where it is put: x offset+300, y 60, the
                // computer's goal mouth.
                game.flightFrames = 0;
                game.ballScreenY = 60;
                game.ballScreenX = game.fieldOffsetX + 300;
            }
        });
    }

    static boolean waitForState(final SoccerCanvas canvas, final int state) {
        return waitFor(new Condition() {
            public boolean holds() {
                return canvas.flagInternal == state;
            }
        });
    }

    /** The high-score row of that record id, as the store holds it. */
    static String row(int id) throws Exception {
        // With false the store must already exist. Record ids follow the country list from 1, so
        // SPAIN, index 5, is row 6 and ENGLAND row 7.
        RecordStore store = RecordStore.openRecordStore("soccerData", false);
        String row = new String(store.getRecord(id));
        store.closeRecordStore();
        return row;
    }

    /** The second start of the MIDlet in the same emulator, so with the same record stores. */
    static SoccerCanvas restart(final SoccerCanvas old) {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // initMIDlet(true) starts the MIDlet again in this emulator. The wait is for a canvas
        // other than the old one, so the old canvas cannot pass for the new.
        waitFor(new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof Soccer && current() != null && current() != old;
            }
        });
        return current();
    }
}
