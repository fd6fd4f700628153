/*
 * Calls recordResult, checkMatchEnd and checkKickZones directly on the PenaltyGame of a MIDlet
 * left at the main menu. The fields they read are set by hand rather than by playing. With no
 * match running, no timer tick changes those fields between the calls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules under the match jobs, on the game of a started MIDlet with no match running. */
public class MatchRulesTest {

    @Test
    public void recordResultCountsAWinALossOrADrawForEachSide() throws Exception {
        PenaltyGame game = SoccerHarness.startAtMenu().game;
        game.homeTeamName = "USA";
        game.awayTeamName = "ITALY";
        game.homeScore = 2;
        game.awayScore = 1;
        // 2-1 is a home win: USA, record 1, gains a win, and ITALY, record 3, a loss.
        game.recordResult();
        assertEquals("USA:1@0#0", SoccerHarness.row(1));
        assertEquals("ITALY:0@1#0", SoccerHarness.row(3));
        // At 0-1 the counts add to what is stored: USA gains a loss and ITALY a win.
        game.homeScore = 0;
        game.recordResult();
        assertEquals("USA:1@1#0", SoccerHarness.row(1));
        assertEquals("ITALY:1@1#0", SoccerHarness.row(3));
        game.homeScore = 1;
        game.recordResult();
        assertEquals("a draw is a draw for both", "USA:1@1#1", SoccerHarness.row(1));
        assertEquals("ITALY:1@1#1", SoccerHarness.row(3));
    }

    @Test
    public void checkMatchEndWaitsForTenGoalsOrTenMinutes() throws Exception {
        PenaltyGame game = SoccerHarness.startAtMenu().game;
        game.homeTeamName = "USA";
        game.awayTeamName = "ITALY";
        game.finished = false;
        game.gameMode = 0;
        // Mode 0 ends when a side reaches ten goals; 9-9 is 18 goals in all and still plays on, so
        // the total doesn't count.
        game.homeScore = 9;
        game.awayScore = 9;
        game.checkMatchEnd();
        assertFalse("nine goals play on", game.finished);
        // Mode 1 reads the elapsed clock instead of the score.
        game.gameMode = 1;
        game.elapsedMinutes = 9;
        game.elapsedSeconds = 59;
        game.checkMatchEnd();
        assertFalse("09:59 plays on", game.finished);
        // Sixty seconds on nine minutes makes 600 seconds, ten minutes, and the home side leads
        // 9-3, so the result is recorded as a USA win.
        game.awayScore = 3;
        game.elapsedSeconds = 60;
        game.checkMatchEnd();
        assertTrue(game.finished);
        assertEquals("the board slides in from above", -88, game.resultBoardY);
        assertEquals("USA:1@0#0", SoccerHarness.row(1));
    }

    @Test
    public void onlyABallInAGoalMouthScores() {
        PenaltyGame game = SoccerHarness.startAtMenu().game;
        // Ball positions are screen coordinates, the field offset plus a field x; 20 is at the
        // player's end and 290 to 300 at the computer's.
        game.fieldOffsetX = -102;
        // y 30 is outside the goal mouth's height; y 60 is inside it.
        game.ballScreenY = 30;
        game.ballScreenX = game.fieldOffsetX + 20;
        // A ball beside the goal is sent back the other way and the keys are locked.
        game.checkKickZones();
        assertEquals("beside the goal is no goal", 0, game.awayScore);
        assertTrue("the ball is pushed back and input locked", game.keeperLocked && game.velX > 0);
        // While the ball is being pushed back, even y 60 scores nothing.
        game.ballScreenY = 60;
        game.checkKickZones();
        assertEquals("no goal while the ball is pushed back", 0, game.awayScore);
        // Far enough out onto the field, at field x 100, the lock is released.
        game.ballScreenX = game.fieldOffsetX + 100;
        game.checkKickZones();
        assertFalse("released back on the field", game.keeperLocked);
        game.ballScreenX = game.fieldOffsetX + 20;
        game.checkKickZones();
        // Conceding makes it the player's turn.
        assertEquals("the player's goal counts for the computer", 1, game.awayScore);
        assertTrue(game.humanTurn);
        // The first goal raised homeConceded; the celebration that lowers it again never runs
        // here, so it is lowered by hand.
        game.homeConceded = false;
        // Field x 290 is in the computer's goal mouth: the player scores and the computer takes
        // the turn.
        game.ballScreenX = game.fieldOffsetX + 290;
        game.checkKickZones();
        assertEquals("the computer's goal counts for the player", 1, game.homeScore);
        assertFalse(game.humanTurn);
    }
}
