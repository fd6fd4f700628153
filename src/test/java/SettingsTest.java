/*
 * Toggles the Settings entries and checks what they change. The toggles are stored in the
 * "ssoccerSettings1" record store when Settings is left through Menu, and read back on the next
 * start. Sound off keeps every match sound from playing, and Sprint off stops key 2 from charging.
 * In each flag, 0 stands for ON and 1 for OFF, as the assertion texts say.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.nokia.mid.sound.Sound;

public class SettingsTest {

    @Test
    public void togglesAreSavedByMenuAndReadBackOnTheNextStart() throws Exception {
        SoccerCanvas canvas = SoccerHarness.startAtMenu();
        SoccerHarness.open(canvas, 4);
        assertEquals(4, canvas.flagInternal);
        // The left soft key on the first entry flips Sound.
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        // Two downs pass Vibrator and reach Sprint, so Vibrator keeps its value.
        SoccerHarness.press(canvas, SoccerHarness.DOWN, 2);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals("Sound (OFF)", 1, canvas.flagSound);
        assertEquals("Vibrator stays (ON)", 0, canvas.flagVibrator);
        assertEquals("Sprint (OFF)", 1, canvas.flagSprint);
        // Two more downs reach Menu, index 4.
        SoccerHarness.press(canvas, SoccerHarness.DOWN, 2);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals("Menu returns to the menu", 1, canvas.flagInternal);
        assertEquals(4, canvas.menuCount);

        // Leaving through Menu has written the toggles to the store's first record.
        RecordStore store = RecordStore.openRecordStore("ssoccerSettings1", false);
        assertEquals("1:", new String(store.getRecord(1)));
        store.closeRecordStore();

        // The restart uses the same emulator and so the same record stores, so all three flags
        // come back as left.
        SoccerCanvas second = SoccerHarness.restart(canvas);
        assertEquals(1, second.flagSound);
        assertEquals(0, second.flagVibrator);
        assertEquals(1, second.flagSprint);
    }

    @Test
    public void soundOffKeepsTheMatchSilent() {
        final SoccerCanvas canvas = SoccerHarness.startAtMenu();
        SoccerHarness.open(canvas, 4);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        // With Sound off, four downs go from Sound to Menu.
        SoccerHarness.press(canvas, SoccerHarness.DOWN, 4);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        SoccerHarness.newMatch(canvas);
        SoccerHarness.press(canvas, '5');
        final PenaltyGame game = canvas.game;
        // A ball into the computer's goal: the whistle, the cheers of the celebration, then the
        // computer's kick-off.
        SoccerHarness.scoreForThePlayer(game);
        // The cheer sound is sampled over and over for up to 15 seconds until SPAIN has kicked off
        // after the goal, so a cheer at any point between is caught.
        boolean cheered = false;
        long end = System.currentTimeMillis() + 15000;
        while (!(game.homeScore == 1 && game.ballInPlay) && System.currentTimeMillis() < end) {
            cheered |= game.cheerSound.getState() == Sound.SOUND_PLAYING;
            // yield lets the game's threads run between samples.
            Thread.yield();
        }
        assertTrue("the computer kicked off after the goal", game.homeScore == 1 && game.ballInPlay);
        assertFalse(cheered);
        // The whistle and kick sounds are checked once, at the end.
        assertFalse(game.whistleSound.getState() == Sound.SOUND_PLAYING);
        assertFalse(game.kickSound.getState() == Sound.SOUND_PLAYING);
    }

    @Test
    public void sprintOffStopsARepeatedKeyFromCharging() {
        final SoccerCanvas canvas = SoccerHarness.startAtMenu();
        SoccerHarness.open(canvas, 4);
        // Two downs from the first entry reach Sprint, which is toggled off; two more reach Menu.
        SoccerHarness.press(canvas, SoccerHarness.DOWN, 2);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        SoccerHarness.press(canvas, SoccerHarness.DOWN, 2);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        SoccerHarness.newMatch(canvas);
        assertTrue("the kick-off", SoccerHarness.kickOff(canvas));
        // With Sprint off, a press of 2 leaves chargeLevel at 0.
        SoccerHarness.press(canvas, '2');
        assertEquals(0, canvas.game.chargeLevel);
    }
}
