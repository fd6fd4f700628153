/*
 * Drives the main menu and the screens it opens, Help, Game controls, About and Exit, with key
 * presses from SoccerHarness.startAtMenu. The highlight is canvas.menuCount and wraps over items 0
 * to 6. Help and Game controls page through the same helpPage, which stops at both ends instead of
 * wrapping, and leaving a screen returns to the menu with its item still highlighted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Test
    public void highlightWrapsAtBothEndsAndLeftSoftKeyOpensIt() {
        SoccerCanvas canvas = SoccerHarness.startAtMenu();
        // Up from item 0 wraps to item 6, Exit, and down from there wraps back.
        SoccerHarness.press(canvas, SoccerHarness.UP);
        assertEquals("up from the first item wraps to Exit", 6, canvas.menuCount);
        SoccerHarness.press(canvas, SoccerHarness.DOWN);
        assertEquals("down from the last item wraps to the first", 0, canvas.menuCount);
        SoccerHarness.press(canvas, SoccerHarness.DOWN);
        // The second down press highlights item 1, Help, state 3.
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals("Help opens", 3, canvas.flagInternal);
    }

    @Test
    public void helpTurnsThreePagesStoppingAtBothEnds() {
        SoccerCanvas canvas = SoccerHarness.startAtMenu();
        SoccerHarness.press(canvas, SoccerHarness.DOWN);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        // Up on the first page leaves helpPage at 0.
        SoccerHarness.press(canvas, SoccerHarness.UP);
        assertEquals("no page before the first", 0, canvas.helpPage);
        // Four downs stop at page 2, two pages after the first.
        SoccerHarness.press(canvas, SoccerHarness.DOWN, 4);
        assertEquals("the third page is the last", 2, canvas.helpPage);
        SoccerHarness.press(canvas, SoccerHarness.UP);
        assertEquals(1, canvas.helpPage);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(1, canvas.flagInternal);
        assertEquals("back with Help highlighted", 1, canvas.menuCount);
    }

    @Test
    public void gameControlsHaveTwoPages() {
        SoccerCanvas canvas = SoccerHarness.startAtMenu();
        // Item 2 is Game controls, state 31.
        SoccerHarness.press(canvas, SoccerHarness.DOWN, 2);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(31, canvas.flagInternal);
        // Its two pages stop at page 1.
        SoccerHarness.press(canvas, SoccerHarness.DOWN, 2);
        assertEquals(1, canvas.helpPage);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(1, canvas.flagInternal);
        assertEquals("back with Game controls highlighted", 2, canvas.menuCount);
    }

    @Test
    public void aboutShowsTheLinesOfAboutTxt() {
        SoccerCanvas canvas = SoccerHarness.startAtMenu();
        // Item 5 is About, state 5.
        SoccerHarness.press(canvas, SoccerHarness.DOWN, 5);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(5, canvas.flagInternal);
        // aboutLines holds the lines read from About.txt: seven of them, with slot 7 left null.
        assertEquals("Soccer for your phone.", canvas.aboutLines[0]);
        assertEquals("levels of difficulty.", canvas.aboutLines[6]);
        assertNull(canvas.aboutLines[7]);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(1, canvas.flagInternal);
    }

    @Test
    public void exitEndsTheMidlet() {
        SoccerCanvas canvas = SoccerHarness.startAtMenu();
        // Taken before Exit, because once the MIDlet ends the current MIDlet is no longer Soccer.
        MIDlet soccer = MIDletBridge.getCurrentMIDlet();
        // Up from item 0 wraps to Exit.
        SoccerHarness.press(canvas, SoccerHarness.UP);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertNull("destroyApp let the game go", ((Soccer) soccer).game);
        assertFalse("the emulator no longer runs the game", MIDletBridge.getCurrentMIDlet() == soccer);
    }
}
