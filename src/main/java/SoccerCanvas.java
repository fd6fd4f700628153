/*
 * Drives every screen of a soccer game on a Nokia full-screen canvas. paint switches on the
 * integer state flagInternal to draw one screen, and keyPressed reads the same state to move
 * between screens, change settings or pass keys to the PenaltyGame instance during a match.
 * Startup runs state -1, which loads one image per frame behind a progress bar, then state 0, a
 * letter-by-letter title animation, before the menu in state 1. Every screen shares the introImage
 * cache: create fills its slots on demand and screens set them back to null. One java.util.Timer
 * field is reused for repaint, delay and transition tasks, and settings and scores live in two
 * separate record stores.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas {

    Graphics g;
    int x;
    int y;
    /**
     * Settings flags hold 0 or 1. The settings screen shows 0 as (ON) and 1 as (OFF), and
     * saveRecordStore writes them as records 1 to 3 of the settings store.
     */
    int flagSound = 0;
    int flagVibrator = 0;
    int flagSprint = 0;
    /**
     * Current screen state, read by paint and keyPressed: -1 loading, 0 title animation, 1 menu, 2
     * and 9 match view, 3 game-play help, 31 controls, 4 settings, 41 reset confirmation, 42 reset
     * message, 43 and 51 no-score notices, 5 about, 6 high scores, 442 game type, 443 difficulty,
     * 444 and 4444 user and opponent country.
     */
    int flagInternal = -1;
    /**
     * Selected row on whichever list screen is showing. The pause menu's items sit one index
     * higher than the plain menu's because Continue comes first.
     */
    int menuCount = 0;
    /**
     * Difficulty level from 1 to 3. paintDifficulty highlights row player - 1, and the constructor
     * copies the starting value from game.formationStyle.
     */
    int player = 0;
    /**
     * Only the length of this array is used here, to size introImage. Each name's position matches
     * the slot that create fills with that name, such as 0 for Menu and 12 for logo.
     */
    String[] imageString = {
        "Menu",
        "panel_bottom_menu",
        "Alert",
        "intro",
        "cursor",
        "Select_Country_Panel",
        "Spd_Atk_Dfn",
        "Strength_Bar",
        "Text_Opponent",
        "pointer01",
        "ball_big",
        "ball_small",
        "logo"
    };
    /**
     * Lazily filled image cache, one slot per name in imageString. A null slot means the image is
     * not loaded yet or a screen released it, and create reloads it the next time it is needed.
     */
    Image introImage[] = new Image[imageString.length];
    String menuLabels[] = {
        "New game",
        "Help",
        "Game controls",
        "High score",
        "Settings",
        "About",
        "Exit"
    };
    /**
     * Shown instead of menuLabels while flagPause is set. With Continue first, every other item
     * sits one index higher, so keyPressed and activateMenuItem use values such as 1 instead of 0
     * for New game.
     */
    String menuLabelPause[] = {
        "Continue",
        "New game",
        "Help",
        "Game controls",
        "High score",
        "Settings",
        "About",
        "Exit"
    };
    char[] keypad2Array = {'A', 'B', 'C', '2'};
    char[] keypad3Array = {'D', 'E', 'F', '3'};
    char[] keypad4Array = {'G', 'H', 'I', '4'};
    char[] keypad5Array = {'J', 'K', 'L', '5'};
    char[] keypad6Array = {'M', 'N', 'O', '6'};
    char[] keypad7Array = {'P', 'Q', 'R', 'S', '7'};
    char[] keypad8Array = {'T', 'U', 'V', '8'};
    char[] keypad9Array = {'W', 'X', 'Y', 'Z', '9'};
    String settinglist[] = {
        "Sound",
        "Vibrator",
        "Sprint",
        "Reset score",
        "Menu"
    };
    String countryLabel[] = {
        "User Country",
        "Opponent Country"
    };
    /**
     * Team list indexed by userCountryIndex, opponentCountryIndex and the three strength arrays.
     * The constructor also seeds one score row per entry.
     */
    String countryNames[] = {
        "USA",
        "NETHERLANDS",
        "ITALY",
        "GERMANY",
        "FRANCE",
        "SPAIN",
        "ENGLAND",
        "DENMARK",
        "BRAZIL",
        "ARGENTINA"
    };
    /**
     * Three strength ratings per country, in countryNames order. The country screens draw each as
     * a bar 7 pixels per point, so Brazil's second rating of 10 gives a 70-pixel bar.
     */
    int xStrengthArray[] = {6, 5, 5, 4, 5, 7, 7, 6, 9, 6};
    int mStrengthArray[] = {5, 7, 7, 6, 8, 7, 7, 7, 10, 8};
    int dStrengthArray[] = {4, 7, 10, 9, 7, 6, 8, 5, 4, 7};
    /**
     * Difficulty labels. Choosing row i stores i + 1 in game.formationStyle.
     */
    String formationItems[] = {
        "Easy",
        "Medium",
        "Difficult"
    };
    /**
     * The row index is the value stored in game.gameMode. hideNotify records the pause time only
     * for mode 1, the timed match.
     */
    String matchList[] = {
        "Best of 10",
        "10 minutes"
    };
    /**
     * The defaults pick ENGLAND and SPAIN. The country screens keep the two indices different.
     */
    int userCountryIndex = 6;
    int opponentCountryIndex = 5;
    int redBg = 33;
    int greenBg = 255;
    int blueBg = 66;
    int redTxt = 255;
    int greenTxt = 255;
    int blueTxt = 255;
    int redAlpha = 225;
    int greenAlpha = 255;
    int blueAlpha = 225;
    int dx;
    int dy;
    RepaintTask repaintThread;
    /**
     * Shared by the loading, title, delay and transition tasks. Code that starts a task checks for
     * null first, and code that switches screens cancels the timer and sets the field back to
     * null.
     */
    Timer timer;
    /**
     * Drives two countdowns. During loading it stays true until every image is in, and paintIntro
     * then sets it true again so paintPlay can time the pause after the last title letter.
     */
    boolean flagLoading = true;
    /**
     * Title-end countdown. Once all letters show, paintPlay subtracts 2 per frame, so from 64 it
     * passes -1 after 33 frames.
     */
    int loadTimer = 64;
    int loadCount = 64;
    Soccer midlet;
    boolean disableBack;
    boolean isGameOver;
    boolean flagPause;
    long currentTime = 0;
    int seconds = 100;
    boolean isSoundLoaded;
    boolean soundPlayed;
    String recordStore = "ssoccerSettings1";
    byte[] recData;
    byte[] recData1;
    RecordStore rsGet;
    boolean flagRestart = false;
    String db = "soccerData";
    RecordStore dbRecord;
    HighScoreTable database;
    PenaltyGame game;
    /**
     * Set to 1 when a list key moves the selection and cleared by keyReleased, so a held key moves
     * the highlight one row per press.
     */
    int eventLock;
    /**
     * Moment the timed match was hidden. hideNotify writes it only while it is still 0.
     */
    long pauseTime;
    long currentPauseTime;
    int helpPage = 0;
    /**
     * Twelve letters drawn by the title animation, six on the first row and six on the second.
     */
    String[] intro = {"S", "O", "O", "P", "E", "R", "S", "O", "C", "C", "E", "R"};
    int introCount = 0;
    /**
     * Ball position for the title animation. Each letter restarts the ball at (90, 80).
     */
    int dx1 = 90;
    int dy1 = 80;
    /**
     * Top y of the first row of title letter badges. The second row sits 30 pixels lower.
     */
    int y1 = 11;
    int ballFrame = 0;
    /**
     * Progress target. Loading ends when imageIndex exceeds this value, which happens after the
     * seventeenth call to loadNextImage.
     */
    int loadIndex = 16;
    int imageIndex = 0;
    /**
     * Holds at most 15 lines read from about.txt. Unfilled slots stay null and paintAbout skips
     * them.
     */
    String[] aboutLines = new String[15];
    String[] gameDetails = {"Get   ready  to  take  on",
        "some of the best teams",
        "in the world of soccer.",
        "Select the team of your",
        "choice and also the team",
        "you want to play against.",
        "You   can   take   on   the  ",
        "opposing   team   in   two ",
        "types  of  matches  viz:",
        "Best  of  10 :",
        "The    team   scoring  10 ",
        "goals first wins.",
        "10 minutes match:  ",
        "The   team   scoring   the ",
        "most number of goals in",
        "10    minutes  wins   the",
        "match.",
        "Score the goals for your",
        "team   and    make   your ",
        "team  the  Sooper Soccer ",
        "Champion."
    };
    String[] gameControls = {"Num 2 - Move up ",
        "Num 8 - Move down ",
        "Num 4 - Move left ",
        "Num 6 - Move right",
        "Alternatively use arrow",
        "keys to move up, down,",
        "left, or right.",
        "To kick double tap the",
        "number key.",
        "*  -  25% bonus kicking",
        "        power ",
        "#  -  switch between",
        "        players",
        "Diagonal Movements",
        "1  -  Top left",
        "3  -  Top right",
        "7  -  Bottom left",
        "9  -  Bottom right"
    };
    /**
     * When this is 1, paint draws both country screens side by side, offset by xpos, instead of
     * switching on flagInternal.
     */
    int transitionType;
    int xpos = 0;
    /**
     * While this is true, the selection screens ignore keys and paintGameType keeps the panel
     * image cached.
     */
    boolean setting;
    /**
     * High-score page: 0 for rows 1 to 5 and 1 for rows 6 to 10.
     */
    int scorePage = 0;

    /**
     * Builds the high-score table and the game, reads the screen size, loads the about text and
     * the settings, and seeds the score store. The canvas starts in state -1, so the first paint
     * begins loading.
     */
    public SoccerCanvas(Soccer midlet) {
        this.midlet = midlet;
        database = new HighScoreTable(this);

        dx = getWidth();
        dy = getHeight();

        flagInternal = -1;
        loadNewAbout();

        // initRecordStore must run first. It creates records 1 to 3 when the store is empty, and
        // loadRecordStore reads exactly those ids.
        initRecordStore();
        loadRecordStore();

        game = new PenaltyGame(this);
        player = game.formationStyle;
        // An empty score store gets one zeroed row per country, so after first launch the
        // high-score table has ten rows to page through.
        try {
            dbRecord = RecordStore.openRecordStore(db, true);
            int dbCount = dbRecord.getNumRecords();
            dbRecord.closeRecordStore();
            if (dbCount == 0) {
                int i = 0;
                for (; i < countryNames.length; i++) {
                    game.scoreBoard.addRecord(countryNames[i], "0", "0", "0");
                }

            }

        } catch (Exception exception1) {
            System.out.println(new StringBuffer().append("2 ").append(exception1).toString());
        }

    }

    /**
     * Reads about.txt one byte at a time, turning each byte into a String on its own and appending
     * it to the current line. A '~' byte stores the line in the next aboutLines slot. Text after
     * the final '~' is not stored.
     */
    public void loadNewAbout() {
        int i = 0;
        try {
            InputStream inputStream = getClass().getResourceAsStream("/about.txt");
            final byte bt[] = new byte[1];
            String str = "";
            // lines in about.txt are separated by '~'
            while (inputStream.read(bt) != -1) {
                if ((new String(bt)).equals("~")) {
                    aboutLines[i] = str;
                    str = "";
                    i++;

                } else {
                    str = new StringBuffer().append(str).append(new String(bt)).toString();
                }
            }
            inputStream.close();

        } catch (IOException iOException) {
            iOException.printStackTrace();
        }

    }

    /**
     * Draws the about text in black on the background colour, under a black title strip. Lines
     * start at y 18, 12 pixels apart, null slots are skipped, and Menu is shown on the bottom bar.
     */
    public void paintAbout(Graphics g1) {
        g1.setColor(redBg, greenBg, blueBg);
        g1.fillRect(0, 0, dx, dy);
        g1.setFont(Font.getFont(0, 0, 8));
        g1.setColor(0, 0, 0);
        g1.fillRect(0, 0, 128, 15);
        int currentXpos = 4;
        int currentYpos = 6 + 0xc;
        g1.setColor(0xff, 0xff, 0xff);
        g1.drawString("About", currentXpos + 1, 3, 4 | 0x10);
        g1.setColor(0, 0, 0);
        for (int i = 0; i < aboutLines.length; i++) {
            if (aboutLines[i] != null) {
                g1.drawString(aboutLines[i], currentXpos, currentYpos, Graphics.TOP | Graphics.LEFT);
                currentYpos += 0xc;
            }
        }
        drawBottomMenu(g1, "Menu", "", 5, 98);
    }

    /**
     * Each call loads at most one image: the first still-null slot in a fixed order of 17. The
     * order is six intro images, nine game sprites, then the two field images. imageIndex rises by
     * one per successful call even after all images are loaded, and paintIntro measures progress
     * by it.
     */
    public void loadNextImage() {
        try {
            // load next image
            if (introImage[2] == null) {
                introImage[2] = Image.createImage("/Alert.png");
            } else {
                if (introImage[4] == null) {
                    introImage[4] = Image.createImage("/cursor.png");
                } else {
                    if (introImage[6] == null) {
                        introImage[6] = Image.createImage("/Spd_Atk_Dfn.png");
                    } else {
                        if (introImage[7] == null) {
                            introImage[7] = Image.createImage("/Strength_Bar.png");
                        } else {
                            if (introImage[8] == null) {
                                introImage[8] = Image.createImage("/Text_Opponent.png");
                            } else {
                                if (introImage[9] == null) {
                                    introImage[9] = Image.createImage("/pointer01.png");
                                } else {
                                    if (game.images[1] == null) {
                                        game.images[1] = Image.createImage("/ball01.png");
                                    } else {
                                        if (game.images[3] == null) {
                                            game.images[3] = Image.createImage("/pointer02.png");
                                        } else {
                                            if (game.images[4] == null) {
                                                game.images[4] = Image.createImage("/player01.png");
                                            } else {
                                                if (game.images[5] == null) {
                                                    game.images[5] = Image.createImage("/player01_b.png");
                                                } else {
                                                    if (game.images[6] == null) {
                                                        game.images[6] = Image.createImage("/player02.png");
                                                    } else {
                                                        if (game.images[7] == null) {
                                                            game.images[7] = Image.createImage("/player02_b.png");
                                                        } else {
                                                            if (game.images[8] == null) {
                                                                game.images[8] = Image.createImage("/ball02.png");
                                                            } else {
                                                                if (game.images[9] == null) {
                                                                    game.images[9] = Image.createImage("/player01_k.png");
                                                                } else {
                                                                    if (game.images[10] == null) {
                                                                        game.images[10] = Image.createImage("/player02_k.png");
                                                                    } else {
                                                                        if (game.crowdImage == null) {
                                                                            game.crowdImage = Image.createImage("/field_top.png");
                                                                        } else {
                                                                            if (game.penaltyAreaImage == null) {
                                                                                game.penaltyAreaImage = Image.createImage("/field_left.png");
                                                                            }
                                                                        }
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                }
            }

            // If createImage throws, this increment is skipped, so the same slot is tried again on
            // the next frame.
            imageIndex++;
        } catch (Exception exception1) {
            System.err.println(new StringBuffer().append("Failed loading images!").append(exception1.getMessage()).toString());
        }
    }

    /**
     * Opens or creates the settings store. Only when it holds no records does it add three records
     * of "0:", which receive ids 1, 2 and 3 and later hold sound, vibrator and sprint. Errors are
     * ignored.
     */
    public void initRecordStore() {
        System.out.println(new StringBuffer().append("storeSetting Called").toString());
        try {
            rsGet = RecordStore.openRecordStore(recordStore, true);

            int rGet = rsGet.getNumRecords();

            if (rGet == 0) {
                String s = "0:";
                recData = s.getBytes();
                rsGet.addRecord(recData, 0, recData.length);

                recData = s.getBytes();
                rsGet.addRecord(recData, 0, recData.length);

                recData = s.getBytes();
                rsGet.addRecord(recData, 0, recData.length);
            }
            rsGet.closeRecordStore();

        } catch (Exception exception1) {
        }
    }

    /**
     * Overwrites records 1 to 3 with each flag followed by ':', so flagSound 1 becomes "1:". It
     * relies on initRecordStore having created those ids.
     */
    public void saveRecordStore() {
        System.out.println(new StringBuffer().append("UpdateSetting Called").toString());
        try {
            rsGet = RecordStore.openRecordStore(recordStore, true);
            String s = new StringBuffer().append(flagSound).append(":").toString();
            recData = s.getBytes();
            rsGet.setRecord(1, recData, 0, recData.length);

            s = new StringBuffer().append(flagVibrator).append(":").toString();
            recData = s.getBytes();
            rsGet.setRecord(2, recData, 0, recData.length);

            s = new StringBuffer().append(flagSprint).append(":").toString();
            recData = s.getBytes();
            rsGet.setRecord(3, recData, 0, recData.length);
            rsGet.closeRecordStore();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void loadRecordStore() {
        System.out.println(new StringBuffer().append("loadSetting Called").toString());
        try {
            rsGet = RecordStore.openRecordStore(recordStore, true);

            recData1 = rsGet.getRecord(1);
            String name = new String(recData1);
            // The value is the text before the first ':', so "1:" parses to 1. Any exception stops
            // the method and leaves the flags not yet read at their current values.
            String sTemp = name.substring(0, name.indexOf(':'));
            flagSound = Integer.parseInt(sTemp);

            recData1 = rsGet.getRecord(2);
            name = new String(recData1);
            sTemp = name.substring(0, name.indexOf(':'));
            flagVibrator = Integer.parseInt(sTemp);

            recData1 = rsGet.getRecord(3);
            name = new String(recData1);
            sTemp = name.substring(0, name.indexOf(':'));
            flagSprint = Integer.parseInt(sTemp);
            rsGet.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    /**
     * On becoming visible during an unfinished match, marks the game paused, stops its timer and
     * repaints at once.
     */
    public void showNotify() {
        if (!game.finished) {
            flagPause = true;
            game.stopTimer();
            repaintNow();
        }
    }

    /**
     * When hidden in state 0, stops the result sound. For an unfinished match it also marks the
     * pause, stops the game timer and switches to the menu with row 0, Continue, highlighted.
     */
    public void hideNotify() {
        if (flagInternal == 0) {
            try {
                game.resultSound.stop();
            } catch (Exception e) {}
        }
        if (!game.finished) {
            if (game.gameMode == 1) {
                // Only the timed game type (gameMode 1) records when the pause began, and only the
                // first time, so a second hide does not move the mark.
                if (pauseTime == 0 && game.startTime != 0) {
                    pauseTime = game.now();
                }
            }
            flagPause = true;
            flagInternal = 1;
            menuCount = 0;
            game.stopTimer();
            repaintNow();
        }
    }

    /**
     * Returns the cached image for slot num, loading "/" + name + ".png" on first use. A load
     * error is swallowed and null is returned, so callers draw with whatever the slot holds.
     */
    public Image create(int num, String name) {
        try {
            if (introImage[num] == null) {
                introImage[num] = Image.createImage(new StringBuffer().append("/").append(name).append(".png").toString());
            }

        } catch (Exception exception) {
        }
        return introImage[num];
    }

    /**
     * Loading screen. Each frame loads one image, centres the logo and fills a progress bar. When
     * loading completes it releases the logo, resets the title countdown to 64, moves to state 0,
     * starts the sound and cancels the timer so paintPlay can start its own.
     */
    public void paintIntro(Graphics g1) {

        introImage[12] = create(12, "logo");
        
        try {
            loadNextImage();
        } catch (Exception e) {
        	System.out.println("yahi par "+e);
        }

        if (flagLoading) {
            g1.setColor(0, 0, 0);
            g1.fillRect(0,0,dx,dy);
            g1.setClip(0, 0, dx, dy);
            g1.drawImage(introImage[12], dx/2 - introImage[12].getWidth()/2, dy/2 - introImage[12].getHeight()/2, 0x14);
            
            g1.setColor(0xff, 0xff, 0xff);
    		g1.fillRect(10, 110, 100, 6);
    		
    		g1.setColor(255,0, 0);
            // The bar width is (100 / 16) * imageIndex + 1 with integer division, so 6 pixels per
            // image: 7 after the first load and 97 at imageIndex 16.
            g1.fillRect(10, 110, (100/loadIndex) * (imageIndex) + 1, 6);
            g1.setColor(0xfc, 0xff, 0x00);
        	g1.drawRect(10, 110, 100, 6);

            // Loading ends at imageIndex 17, one past loadIndex, which is after all 17 loads in
            // loadNextImage.
            if (imageIndex >= loadIndex + 1) {
            	flagLoading = false;
                introImage[12] = null;
                loadTimer = 64;
                loadCount = 64;
                flagInternal = 0;
                
                try {
                	game.resultSound.play(1);
                } catch (Exception e) {}
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // flagLoading turns back on here because paintPlay uses it for the end-of-title
                // countdown.
                this.flagLoading = true;
                repaintNow();
            }
        }

        // Starts the 80 ms RepaintTask only when no timer is running, so later frames reuse it
        // until loading ends.
        if (timer == null) {
            timer = new Timer();
            repaintThread = new RepaintTask(this);
            timer.schedule(repaintThread, 0L, 80L);
        }
    }

    /**
     * Draws the ball image turned by ballFrame quarter turns, for frames 0 to 3. With flag false
     * it first copies the position and frame from the game's kick animation. With flag true it
     * uses this canvas's title-animation values.
     */
    public void drawBall(Graphics g1, DirectGraphics dg, Image pi, boolean flag) {
        if (!flag) {
            dx1 = game.kickAnimX;
            dy1 = game.kickAnimY;
            ballFrame = game.ballFrame;

        }
        if (ballFrame == 0) {
            g1.drawImage(pi, dx1, dy1, 0x14);
        } else if (ballFrame == 1) {
            dg.drawImage(pi, dx1, dy1, Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_90);
        } else if (ballFrame == 2) {
            dg.drawImage(pi, dx1, dy1, Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_180);
        } else if (ballFrame == 3) {
            dg.drawImage(pi, dx1, dy1, Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_270);
        }
    }

    /**
     * Title animation. It keeps the sound playing, scrolls the pitch, draws the letters revealed
     * so far and one ball flight per letter. After the last letter it counts loadTimer down, then
     * stops its 40 ms timer.
     */
    public void paintPlay(Graphics g) {
        introImage[10] = create(10, "ball_big");
        introImage[11] = create(11, "ball_small");

        try {
            // Restarts the sound whenever it is not already playing, so it repeats throughout the
            // title.
            if (game.resultSound.getState() != Sound.SOUND_PLAYING) {
            	game.resultSound.play(1);
            }
        } catch (Exception exception) {
        }

        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // Moves game.fieldOffsetX by 5 per frame until it reaches -200, then sets keeperFacing to
        // 1, which also ends the scroll.
        if (game.fieldOffsetX > -200 && game.keeperFacing == 0) {
        	game.fieldOffsetX -= 5;
            if (game.fieldOffsetX <= -200) {
            	game.keeperFacing = 1;
            }
        }
        
        game.drawPitch(g, dg);
        // Draws one badge per revealed letter: indices 0 to 5 on the top row at x 4 + 20i, and 6
        // to 11 on the row 30 pixels lower. Each badge is a 22-pixel black circle behind a
        // 20-pixel fill.
        for (int i = 0; i < introCount; i++) {
            if (i < 6) {
                g.setColor(0, 0, 0);
                g.fillRoundRect(3 + i * 20, y1 - 1, 22, 22, 20, 20);
                // Fills alternate between white and light green, with the order swapped on the
                // second row, so letter 0 is white and letter 6 is green.
                if (i % 2 == 0) {
                    g.setColor(0xff, 0xff, 0xff);
                } else {
                    g.setColor(174, 255, 140);
                }
                g.fillRoundRect(4 + i * 20, y1, 20, 20, 20, 20);
            } else {
                g.setColor(0, 0, 0);
                g.fillRoundRect(3 + (i - 6) * 20, y1 + 30 - 1, 22, 22, 20, 20);
                if (i % 2 == 0) {
                    g.setColor(174, 255, 140);
                } else {
                    g.setColor(0xff, 0xff, 0xff);
                }
                g.fillRoundRect(4 + (i - 6) * 20, y1 + 30, 20, 20, 20, 20);
            }
            g.setColor(0, 0, 0);
            g.setFont(Font.getFont(0, 1, 0));
            if (i < 6) {
                g.drawString(intro[i], 10 + i * 20, y1 + 2, 20);
            } else {
                g.drawString(intro[i], 10 + (i - 6) * 20, y1 + 30 + 2, 20);
            }
        }

        // The smaller ball image is used near the top of the flight, when dy1 is 50 or less.
        if (dy1 <= 50 && introCount <= 13) {
            drawBall(g, dg, introImage[11], true);
        } else {
            drawBall(g, dg, introImage[10], true);
        }

        ballFrame++;
        if (ballFrame == 4) {
            ballFrame = 0;
        }
        // The horizontal step per frame depends on which letter the ball is heading for. For
        // letter 0 the ball is drawn at x 90, 80 and 70.
        switch (introCount) {
            case 0:
                dx1 -= 10;
                break;
            case 1:
                dx1 -= 7;
                break;
            case 2:
                dx1 -= 4;
                break;
            case 3:
                dx1 -= 1;
                break;
            case 4:
                dx1 += 2;
                break;
            case 5:
                dx1 += 5;
                break;
            case 6:
                dx1 -= 14;
                break;
            case 7:
                dx1 -= 11;
                break;
            case 8:
                dx1 -= 8;
                break;
            case 9:
                dx1 -= 5;
                break;
            case 10:
                dx1 -= 1;
                break;
            case 11:
                dx1 += 3;
                break;
            default:
                break;
        }
        // The ball rises 20 pixels per frame. When it reaches 20 on the first row, or 30 on the
        // second, the letter is revealed and the ball restarts at (90, 80). On both rows each
        // letter takes three frames, drawn at y 80, 60 and 40.
        if (introCount < 12) {
            dy1 -= 20;
            if ((dy1 <= 20 && introCount < 6) || (dy1 <= 30 && introCount >= 6)) {
                introCount++;
                dy1 = 80;
                dx1 = 90;
            }
        }

        if (timer == null) {
            timer = new Timer();
            repaintThread = new RepaintTask(this);
            timer.schedule(repaintThread, 0L, 40L);

        }
        g.setColor(0xff, 0xff, 0xff);
        g.setFont(Font.getFont(0, 0, 8));
        g.drawString("Start", 5, 117, 20);
        
        // Once all 12 letters show, loadTimer drops by 2 per frame. When it passes -1, the ball
        // images are released and the timer is cancelled, leaving the finished title on screen
        // until the left soft key is pressed.
        if (flagLoading) {
            if (introCount >= 12) {
                loadTimer -= 2;
                loadCount += 2;
                if (loadTimer <= -1) {
                    flagLoading = false;
                    introImage[10] = null;
                    introImage[11] = null;

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    repaintNow();
                }
            }
        }

    }

    /**
     * Draws the plain or pause menu over the Menu background, one row every 13 pixels from y 10.
     * Row menuCount is highlighted with a green bar and the cursor image loaded during startup.
     */
    public void paintMainMenu(Graphics g) {
        // Releases images that belong to the intro and other screens. create reloads them if those
        // screens are shown again.
        introImage[3] = null;

        game.images[0] = null;
        game.images[2] = null;
        introImage[5] = null;
        x = 30;
        y = 10;
        introImage[0] = create(0, "Menu");
        g.drawImage(introImage[0], 0, 0, 0x14);
        g.setFont(Font.getFont(0, 0, 8));
        int itemCount = 0;
        if (!flagPause) {
            itemCount = menuLabels.length;
        } else {
            itemCount = menuLabelPause.length;
        }
        for (int i = 0; i < itemCount; i++) {
            g.setColor(0, 0, 0);
            if (i == menuCount) {
                g.setColor(51, 204, 51);
                g.fillRect(9, y - 2, 110, 12);
                g.drawImage(introImage[4], 10, y - 4, 20);
                g.setColor(0xff, 0xff, 0xff);
                if (!flagPause) {
                    g.drawString(menuLabels[i], x, y, 0x14);
                } else {
                    g.drawString(menuLabelPause[i], x, y, 0x14);
                }
            } else {
                if (!flagPause) {
                    g.drawString(menuLabels[i], x, y, 0x14);
                } else {
                    g.drawString(menuLabelPause[i], x, y, 0x14);
                }
            }
            y += 13;
        }
        drawBottomMenu(g, "Select", "", 5, 98);
    }


    /**
     * Match screen. Releases the panel and menu images and lets the game draw the frame;
     * exceptions from drawFrame are only printed.
     */
    public void paintMatchView(Graphics g) {
        introImage[5] = null;
        introImage[0] = null;
        try {
            game.drawFrame(g);
        } catch (Exception exception2) {
            System.out.println(new StringBuffer().append("13 ").append(exception2).toString());
        }
    }

    public void paintGameplayHelp(Graphics graphics) {
        int currentYpos = 5;
        graphics.setFont(Font.getFont(0, 1, 8));
        graphics.setColor(redBg, greenBg, blueBg);
        graphics.fillRect(0, 0, dx, dy);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 128, 15);
        graphics.setColor(redTxt, greenTxt, blueTxt);
        graphics.drawString("Game play", 5, 3, 20);
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0, 0, 0);
        for (int i = 9 * helpPage; ((i < 9 * helpPage + 9) && (i < gameDetails.length)); i++) {
            currentYpos += 11;
            graphics.drawString(gameDetails[i], 3, currentYpos, 20);
        }
        this.drawBottomMenu(graphics, "Menu", "", 5, 96);

        // The upright pointer at y 122 marks more text below, and the flipped copy at y 116 marks
        // text above. With 21 lines, page 2 meets 18 <= 21 and 18 > 11, so it gets only the
        // flipped copy; page 1 gets both.
        if (helpPage == 0) {
            graphics.drawImage(game.images[3], 60, 122, 20);
        } else if (helpPage * 9 <= gameDetails.length && helpPage * 9 > (gameDetails.length - 10)) {
            DirectUtils.getDirectGraphics(graphics).drawImage(game.images[3], 60, 116, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
        } else {
            graphics.drawImage(game.images[3], 60, 122, 20);
            DirectUtils.getDirectGraphics(graphics).drawImage(game.images[3], 60, 116, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
        }
    }

    /**
     * Same layout as paintGameplayHelp, applied to gameControls. Its 18 lines make two pages of
     * nine.
     */
    public void paintControls(Graphics graphics) {
        int currentYpos = 5;
        graphics.setFont(Font.getFont(0, 1, 8));
        graphics.setColor(redBg, greenBg, blueBg);
        graphics.fillRect(0, 0, dx, dy);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 128, 15);
        graphics.setColor(redTxt, greenTxt, blueTxt);
        graphics.drawString("Game controls", 5, 3, 20);
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0, 0, 0);
        for (int i = 9 * helpPage; ((i < (9 * helpPage + 9)) && (i < gameControls.length)); i++) {
            currentYpos += 11;
            graphics.drawString(gameControls[i], 3, currentYpos, 20);
        }
        this.drawBottomMenu(graphics, "Menu", "", 5, 96);
        // For page 1, 9 <= 18 and 9 > 8 both hold, so only the flipped pointer shows.
        if (helpPage == 0) {
            graphics.drawImage(game.images[3], 60, 122, 0x14);
        } else if (helpPage * 9 <= gameControls.length && helpPage * 9 > (gameControls.length - 10)) {
            DirectUtils.getDirectGraphics(graphics).drawImage(game.images[3], 60, 116, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
        } else {
            graphics.drawImage(game.images[3], 60, 122, 0x14);
            DirectUtils.getDirectGraphics(graphics).drawImage(game.images[3], 60, 116, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
        }
    }

    /**
     * Settings list over the Menu background, with rows 13 pixels apart from y 36 and the
     * highlighted row in green. The first three rows also get ON/OFF labels at fixed positions.
     */
    public void paintSettings(Graphics g) {
        x = 28;
        y = 36;

        introImage[5] = null;
        introImage[0] = create(0, "Menu");
        g.drawImage(introImage[0], 0, 0, 0x14);
        g.setColor(51, 204, 51);
        g.fillRect(9, 7, 110, 15);
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(0, 1, 8));
        g.drawString(" Settings", 25, 8, 20);
        g.setFont(Font.getFont(0, 0, 8));
        for (int i = 0; i < settinglist.length; i++) {
            g.setColor(0, 0, 0);
            if (i == menuCount) {
                g.setColor(51, 204, 51);
                g.fillRect(8, y - 2, 112, 12);
                g.drawImage(introImage[4], 10, y - 3, 0x14);
                g.setColor(0xff, 0xff, 0xff);
                g.drawString(settinglist[i], x, y, 0x14);
            } else {
                g.drawString(settinglist[i], x, y, 0x14);
            }
            // The toggle painters use their own fixed y values of 36, 48 and 60, and draw their
            // label in white when their row is selected.
            paintSoundToggle(g);
            paintVibratorToggle(g);
            paintSprintToggle(g);
            y += 13;
        }
        g.setColor(redTxt, greenTxt, blueTxt);
        drawBottomMenu(g, "Select", "", 5, 96);
    }

    /**
     * User country screen, shifted left by dx1. It shows the name box, arrow pointers on either
     * side, and three green bars at 7 pixels per strength point; for ENGLAND, index 6, the bars
     * are 49, 49 and 56 pixels.
     */
    public void paintUserCountry(Graphics g, int dx1) {
        paintCountryHeader(g, dx1);
        g.setColor(120, 201, 134);
        g.fillRect(24 - dx1, 31, 97, 15);
        g.setColor(0, 0, 0);
        g.drawString(countryNames[userCountryIndex], 30 - dx1, 34, 0x14);
        g.drawImage(introImage[9], 105 - dx1, 34, 0x14);
        DirectUtils.getDirectGraphics(g).drawImage(introImage[9], 115 - dx1, 34, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        g.setColor(0x00, 255, 0x00);
        g.fillRect(31 - dx1, 62, 7 * xStrengthArray[userCountryIndex], 3);
        g.fillRect(31 - dx1, 80, 7 * mStrengthArray[userCountryIndex], 3);
        g.fillRect(31 - dx1, 99, 7 * dStrengthArray[userCountryIndex], 3);
    }

    /**
     * Mirror of paintUserCountry for opponentCountryIndex, shifted right by dx1, with the
     * Text_Opponent image added.
     */
    public void paintOpponentCountry(Graphics g, int dx1) {
        // The header gets -dx1, so it moves right with this screen, and paintCountryHeader picks
        // the opponent title from the negative offset.
        paintCountryHeader(g, -dx1);
        g.drawImage(introImage[8], 10 + dx1, 35, 0x14);
        g.setColor(120, 201, 134);

        g.fillRect(24 + dx1, 31, 97, 15);
        g.setColor(0, 0, 0);
        g.drawString(countryNames[opponentCountryIndex], 30 + dx1, 34, 0x14);
        g.drawImage(introImage[9], 105 + dx1, 34, 0x14);
        DirectUtils.getDirectGraphics(g).drawImage(introImage[9], 115 + dx1, 34, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

        g.setColor(0x00, 255, 0x00);
        g.fillRect(31 + dx1, 62, 7 * xStrengthArray[opponentCountryIndex], 3);
        g.fillRect(31 + dx1, 80, 7 * mStrengthArray[opponentCountryIndex], 3);
        g.fillRect(31 + dx1, 99, 7 * dStrengthArray[opponentCountryIndex], 3);
    }

    /**
     * Game-type list slid right by dx1. The highlighted row is the one equal to game.gameMode
     * rather than menuCount, and the Menu background is skipped once it is a full 128 pixels off
     * screen.
     */
    public void paintGameType(Graphics g, int dx1) {
        x = 32 + dx1;
        y = 36;

        // The country panel image is kept while setting is true and released otherwise.
        if (!setting) {
            introImage[5] = null;
        }
        introImage[0] = create(0, "Menu");
        if (0 + dx1 < 128) {
            g.drawImage(introImage[0], 0 + dx1, 0, 0x14);
        }
        g.setColor(51, 204, 51);
        g.fillRect(9 + dx1, 7, 110, 15);
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(0, 1, 8));
        g.drawString("Game type", 29 + dx1, 9, 20);
        g.setFont(Font.getFont(0, 0, 8));
        for (int i = 0; i < matchList.length; i++) {
            g.setColor(0, 0, 0);
            if (i == game.gameMode) {
                g.setColor(51, 204, 51);
                g.fillRect(9 + dx1, y - 2, 110, 12);
                g.drawImage(introImage[4], 13 + dx1, y - 3, 0x14);
                g.setColor(255, 255, 255);
                g.drawString(matchList[i], x, y, 0x14);
            } else {
                g.drawString(matchList[i], x, y, 0x14);
            }
            y += 12;
        }
        g.setColor(redTxt, greenTxt, blueTxt);
        drawBottomMenu(g, "Select", "Quit", 5 + dx1, 100 + dx1);
    }

    /**
     * Difficulty list slid right by dx1. The highlighted row comes from player, not from the value
     * keyPressed left in menuCount.
     */
    public void paintDifficulty(Graphics g, int dx1) {
        x = 32 + dx1;
        y = 36;

        introImage[0] = create(0, "Menu");
        g.drawImage(introImage[0], 0 + dx1, 0, 0x14);
        g.setColor(51, 204, 51);
        g.fillRect(9 + dx1, 7, 110, 15);
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(0, 1, 8));
        g.drawString("Difficulty settings", 9 + dx1, 9, 20);
        // Rewritten on every frame, so after each paint menuCount equals player - 1 on this
        // screen.
        menuCount = player - 1;
        g.setFont(Font.getFont(0, 0, 8));
        for (int i = 0; i < formationItems.length; i++) {
            g.setColor(0, 0, 0);
            if (i == menuCount) {
                g.setColor(51, 204, 51);
                g.fillRect(9 + dx1, y - 2, 110, 12);
                g.drawImage(introImage[4], 13 + dx1, y - 3, 0x14);
                g.setColor(0xff, 0xff, 0xff);
                g.drawString(formationItems[i], x, y, 0x14);
            } else {
                g.drawString(formationItems[i], x, y, 0x14);
            }
            y += 12;
        }

        g.setColor(redTxt, greenTxt, blueTxt);
        drawBottomMenu(g, "Select", "Quit", 5 + dx1, 100 + dx1);
    }

    /**
     * Notice for an empty score store, drawn over the country panel with the alert image.
     * keyPressed leaves it on fire or 5, and a DelayedTask is scheduled when it opens.
     */
    public void paintNoScores(Graphics g) {
        game.images[0] = null;
        introImage[0] = null;

        introImage[5] = create(5, "Select_Country_Panel");
        g.drawImage(introImage[5], 0, 0, 0x14);
        g.drawImage(introImage[2], 50, 30, 20);

        g.setColor(74, 195, 90);
        g.fillRect(10, 75, 10, 40);
        g.setColor(0, 0, 0);
        g.drawString("No scores to", 40, 75, 20);
        g.drawString("display.", 55, 90, 20);
    }

    /**
     * Asks whether to reset all scores. The Yes and No labels match the -6 and -7 keys handled in
     * state 41.
     */
    public void paintResetConfirm(Graphics g) {
        game.images[0] = null;
        introImage[0] = null;

        introImage[5] = create(5, "Select_Country_Panel");
        g.drawImage(introImage[5], 0, -4, 0x14);
        g.drawImage(introImage[2], 50, 30, 20);

        g.setColor(74, 195, 90);
        g.fillRect(10, 70, 10, 40);
        g.setColor(0, 0, 0);
        g.drawString("Reset all", 47, 72, 20);
        g.drawString("scores?", 51, 87, 20);

        drawBottomMenu(g, "Yes", "No", 5, 104);
    }

    /**
     * Same notice as paintNoScores with different wording, shown in state 43 when Reset score
     * finds no records.
     */
    public void paintNoScoresAvailable(Graphics g) {
        game.images[0] = null;
        introImage[0] = null;

        introImage[5] = create(5, "Select_Country_Panel");
        g.drawImage(introImage[5], 0, 0, 0x14);
        g.drawImage(introImage[2], 50, 30, 0x14);

        g.setColor(74, 195, 90);
        g.fillRect(10, 75, 10, 40);
        g.setColor(0, 0, 0);
        g.drawString("No   scores ", 45, 75, 0x14);
        g.drawString("available.", 50, 90, 0x14);
    }

    /**
     * Clears the screen to black, then draws one screen chosen by transitionType or flagInternal.
     * States not listed draw nothing more.
     */
    public void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, dx + 5, dy + 18);
        // During the country slide both screens are drawn. At xpos 64 the user screen is shifted
        // 64 pixels left and the opponent screen 192 pixels right.
        if (transitionType == 1) {
            paintUserCountry(g, xpos);
            paintOpponentCountry(g, 256 - xpos);
            return;
        }

        switch (flagInternal) {
            case -1:
                paintIntro(g);
                break;
            case 0:
                paintPlay(g);
                break;
            case 1:
                paintMainMenu(g);
                break;
            case 2:
                paintMatchView(g);
                break;
            case 3:
                paintGameplayHelp(g);
                break;
            case 4:
                paintSettings(g);
                break;
            case 5:
                paintAbout(g);
                break;
            case 6:
                paintHighScores(g);
                break;
            case 9:
                paintMatchView(g);
                break;
            case 31:
                paintControls(g);
                break;
            case 41:
                paintResetConfirm(g);
                break;
            case 42:
                // State 42 prints only a message, in the text colour, on the black background.
                g.setColor(redTxt, greenTxt, blueTxt);
                g.drawString("All scores", 35, 45, 20);
                g.drawString("reset.", 45, 65, 20);
                break;
            case 43:
                paintNoScoresAvailable(g);
                break;
            case 51:
                paintNoScores(g);
                break;
            case 442:
                paintGameType(g, xpos);
                break;
            case 443:
                paintDifficulty(g, xpos);
                break;
            case 444:
                paintUserCountry(g, xpos);
                break;
            case 4444:
                paintOpponentCountry(g, xpos);
                break;
            default:
                break;
        }
    }

    /**
     * Header shared by both country screens: the country panel, the strength labels, three empty
     * bar images and the title, all shifted left by dx1.
     */
    public void paintCountryHeader(Graphics g, int dx1) {
        game.images[0] = null;
        introImage[0] = null;
        introImage[5] = create(5, "Select_Country_Panel");
        // The panel is drawn only while part of its 128-pixel width is on screen, that is for dx1
        // below 128.
        if (0 - dx1 + 128 > 0) {
            g.drawImage(introImage[5], 0 - dx1, -4, 0x14);
        }
        g.drawImage(introImage[6], 30 - dx1, 50, 0x14);

        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(0, 1, 8));
        // Title choice. State 444 with a non-negative offset shows Your country; state 4444, or
        // any negative offset such as the slide's opponent half, shows Opponent country.
        if ((flagInternal == 444) && dx1 >= 0) {
            g.drawString("Your country", 25 - dx1, 8, 0x14);
        } else if (flagInternal == 4444 || (dx1 < 0)) {
            g.drawString("Opponent country", 12 - dx1, 8, 0x14);
        }
        g.drawImage(introImage[7], 30 - dx1, 60, 0x14);
        g.drawImage(introImage[7], 30 - dx1, 78, 0x14);
        g.drawImage(introImage[7], 30 - dx1, 97, 0x14);
        drawBottomMenu(g, "Select", "Quit", 5, 100);
    }

    /**
     * Draws the bottom bar image at y 108, with the two soft-key labels at y 117 placed by xL and
     * xR. An empty string leaves that side blank.
     */
    public void drawBottomMenu(Graphics g, String lText, String rText, int xL, int xR) {
        introImage[1] = create(1, "panel_bottom_menu");
        g.drawImage(introImage[1], 0, 108, 0x14);
        g.setColor(redTxt, greenTxt, blueTxt);

        g.setFont(Font.getFont(0, 0, 8));
        g.drawString(lText, xL, 117, 0x14);
        g.drawString(rText, xR, 117, 0x14);
    }

    /**
     * Shows the five score rows of the page chosen by scorePage, with win, loss, draw and total
     * columns 16 pixels apart from x 55. database.entries must hold at least 5 * (scorePage + 1)
     * strings in the name:won@lost#drawn$points form.
     */
    public void paintHighScores(Graphics g) {
        database.rowX = 12;
        database.columnX = 55;
        database.rowY = 18;

        g.setColor(redBg, greenBg, blueBg);
        g.fillRect(0, 0, dx, dy);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 128, 15);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(0, 1, 8));
        g.drawString("High score", 5, 3, 20);
        g.setColor(0, 0, 0);
        g.drawString("W", database.columnX, database.rowY + 2, 20);
        g.drawString("L", database.columnX + 16, database.rowY + 2, 20);
        g.drawString("D", database.columnX + 32, database.rowY + 2, 20);
        g.drawString("T", database.columnX + 48, database.rowY + 2, 20);

        g.setFont(Font.getFont(0, 0, 8));

        // each entry has the form name:won@lost#drawn$points
        for (int i = scorePage * 5; i < (scorePage * 5 + 5); i++) {

            // The field boundaries come from lastIndexOf. An entry like ITALY:2@1#0$6 gives code
            // ITA, won 2, lost 1, drawn 0, and 6 in the last column.
            String entry = (String) database.entries.elementAt(i);

            int matchesWonIndex = entry.lastIndexOf(':');
            int matchesLostIndex = entry.lastIndexOf('@');
            int matchesDrawIndex = entry.lastIndexOf('#');
            int pointsIndex = entry.lastIndexOf('$');
            String code = entry.substring(0, matchesWonIndex);
            code = code.substring(0, 3);

            // Two of the three-letter prefixes are replaced with the codes NED and ESP.
            if (code.equals("NET")) {
                code = "NED";
            } else if (code.equals("SPA")) {
                code = "ESP";
            }

            int matchesWon = Integer.parseInt(entry.substring(matchesWonIndex + 1, matchesLostIndex));
            int matchesLost = Integer.parseInt(entry.substring(matchesLostIndex + 1, matchesDrawIndex));
            int matchesDrawn = Integer.parseInt(entry.substring(matchesDrawIndex + 1, pointsIndex));
            int points = Integer.parseInt(entry.substring(pointsIndex + 1));

            // rowY starts at 18 and grows before each row is drawn, so the first row sits at 34
            // and each later one 16 pixels lower.
            database.rowY = database.rowY + 16;
            // Row 10 has a two-digit rank, so its label starts 6 pixels further left.
            if (i == 9) {
                database.rowX = database.rowX - 6;
            }
            g.drawString(new StringBuffer().append(i+1).append(" ").append(code).toString(), database.rowX, database.rowY, 20);
            g.drawString(new StringBuffer().append(" ").append(matchesWon).toString(), database.columnX - 2, database.rowY, 20);
            g.drawString(new StringBuffer().append(" ").append(matchesLost).toString(), database.columnX + 14, database.rowY, 20);
            g.drawString(new StringBuffer().append(" ").append(matchesDrawn).toString(), database.columnX + 30, database.rowY, 20);
            g.drawString(new StringBuffer().append(" ").append(points).toString(), database.columnX + 46, database.rowY, 20);

        }

        this.drawBottomMenu(g, "Menu", "", 5, 96);
        // Page 0 shows the upright pointer and page 1 shows the flipped one.
        if (scorePage == 0) {
            g.drawImage(game.images[3], 60, 122, 0x14);
        } else {
            DirectUtils.getDirectGraphics(g).drawImage(game.images[3], 60, 116, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
        }
    }

    

    /**
     * Requests a repaint and blocks until paint has run, so the new state is on screen before the
     * caller continues.
     */
    public void repaintNow() {
        repaint();
        serviceRepaints();
    }

    /**
     * Sound label for settings row 0. It is white when that row is highlighted, and reads (OFF)
     * when flagSound is 1.
     */
    public void paintSoundToggle(Graphics g) {
        if (menuCount == 0) {
            g.setColor(0xff, 0xff, 0xff);
        } else {
            g.setColor(0, 0, 0);
        }
        if (flagSound == 1) {
            g.drawString("(OFF)", 90, 36, 0x14);
        } else {
            g.drawString("(ON)", 90, 36, 0x14);
        }
    }

    /**
     * Same as paintSoundToggle, for flagVibrator on row 1.
     */
    public void paintVibratorToggle(Graphics g) {
        if (menuCount == 1) {
            g.setColor(0xff, 0xff, 0xff);
        } else {
            g.setColor(0, 0, 0);
        }
        if (flagVibrator == 1) {
            g.drawString("(OFF)", 90, 48, 0x14);
        } else {
            g.drawString("(ON)", 90, 48, 0x14);
        }
    }

    /**
     * Same as paintSoundToggle, for flagSprint on row 2.
     */
    public void paintSprintToggle(Graphics g) {
        if (menuCount == 2) {
            g.setColor(0xff, 0xff, 0xff);
        } else {
            g.setColor(0, 0, 0);
        }
        if (flagSprint == 1) {
            g.drawString("(OFF)", 90, 60, 20);
        } else {
            g.drawString("(ON)", 90, 60, 0x14);
        }
    }

    /**
     * Records the kind of transition and schedules a TransitionTask every 30 ms on a new Timer.
     */
    public void startTransition(int transitionType) {
        // Clearing the field first means the null check below always passes and a new Timer is
        // created.
        timer = null;

        this.transitionType = transitionType;
        if (timer == null) {
            timer = new Timer();
            TransitionTask transitionThread = new TransitionTask(this);
            timer.schedule(transitionThread, 0L, 30L);
        }
    }

    /**
     * Clears eventLock so the next list key is accepted, maps any fire action, the 5 key included,
     * to 32, and passes the code to game.endShot.
     */
    public void keyReleased(int keyCode) {
        eventLock = 0;
        if (getGameAction(keyCode) == FIRE) {
            keyCode = 32;
        }
        game.endShot(keyCode);
    }

    /**
     * Single entry point for key presses. One branch per state, checked in order, updates a
     * selection or changes flagInternal; at the end it repaints unless the game's own timer is
     * running. Codes -1 to -4 are the FullCanvas arrow keys, and -6 and -7 are the left and right
     * soft keys.
     */
    public void keyPressed(int keyCode) {
        int keyTemp = getGameAction(keyCode);
        // the fire action counts as key code 32, except on the 5 key
        if (keyCode != KEY_NUM5 && getGameAction(keyCode) == FIRE) {
            // Fire from any key other than 5 becomes 32. The 5 key keeps KEY_NUM5, and the
            // branches below accept either code.
            keyCode = 32;
            keyTemp = 32;
        }

        // Menu navigation wraps around: up from row 0 goes to row 6, or to row 7 in the pause
        // menu.
        if (flagInternal == 1 && (keyCode == -1 || keyCode == -2)) {
            if (eventLock == 0) {
                eventLock = 1;
                if (keyCode == -1) {
                    menuCount--;
                    if (menuCount < 0) {
                        if (!flagPause) {
                            menuCount = menuLabels.length - 1;
                        } else {
                            menuCount = menuLabelPause.length - 1;
                        }
                    }
                } else if (keyCode == -2) {
                    menuCount++;
                    if (!flagPause) {
                        if (menuCount > menuLabels.length - 1) {
                            menuCount = 0;
                        }
                    } else {
                        if (menuCount > menuLabelPause.length - 1) {
                            menuCount = 0;
                        }
                    }
                }
            }
        } else if (flagInternal == 444 && (!setting)) {
            // Left and right cycle through all ten countries, wrapping at both ends.
            if (keyCode == -3) {
                userCountryIndex--;
                if (userCountryIndex < 0) {
                    userCountryIndex = countryNames.length - 1;
                }
            } else if (keyCode == -4) {
                userCountryIndex++;
                if (userCountryIndex > countryNames.length - 1) {
                    userCountryIndex = 0;
                }
            } else if (keyCode == -6) {
                // Confirming starts the slide and stores the choice. If the opponent equals it,
                // the opponent moves to the next country, wrapping so that a user pick of 9 makes
                // the opponent 0.
                startTransition(1);
                PenaltyGame.homeTeamIndex = userCountryIndex;
                if (userCountryIndex == opponentCountryIndex) {
                    if ((userCountryIndex + 1) > (countryNames.length - 1)) {
                        opponentCountryIndex = 0;
                    } else {
                        opponentCountryIndex = userCountryIndex + 1;
                    }
                }

                saveRecordStore();
            } else if (keyCode == -7) {
                // Quit returns to the menu on New game (row 0, or row 1 in the pause menu) and
                // drops the unconfirmed pick by restoring the stored home team.
                flagInternal = 1;
                if (!flagPause) {
                    menuCount = 0;
                } else {
                    menuCount = 1;
                }
                userCountryIndex = PenaltyGame.homeTeamIndex;
            }
        } else if (flagInternal == 4444 && (!setting)) {
            // Stepping skips the user's country: with user 6 and opponent 5, right moves to 6,
            // which matches, so it lands on 7.
            if (keyCode == -3) {
                opponentCountryIndex--;
                if (opponentCountryIndex < 0) {
                    opponentCountryIndex = countryNames.length - 1;
                }
                if (opponentCountryIndex == userCountryIndex) {
                    opponentCountryIndex--;
                    if (opponentCountryIndex < 0) {
                        opponentCountryIndex = countryNames.length - 1;
                    }
                }
            } else if (keyCode == -4) {
                opponentCountryIndex++;
                if (opponentCountryIndex > countryNames.length - 1) {
                    opponentCountryIndex = 0;
                }
                if (opponentCountryIndex == userCountryIndex) {
                    opponentCountryIndex++;
                    if (opponentCountryIndex > countryNames.length - 1) {
                        opponentCountryIndex = 0;
                    }
                }
            } else if (keyCode == -6) {
                // Only a team different from the user's is accepted. It is stored and saved, and
                // the game-type screen opens on the current mode.
                if (opponentCountryIndex != userCountryIndex) {
                    flagInternal = 442;
                    menuCount = game.gameMode;
                    PenaltyGame.awayTeamIndex = opponentCountryIndex;
                    saveRecordStore();
                }
            } else if (keyCode == -7) {
                if (!flagPause) {
                    menuCount = 0;
                } else {
                    menuCount = 1;
                }
                flagInternal = 1;
                opponentCountryIndex = PenaltyGame.awayTeamIndex;
            }
        }

        // gameSettings
        else if (flagInternal == 4 && (keyCode == -1 || keyCode == -2)) {
            // Settings rows wrap over all five entries.
            if (eventLock == 0) {
                eventLock = 1;
                if (keyCode == -1) {
                    menuCount--;
                    if (menuCount < 0) {
                        menuCount = settinglist.length - 1;
                    }
                } else if (keyCode == -2) {
                    menuCount++;
                    if (menuCount > settinglist.length - 1) {
                        menuCount = 0;
                    }
                }
            }

            // formationSettings
        } else if (flagInternal == 443 && (!setting)) {
            // Up and down set player to the row plus one, so the highlight follows on the next
            // paint. Select, fire or 5 stores that value as formationStyle and starts the match,
            // unpaused, in state 2.
            if (eventLock == 0) {
                eventLock = 1;
                if (keyCode == -1) {
                    menuCount--;
                    if (menuCount < 0) {
                        menuCount = formationItems.length - 1;
                    }
                    player = menuCount + 1;
                } else if (keyCode == -2) {
                    menuCount++;
                    if (menuCount > formationItems.length - 1) {
                        menuCount = 0;
                    }
                    player = menuCount + 1;
                } else if (keyCode == -6 || keyCode == 32 || keyCode == KEY_NUM5) {

                    game.formationStyle = menuCount + 1;

                    introImage[0] = null;
                    flagInternal = 2;
                    flagPause = false;
                    game.startMatch();

                } else if (keyCode == -7) {
                    if (!flagPause) {
                        menuCount = 0;
                    } else {
                        menuCount = 1;
                    }
                    flagInternal = 1;
                }
            }
        } else if (flagInternal == 442 && (!setting)) {
            // Up and down write the row straight into game.gameMode. Select moves to the
            // difficulty screen, where paintDifficulty replaces menuCount 4 with player - 1.
            if (eventLock == 0) {
                eventLock = 1;
                if (keyCode == -1) {
                    menuCount--;
                    if (menuCount < 0) {
                        menuCount = matchList.length - 1;
                    }
                    game.gameMode = menuCount;
                } else if (keyCode == -2) {
                    menuCount++;
                    if (menuCount > matchList.length - 1) {
                        menuCount = 0;
                    }
                    game.gameMode = menuCount;
                } else if (keyCode == -6) {
                    // game.formationStyle takes the game-mode row here. The difficulty screen
                    // overwrites it with its own choice before the match starts.
                    game.formationStyle = menuCount;
                    menuCount = 4;
                    flagInternal = 443;
                } else if (keyCode == -7) {
                    if (!flagPause) {
                        menuCount = 0;
                    } else {
                        menuCount = 1;
                    }
                    flagInternal = 1;
                }
            }
        } else if (keyCode == -6 && flagInternal == 4) {
            // Select on rows 0 to 2 flips the flag between 0 and 1. Nothing is saved until the
            // Menu row is chosen.
            if (menuCount == 0) {
                if (flagSound == 0) {
                    flagSound = 1;
                } else {
                    flagSound = 0;
                }
            } else if (menuCount == 1) {
                if (flagVibrator == 0) {
                    flagVibrator = 1;
                } else {
                    flagVibrator = 0;
                }
            } else if (menuCount == 2) {
                if (flagSprint == 0) {
                    flagSprint = 1;
                } else {
                    flagSprint = 0;
                }
            } else if (menuCount == 3) {
                try {
                    // Reset score checks the score store. With no records it shows state 43 and
                    // schedules a DelayedTask after 2 seconds on a fresh timer; otherwise it asks
                    // for confirmation in state 41.
                    int sizeGet = countScoreRecords();
                    if (sizeGet == 0) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = null;
                        flagInternal = 43;
                       
                        if (timer == null) {
                            timer = new Timer();
                            DelayedTask delayedTask = new DelayedTask(this);
                            timer.schedule(delayedTask, 2000L);
                        }
                    } else if (sizeGet != 0) {
                        flagInternal = 41;
                    }
                } catch (Exception exception1) {
                    System.out.println(new StringBuffer().append("1 ").append(exception1).toString());
                }
            } else if (menuCount == 4) {
                // The Menu row saves the three flags and returns to the menu with Settings
                // highlighted, row 4 or row 5 in the pause menu.
                flagInternal = 1;
                saveRecordStore();
                if (!flagPause) {
                    menuCount = 4;
                } else {
                    menuCount = 5;
                }
            }
        } else if (flagInternal == 3) {
            // Help pages turn only while another page exists. Next is allowed while (helpPage + 1)
            // * 9 is below the line count, so on page 2 of the 21 lines it stays put.
            if (keyCode == -2) {
                if (((helpPage + 1) * 9) < gameDetails.length) {
                    helpPage++;
                    loadTimer = 10;
                    flagLoading = true;
                }
            } else if (keyCode == -1) {
                if (helpPage > 0) {
                    helpPage--;
                    loadTimer = 10;
                    flagLoading = true;
                }
            } else if (keyCode == -6) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Returning highlights Help, row 1 or row 2 in the pause menu.
                if (!flagPause) {
                    menuCount = 1;
                } else {
                    menuCount = 2;
                }
                flagInternal = 1;
            }
        } else if (flagInternal == 31) {
            if (keyCode == -1) {
                if (helpPage > 0) {
                    helpPage--;
                    loadTimer = 10;
                    flagLoading = true;
                }
            } else if (keyCode == -2) {
                if (((helpPage + 1) * 9) < gameControls.length) {
                    helpPage++;
                    loadTimer = 10;
                    flagLoading = true;
                }
            } else if (keyCode == -6) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Returning highlights Game controls, row 2 or row 3 in the pause menu.
                if (!flagPause) {
                    menuCount = 2;
                } else {
                    menuCount = 3;
                }
                flagInternal = 1;
            }
        } else if (flagInternal == 0 && keyCode == -6) {
            // Select on the finished title goes to the menu and stops the title's timer and sound.
            flagInternal = 1;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            try {
                game.resultSound.stop();
            } catch (Exception e) {}
            cancelTimer();
        } else if ((flagInternal == 43 || flagInternal == 51) && (keyCode == 32 || keyCode == KEY_NUM5)) {
            // State 43 came from Settings, so it returns there on the Reset score row; state 51
            // returns to the menu.
            if ((flagInternal == 43) || (flagInternal == 42)) {
                flagInternal = 4;
                menuCount = 3;
            } else {
                flagInternal = 1;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            cancelTimer();
        } else if ((flagInternal == 5 || flagInternal == 10) && (keyCode == -6)) {
            flagInternal = 1;
        } else if (flagInternal == 2) {

            // Match keys reach the game only while the match is running and not over.
            if (!isGameOver) {
                if (!disableBack) {
                    if (!game.finished) {
                        game.onKeyPressed(keyCode);
                    }
                }
            }
        } else if (flagInternal == 9 && keyCode == -7) {
            // In state 9, the right soft key starts a new match and the left soft key goes to the
            // menu.
            flagInternal = 2;
            game.startMatch();
            flagPause = false;
        } else if (flagInternal == 9 && keyCode == -6) {

            flagInternal = 1;
        } else if ((keyCode == -6) && (flagInternal == 1)) {
            activateMenuItem();
        } else if (flagInternal == 6) {
            // Up and down switch between the two score pages. Select returns to the menu on High
            // score, row 3 or row 4 in the pause menu.
            if (keyCode == -1) {
                if (scorePage == 1) {
                    scorePage = 0;
                }
            } else if (keyCode == -2) {
                if (scorePage == 0) {
                    scorePage = 1;
                }
            } else if (keyCode == -6) {
                flagInternal = 1;
                if (!flagPause) {
                    menuCount = 3;
                } else {
                    menuCount = 4;
                }
                scorePage = 0;
            }
        } else if (keyCode == -7 && flagInternal == 41) {
            // No on the reset prompt goes back to settings. Yes clears all score records, reloads
            // the table and shows it.
            flagInternal = 4;
        } else if (keyCode == -6 && flagInternal == 41) {
            try {
                game.scoreBoard.clearRecords();

            } catch (Exception exception5) {
                System.out.println(new StringBuffer().append("2 ").append(exception5).toString());
            }
            database.loadRecords();
            flagInternal = 6;
        }
        // Key presses repaint at once only when game.timer is null.
        if (game.timer == null) {
            repaintNow();
        }
    }

    /**
     * Acts on the selected menu row. In the pause menu, row 0 is Continue, and each other row does
     * what the plain menu does for menuCount - 1.
     */
    public void activateMenuItem() {
        if (menuCount == 0) {
            if (!flagPause) {
                flagInternal = 444;
                repaintNow();
            } else {
                flagInternal = 2;
                isGameOver = false;
                flagPause = false;
                // Continue rebuilds startTime so elapsed time resumes where it stopped. With 2
                // minutes 15 seconds elapsed, startTime is set 135000 ms before now.
                game.startTime = game.now() - ((game.elapsedMinutes * 60L * 1000L) + (game.elapsedSeconds * 1000L));
                midlet.startTimer();
            }
        } else if (menuCount == 1) {
            if (!flagPause) {
                flagInternal = 3;
                helpPage = 0;
                flagLoading = true;
                loadTimer = 10;
                repaintNow();
            } else {
                flagInternal = 444;
                repaintNow();
            }
        } else if (menuCount == 2) {
            if (!flagPause) {
                flagInternal = 31;
                helpPage = 0;
                flagLoading = true;
                loadTimer = 10;
                repaintNow();
            } else {
                flagInternal = 3;
                helpPage = 0;
                flagLoading = true;
                loadTimer = 10;
                repaintNow();
            }
        } else if (menuCount == 3) {
            if (!flagPause) {
                try {
                    // High score shows the table only when the score store has records. Otherwise
                    // state 51 appears and, if no timer is running, a DelayedTask is scheduled 2
                    // seconds later.
                    int countScore = countScoreRecords();
                    if (countScore == 0) {
                        flagInternal = 51;
                        repaint();

                        if (timer == null) {
                            timer = new Timer();
                            DelayedTask delayedTask = new DelayedTask(this);
                            timer.schedule(delayedTask, 2000L);
                        }
                    } else {
                        database.loadRecords();
                        flagInternal = 6;

                        repaintNow();
                    }
                } catch (Exception exception4) {
                    System.out.println(new StringBuffer().append("3 ").append(exception4).toString());
                }
            } else {
                flagInternal = 31;
                helpPage = 0;
                flagLoading = true;
                loadTimer = 10;
                repaintNow();
            }
        } else if (menuCount == 4) {
            if (!flagPause) {
                flagInternal = 4;
                menuCount = 0;
                repaintNow();
            } else {
                // Row 4 of the pause menu repeats the plain menu's High score logic above.
                int wGet = 0;
                try {
                    wGet = countScoreRecords();
                    if (wGet == 0) {
                        flagInternal = 51;
                        repaint();

                        if (timer == null) {
                            timer = new Timer();
                            DelayedTask delayedTask = new DelayedTask(this);
                            timer.schedule(delayedTask, 2000L);
                        }
                    } else {
                        flagInternal = 6;
                        database.loadRecords();

                        repaintNow();
                    }
                } catch (Exception exception3) {
                    System.out.println(new StringBuffer().append("3 ").append(exception3).toString());
                }
            }
        } else if (menuCount == 5) {
            if (!flagPause) {
                flagInternal = 5;
                repaintNow();
            } else {
                flagInternal = 4;
                menuCount = 0;
                repaintNow();
            }
        } else if (menuCount == 6) {
            // Row 6 quits in the plain menu. In the pause menu this row is About, and row 7 is
            // Exit.
            if (!flagPause) {
                midlet.quit();
            } else {
                flagInternal = 5;
                repaintNow();
            }
        } else if (menuCount == 7) {
            midlet.quit();
        }
    }

    /**
     * Counts the records in the score store, opening and closing it each time. Any error is
     * printed and 0 is returned, which callers treat as no scores.
     */
    public int countScoreRecords() {
        int sizeGet = 0;
        try {
            dbRecord = RecordStore.openRecordStore(db, true);
            sizeGet = dbRecord.getNumRecords();
            dbRecord.closeRecordStore();
        } catch (Exception exception3) {
            System.out.println(new StringBuffer().append("2 ").append(exception3).toString());
        }
        return sizeGet;
    }

    /**
     * Cancels and clears the shared timer if one is set, so the next screen can start its own.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
