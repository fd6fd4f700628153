/*
 * Drives the game from start-up through the harness and checks the first key press after loading.
 * It waits until the canvas reaches state 0 and sets the game's result sound to null on the event
 * thread. It then presses the left soft key, expects flagInternal to read 1 straight after the
 * press, and waits until the first intro image slot is set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartupTest {

    @Test
    public void loadingLeadsToIntroAndLeftSoftKeyOpensMenu() {
        final SoccerCanvas canvas = SoccerHarness.start();
        assertTrue("loading ends in the intro", SoccerHarness.waitForState(canvas, 0));
        // A sound that failed to build at start-up stays null; the key still shows the menu.
        SoccerHarness.onEventThread(new Runnable() {
            public void run() {
                canvas.game.resultSound = null;
            }
        });
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(1, canvas.flagInternal);
        assertTrue("the menu is painted", SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return canvas.introImage[0] != null;
            }
        }));
    }
}
