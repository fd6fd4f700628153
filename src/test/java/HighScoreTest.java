/*
 * Checks the high-score table and its reset from Settings. Rows are seeded through
 * scoreBoard.updateRecord and read back either from canvas.database.entries, the ranked list the
 * table shows, or raw from the "soccerData" record store. A list entry carries the name before ':'
 * and points after '$'; the stored row has no points part.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HighScoreTest {

    /**
     * Returns the name part, the text before the first colon, of the entry ranked at that place.
     */
    static String name(SoccerCanvas canvas, int rank) {
        String entry = (String) canvas.database.entries.elementAt(rank);
        return entry.substring(0, entry.indexOf(':'));
    }

    @Test
    public void tableRanksThePointsFiveToAPage() {
        SoccerCanvas canvas = SoccerHarness.startAtMenu();
        // The three numbers are wins, losses and draws, in that order, as the ranks below show.
        canvas.game.scoreBoard.updateRecord("USA", 0, 1, 0);
        canvas.game.scoreBoard.updateRecord("ITALY", 0, 0, 1);
        canvas.game.scoreBoard.updateRecord("BRAZIL", 1, 0, 0);
        // Item 3 of the main menu opens the table, state 6.
        SoccerHarness.open(canvas, 3);
        assertEquals(6, canvas.flagInternal);
        assertEquals("ten countries, seeded on the first start", 10, canvas.database.entries.size());
        assertEquals("a win counts 4", "BRAZIL", name(canvas, 0));
        assertEquals("a draw counts 2", "ITALY", name(canvas, 1));
        assertEquals("a loss ranks above no match", "USA", name(canvas, 2));
        // Rows tied on points, here the seven with no match, are ranked with the later record
        // first, so ARGENTINA leads them and NETHERLANDS ends the table.
        assertEquals("of the ties, the later record first", "ARGENTINA", name(canvas, 3));
        assertEquals("NETHERLANDS", name(canvas, 9));

        // Ten rows at five a page make two pages; the second down press stays on page 1.
        SoccerHarness.press(canvas, SoccerHarness.DOWN, 2);
        assertEquals("two pages", 1, canvas.scorePage);
        SoccerHarness.press(canvas, SoccerHarness.UP, 2);
        assertEquals(0, canvas.scorePage);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(1, canvas.flagInternal);
        assertEquals("back with High score highlighted", 3, canvas.menuCount);
    }

    @Test
    public void resetAsksThenZeroesEveryRow() throws Exception {
        SoccerCanvas canvas = SoccerHarness.startAtMenu();
        canvas.game.scoreBoard.updateRecord("BRAZIL", 1, 0, 0);
        // Item 4 is Settings; up twice from its top entry highlights the reset entry.
        SoccerHarness.open(canvas, 4);
        SoccerHarness.press(canvas, SoccerHarness.UP, 2);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals("Reset all scores?", 41, canvas.flagInternal);
        // The right soft key answers No.
        SoccerHarness.press(canvas, SoccerHarness.RIGHT_SOFT);
        assertEquals("No goes back to Settings", 4, canvas.flagInternal);
        // One left soft press asks again, the second answers Yes.
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT, 2);
        assertEquals("Yes shows the table", 6, canvas.flagInternal);
        for (int i = 0; i < 10; i++) {
            // Every one of the ten entries is back to zero results and zero points.
            assertTrue(((String) canvas.database.entries.elementAt(i)).endsWith(":0@0#0$0"));
        }
        RecordStore store = RecordStore.openRecordStore("soccerData", false);
        // Record 9 holds BRAZIL, whose win is gone from the store as well.
        assertEquals("BRAZIL:0@0#0", new String(store.getRecord(9)));
        store.closeRecordStore();
    }

    @Test
    public void resetWithNoRowsShowsTheNoticeThenSettings() throws Exception {
        final SoccerCanvas canvas = SoccerHarness.startAtMenu();
        // Deleting the store first leaves no rows to reset.
        RecordStore.deleteRecordStore("soccerData");
        SoccerHarness.open(canvas, 4);
        SoccerHarness.press(canvas, SoccerHarness.UP, 2);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals("No scores available", 43, canvas.flagInternal);
        // The notice returns to Settings by itself, without a key.
        assertTrue("Settings comes back", SoccerHarness.waitForState(canvas, 4));
    }
}
