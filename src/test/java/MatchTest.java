/*
 * Plays matches through key presses: the New game pickers up to the match screen, the match keys,
 * the computer side, goals, the two ways a match ends, and pausing. Most tests start from
 * SoccerHarness.matchInPlay, ENGLAND at home to SPAIN with the ball in play, and read PenaltyGame
 * fields. Fields that the game's timer also writes are set or read through onEventThread, so each
 * access falls between two ticks. The clock and concede helpers serve several tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchTest {

    @Test
    public void pickersLeadToTheMatchWithTheChosenTeamsTypeAndDifficulty() {
        final SoccerCanvas canvas = SoccerHarness.startAtMenu();
        // Item 0, New game, opens the Your country picker, state 444.
        SoccerHarness.open(canvas, 0);
        assertEquals("Your country", 444, canvas.flagInternal);
        // The picker starts on index 6, so four rights go 7, 8, 9 and wrap to 0.
        SoccerHarness.press(canvas, SoccerHarness.RIGHT, 4);
        assertEquals("right past the last country wraps", 0, canvas.userCountryIndex);
        SoccerHarness.press(canvas, SoccerHarness.LEFT);
        assertEquals("left past the first wraps back", 9, canvas.userCountryIndex);
        // From 9, four lefts land on index 5, SPAIN.
        SoccerHarness.press(canvas, SoccerHarness.LEFT, 4);
        assertEquals("SPAIN", canvas.countryNames[canvas.userCountryIndex]);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        // The slide to the next panel takes time, so the test waits for state 4444.
        assertTrue("the panel slides to Opponent country", SoccerHarness.waitForState(canvas, 4444));
        // The opponent would have been the player's own country, so it is moved on to ENGLAND.
        assertEquals("the clash with SPAIN is moved on", "ENGLAND", canvas.countryNames[canvas.opponentCountryIndex]);
        // Keys are pressed only once the slide is over and setting is false.
        SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return !canvas.setting;
            }
        });
        // Left from ENGLAND, index 6, would land on SPAIN at 5, so it moves past to FRANCE.
        SoccerHarness.press(canvas, SoccerHarness.LEFT);
        assertEquals("the player's own country is skipped", "FRANCE", canvas.countryNames[canvas.opponentCountryIndex]);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals("Game type", 442, canvas.flagInternal);
        // One down from the first game type selects ten minutes, gameMode 1.
        SoccerHarness.press(canvas, SoccerHarness.DOWN);
        assertEquals("10 minutes", 1, canvas.game.gameMode);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals("Difficulty", 443, canvas.flagInternal);
        // Two downs select the difficult level, which fields five players a side.
        SoccerHarness.press(canvas, SoccerHarness.DOWN, 2);
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals("the match screen", 2, canvas.flagInternal);
        assertTrue("the versus banner", canvas.game.versusActive);
        assertEquals("SPAIN", canvas.game.homeTeamName);
        assertEquals("FRANCE", canvas.game.awayTeamName);
        assertEquals("Difficult: five a side", 5, canvas.game.homeXs.size());
        assertEquals(5, canvas.game.awayXs.size());
        // The versus banner clears by itself, leaving the match held at its start.
        assertTrue("then Press 5 to start", SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return canvas.game.intro && !canvas.game.versusActive;
            }
        }));
    }

    @Test
    public void quitOnEachPickerGoesBackToTheMenu() {
        final SoccerCanvas canvas = SoccerHarness.startAtMenu();
        // Each pass reaches one picker: the first through item 0, the rest from Opponent country
        // with one less left soft press than the picker's number, so picker 3 takes two presses.
        for (int picker = 0; picker < 4; picker++) {
            if (picker > 0) {
                SoccerHarness.toOpponentCountry(canvas);
            } else {
                SoccerHarness.open(canvas, 0);
            }
            for (int i = 1; i < picker; i++) {
                SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
            }
            assertEquals(new int[] {444, 4444, 442, 443}[picker], canvas.flagInternal);
            // The right soft key quits any picker to the main menu, with the first item
            // highlighted.
            SoccerHarness.press(canvas, SoccerHarness.RIGHT_SOFT);
            assertEquals(1, canvas.flagInternal);
            assertEquals(0, canvas.menuCount);
        }
    }

    @Test
    public void keysMoveKickPassPowerAndSwitchThePlayer() {
        final SoccerCanvas canvas = SoccerHarness.matchInPlay(0);
        final PenaltyGame game = canvas.game;
        // Held as before kick-off: no timer, and the frame each key paints moves nothing, so every
        // value read below is what the keys alone made of it.
        final int[] before = new int[2];
        SoccerHarness.onEventThread(new Runnable() {
            public void run() {
                // With the timer stopped and intro set, no tick moves the players or the ball
                // while keys are tested.
                game.stopTimer();
                game.intro = true;
                game.flightFrames = 0;
                before[0] = game.selectedPlayer;
                before[1] = game.selectedPlayerX();
                // The ball is put 30 to the right of and 18 below the selected player, so the
                // first keys only move the player.
                game.ballScreenX = before[1] + 30;
                game.ballScreenY = game.selectedPlayerY() + 18;
            }
        });
        // Key codes for the number keys are their characters, so '4' is the 4 key.
        SoccerHarness.press(canvas, '4');
        assertEquals(before[0], game.selectedPlayer);
        assertTrue("4 moves the player left", game.selectedPlayerX() < before[1]);

        SoccerHarness.press(canvas, '#');
        // # swaps between players 1 and 2, whichever is selected.
        assertEquals("# changes the player", before[0] == 2 ? 1 : 2, game.selectedPlayer);

        SoccerHarness.onEventThread(new Runnable() {
            public void run() {
                // The ball goes 3 to the left of and 18 below the selected player, where * and 2
                // act on it.
                game.ballScreenX = game.selectedPlayerX() - 3;
                game.ballScreenY = game.selectedPlayerY() + 18;
            }
        });
        SoccerHarness.press(canvas, '*');
        assertEquals("* adds kick power", 5, game.powerBoost);
        // More than 500 ms after the 4, one 2 only steps with the ball. A 2 within 500 ms of the
        // last kicks; a press the machine delays past that steps again, and the next one kicks.
        sleep(600);
        SoccerHarness.press(canvas, '2');
        assertEquals("one 2 does not kick", 0, game.flightFrames);
        // A delayed press may only step again, so up to 20 presses are tried until one kicks.
        for (int i = 0; i < 20 && game.flightFrames == 0; i++) {
            SoccerHarness.press(canvas, '2');
        }
        assertTrue("2 twice kicks the ball up", game.velY < 0);
        // A kick lasts 20 flight frames plus the 5 of power, which the kick uses up.
        assertEquals("with the power", 20 + 5, game.flightFrames);
        assertEquals(0, game.powerBoost);

        SoccerHarness.onEventThread(new Runnable() {
            public void run() {
                game.flightFrames = 0;
                before[0] = game.selectedPlayer;
                game.ballScreenX = game.selectedPlayerX() - 3;
                game.ballScreenY = game.selectedPlayerY() + 18;
            }
        });
        // 0 passes to the team mate and selects it; a pass has the plain 20 frames.
        SoccerHarness.press(canvas, '0');
        assertTrue("0 passes to the team mate", game.selectedPlayer != before[0]);
        assertEquals(20, game.flightFrames);
    }

    /** The match clock as the game last worked it out, in seconds, read between two ticks. */
    static long clock(final PenaltyGame game) {
        // A one-element array carries the value out of the task run on the event thread.
        final long[] seconds = new long[1];
        SoccerHarness.onEventThread(new Runnable() {
            public void run() {
                // One minute and 15 seconds, for example, reads as 75.
                seconds[0] = game.elapsedMinutes * 60 + game.elapsedSeconds;
            }
        });
        return seconds[0];
    }

    static void sleep(long millis) {
        // An interruption only cuts the sleep short.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    @Test
    public void theComputerSidePlays() {
        final SoccerCanvas canvas = SoccerHarness.matchInPlay(0);
        final PenaltyGame game = canvas.game;
        // Measured from the field offset, so the field scrolling under a player that stays put
        // doesn't count as a move.
        final int start = game.awayPlayerX(1) - game.fieldOffsetX;
        assertTrue("an away player moves", SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return game.awayPlayerX(1) - game.fieldOffsetX != start;
            }
        }));
    }

    @Test
    public void aGoalIsCelebratedAndTheSideThatConcededKicksOff() {
        final SoccerCanvas canvas = SoccerHarness.matchInPlay(0);
        final PenaltyGame game = canvas.game;
        concede(game);
        assertEquals(1, game.awayScore);
        // Neither a ball in play nor a pending shot: the match waits for the player's kick-off.
        assertFalse("the player, who conceded, kicks off", game.ballInPlay || game.shotPending);
        assertTrue(SoccerHarness.kickOff(canvas));

        // Sounds that failed to build at start-up stay null; the next goal is celebrated all the
        // same.
        SoccerHarness.onEventThread(new Runnable() {
            public void run() {
                game.whistleSound = null;
                game.kickSound = null;
                game.resultSound = null;
                game.cheerSound = null;
            }
        });
        // A second goal goes the same way with all four sounds null.
        concede(game);
        assertEquals(2, game.awayScore);
    }

    /** Puts the ball in the player's goal mouth, then waits for the GOAL celebration and its end. */
    static void concede(final PenaltyGame game) {
        SoccerHarness.onEventThread(new Runnable() {
            public void run() {
                // With no flight frames left, nothing carries the ball off the spot before the
                // goal check.
                game.flightFrames = 0;
                game.ballScreenY = 60;
                // Field x 20 at y 60 is the player's goal mouth, as in MatchRulesTest.
                game.ballScreenX = game.fieldOffsetX + 20;
            }
        });
        assertTrue("GOAL", SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return game.homeConceded;
            }
        }));
        assertTrue("the celebration ends", SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return !game.homeConceded;
            }
        }));
    }

    @Test
    public void bestOfTenEndsAtTenGoalsRecordsAndGoesToTheMenu() throws Exception {
        final SoccerCanvas canvas = SoccerHarness.matchInPlay(0);
        final PenaltyGame game = canvas.game;
        // At 9 goals, the player's next goal is the tenth and ends best of ten.
        game.homeScore = 9;
        SoccerHarness.scoreForThePlayer(game);
        assertTrue("the result board, then the screen after it", SoccerHarness.waitForState(canvas, 9));
        assertTrue(game.finished);
        assertEquals(10, game.homeScore);
        assertEquals("ENGLAND won", "ENGLAND:1@0#0", SoccerHarness.row(7));
        assertEquals("SPAIN lost", "SPAIN:0@1#0", SoccerHarness.row(6));
        // The left soft key leaves the finished match for the menu; flagPause false means there is
        // no Continue entry.
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(1, canvas.flagInternal);
        assertFalse("no Continue", canvas.flagPause);
        SoccerHarness.open(canvas, 3);
        // ENGLAND now leads the table, with the 4 points of its win after '$'.
        assertEquals("ENGLAND:1@0#0$4", canvas.database.entries.elementAt(0));
    }

    @Test
    public void tenMinutesEndsAtTenOnTheClockAndRightSoftKeyPlaysAgain() throws Exception {
        final SoccerCanvas canvas = SoccerHarness.matchInPlay(1);
        final PenaltyGame game = canvas.game;
        // SPAIN leads 0-1, so it wins when the clock runs out.
        game.awayScore = 1;
        // 599000 ms is 9:59 played, so the match ends a second later.
        SoccerHarness.setClock(game, 599000L);
        assertTrue("the board, then the screen after it", SoccerHarness.waitForState(canvas, 9));
        // Integer division gives 10 for any clock from 600 to 659 seconds, so the match ran to
        // 10:00 and past the 09:59 it was given.
        assertEquals("at 10:00, not at 09:59", 10, clock(game) / 60);
        assertEquals("SPAIN won", "SPAIN:1@0#0", SoccerHarness.row(6));
        // The right soft key restarts with the same teams and the scores back at zero.
        SoccerHarness.press(canvas, SoccerHarness.RIGHT_SOFT);
        assertEquals("a new match", 2, canvas.flagInternal);
        assertFalse(game.finished);
        assertEquals(0, game.awayScore);
        assertEquals("with the same teams", "SPAIN", game.awayTeamName);
    }

    @Test
    public void aSoftKeyOrHidingPausesAndContinueResumesTheClock() {
        final SoccerCanvas canvas = SoccerHarness.matchInPlay(1);
        final PenaltyGame game = canvas.game;
        // 75000 ms is 1:15 played.
        SoccerHarness.setClock(game, 75000L);
        SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return clock(game) >= 75;
            }
        });
        // In play, the right soft key pauses and opens the menu with Continue highlighted.
        SoccerHarness.press(canvas, SoccerHarness.RIGHT_SOFT);
        assertEquals(1, canvas.flagInternal);
        assertTrue("the menu has Continue first", canvas.flagPause);
        assertEquals(0, canvas.menuCount);
        assertNull("the match stands still", game.timer);
        final long paused = clock(game);
        sleep(2000);
        // Taken just before Continue, to bound how much the clock may have moved since.
        long continued = System.currentTimeMillis();
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals("Continue", 2, canvas.flagInternal);
        assertNotNull(game.timer);
        assertTrue("the clock runs again", SoccerHarness.waitFor(new SoccerHarness.Condition() {
            public boolean holds() {
                return clock(game) > paused;
            }
        }));
        // The two seconds of the pause are not counted: the clock has gone on from where it stood
        // by no more than the time since Continue.
        long gone = clock(game) - paused;
        assertTrue("the clock goes on from where it stood", gone <= (System.currentTimeMillis() - continued) / 1000);

        // Hiding the canvas and showing it again pauses the same way as the soft key.
        SoccerHarness.onEventThread(new Runnable() {
            public void run() {
                canvas.hideNotify();
                canvas.showNotify();
            }
        });
        assertEquals(1, canvas.flagInternal);
        assertTrue(canvas.flagPause);
        assertNull(game.timer);
    }
}
