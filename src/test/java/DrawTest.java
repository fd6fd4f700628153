/*
 * Checks what a ten-minute match does when it ends level. drawnMatch brings ENGLAND against SPAIN
 * to 10:00 at 0-0 and waits for the draw menu, which each test then drives with keys. With the
 * left soft key, menu index 0 gives a shoot-out (matchType 0), index 1 golden ball (1) and index 2
 * a two-minute game (2). The right soft key starts a new match (matchType 4). Results are read
 * back from the record store through SoccerHarness.row, with ENGLAND at id 7 and SPAIN at id 6,
 * each row written as wins@losses#draws.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DrawTest {

    /** A 10-minute match between ENGLAND and SPAIN, level at 0-0 when the clock reaches 10:00. */
    static SoccerCanvas drawnMatch() {
        // Game mode 1 is the ten-minute match.
        SoccerCanvas canvas = SoccerHarness.matchInPlay(1);
        final PenaltyGame game = canvas.game;
        // Nothing is scored at kick-off, so the match is already level when the clock runs out.
        assertEquals(0, game.homeScore + game.awayScore);
        // Back-dates startTime by 600000 ms, ten minutes, so the next tick of the match clock
        // reads 10:00.
        SoccerHarness.setClock(game, 600000L);
        // A level score at full time opens the menu instead of finishing the match, so the test
        // waits on menuOpen rather than on finished.
        assertTrue("the Game Draw menu", SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return game.menuOpen;
            }
        }));
        return canvas;
    }

    /**
     * The wait gives up after ten seconds; state 9 comes only after the result board has been
     * shown.
     */
    static void waitForResultScreen(final SoccerCanvas canvas) {
        assertTrue("the result board, then the screen after it", SoccerHarness.waitForState(canvas, 9));
    }

    @Test
    public void aLevelTenMinuteMatchOpensTheDrawMenuAndNewGamePlaysAgain() throws Exception {
        SoccerCanvas canvas = drawnMatch();
        PenaltyGame game = canvas.game;
        assertFalse("not over yet", game.finished);
        // While the menu is open the match is held as before a kick-off, and the clock's stamp is
        // zeroed so no time runs.
        assertTrue("held as before kick-off", game.intro && !game.ballInPlay);
        assertEquals("the clock's stamp cleared", 0L, game.startTime);
        // A draw at full time writes no draw: ENGLAND's row is still all zeros.
        assertEquals("nothing recorded", "ENGLAND:0@0#0", SoccerHarness.row(7));
        // The menu has three entries, so three presses of 8 go 1, 2, then wrap to 0.
        SoccerHarness.press(canvas, '8', 3);
        assertEquals("8 moves down and wraps", 0, game.menuIndex);
        // 2 from index 0 wraps to the last entry, 2.
        SoccerHarness.press(canvas, '2');
        assertEquals("2 moves up and wraps", 2, game.menuIndex);
        // 5 starts play elsewhere, but here it is held back while the menu is open.
        SoccerHarness.press(canvas, '5');
        assertTrue("5 waits while the menu is open", game.intro && game.menuOpen);
        // The right soft key picks New game whatever entry is highlighted.
        SoccerHarness.press(canvas, SoccerHarness.RIGHT_SOFT);
        assertFalse(game.menuOpen);
        assertTrue("a new match", game.versusActive);
        assertEquals(4, game.matchType);
        assertEquals("SPAIN", game.awayTeamName);
    }

    @Test
    public void theTieBreakerIsAShootOutThatEndsAfterTenShots() throws Exception {
        final SoccerCanvas canvas = drawnMatch();
        final PenaltyGame game = canvas.game;
        // A score is planted before choosing, to show that the shoot-out restarts from 0-0.
        game.homeScore = 3;
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(0, game.matchType);
        assertEquals("from 0-0", 0, game.homeScore);
        // kickerSide is 0 when the player shoots and 2 when the computer does.
        assertEquals("the player shoots first", 0, game.kickerSide);
        assertTrue("the first round", SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return game.roundCount == 1;
            }
        }));
        // Written on the event thread so the game's tick cannot overwrite it. With 9 rounds done,
        // the player's shot and the computer's reply make the tenth.
        SoccerHarness.onEventThread(new Runnable() {
            public void run() {
                game.roundCount = 9;
            }
        });
        SoccerHarness.press(canvas, '2');
        assertTrue("then the computer shoots", SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return game.kickerSide == 2 && game.roundCount == 10;
            }
        }));
        // With ten rounds done, 5 is pressed and the result screen awaited.
        SoccerHarness.press(canvas, '5');
        waitForResultScreen(canvas);
        String england = SoccerHarness.row(7);
        assertFalse("recorded", "ENGLAND:0@0#0".equals(england));
        // The shoot-out's winner isn't fixed, so the expected row is derived from the score: a win
        // gives 1@0#0, a loss 0@1#0 and a level score 0@0#1.
        assertEquals(game.homeScore > game.awayScore ? "ENGLAND:1@0#0" : game.homeScore < game.awayScore ? "ENGLAND:0@1#0" : "ENGLAND:0@0#1", england);
    }

    @Test
    public void theGoldenBallEndsAtTheFirstGoal() throws Exception {
        final SoccerCanvas canvas = drawnMatch();
        final PenaltyGame game = canvas.game;
        // One 8 from index 0 highlights golden ball.
        SoccerHarness.press(canvas, '8');
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(1, game.matchType);
        assertTrue("Get ready for golden ball game", game.intro && !game.menuOpen);
        // kickOff presses 5, then 8, and waits for the ball to be in play.
        assertTrue(SoccerHarness.kickOff(canvas));
        // The ball is put in the computer's goal mouth; the first goal ends a golden-ball game.
        SoccerHarness.scoreForThePlayer(game);
        waitForResultScreen(canvas);
        assertEquals(1, game.homeScore);
        assertEquals("ENGLAND:1@0#0", SoccerHarness.row(7));
        // The same result is written as a loss on SPAIN's row.
        assertEquals("SPAIN:0@1#0", SoccerHarness.row(6));
    }

    @Test
    public void aLevelTwoMinuteGameTurnsIntoGoldenBallFromNil() throws Exception {
        final SoccerCanvas canvas = drawnMatch();
        final PenaltyGame game = canvas.game;
        // 2 from index 0 wraps to index 2, the two-minute game.
        SoccerHarness.press(canvas, '2');
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(2, game.matchType);
        assertTrue(SoccerHarness.kickOff(canvas));
        // Levels the score at 1-1 and runs the clock to two minutes, 120000 ms, so this game also
        // ends in a draw.
        game.homeScore = 1;
        game.awayScore = 1;
        SoccerHarness.setClock(game, 120000L);
        assertTrue("golden ball", SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return game.matchType == 1;
            }
        }));
        // The golden ball that follows starts again from nil.
        assertEquals(0, game.homeScore + game.awayScore);
        assertFalse(game.finished);
        // Unlike the draw at ten minutes, this one leaves the clock running.
        assertTrue("the clock goes on", game.startTime != 0L);
        SoccerHarness.scoreForThePlayer(game);
        waitForResultScreen(canvas);
        assertEquals("ENGLAND:1@0#0", SoccerHarness.row(7));
    }
}
