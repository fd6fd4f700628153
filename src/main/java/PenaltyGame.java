import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PenaltyGame {

  int pending=0;
  /**
   * Owning canvas, used in both directions: this class reads its sound and pause flags, strength
   * arrays and country names, and writes flagPause, flagInternal, the pause times and soundPlayed
   * among others to hand control back to it.
   */
  SoccerCanvas        game;
  /**
   * Receives one win, loss or draw update per team from recordResult when a match ends.
   */
  SaveManager         scoreBoard;
  /**
   * Null whenever no ticker runs; startTimer only creates a Timer when this is null and stopTimer
   * cancels and nulls it, so the pair can run many times per match.
   */
  Timer               timer;
  /**
   * Task scheduled on timer every 150 ms, built with this game.
   */
  RefreshTask         ticker;

  /**
   * True before a match and after checkMatchEnd ends one; drawFrame then draws the result board
   * over the pitch, and the !finished guards in checkMatchEnd stop any second end.
   */
  boolean             finished         =true;
  /**
   * While true the drawFrame update loop is skipped and the start prompt is drawn; key 5 calls
   * startTimer, which clears it. The kick-off choices in the move methods are ignored while it is
   * set.
   */
  boolean             intro            =true;
  int scratch;
  /**
   * images[] follows the positions in this list and the code reads slots 1 to 9 by number (1 and 8
   * as the blinking ball, 3 as the selection pointer, 4 to 7 and 9 as player sprites), so a new
   * name belongs at the end.
   */
  String[] imageNames = {"field", "ball01", "Goal", "pointer02", "player01", "player01_b",
             "player02", "player02_b", "ball02", "player01_k", "player02_k"};


  int                 imageCount=imageNames.length;
  Image               images[]         =new Image[imageCount];
  /**
   * Screen x of the pitch's left edge. scrollField keeps it between 128 - 332 = -204 and 0, and
   * every field feature is drawn or tested at fieldOffsetX plus a fixed field x.
   */
  int                 fieldOffsetX     =0,fieldOffsetY=0;

  /**
   * Ball position in screen pixels, not field pixels; scrollField shifts it together with the
   * players so field-relative positions stay unchanged while scrolling.
   */
  int                 ballScreenX,ballScreenY;
  int                 spareValue;
  /**
   * Home-side positions, read through homePlayerX/Y, and away-side positions, read through
   * awayPlayerX/Y. Index 0 of each list is that side's keeper. Both lists always have the same
   * length (3, 4 or 5 by formation), and scrollField relies on this when it walks both with one
   * bound.
   */
  Vector              awayXs,         awayYs;
  /**
   * Entries are decimal strings, parsed on every read and rewritten with "" + value; a missing or
   * unparsable entry reads back as 0.
   */
  Vector              homeXs,           homeYs;
  /**
   * Walk-frame flags, "0" or "1", one per player slot. resetPositions always adds five per side,
   * so a formation with fewer players leaves spare entries at the end.
   */
  Vector              homeFlags;
  Vector              awayFlags;
  int                phaseIndex;
  int                 lastPower;
  int                 lastKey;
  int                 hitCount;
  int                 lastKick;
  int                 roundNumber;
  int                 winnerTrophy;
  int                 lossTrophy;
  int                 spareCount;
  int                 difficulty = 2;
  /**
   * Penalty-screen positions in screen pixels for keeper, shooter and ball; resetRound puts them
   * back to its own start values at each round.
   */
  int                 keeperX = 60;
  int                 keeperY = 80;
  int                 keeperFacing = 0;
  int                 shooterX = 90;
  int                 shooterY = 103;
  int                 ballX = 80;
  int                 ballY = 120;
  int                 shotMode = 0;
  int                 pass = 1;
  boolean                 shotStarted = false;
  boolean                 ballReachedGoal = false;
  /**
   * Run cycle of the penalty kicker, 0 to 3: frames 0-1 and 2-3 pick two alternating sprites for
   * both keeper and shooter.
   */
  int                 animFrame = 0;
  Image               bannerImage;
  /**
   * Who shoots on the penalty screen: 0 means the user shoots and the keeper dives by itself, 2
   * means the computer shoots and the user moves the keeper with keys 4 and 6. Each flash swaps 0
   * and 2. With 1, set by startMatch, the penalty branches of the move methods do nothing.
   */
  int                 kickerSide = 4;
  boolean                 musicOn = true;
  boolean                 keyPressed = false;
  /**
   * Penalty shot direction: 0 left, 1 straight up, 2 right.
   */
  int                 direction = 1;
  /**
   * Rewritten by checkBallInGoal on every flight step; its value on the step the ball reaches the
   * line decides the round.
   */
  boolean                 goalScored;
  /**
   * Set once a round's outcome has been counted, so the score changes only once although the ball
   * stays past the line for the following frames.
   */
  boolean                 resultShown;
  Image               playerRightImage;
  Image               playerLeftImage;
  Image               ballImage;
  Image               goalkeeperImage;
  Image               goalkeeperAltImage;
  Image               kickerImage;
  Random              random;
  /**
   * Index into the home lists of the player the user controls, kept among the outfielders 1 to
   * formationStyle + 1 by the # key and the selection code.
   */
  int                 selectedPlayer=4;
  /**
   * Side of the user's last move: 0 after a leftward move, 2 after a rightward one, 4 after a
   * vertical one, 1 after endShot. drawHomePlayers picks sprite facing from it.
   */
  int                 ballHolder=1;
  boolean                 ballMoving=false;
  /**
   * False before kick-off and after each goal; processPendingPass sets it when the kick-off
   * touches the ball, which enables movement, kicks, the home defenders and the computer side.
   */
  boolean                 ballInPlay=false;
  /**
   * Remaining ticks of the current flight; moveBall adds velX and velY to the ball once per tick
   * while it is above zero. The touch checks compare it with 18 to tell the first two ticks of a
   * 20-tick kick apart.
   */
  int                 flightFrames;
  int                 velX = 0;
  int                 velY = 0;
  /**
   * Set by checkKickZones when the ball crosses a goal line, naming the side that let it in. While
   * either is set drawFrame plays the celebration instead of the match, and drawGoalCelebration
   * clears both.
   */
  boolean                 homeConceded;
  boolean                 awayConceded;
  Image               logoImage;
  Image               goalImage;
  Image               backgroundImage;
  Image               bgImage;
  Image               pitchImage;
  boolean             hasStarted;
  /**
   * Animation counter shared by the versus slide, the penalty flashes and the goal celebration;
   * each sets it back to 0 at the end of its cycle, and the penalty screen starts a new round only
   * when it is 0.
   */
  int                 frame;

  int homeScore,awayScore;
  boolean deflected;
  /**
   * True while the ball travels from a kick or bounce; it makes drawBall blink and lets the touch
   * checks in updateDefenders and updateAi cut a flight short.
   */
  boolean ballInMotion;
  /**
   * Formation 1, 2 or 3, giving formationStyle + 2 players per side: 3, 4 or 5.
   */
  int formationStyle=1;


  /**
   * Ball position relative to the pitch at the last drawBall call; comparing field-relative values
   * means scrolling alone does not count as movement.
   */
  int prevRelX;
  int prevRelY;
  /**
   * Flips on each drawn frame while the ball moves, switching between images[1] and images[8].
   */
  boolean blinkOn;
  /**
   * Home player to draw with the kicking sprite on the next frame: a positive index draws it
   * plain, a negative one mirrored and 10 px to the right. drawHomePlayers sets it to 14, a value
   * no index reaches, after drawing it once.
   */
  int targetPlayer;
  /**
   * The same one-frame kicker sprite for the away side, read by drawAwayPlayers.
   */
  int targetKicker;
  /**
   * Top of the result board; set to -88 when a match ends and slid down 9 px per frame until it
   * reaches 20.
   */
  int resultBoardY=0;
  /**
   * When true, the move methods shift ball and player together without a touch test, home players
   * hold their positions and the computer side only steps its players right.
   */
  boolean fastMode=false;

  /**
   * Picks the rule set in checkMatchEnd; with 1 the pitch header shows the match clock and
   * drawFrame checks for an end on every frame.
   */
  int gameMode;
  /**
   * Millisecond timestamp the clock counts from; processPendingPass moves it back by the time
   * already shown so the clock resumes instead of restarting after a kick-off.
   */
  long startTime;
  /**
   * Extra flight ticks added to the next double-tap kick; key * adds 5 up to 20, and each kick
   * clears it.
   */
  int powerBoost;
  /**
   * 0 penalty tie-breaker, 1 golden ball, 2 two-minute game, matching the menuItems order;
   * startMatch sets 4, an ordinary match that none of those rules covers.
   */
  int matchType=4; 
  String[] menuItems={"Tie-breaker","Golden Ball","2 min Game"};
  /**
   * Highlighted row of the draw menu, wrapped round by moveUp and moveDown.
   */
  int menuIndex=0;
  boolean menuOpen=false;
  
  /**
   * Set by resetRound and cleared when the round's outcome is counted; while set, drawFrame does
   * not begin another penalty round.
   */
  boolean resultPending=false;
  /**
   * Penalty rounds played; resetRound counts each one and checkMatchEnd ends the shoot-out at 10.
   */
  int roundCount=0;
  /**
   * Per-tick movement steps of the home side, the away side and the away keeper on its goal line;
   * resetPositions computes all three from the team strengths.
   */
  int homeStep;
  int awayStep;
  int moveStep;
  Image               crowdImage;
  Image               penaltyAreaImage;

  String              homeTeamName,     awayTeamName;
  /**
   * Static, so every PenaltyGame shares the chosen team indexes; startMatch looks their names up
   * in game.countryNames.
   */
  static int homeTeamIndex=0,awayTeamIndex=1;
  /**
   * Positions of the two name plates on the versus screen; startMatch places them off screen on
   * opposite sides.
   */
  int                 homeNameX,    homeNameY;
  int                 awayNameX, awayNameY;
  /**
   * True from startMatch until the versus slide finishes; while set the update loop and kick-off
   * choices are held.
   */
  boolean             versusActive;
  final int fieldWidth = 150;
  /**
   * Positions of the two score lines in the goal celebration; checkKickZones sets them when a goal
   * is scored.
   */
  int scoreHomeX,   scoreHomeY;
  int scoreAwayX, scoreAwayY;


  /**
   * Keypad digit of the last movement key in play. chargeKick resets the charge when it changes,
   * and kick shows no kick sprite after an upward move (2).
   */
  int lastAction;
  /**
   * Extra pixels per step and per kick, 0 to 3, built up by chargeKick.
   */
  int chargeLevel=0; 

  /**
   * A kick-off is waiting; processPendingPass walks the kicker to the ball and clears it on
   * contact.
   */
  boolean shotPending; 
  /**
   * Keypad digit naming the user's kick-off direction: 2, 3, 6, 8 or 9. The computer's kick-off
   * ignores it.
   */
  int shotKind=0;
  /**
   * 0 or 1, added to the computer keeper's leftward dive on the penalty screen.
   */
  int randomOffset;
  int debugCount=0;
  int initialX=-150;
  /**
   * Pixels scrollField moves per tick, set from the speed of whatever moved the ball last.
   */
  int stepSize;
  /**
   * Keypad digit of the movement drawFrame repeats on every tick; 12, set by resetPositions and
   * endShot, matches no case and stops it.
   */
  int currentAction;
  /**
   * Time of the last direction key in play; a second press of the same direction within 500 ms
   * kicks.
   */
  long lastTapTime;
  final int maxBallSteps;
  /**
   * Celebration ball position and the number of GOAL letters already struck, 0 to 4.
   */
  int kickAnimX;
  int kickAnimY;
  int kickStage;
  final String[] goalLetters = {"G", "O", "A", "L"};
  /**
   * True when the user's side kicks off next: set when the home side concedes, cleared when it
   * scores.
   */
  boolean humanTurn;
  int ballFrame;
  /**
   * Set when the ball sits in a corner zone or left of fieldOffsetX + 35; it blocks the leftward
   * and vertical move methods, home players taking the ball and the computer side. checkKickZones
   * clears it once the ball is back between field x 40 and 280.
   */
  boolean keeperLocked;
  /**
   * Match clock as last computed by drawPitch, kept unchanged while the clock is frozen.
   */
  long              elapsedMinutes;
  long elapsedSeconds;
  int shotVariant;
  /**
   * Counts in-play ticks after each reset; the computer side starts moving when it reaches 5.
   */
  int bonusCounter;
  /**
   * Tone sequences in the Sound.FORMAT_TONE byte layout, filled in by the constructor and turned
   * into Sound objects by loadSounds.
   */
  byte[] whistleSoundData;
  byte[] kickSoundData;
  byte[] resultSoundData;
  byte[] cheerSoundData;
  Sound whistleSound;
  Sound kickSound;
  Sound resultSound;
  Sound cheerSound;

  
  
  /**
   * Fills the sound data, builds the SaveManager and the sounds, and creates empty position lists;
   * no players exist until resetPositions, run by startMatch, fills them.
   */
  PenaltyGame(SoccerCanvas arena){
    this.maxBallSteps = 500;
    this.whistleSoundData = new byte[] { 2, 74, 58, 64, 4, 0, 17, 28,-78, 84, 35, 69, 25,-94,-53, 80, 0};
    this.kickSoundData = new byte[] { 2, 74, 58, 64, 4, 0, 7, 28,-125,-116, 0};
    this.resultSoundData = new byte[] { 2, 74, 58, 64, 4, 0, 109, 32,-125, 76, 32,-61, 12, 32,-60,-111,
     65, 6, 32,-46, 8, 48,-61, 8, 48,-70, 8, 48,-46, 8,
     48,-61, 8, 49, 36, 80, 65,-120, 52,-126, 12, 48,-62, 12,
     46,-109, 72, 32,-61, 12, 32,-60,-111, 65, 6, 32,-46, 8,
     48,-61, 8, 48,-70, 8, 48,-46, 10,-80,-125, 13, 48,-124,
     13, 32,-125, 12, 48,-124, 8, 80,-70, 64, 0 };

    this.cheerSoundData = new byte[] { 2, 74, 58, 64, 4, 0, 11, 24,-126, 80, 44,-62,-60, 0 };

    this.game=arena;

    this.scoreBoard=new SaveManager(this);
    loadSounds();

    this.awayXs=new Vector();
    this.homeXs=new Vector();
    this.awayYs=new Vector();
    this.homeYs=new Vector();
    this.homeFlags=new Vector();
    this.awayFlags=new Vector();

    this.random=new Random();
  } 
  
  
  
  /**
   * If one Sound fails to build, that field and the ones after it stay null. The play and stop
   * calls wrapped in try/catch absorb the resulting exception.
   */
  public void loadSounds(){
	     try{
	       this.whistleSound = new Sound(this.whistleSoundData, Sound.FORMAT_TONE);
	       this.kickSound = new Sound(this.kickSoundData, Sound.FORMAT_TONE);
	       this.resultSound = new Sound(this.resultSoundData, Sound.FORMAT_TONE);
	       this.cheerSound = new Sound(this.cheerSoundData, Sound.FORMAT_TONE);
	      }catch(Exception e){
	        System.out.println(new StringBuffer().append("sound ").append(e).toString());
	        return;
	      }   
	}
  
  /**
   * flagSound == 0 means sound is enabled. A kick sound that is still playing is not restarted.
   */
  public void playKickSound() {
      try {
          if (game.flagSound == 0 && kickSound.getState() != Sound.SOUND_PLAYING) {
              kickSound.play(1);
          }
      }
      catch (Exception ex) {}
  }
  
  
  /**
   * Starts one penalty round: actors back at their start spots and the shot and outcome flags
   * cleared. Setting resultPending keeps drawFrame from calling this again until drawPenaltyShot
   * counts the outcome.
   */
  public void resetRound(){
	 this.keeperX = 60;
	 this.keeperY = 85;
	 this.shooterX = 10;
	 this.shooterY = 100;
	 this.ballX = 60;
	 this.ballY = 120;
	 this.shotStarted = false;
	 this.keyPressed = false;
	 this.direction = 1;
	 this.ballReachedGoal = false;
	 this.goalScored = false;
	 this.resultShown = false;
	 this.resultPending = true;
	 // Counted at the start of the round, so roundCount already includes the round in play and the
	 // tenth round ends the shoot-out as soon as its outcome is known.
	 roundCount++;
	  
  }
  
  /**
   * Penalty screen for the tie-breaker. The goal image is loaded on first use. The ball position
   * is mirrored into ballScreenX/ballScreenY so drawBall draws it.
   */
  public void drawPenaltyShot(Graphics g, DirectGraphics dg){
	  // Loaded on the first call and kept; if loading throws, the slot stays null and the load is
	  // tried again on the next frame.
	  if(this.images[2] == null){
		      try{
		        this.images[2] = Image.createImage("/Goal.png");
		      }catch(Exception e){}
	    
		    }
  g.drawImage(this.images[2], 0, 0, Graphics.TOP|Graphics.LEFT);
	  this.ballScreenX = this.ballX;
	    this.ballScreenY = this.ballY;
	    drawBall(g);
	    // Computer keeper's dive, only when the user shoots (kickerSide 0) and frame is 0: each
	    // frame it steps game.dStrengthArray[awayTeamIndex] px toward the chosen side, plus
	    // randomOffset when diving left, until it passes x 80 or drops under 38. A straight shot
	    // leaves it standing. With a value of 3 and randomOffset 1 a left dive goes 60, 56, 52 and
	    // so on.
	    if(this.kickerSide == 0 && this.shotStarted && this.frame == 0){
	      if(this.keeperX <= 80 && !this.ballReachedGoal && this.direction == 2){
	        this.keeperX += game.dStrengthArray[awayTeamIndex];
	        this.keeperFacing = 1;
	      }else
	        if(this.keeperX >= 38 && !this.ballReachedGoal && this.direction == 0){
	          this.keeperX -= game.dStrengthArray[awayTeamIndex] + this.randomOffset;
	          this.keeperFacing = 0;
	        }
	    }
	    // Keeper sprite: it stands still before the run-up; after the key press animFrame 0-1 and
	    // 2-3 alternate two sprites, mirrored by keeperFacing. With kickerSide 2 the keeper is
	    // drawn with playerRightImage and playerLeftImage instead of the keeper sprites.
	    if(!this.keyPressed){
	      if(this.kickerSide == 0)
	        g.drawImage(this.goalkeeperImage, this.keeperX, this.keeperY, Graphics.TOP|Graphics.LEFT);
	      else
	        g.drawImage(this.playerRightImage, this.keeperX, this.keeperY, Graphics.TOP|Graphics.LEFT);
	    }else
	      if((this.animFrame == 0 || this.animFrame == 1)){
	        if(this.kickerSide == 0){
	          if(this.keeperFacing == 0)
	            g.drawImage(this.goalkeeperAltImage, this.keeperX, this.keeperY, Graphics.TOP|Graphics.LEFT);
	          else
	            dg.drawImage(this.goalkeeperAltImage, this.keeperX, this.keeperY, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
	        }else
	          if(this.kickerSide == 2){
	            if(this.keeperFacing == 0)
	              dg.drawImage(this.playerLeftImage, this.keeperX, this.keeperY, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
	            else
	              g.drawImage(this.playerLeftImage, this.keeperX, this.keeperY, Graphics.TOP|Graphics.LEFT);
	          }

	      }else if((this.animFrame == 2 || this.animFrame == 3)){
	        if(this.kickerSide == 0)
	        {
	          if(this.keeperFacing == 0)
	            g.drawImage(this.goalkeeperImage, this.keeperX, this.keeperY, Graphics.TOP|Graphics.LEFT);
	          else
	            dg.drawImage(this.goalkeeperImage, this.keeperX, this.keeperY, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
	        }
	        else
	          if(this.kickerSide == 2)
	          {
	            if(this.keeperFacing == 0)
	              dg.drawImage(this.playerRightImage, this.keeperX, this.keeperY, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
	            else
	              g.drawImage(this.playerRightImage, this.keeperX, this.keeperY, Graphics.TOP|Graphics.LEFT);
	          }
	      }

	    // The run cycle advances only while the ball is in flight after the key press, and wraps
	    // from 4 to 0 only while frame is 0.
	    if(!this.ballReachedGoal && this.shotStarted && this.keyPressed){
	      this.animFrame++;
	    }
	    if(this.animFrame >= 4 && this.frame == 0){
	      this.animFrame = 0;
	    }
	    // The shooter runs 4 px right per frame once a key has been pressed. From resetRound's x
	    // 10 it reaches the ball at x 60 on the ninth frame, when shooterX is 46 and 46 + 15 >= 60
	    // starts the shot below.
	    if(this.keyPressed && this.frame == 0){
	      this.shooterX += 4;
	    }
	    if(this.kickerSide == 0)
	    {
	      if((this.animFrame == 0 || this.animFrame == 1) && this.keyPressed){
	        g.drawImage(this.playerLeftImage, this.shooterX, this.shooterY, Graphics.TOP|Graphics.LEFT);
	      }else{
	        g.drawImage(this.playerRightImage, this.shooterX, this.shooterY, Graphics.TOP|Graphics.LEFT);
	      }
	    }
	    else
	    {
	      if(this.kickerSide == 2){
	        if((this.animFrame == 0 || this.animFrame == 1) && this.keyPressed){
	          dg.drawImage(this.goalkeeperAltImage, this.shooterX, this.shooterY, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
	        }else{
	          dg.drawImage(this.goalkeeperImage, this.shooterX, this.shooterY, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
	        }
	      }
	    }
	    // The shot starts when the shooter's front edge (x + 15) reaches the ball; randomOffset is
	    // drawn once per shot, since nextInt() % 2 gives -1, 0 or 1 and Math.abs folds that to 0
	    // or 1.
	    if(this.shooterX + 15 >= this.ballX && !this.shotStarted){
	      this.shotStarted = true;
	      this.randomOffset = Math.abs(this.random.nextInt() % 2);
	    }
	    // Ball flight uses the kicking team's game.mStrengthArray value m: straight shots rise 3
	    // px per frame, left shots move m px left and m px up, right shots m px right and m - 1 px
	    // up. With m 4 a left shot from (60,120) reaches y 100 on its fifth frame at (40,100).
	    if(this.shotStarted && !this.ballReachedGoal){
	      int i = 0;
	      if(this.kickerSide == 0){
	        i = homeTeamIndex;
	      }else{
	        if(this.kickerSide == 2){
	          i = awayTeamIndex;
	        }
	      }if(this.direction == 1){
	        this.ballY -= 3;
	      }else if(this.direction == 0){
	        this.ballX -= game.mStrengthArray[i];
	        this.ballY -= game.mStrengthArray[i];
	      }
	      else if(this.direction == 2){
	        this.ballX += game.mStrengthArray[i];
	        this.ballY -= game.mStrengthArray[i]-1;
	      }
	      checkBallInGoal();
	    }
	    // y 100 is the goal line; once reached, the flight block above stops and the outcome below
	    // is decided.
	    if(this.ballY <= 100){
	      this.ballReachedGoal = true;
	    }
	    // The outcome is counted once, guarded by resultShown. Clearing resultPending lets
	    // drawFrame start the next round, but the flash drawn later in this same call moves frame
	    // to 1, so the reset waits until the flash wraps frame back to 0 after ten frames.
	    if(this.goalScored && this.ballReachedGoal && !this.resultShown){
	      this.resultPending = false;
	      this.resultShown = true;
	      if(this.kickerSide == 2){
	        this.awayScore++;
	      }else{
	        if(this.kickerSide == 0){
	          this.homeScore++;
	        }
	      }
	      checkMatchEnd();
	    }
	    else if(!this.goalScored && this.ballReachedGoal && !this.resultShown){
	      this.resultPending = false;
	      this.resultShown = true;
	      this.ballY = 110;
	      checkMatchEnd();
	    }
	    // The prompt shows until the round's first key. With kickerSide 2 key 5 or code 32 makes
	    // the computer shoot in a random direction; with kickerSide 0 keys 4, 2 and 6 shoot left,
	    // straight or right.
	    if(!this.keyPressed){
	      g.setColor(255, 255, 255);
	      g.setFont(Font.getFont(0, Font.STYLE_BOLD, Font.SIZE_SMALL));
	      if(kickerSide == 2)
	      g.drawString("Press Answer Key to start.", 0, 30, Graphics.TOP|Graphics.LEFT);
	      else if(kickerSide == 0)
	      g.drawString("Use buttons for direction.", 0, 30, Graphics.TOP|Graphics.LEFT);
	    }
	    // The flashes run on every frame while the ball is past the line; each advances frame and,
	    // on its tenth call, swaps kickerSide.
	    if(this.goalScored && this.ballReachedGoal){
	      drawGoalFlash(g);
	    }
	    else if(!this.goalScored && this.ballReachedGoal){
	      drawGoodSaveFlash(g);
	    }
	  }
  
  
  
  /**
   * Decides goal or save from the ball's current position: saved when ballX lies in keeperX ..
   * keeperX + 20 and ballY lies strictly between keeperY and keeperY + 24 (ballY + 6 < keeperY +
   * 30). With the keeper at (60,85) a ball at (70,95) is saved and pinned at y 95, while a ball at
   * (50,95) counts as a goal for now.
   */
  public void checkBallInGoal()
  {
    if((this.ballX >= this.keeperX && this.ballX <= this.keeperX + 20) && (this.ballY > this.keeperY && this.ballY + 6 < this.keeperY + 30))
    {
      this.goalScored = false;
      this.ballY = this.keeperY + 10;
    }
    else
      this.goalScored = true;
  }	
  
  
  /**
   * Draws the menu that opens when checkMatchEnd finds a level ten-minute match: title, prompt,
   * the three menuItems with images[8] as the marker beside menuIndex, and the two soft-key
   * labels.
   */
  public void drawMenu(Graphics g){
    g.setColor(0,147,0);
    g.fillRoundRect(0,15,128,103,10,10);
    g.setColor(255,255,255);
    g.setFont(Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
    g.drawString("Game Draw",25,20,Graphics.TOP|Graphics.LEFT);
    g.setFont(Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL));
    g.drawString("Choose your option",15,45,Graphics.TOP|Graphics.LEFT);
    int i=65;
    // Rows start at y 65 and are 15 px apart; a divider is drawn under every row except the third.
    for(int scratch=0;scratch<menuItems.length;scratch++){
      if(scratch==menuIndex)g.drawImage(this.images[8],15,i-1,Graphics.TOP|Graphics.LEFT);
      g.setColor(255,255,255);
      g.drawString(menuItems[scratch],35,i,Graphics.TOP|Graphics.LEFT);
      if(scratch!=2){
	g.setColor(47,211,29);
	g.drawLine(0,i+12,128,i+12);
      }
      i+=15;
    }
    // onKeyPressed reacts to the soft-key codes -6 and -7 while menuOpen is set.
    game.drawBottomMenu(g,"Select","New Game",9,72);
  }
  
  /**
   * The three branches cover every score, so each call makes exactly two updates: (1,0,0) for the
   * winner and (0,1,0) for the loser, or (0,0,1) for both teams on a draw.
   */
  public void recordResult(){
    if(this.homeScore>this.awayScore){
      this.scoreBoard.updateRecord(this.homeTeamName,1,0,0);
      this.scoreBoard.updateRecord(this.awayTeamName,0,1,0);
    }else if(this.awayScore>this.homeScore){
      this.scoreBoard.updateRecord(this.homeTeamName,0,1,0);
      this.scoreBoard.updateRecord(this.awayTeamName,1,0,0);
    }else if(this.awayScore==this.homeScore){
      this.scoreBoard.updateRecord(this.homeTeamName,0,0,1);
      this.scoreBoard.updateRecord(this.awayTeamName,0,0,1);
    }
  }

  /**
   * Every end sets finished first, so later calls, guarded by !finished, do nothing until a new
   * match. Tie-breaker ends after 10 rounds, golden ball on the first goal. In gameMode 1 the
   * two-minute game ends after 120000 ms unless it is level, in which case it turns into golden
   * ball from 0-0 with the clock going on, and a level 10-minute match opens the draw menu, play
   * held as before kick-off.
   */
  public void checkMatchEnd(){
    if(this.gameMode==0&&!this.finished){
      // gameMode 0: the tie-breaker and golden-ball ends in this branch stop play without a
      // recordResult call; only the timed and ten-goal ends below record.
      if(this.matchType==0&&this.roundCount==10){
	this.finished=true;
	this.game.flagPause=false;
	this.roundCount=0;
      }else if(this.matchType==1&&this.homeScore+this.awayScore==1){
	this.finished=true;
	this.game.flagPause=false;
      }else if(this.matchType==1&&now()-this.startTime>=120000L){
	    // A golden-ball match still goalless 120000 ms after startTime ends on time; clearing
	    // startTime and the canvas pause times prepares the next clock.
	    this.finished=true;
	    this.game.flagPause=false;
	    recordResult();
	    this.resultBoardY=-88;
	    this.startTime=0L;
	    this.game.currentPauseTime=0L;
	    this.game.pauseTime=0L;
	}else if(this.homeScore==10||this.awayScore==10){
	  // Reached only when a side has 10 goals, and it ends only a match whose matchType lies
	  // outside 0 to 2.
	  if(this.matchType!=0&&this.matchType!=1&&this.matchType!=2){
	    this.finished=true;
	    this.game.flagPause=false;
	    recordResult();
	    this.resultBoardY=-88;
	  }
	}
    }else if(this.gameMode==1&&!this.finished){
      // gameMode 1: every end in this branch records the result before the board appears.
      if(this.matchType==0&&this.roundCount==10){
	this.finished=true;
	this.game.flagPause=false;
	recordResult();
	this.roundCount=0;
      }else if(this.matchType==1&&this.homeScore+this.awayScore==1){
	  this.finished=true;
	  this.game.flagPause=false;
	  recordResult();
      }else if(this.matchType==2&&now()-this.startTime>=120000L){
        // After the switch to golden ball, the first goal ends the match through the golden-ball
        // test above.
        if(this.homeScore==this.awayScore){
         this.matchType=1;
         this.homeScore=0;
         this.awayScore=0;
        }else{
	this.finished=true;
	this.game.flagPause=false;
	recordResult();
	this.resultBoardY=-88;
	this.startTime=0L;
	this.game.currentPauseTime=0L;
	this.game.pauseTime=0L;
        }
	}else if(this.elapsedMinutes*60L+this.elapsedSeconds>=600L){
	  // 600 seconds is the 10:00 clock; elapsedMinutes and elapsedSeconds are refreshed only by
	  // drawPitch while the ball is in play, so this test uses the last shown time.
	  if(this.matchType!=0&&this.matchType!=1&&this.matchType!=2){
	    if(this.homeScore==this.awayScore){
	      // Level at 10:00: the menu opens over a fresh kick-off layout, and intro holds the
	      // update loop, so nothing moves until a menu choice followed by key 5.
	      this.menuOpen=true;
	      this.intro=true;
	      this.ballInPlay=false;
	      resetPositions();
	    }else{
	    this.finished=true;
	    this.game.flagPause=false;
	    recordResult();
	    this.resultBoardY=-88;
	    }
	    // Clearing startTime lets startTimer start the clock afresh when play resumes.
	    this.startTime=0L;
	    this.game.currentPauseTime=0L;
	    this.game.pauseTime=0L;
	  }
	}
    }
  }
  
  /**
   * Draws the end-of-match board at resultBoardY and slides it down each frame. The points column
   * prints fixed figures, 4 for the winner and 0 for the loser or 2 each on a draw, and team names
   * are cut to their first three characters.
   */
  public void drawResultBoard(Graphics g){
      try{
	// Starts the result tune whenever it is not already playing, so it repeats for as long as the
	// board is drawn.
	if(this.resultSound.getState()!=Sound.SOUND_PLAYING){
	  this.resultSound.play(1);
	}
      }
      catch(Exception e){
      
      }

      g.setColor(0,0,0);
      g.fillRoundRect(10,resultBoardY+2,108,88,10,10);
      g.setColor(255,255,255);
      g.setFont(Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL));
      if(this.homeScore>this.awayScore){
	g.drawString(new StringBuffer().append(""+this.homeTeamName.substring(0,3)+" WON").toString(),38,resultBoardY+10,Graphics.TOP|Graphics.LEFT);
	g.drawString(new StringBuffer().append(""+this.homeTeamName.substring(0,3)+" :          "+4).toString(),22,resultBoardY+45,Graphics.TOP|Graphics.LEFT);
	g.drawString(new StringBuffer().append(""+this.awayTeamName.substring(0,3)+" :          "+0).toString(),22,resultBoardY+65,Graphics.TOP|Graphics.LEFT);
      }else if(this.awayScore>this.homeScore){
	g.drawString(new StringBuffer().append(""+this.awayTeamName.substring(0,3)+" WON").toString(),38,resultBoardY+10,Graphics.TOP|Graphics.LEFT);
	g.drawString(new StringBuffer().append(""+this.homeTeamName.substring(0,3)+" :            "+0).toString(),22,resultBoardY+45,Graphics.TOP|Graphics.LEFT);
	g.drawString(new StringBuffer().append(""+this.awayTeamName.substring(0,3)+" :            "+4).toString(),22,resultBoardY+65,Graphics.TOP|Graphics.LEFT);
      }else if(this.homeScore==this.awayScore){
	g.drawString(" DRAW",48,resultBoardY+10,Graphics.TOP|Graphics.LEFT);
	g.drawString(new StringBuffer().append(""+this.homeTeamName.substring(0,3)+" :            "+2).toString(),22,resultBoardY+45,Graphics.TOP|Graphics.LEFT);
	g.drawString(new StringBuffer().append(""+this.awayTeamName.substring(0,3)+" :            "+2).toString(),22,resultBoardY+65,Graphics.TOP|Graphics.LEFT);
      }
      g.drawString("   POINTS",57,resultBoardY+30,Graphics.TOP|Graphics.LEFT);
      // Once the board is in place, the timer stops and flagInternal 9 takes over. No further
      // frames arrive from this game's timer.
      if(this.resultBoardY<20){
	// Starting at -88 the board needs 12 frames of 9 px to reach 20: -88 + 12 * 9 = 20.
	this.resultBoardY+=9;
      }else
	if(this.resultBoardY>=20){
	  stopTimer();
	  this.game.flagInternal=9;
	  this.game.soundPlayed=true;
	}
  }
  
  /**
   * Draws the pitch for the current scroll: grass, field lines at fixed field x positions shifted
   * by fieldOffsetX, the centre circle at field x 145 to 188 and the halfway line at 167, the
   * crowd strip and both penalty-area images, the right one mirrored at field x 285.
   */
  public void drawPitch(Graphics g, DirectGraphics dg){

    g.setColor(51,153,51);

    g.fillRect(0,22,128,106);

    g.setColor(255,255,255);

    g.drawLine(fieldOffsetX+49,22,fieldOffsetX+35,127);

    g.drawLine(fieldOffsetX+72,40,fieldOffsetX+70,111);

    g.drawLine(fieldOffsetX+47,40,fieldOffsetX+72,40);

    g.drawLine(fieldOffsetX+37,111,fieldOffsetX+70,111);

    g.drawLine(fieldOffsetX+281,23,fieldOffsetX+294,127);

    g.drawLine(fieldOffsetX+258,40,fieldOffsetX+261,111);

    g.drawLine(fieldOffsetX+258,40,fieldOffsetX+283,40);

    g.drawLine(fieldOffsetX+261,111,fieldOffsetX+292,111);

    g.drawArc(fieldOffsetX+145,62,43,26,0,360);

    g.drawLine(fieldOffsetX+167,22,fieldOffsetX+167,127);
    // The images go on after the lines, so they cover any line beneath them.
    g.drawImage(this.crowdImage,this.fieldOffsetX,0,Graphics.TOP|Graphics.LEFT);
    g.drawImage(this.penaltyAreaImage,this.fieldOffsetX,22,Graphics.TOP|Graphics.LEFT);
    dg.drawImage(this.penaltyAreaImage,this.fieldOffsetX+285,22,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);

    g.setColor(108,73,43);
    g.setFont(Font.getFont(0,Font.STYLE_PLAIN,Font.SIZE_SMALL));

    // Score header only while game.flagInternal is 2; names and scores sit at field x positions,
    // so they scroll with the pitch.
    if(game.flagInternal==2){

      // Home names longer than 8 characters start at field x 40, names of 7 or 8 characters at 65,
      // shorter ones at 75.
      if((this.homeTeamName.length()>8)){
	g.drawString(this.homeTeamName,this.fieldOffsetX+40,12,Graphics.TOP|Graphics.LEFT);
      }else if((this.homeTeamName.length()>6)){
	g.drawString(this.homeTeamName,this.fieldOffsetX+65,12,Graphics.TOP|Graphics.LEFT);
      }else{
	g.drawString(this.homeTeamName,this.fieldOffsetX+75,12,Graphics.TOP|Graphics.LEFT);
      }
      g.drawString(new StringBuffer().append(""+this.homeScore).toString(),this.fieldOffsetX+119,12,Graphics.TOP|Graphics.LEFT);
      g.drawString(this.awayTeamName,this.fieldOffsetX+217,12,Graphics.TOP|Graphics.LEFT);
      g.drawString(new StringBuffer().append(""+this.awayScore).toString(),this.fieldOffsetX+194,12,Graphics.TOP|Graphics.LEFT);

      // The clock appears only in gameMode 1 and while the canvas is neither paused nor over.
      if(this.gameMode==1&&!this.game.flagPause&&!this.game.isGameOver){
	if(!this.intro&&!this.versusActive){
	  // A finished match shows the full 10:00.
	  if(this.finished){
	    g.drawString("10:00",this.fieldOffsetX+149,10,Graphics.TOP|Graphics.LEFT);
	  }else if(this.ballInPlay&&(!this.homeConceded&&!this.awayConceded)){
	    // Live clock while the ball is in play and no goal is being celebrated: minutes and
	    // seconds from now() - startTime, each padded to two digits. For 75500 ms that is 1 minute
	    // and (75500 - 60000) / 1000 = 15 seconds, shown as 01:15.
	    long l=now()-this.startTime;
	    this.elapsedMinutes=l/60000L;
	    this.elapsedSeconds=(l-(this.elapsedMinutes*60000L))/1000L;
	     String s="";
	    if(this.elapsedSeconds<10L){
	      s=new StringBuffer().append("0").append(this.elapsedSeconds).toString();
	    }else{
	      s=new StringBuffer().append("").append(this.elapsedSeconds).toString();
	    }
	    if(this.elapsedMinutes<10L){
	      g.drawString(new StringBuffer().append("0").append(this.elapsedMinutes).append(":").append(s).toString(),this.fieldOffsetX+149,10,Graphics.TOP|Graphics.LEFT);
	    }else{
	      g.drawString(new StringBuffer().append("").append(this.elapsedMinutes).append(":").append(s).toString(),this.fieldOffsetX+149,10,Graphics.TOP|Graphics.LEFT);
	    }
	  }else{
	      // Otherwise the last computed values are shown unchanged, so the clock stands still
	      // before kick-off and during goals; processPendingPass then moves startTime so counting
	      // resumes from them.
	      String t="";
	      if(this.elapsedSeconds<10L){
		t=new StringBuffer().append("0").append(this.elapsedSeconds).toString();
	      }else{
		t=new StringBuffer().append("").append(this.elapsedSeconds).toString();
	      }
		if(this.elapsedMinutes<10L){
		  g.drawString(new StringBuffer().append("0").append(this.elapsedMinutes).append(":").append(t).toString(),this.fieldOffsetX+149,10,Graphics.TOP|Graphics.LEFT);
		}else{
		  g.drawString(new StringBuffer().append("").append(this.elapsedMinutes).append(":").append(t).toString(),this.fieldOffsetX+149,10,Graphics.TOP|Graphics.LEFT);
	      }
	    }
	}else{
	    // While the intro or versus screen is up the clock reads 00:00.
	    g.drawString("00:00",this.fieldOffsetX+149,10,Graphics.TOP|Graphics.LEFT);
	  }
     }
  }

  }

  /**
   * Animates the two team-name plates: they slide toward each other, hold while "VS" shows, then
   * slide on past each other, after which the intro prompt takes over. The text colour flickers
   * with frame parity.
   */
  public void drawVersusScreen(Graphics g){
      g.setColor(51,153,51);
      g.fillRoundRect(homeNameX,homeNameY,homeTeamName.length()*9,20,20,20);
      g.fillRoundRect(awayNameX,awayNameY,awayTeamName.length()*9,20,20,20);
      if(this.frame%2==0){
	g.setColor(255,255,102);
      }else{
	g.setColor(204,204,102);
      }
      g.setFont(Font.getFont(0,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
      g.drawString(this.homeTeamName,homeNameX+2,homeNameY+5,Graphics.TOP|Graphics.LEFT);
      g.drawString(this.awayTeamName,awayNameX+2,awayNameY+5,Graphics.TOP|Graphics.LEFT);
      // Slide-in: home moves 10 px right per frame (8 for names over 7 characters) and away 10 px
      // left (13 for long away names) until home reaches x 40, or x 20 for a long name. From -60
      // home lands exactly there after 10 frames (-60 + 10 * 10 = 40, -60 + 10 * 8 = 20), which
      // the equality tests below rely on.
      if((homeNameX<40&&homeTeamName.length()<=7)||(homeNameX<20&&homeTeamName.length()>7)){
	if(homeTeamName.length()>7){
	  homeNameX+=8;
	}else{
	  homeNameX+=10;
	}
	if(awayTeamName.length()>7){
	  awayNameX-=13;
	}else{
	  awayNameX-=10;
	}
      }else if((homeTeamName.length()<=7&&homeNameX==40&&frame<=20)||(homeTeamName.length()>7&&homeNameX==20&&frame<=20)){
	// Hold: "VS" is drawn while frame runs from 0 to 20, 21 frames in all.
	frame+=1;
	g.setColor(51,153,51);
	g.fillRect(60,homeNameY+20,20,20);
	g.setFont(Font.getFont(0,Font.STYLE_ITALIC,Font.SIZE_MEDIUM));
	g.setColor(0,0,0);
	g.drawString("VS",63,homeNameY+27,Graphics.TOP|Graphics.LEFT);
      }else if(awayNameX>=-40){
	  // Slide-out: both plates move 10 px apart per frame until the away plate is left of x -40.
	  homeNameX+=10;
	  awayNameX-=10;
	  frame=0;
      }else if(awayNameX<-40){
	// Done: the timer stops and the repaint shows the intro box, so play waits for key 5, whose
	// startTimer call clears intro and restarts the ticker.
	this.intro=true;
	this.versusActive=false;
	stopTimer();
	this.game.repaintNow();
      }
  }

  /**
   * Draws one frame and advances the game. Tie-breaker rounds use the penalty screen alone;
   * otherwise the pitch and players are drawn, the play update runs when neither the intro nor the
   * versus screen is up, and overlays follow, while after a goal the celebration replaces play.
   */
  public void drawFrame(Graphics g){
    DirectGraphics dg=DirectUtils.getDirectGraphics(g);
    if(matchType==0&&!finished){
      // A new penalty round starts once the last outcome has been counted and the flash has
      // finished with frame back at 0.
      if(!resultPending&&frame==0){
	resetRound();
      }
      drawPenaltyShot(g,dg);
    }else if(!homeConceded&&!awayConceded){	

      drawPitch(g,dg);
      drawBall(g);
      drawPointer(g,dg);

      drawHomePlayers(g,dg);	
      drawAwayPlayers(g,dg); 
 

      // Border and goal checks come first, so a bounce or goal sets velocities before moveBall
      // applies them; scrolling comes after all moves so it uses this tick's stepSize and shifts
      // everything already placed.
      if(!intro&&!versusActive){

	checkKickZones(); 

      	moveBall();
	selectVisiblePlayer();
	updateDefenders();

	// The computer side waits for five in-play ticks after each reset; bonusCounter is zeroed by
	// resetPositions and by each goal.
	if(bonusCounter<5&&ballInPlay){
	  bonusCounter++;
        }
      	if(bonusCounter==5){
      	  updateAi();
        }
	// The last movement key repeats on every tick until endShot or resetPositions sets 12; the
	// case numbers follow the keypad digits.
	switch(currentAction){

	  case 1:
	    moveUpLeft();
	    break;

	  case 2:
	    moveUp();
	    break;

	  case 3:
	    moveUpRight();
	    break;

	  case 4:
	    moveLeft();
	    break;

	  case 6:
	    moveRight();
	    break;

	  case 7:
	    moveDownLeft();
	    break;

	  case 8:	
	    moveDown();
	    break;

	  case 9:
	    moveDownRight();
	    break;
	}
	scrollField();
	// Runs after drawing, so a kick-off step made this tick is drawn on the next one.
	processPendingPass();
      }

      // Overlays: the versus plates, or the start prompt while intro holds play, with its own
      // wording for golden ball.
      if(versusActive){
	drawVersusScreen(g);
      }else
	if(intro&&!finished&&!versusActive){
	  g.setFont(Font.getFont(0,Font.STYLE_PLAIN,Font.SIZE_SMALL));
	  if(matchType==1){
	    g.setColor(217,213,132);
	    g.fillRoundRect(13,18,102,92,20,20);
	    g.setColor(0,147,0);
	    g.fillRoundRect(14,19,100,90,20,20);
	    g.setColor(255,255,255);
	    g.drawString(" Get    ready    for",20,30,Graphics.TOP|Graphics.LEFT);
	    g.drawString(" golden ball game.",20,45,Graphics.TOP|Graphics.LEFT);		
	    g.drawString("Press 5 to start",25,78,Graphics.TOP|Graphics.LEFT);			
	  }else{		
	    g.setColor(217,213,132);			
	    g.fillRoundRect(13,40,102,42,20,20);			
	    g.setColor(0,147,0);			
	    g.fillRoundRect(14,41,100,40,20,20);
	    g.setColor(255,255,255);					
	    g.drawString("Press 5 to start",25,57,Graphics.TOP|Graphics.LEFT);
	  }
      }
	// The result board or the draw menu is drawn on top of everything else.
	if(finished){
	  drawResultBoard(g);
	}else if(menuOpen){
	  drawMenu(g);
	}
      }
	else if((homeConceded||awayConceded)&&frame<=32){

      // Goal celebration over the frozen pitch while frame runs from 0 to 32; drawGoalCelebration
      // clears the conceded flags on its call at frame 32.
      drawPitch(g,dg); 
      drawHomePlayers(g,dg); 
      drawAwayPlayers(g,dg); 
      drawGoalCelebration(g);
    }
    // Timed rules are checked on every frame, not only after goals; other gameMode 0 matches are
    // checked after each goal celebration instead.
    if((gameMode==1||matchType==2)&&!intro){
      checkMatchEnd();
    }
  }

  /**
   * Penalty "Goal" flash: for frames 0 to 9 red bands at top and bottom carry the word seven times
   * across (x 0 to 150 in steps of 25), blinking black and white by frame parity. The tenth call
   * resets frame and hands the kick to the other side by swapping kickerSide between 0 and 2; any
   * other value is left alone.
   */
  public void drawGoalFlash(Graphics g){
    if(this.frame < 10){
      g.setColor(255,0,0);
      g.fillRect(0,22,128,16);
      g.fillRect(0,110,128,16);
    }
    if(this.frame % 2 == 0){
      g.setColor(0,0,0);
    }else{
      g.setColor(255,255,255);
    }
    if(this.frame < 10){
      g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
      for(int x=0;x<=150;x+=25){
        g.drawString("Goal", x, 25, Graphics.TOP|Graphics.LEFT);
        g.drawString("Goal", x, 113, Graphics.TOP|Graphics.LEFT);
      }      
    } 

    this.frame++;
    if(this.frame >= 10){
      this.frame = 0;
      if(this.kickerSide == 2){
        this.kickerSide = 0;
      }else{
        if(this.kickerSide == 0){
          this.kickerSide = 2;
        }
      }
    }
  }

  /**
   * Same timing and hand-over as drawGoalFlash, with "Good Save" drawn three times across, at x 0,
   * 55 and 110.
   */
  public void drawGoodSaveFlash(Graphics g){
    if(this.frame < 10){
      g.setColor(255,0,0);
      g.fillRect(0,22,128,16);
      g.fillRect(0,110,128,16);
    }
    if(this.frame % 2 == 0){
      g.setColor(0,0,0);
    }else{
      g.setColor(255,255,255);
    }
    if(this.frame < 10){
      g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
      for(int x=0;x<=150;x+=55){
        g.drawString("Good Save", x, 25, Graphics.TOP|Graphics.LEFT);
        g.drawString("Good Save", x, 113, Graphics.TOP|Graphics.LEFT);
      }
      
    } 
    

    this.frame++;
    if(this.frame >= 10){
      this.frame = 0;
      if(this.kickerSide == 2){
        this.kickerSide = 0;
      }else{
        if(this.kickerSide == 0){
          this.kickerSide = 2;
        }
      }
    }
  }


  /**
   * Open-play goal animation over 32 frames: a ball strikes the letters G, O, A and L one at a
   * time, then the score lines slide in, pause and slide out. On the call at frame 32 it restores
   * the kick-off layout and gives the kick-off to the side that conceded.
   */
  public void drawGoalCelebration(Graphics g){
    // Both ball images are created again on every call and released at the reset below.
    game.introImage[10]=game.create(10,"ball_big");
    game.introImage[11]=game.create(11,"ball_small");

    // DirectGraphics for drawing the ball
    DirectGraphics dg=DirectUtils.getDirectGraphics(g);

    // The celebration runs 32 frames
    if(this.frame < 32){
      // Draw letters (G-O-A-L) with alternating colors
      for(int i=0;i<kickStage;i++){
        // kickStage counts letters already struck, so the letters appear one by one, 31 px apart.
        g.setColor(0,0,0);
        g.fillRoundRect(4 + i*31,39,25,25,25,25);
        if(this.frame % 2 == 0){
          g.setColor(255,255,255);
        }else{
          g.setColor(0,0,0);
        }
        g.fillRoundRect(5 + i*31,40,23,23,23,23);
        if(this.frame % 2 == 0){
          g.setColor(255,0,0);
        }else{
          g.setColor(255,255,0);
        }
        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));
        if(i < 3){
          g.drawString(goalLetters[i], 11 + i*31, 40, Graphics.TOP|Graphics.LEFT);
        }else{
          g.drawString(goalLetters[i], 14 + i*31, 40, Graphics.TOP|Graphics.LEFT);
        }
      }
      // Draw the ball - switch to small ball when it gets high
      if(this.kickAnimY <= 70 && this.kickStage <= 3){
        game.drawBall(g,dg,game.introImage[11],false);
      }else{
        game.drawBall(g,dg,game.introImage[10],false);
      }
      // Turn the ball a quarter
      this.ballFrame++;
      if(this.ballFrame == 4){
        this.ballFrame = 0;
      }
      
      // Move ball horizontally based on which letter position (different speeds)
      switch(this.kickStage){
      case 0:
        this.kickAnimX -= 10;
        try{ cheerSound.stop(); }catch(Exception e){}
        break;
      case 1:
        this.kickAnimX -= 7;
        try{ cheerSound.stop(); }catch(Exception e){}
        break;
      case 2:
        this.kickAnimX -= 4;
        try{ cheerSound.stop(); }catch(Exception e){}
        break;
      case 3:
        this.kickAnimX += 2;
        try{ cheerSound.stop(); }catch(Exception e){}
        break;
      }

      // Animate ball hitting each letter and moving up
      if(this.kickStage < 4){
        // The ball rises 10 px a frame and strikes a letter at y 40. From the first start at y 90
        // that takes 5 frames and from the reset y 80 it takes 4, so the fourth letter lands on
        // frame 16 (5 + 4 + 4 + 4 = 17 calls), just before the score lines appear.
        this.kickAnimY -= 10;
        // When ball reaches letter position, it "hits" the letter
        if(this.kickAnimY <= 40){
          try{
            if(game.flagSound==0){
              cheerSound.play(1);
            }
          }catch(Exception e){}

          this.kickStage++;
          this.kickAnimY = 80;  // reset Y
          this.kickAnimX = 90;  // reset X for next letter
        }
      }else if(this.kickStage >= 3){
        // After the last letter, move the ball out of view
        if(this.kickAnimY >= 80){
          // Y is 80 right after the last strike, so this moves the ball above the screen once; it
          // then stays at y -15.
          this.kickAnimX = 100;
          this.kickAnimY = -15;
          try{ cheerSound.stop(); }catch(Exception e){}
        }
      }

      // Score lines slide in after frame 16
      if(this.frame > 16){
        // Black bars behind the score lines
        g.setColor(0,0,0);
        // The lines start at x 138 and move 40 px after each drawn frame outside 20 to 28: drawn
        // at 138, 98 and 58 on frames 17 to 19, held at 18 for frames 20 to 29, then sliding off
        // to the left.
        g.fillRect(0,this.scoreHomeY,128,20);
        g.fillRect(0,this.scoreAwayY,128,20);
        if(this.frame % 2 == 0){
          g.setColor(0,0,0);
          g.drawImage(this.images[1], this.scoreHomeX - 15, this.scoreHomeY + 2, Graphics.TOP|Graphics.LEFT);
          g.drawImage(this.images[1], this.scoreAwayX - 15, this.scoreAwayY + 2, Graphics.TOP|Graphics.LEFT);
        }else{
          g.setColor(255,255,255);
          g.drawImage(this.images[8], this.scoreHomeX - 15, this.scoreHomeY + 2, Graphics.TOP|Graphics.LEFT);
          g.drawImage(this.images[8], this.scoreAwayX - 15, this.scoreAwayY + 2, Graphics.TOP|Graphics.LEFT);
        }
        g.setFont(Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
        g.setColor(255,255,102);
        g.drawString(this.homeTeamName,this.scoreHomeX,this.scoreHomeY+1,Graphics.TOP|Graphics.LEFT);
        g.drawString(new StringBuffer().append(""+this.homeScore).toString(),this.scoreHomeX+95,this.scoreHomeY+1,Graphics.TOP|Graphics.LEFT);
        g.drawString(this.awayTeamName,this.scoreAwayX,this.scoreAwayY+1,Graphics.TOP|Graphics.LEFT);
        g.drawString(new StringBuffer().append(""+this.awayScore).toString(),this.scoreAwayX+95,this.scoreAwayY+1,Graphics.TOP|Graphics.LEFT);
        // Scores stop moving between frames 20-28
        if(!(this.frame >= 20 && this.frame <= 28)){
          this.scoreHomeX -= 40;
          this.scoreAwayX -= 40;
        }
      }
    }else{
      // Reset after the animation: goal flags, kick-off state and the big-ball images are cleared
      // and resetPositions restores the layout.
      this.homeConceded = false;
      this.awayConceded = false;
      this.ballInPlay = false;
      this.shotPending = false;
      game.introImage[10] = null;
      game.introImage[11] = null;
      this.frame = 0;
      resetPositions();
      // When the computer kicks off (the user's side scored) the kick-off is queued at once; the
      // user's own kick-off waits for a direction key.
      if(!this.humanTurn){
        this.shotPending = true;
      }
      
      // gameMode 0 checks for an end only here, after each goal; gameMode 1 is checked on every
      // frame by drawFrame.
      if(gameMode == 0){
        checkMatchEnd();
      }
    }
    // Runs on both paths, so the reset leaves frame at 1.
    this.frame++;
  }
  /**
   * Marks the selected player with images[3], 8 px right of and 5 px above its top-left corner.
   * When the player is off screen the marker is pinned to the nearer edge and rotated: at x 0 when
   * the player is left of x -5, at x 123 when it is right of x 123.
   */
  public void drawPointer(Graphics g, DirectGraphics dg){
    int x = selectedPlayerX();
    int y = selectedPlayerY();
    if(x < -5){ 
      dg.drawImage(this.images[3], 0, y - 5, Graphics.TOP|Graphics.LEFT, DirectGraphics.ROTATE_90);
    }else{
      if(x > 123){ 
        dg.drawImage(this.images[3], 123, y - 5, Graphics.TOP|Graphics.LEFT, DirectGraphics.ROTATE_270);
      }else{ 
        g.drawImage(this.images[3], x + 8, y - 5, Graphics.TOP|Graphics.LEFT);
      }
    }
  }
  /**
   * A still ball keeps images[1] and a moving one alternates images[1] and images[8] each frame.
   * Movement is judged against the ball's field-relative position at the last call, so pure
   * scrolling counts as still, while ballInMotion forces the blink.
   */
  public void drawBall(Graphics g){
  	if(this.prevRelX == this.ballScreenX - this.fieldOffsetX && this.prevRelY == this.ballScreenY - this.fieldOffsetY && !this.ballInMotion){
   	  	g.drawImage(this.images[1], this.ballScreenX, this.ballScreenY, Graphics.TOP|Graphics.LEFT); 
  	}else if(this.blinkOn){
   	  	g.drawImage(this.images[1], this.ballScreenX, this.ballScreenY, Graphics.TOP|Graphics.LEFT); 
  	  	this.blinkOn = false;
  	}else if(!this.blinkOn){
   	  	g.drawImage(this.images[8], this.ballScreenX, this.ballScreenY, Graphics.TOP|Graphics.LEFT); 
  	  	this.blinkOn = true;
  	}
  	this.prevRelX = this.ballScreenX - this.fieldOffsetX;
  	this.prevRelY = this.ballScreenY - this.fieldOffsetY;
  }

  /**
   * One tick of flight: moves the ball by its velocity while flightFrames lasts and copies |velX|
   * into stepSize so scrollField follows at the ball's horizontal speed; a purely vertical flight
   * sets it to 0 and the field stays put. ballInMotion is cleared on the first tick after the
   * flight ends.
   */
  public void moveBall(){
  	if(this.flightFrames > 0){
  	  this.ballScreenX += this.velX;
  	  this.ballScreenY += this.velY;
  	  this.stepSize = Math.abs(this.velX);
  	  this.flightFrames--;
  	  }else{
  	    this.ballInMotion = false;
  	  }
  }
  /**
   * Plays out a queued kick-off one tick at a time: the kicker walks toward the ball by a fixed
   * step per tick and, once touchesPlayer succeeds, the ball is put in play with a velocity for 8
   * ticks. It returns at once while the ball is in play or nothing is queued.
   */
  public void processPendingPass(){
    if(this.ballInPlay || !this.shotPending){
        return;
    }
    // The user's kick-off uses home player 1 for shot kinds 8, 9 and 6 and player 2 for the
    // others; the computer always uses away player 1.
    int pIndex = 1;
    if(this.shotKind == 8 || this.shotKind == 9 || this.shotKind == 6 || !this.humanTurn){
        pIndex = 1;
    }else{
        pIndex = 2;
    }
    // User kick-off: the kicker steps 2 px right and 3 px down (kinds 8, 9, 6) or up each tick. In
    // formation 1 player 2 starts at (40,80) with the ball at (61,71); stepping up it touches on
    // the eighth tick at (56,56), where 71 lies in 56 + 14 .. 56 + 22.
    if(this.humanTurn){
        int hx = this.homePlayerX(pIndex);
        int hy = this.homePlayerY(pIndex);
        int targetX;
        int targetY;
        if(this.shotKind == 8 || this.shotKind == 9 || this.shotKind == 6){
            targetX = hx + 2;
            targetY = hy + 3;
        }else{
            targetX = hx + 2;
            targetY = hy - 3;
        }
        this.homeXs.setElementAt("" + targetX, pIndex);
        this.homeYs.setElementAt("" + targetY, pIndex);
        this.toggleHomeFlag(pIndex);
        if(this.touchesPlayer(targetX, targetY)){
            this.playKickSound();
            this.ballInPlay = true;
            this.ballInMotion = true;
            this.shotPending = false;
            this.flightFrames = 8;
            // Back-dates startTime by the clock already shown, so the match clock continues from
            // elapsedMinutes:elapsedSeconds.
            this.startTime = this.now() - (this.elapsedMinutes * 60L * 1000L + this.elapsedSeconds * 1000L);
            // Kick-off velocities by shotKind and shotVariant 0 to 2; variants above 0 add 2 px
            // per variant to the speed. Example: kind 3 with variant 2 flies at (8,-8) for 8
            // ticks, 64 px each way.
            if(this.shotKind == 2){
                if(this.shotVariant == 0){
                    this.velX = 0;
                    this.velY = -4;
                }else if(this.shotVariant == 1){
                    this.velX = -2;
                    this.velY = -4 - this.shotVariant * 2;
                }else{
                    this.velX = 0;
                    this.velY = -4 - this.shotVariant * 2;
                }
            }else if(this.shotKind == 3){
                if(this.shotVariant == 0){
                    this.velX = 4;
                    this.velY = -4;
                }else{
                    this.velX = 4 + this.shotVariant * 2;
                    this.velY = -4 - this.shotVariant * 2;
                }
            }else if(this.shotKind == 8){
                if(this.shotVariant == 0){
                    this.velX = 0;
                    this.velY = 4;
                }else if(this.shotVariant == 1){
                    this.velX = -2;
                    this.velY = 4 + this.shotVariant * 2;
                }else{
                    this.velX = 0;
                    this.velY = 4 + this.shotVariant * 2;
                }
            }else if(this.shotKind == 9){
                if(this.shotVariant == 0){
                    this.velX = 4;
                    this.velY = 4;
                }else{
                    this.velX = 4 + this.shotVariant * 2;
                    this.velY = 4 + this.shotVariant * 2;
                }
            }else if(this.shotKind == 4){
                this.velX = -5;
                this.velY = 4;
            }else if(this.shotKind == 6){
                if(this.shotVariant == 0){
                    this.velX = 4;
                    this.velY = 2;
                }else{
                    this.velX = 4 + this.shotVariant * 2;
                    this.velY = 2 + this.shotVariant * 2;
                }
            }
            // After an upward kick-off (kind 2 or 3) control moves from the kicker, player 2, to
            // player 1.
            if(this.shotKind == 2 || this.shotKind == 3){
                this.selectedPlayer = 1;
            }
        }
    }else{
        // Computer kick-off: away player 1 steps 2 px left and 3 px down each tick and then sends
        // the ball straight down at 4 px per tick. In formation 1 it starts at (70,30) and touches
        // the ball at (61,71) on the seventh tick, at (56,51).
        int ax = this.awayPlayerX(pIndex);
        int ay = this.awayPlayerY(pIndex);
        int targetX = ax - 2;
        int targetY = ay + 3;
        this.awayXs.setElementAt("" + targetX, pIndex);
        this.awayYs.setElementAt("" + targetY, pIndex);
        this.toggleAwayFlag(pIndex);
        if(this.touchesPlayer(targetX, targetY)){
            this.playKickSound();
            this.ballInPlay = true;
            this.ballInMotion = true;
            this.shotPending = false;
            this.flightFrames = 8;
            this.startTime = this.now() - (this.elapsedMinutes * 60L * 1000L + this.elapsedSeconds * 1000L);
            this.velX = 0;
            this.velY = 4;
        }
    }
  }
  /**
   * Flag "0" draws playerRightImage and "1" draws playerLeftImage, alternating as walk frames.
   * Without a recent move, outfielders face the ball, flipped when it lies at or left of x + 10.
   * The keeper is never flipped there.
   */
  public void drawHomePlayers(Graphics g, DirectGraphics dg){
    for(int i = 0; i <= homeXs.size() - 1; i++){
      // One-frame kick sprite: a targetPlayer equal to i draws ballImage at that player, -i draws
      // it mirrored 10 px to the right, and 14, which matches no index, ends the effect.
      if(i == targetPlayer){
        g.drawImage(ballImage, homePlayerX(i), homePlayerY(i), Graphics.TOP|Graphics.LEFT);
        targetPlayer = 14;
      }else if(-i == targetPlayer){
        dg.drawImage(ballImage, homePlayerX(i) + 10, homePlayerY(i), Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        targetPlayer = 14;
      }else{
        if(((String)homeFlags.elementAt(i)).equals("0")){
          // After a leftward move (ballHolder 0) the selected player is drawn mirrored; after a
          // rightward one (ballHolder 2) every player is drawn unmirrored.
          if(this.ballHolder == 0 && i == selectedPlayer){
            dg.drawImage(playerRightImage, homePlayerX(i), homePlayerY(i), Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          }else{
            if(this.ballHolder == 2){
              g.drawImage(playerRightImage, homePlayerX(i), homePlayerY(i), Graphics.TOP|Graphics.LEFT);
            }else{	
              if(ballScreenX <= homePlayerX(i) + 10 && i != 0){
                if(i != 0){
                  dg.drawImage(playerRightImage, homePlayerX(i), homePlayerY(i), Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
              }else{ 
                g.drawImage(playerRightImage, homePlayerX(i), homePlayerY(i), Graphics.TOP|Graphics.LEFT);
              }
            }
          }
        }else{
          if(this.ballHolder == 0 && i == selectedPlayer){
            dg.drawImage(playerLeftImage, homePlayerX(i), homePlayerY(i), Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          }else{
            if(this.ballHolder == 2){
              g.drawImage(playerLeftImage, homePlayerX(i), homePlayerY(i), Graphics.TOP|Graphics.LEFT);
            }else{
              if(ballScreenX <= homePlayerX(i) + 10 && i != 0){
                if(i != 0){
                  dg.drawImage(playerLeftImage, homePlayerX(i), homePlayerY(i), Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
              }else{
                g.drawImage(playerLeftImage, homePlayerX(i), homePlayerY(i), Graphics.TOP|Graphics.LEFT);
              }
            }
          }
        }
      }
    }
  }
  /**
   * Draws the away side with the keeper sprite pair, flag "1" choosing goalkeeperAltImage and "0"
   * goalkeeperImage, and targetKicker giving a one-frame kicker sprite as targetPlayer does for
   * the home side. Outfielders are drawn unmirrored when the ball is at or left of their x + 5 and
   * mirrored otherwise; the keeper at index 0 is never mirrored.
   */
  public void drawAwayPlayers(Graphics g, DirectGraphics dg){
    for(int i = 0; i <= awayXs.size() - 1; i++){
      if(this.targetKicker == i){
        g.drawImage(this.kickerImage, this.awayPlayerX(i), this.awayPlayerY(i), Graphics.TOP|Graphics.LEFT);
        this.targetKicker = 14;
      }else{
        if(-i == this.targetKicker){
          dg.drawImage(this.kickerImage, this.awayPlayerX(i)+10, this.awayPlayerY(i), Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          this.targetKicker = 14;
        }else{
          if(((String)this.awayFlags.elementAt(i)).equals("1")){
            if(i == 0){
              g.drawImage(this.goalkeeperAltImage, this.awayPlayerX(i), this.awayPlayerY(i), Graphics.TOP|Graphics.LEFT);
            }else{
              if(ballScreenX <= awayPlayerX(i)+5){
                g.drawImage(this.goalkeeperAltImage, this.awayPlayerX(i), this.awayPlayerY(i), Graphics.TOP|Graphics.LEFT);
              }else{
                dg.drawImage(this.goalkeeperAltImage, this.awayPlayerX(i), this.awayPlayerY(i), Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              }
            }
          }else{
            if(i == 0){
              g.drawImage(this.goalkeeperImage, this.awayPlayerX(i), this.awayPlayerY(i), Graphics.TOP|Graphics.LEFT);
            }else{
              if(ballScreenX <= awayPlayerX(i)+5){
                g.drawImage(this.goalkeeperImage, this.awayPlayerX(i), this.awayPlayerY(i), Graphics.TOP|Graphics.LEFT);
              }else{
                dg.drawImage(this.goalkeeperImage, this.awayPlayerX(i), this.awayPlayerY(i), Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              }
            }
          }
        }
      }
    }
  }
  /**
   * Keeps the ball near the screen middle: left of x 60 the pitch scrolls right and right of x 70
   * it scrolls left, each by stepSize, moving the ball and every player's x along. The step is cut
   * so fieldOffsetX stays within -204 .. 0; at -4 with stepSize 7 it moves 4 and lands on 0, and
   * the cut value stays in stepSize.
   */
  public void scrollField(){
    if(ballScreenX < 60 && this.fieldOffsetX < 0){
      if(Math.abs(0 - this.fieldOffsetX) < this.stepSize){
        this.stepSize = Math.abs(0 - this.fieldOffsetX);
      }
      this.fieldOffsetX += stepSize;
      ballScreenX += stepSize;
      for(int i = 0; i < homeXs.size(); i++){
        int ax = homePlayerX(i);
        ax += stepSize;
        homeXs.setElementAt("" + ax, i);
        int hx = awayPlayerX(i);
        hx += stepSize;
        awayXs.setElementAt("" + hx, i);
      }
    }else if(ballScreenX > 70 && this.fieldOffsetX + 332 > 128){
      if(Math.abs(this.fieldOffsetX + 332 - 128) < this.stepSize){
        this.stepSize = Math.abs(this.fieldOffsetX + 332 - 128);
      }
      this.fieldOffsetX -= this.stepSize;
      ballScreenX -= this.stepSize;
      for(int i = 0; i < homeXs.size(); i++){
        int ax = homePlayerX(i);
        ax -= this.stepSize;
        homeXs.setElementAt("" + ax, i);
        int hx = awayPlayerX(i);
        hx -= this.stepSize;
        awayXs.setElementAt("" + hx, i);
      }
    }
  }
  /**
   * Larger catch box, used for the home keeper's clearance: ball x in x .. x + 18 and ball y in y
   * + 11 .. y + 33, measured from the player's top-left corner.
   */
  public boolean isBallAt(int x, int y){
    if((this.ballScreenX >= x && this.ballScreenX <= x + 18) && (this.ballScreenY > y + 10 && this.ballScreenY < y + 34)){
      return true;
    }else{
      return false;
    }
  }

  /**
   * The ball counts as touching when ballScreenX lies in x-10 .. x+15 (the two horizontal tests
   * together) and ballScreenY lies in y+14 .. y+22. For a player at (40, 40) that is ball x 30..55
   * and y 54..62.
   */
  public boolean touchesPlayer(int x, int y){
    if((((this.ballScreenX <= x + 8) && (this.ballScreenX + 10 >= x)) || ((this.ballScreenX <= x + 15) && (this.ballScreenX + 8 > x + 16))) && (this.ballScreenY > y + 13 && this.ballScreenY + 12 <= y + 34)){
      return true;
    }else{
      return false;
    }
  }

  // toggles the walk frame flag "0"/"1" of a home player
  public void toggleHomeFlag(int i){
    if(((String)this.homeFlags.elementAt(i)).equals("1")){
        this.homeFlags.setElementAt("0", i);
    }else{
        if(((String)this.homeFlags.elementAt(i)).equals("0")){
            this.homeFlags.setElementAt("1", i);
        }
    }
  }

  // toggles the walk frame flag "0"/"1" of an away player
  public void toggleAwayFlag(int i){
    if(((String)this.awayFlags.elementAt(i)).equals("1")){
        this.awayFlags.setElementAt("0", i);
    }else{
        if(((String)this.awayFlags.elementAt(i)).equals("0")){
            this.awayFlags.setElementAt("1", i);
        }
    }
  }

  // when the selected player is off screen, selects the first visible one
  public void selectVisiblePlayer(){
    int ball_ax = selectedPlayerX();
    // Off screen means the 10 px wide sprite lies wholly left of 0 or starts beyond 128; the first
    // visible outfielder in index order is taken, never the keeper, and nothing changes when none
    // is visible.
    if(ball_ax + 10 < 0 || ball_ax > 128){
        for(int i = 1; i < homeXs.size(); i++){
            if(i != this.selectedPlayer){
                int ax = homePlayerX(i);
                if(ax + 10 > 0 && ax < 128){
                    this.selectedPlayer = i;
                    return;
                }
            }
        }
    }
  }

  // keeper saves and movement of the home players that are not selected
  public void updateDefenders(){
    // No catching or movement before kick-off or during a goal reset.
    if(!this.ballInPlay){
        return;
    }
    // Set when a home player takes the ball this tick; it keeps the keeper from chasing below.
    boolean stopSelected = false;
    for(int i = 0; i < this.homeXs.size(); i++){
        int ax = this.homePlayerX(i);
        int ay = this.homePlayerY(i);
        // Home keeper clearance when the ball is inside its isBallAt box and past field x 35: a 10
        // px per tick kick to the right for 20 ticks. Traced outcomes: ballScreenY under 40 or
        // rand 0 gives (10,6); rand 1 with y 40 to 90 gives (10,0); any other case (10,-6), so y
        // 70 with rand 2 goes (10,-6).
        if(i == 0 && this.ballScreenX > this.fieldOffsetX + 35 && this.isBallAt(ax, ay)){
 	        int rand = Math.abs(this.random.nextInt() % 3);
          if(this.ballScreenY >= 40 && rand != 0){
        	if(this.ballScreenY <= 90 && rand != 2){
              	if(rand == 0){
   	              this.velX = 10;
   	              this.velY = 6;
   	            }else if(rand == 2){
   	              this.velX = 10;
   	              this.velY = -6;
   	            }else{
   	              this.velX = 10;
   	              this.velY = 0;
   	            }
            }else{
          	  this.velX = 10;
          	  this.velY = -6;
            }
 	      }else{
 	          this.velX = 10;
 	        this.velY = 6;
 	      }
          this.playKickSound();	
          this.stepSize = 10;
          this.ballInMotion = true;
          this.flightFrames = 20;
          this.targetPlayer = i;
      }else if(!this.keeperLocked && this.ballScreenX > this.fieldOffsetX + 30 && this.touchesPlayer(ax, ay)&& (this.flightFrames < 18 || i == 0)){
        // A home player takes the ball: not while keeperLocked, only past field x 30, and for
        // outfielders only after the first two ticks of a 20-tick flight (flightFrames < 18). The
        // catcher becomes the selected player unless it is the keeper, the ball stops and the
        // search ends.
        stopSelected = true;
        if(i != 0){
            this.selectedPlayer = i;
        }
        this.velY = 0;
  	    this.velX = 0;
  	    if(this.ballInMotion){
  	      this.flightFrames = 0;
  	      this.ballInMotion = false;
  	    }
  	    break;
      }
    }
    int prevX = 0;
    int prevY = 0;
    int sx = 0;
    int sy = 0;
    // Positional movement, skipped entirely in fastMode.
    if(!this.fastMode){
        for(int i = 0; i < this.homeXs.size(); i++){
            int ax = this.homePlayerX(i);
            int ay = this.homePlayerY(i);
            if(i == 0){
                // Home keeper moves towards the ball when it is near the box
                if(this.ballScreenX < this.fieldOffsetX + 85 && this.ballScreenX > this.fieldOffsetX + 30 && this.ballScreenY > 20 && this.ballScreenY < 122 && !stopSelected){
                    int dx = ax - this.ballScreenX;
                    int dy = ay + 20 - this.ballScreenY;
                    if (dx < 0) ax += this.homeStep;
                    else if (dx > 0) ax -= this.homeStep;
                    if (dy < 0) ay += this.homeStep;
                    else if (dy > 0) ay -= this.homeStep;
                    this.homeXs.setElementAt("" + ax, i);
                    this.homeYs.setElementAt("" + ay, i);
                    this.toggleHomeFlag(i);
                } else {
                    // Box defense - track ball Y, stay at box X
                    if(this.ballScreenY > 33 && this.ballScreenY < 110 && ay != this.ballScreenY - 20){
                        ay = this.ballScreenY - 20;
                        this.toggleHomeFlag(i);
                    }
                    // The keeper's x snaps to field x 48 on every tick, where resetPositions also
                    // places it (-54 at offset -102).
                    ax = this.fieldOffsetX + 48;
                    this.homeXs.setElementAt("" + ax, i);
                    this.homeYs.setElementAt("" + ay, i);
                }
            } else {
                // Outfielders other than the selected one move only while not keeperLocked.
                // Chasing and spreading use game.xStrengthArray[homeTeamIndex] / 2 - 1 px per axis
                // (7 gives 2), the positional drifts use / 2, and dy compares the player's feet at
                // ay + 20 with the ball.
                if(i != this.selectedPlayer && !this.keeperLocked){
                    int dx = ax - this.ballScreenX;
                    int dy = ay + 20 - this.ballScreenY;
                    // Players 3 and 4 fall back once they pass the centre line
                    if((i == 3 || i == 4) && ax > this.fieldOffsetX + 156){
                        ax -= game.xStrengthArray[homeTeamIndex] / 2;
                        this.homeXs.setElementAt("" + ax, i);
                        this.toggleHomeFlag(i);
                    }
                    // Forwards move up towards the centre line
                    if(this.formationStyle == 2){
                        if(i == 1 && ax <= this.fieldOffsetX + 166){
                            ax += game.xStrengthArray[homeTeamIndex] / 2;
                            this.homeXs.setElementAt("" + ax, i);
                            this.toggleHomeFlag(i);
                        }
                    } else if(this.formationStyle == 3){
                        if((i == 1 || i == 2) && ax <= this.fieldOffsetX + 166){
                            ax += game.xStrengthArray[homeTeamIndex] / 2;
                            this.homeXs.setElementAt("" + ax, i);
                            this.toggleHomeFlag(i);
                        }
                    }
                    // prevX and prevY hold the outfielder handled just before in this loop,
                    // starting at (0,0). A player within 50 px across and 60 px down of it, and
                    // not the one nearest the ball, spreads from its nearest team mate; the rest
                    // run at the ball.
                    if(Math.abs(ax - prevX) < 50 && Math.abs(ay - prevY) < 60 && i != this.nearestPlayerTo(this.ballScreenX, this.ballScreenY)){
                        // Players too close - spread apart
                        if(Math.abs(ax - this.homePlayerX(this.nearestOtherPlayer(ax, ay, i))) < 50 || Math.abs(ay - this.homePlayerY(this.nearestOtherPlayer(ax, ay, i))) < 60){
                            sx = this.homePlayerX(this.nearestOtherPlayer(ax, ay, i));
                            sy = this.homePlayerY(this.nearestOtherPlayer(ax, ay, i));
                            // Spreading: step right when the mate is more than 40 px to the right,
                            // and move vertically away from the mate, down only while ay < 95 and
                            // up only while ay is above 4 + xStrength / 2.
                            if(sx > ax && Math.abs(ax - sx) > 40){
                                ax += game.xStrengthArray[homeTeamIndex] / 2 - 1;
                            }
                            if(ay < sy && ay > 4 + game.xStrengthArray[homeTeamIndex] / 2){
                                ay -= game.xStrengthArray[homeTeamIndex] / 2 - 1;
                            } else if(ay > sy && ay < 95){
                                ay += game.xStrengthArray[homeTeamIndex] / 2 - 1;
                            }
                            this.homeYs.setElementAt("" + ay, i);
                            this.homeXs.setElementAt("" + ax, i);
                            this.toggleHomeFlag(i);
                        }
                    } else {
                        // Move towards the ball
                        if(dx <= 0) ax += game.xStrengthArray[homeTeamIndex] / 2 - 1;
                        else if(dx > 0) ax -= game.xStrengthArray[homeTeamIndex] / 2 - 1;
                        if(dy <= 0) ay += game.xStrengthArray[homeTeamIndex] / 2 - 1;
                        else if(dy > 0) ay -= game.xStrengthArray[homeTeamIndex] / 2 - 1;
                        this.homeYs.setElementAt("" + ay, i);
                        this.homeXs.setElementAt("" + ax, i);
                        this.toggleHomeFlag(i);
                    }
                    prevX = ax;
                    prevY = ay;
                }
            }
        }
    }
  }

  // away keeper clears the ball to the left
  public void clearBallLeft(int flightFrames){
    // Same shape as the home keeper's clearance, mirrored: ballScreenY under 60 or rand 0 gives
    // (-10,6); rand 1 with y 60 to 90 gives (-8,0); any other case (-10,-6). The caller chooses
    // the flight length.
    int rand = Math.abs(this.random.nextInt() % 3);
    if(this.ballScreenY >= 60 && rand != 0){
      if(this.ballScreenY <= 90 && rand != 2){
        if(rand == 0){
          this.velX = -10;
          this.velY = 6;
        }else if(rand == 2){
          this.velX = -10;
          this.velY = -6;
        }else{
          this.velX = -8;
          this.velY = 0;
        }
      }else{
        this.velX = -10;
        this.velY = -6;
      }
    }else{
      this.velX = -10;
      this.velY = 6;
    }
    this.playKickSound();
    this.stepSize = 10;
    this.flightFrames = flightFrames;
    this.deflected = true;
    this.ballInMotion = true;
  }

  /**
   * fastMode step for the computer side: each outfielder left of field x 100 moves 5 px right per
   * tick; the keeper is skipped.
   */
  public void pushAwayPlayersBack(){
    for(int i = 1; i < awayXs.size(); i++){
      int ax = this.awayPlayerX(i);
      if(ax < this.fieldOffsetX + 100){
        int newX = ax + 5;
        this.toggleAwayFlag(i);
        this.awayXs.setElementAt("" + newX, i);
      }
    }
  }

  // computer side: the player at the ball dribbles or passes, the others follow or spread out
  public void updateAi(){
    // The computer side stands still while keeperLocked is set.
    if(this.keeperLocked){
      return;
    }
    if(!this.ballInPlay){
      return;
    }
    if(this.fastMode){
      pushAwayPlayersBack();
      return;
    }
    boolean hasBall = false;
    // 10 means no away player has the ball
    int carrier = 10;
    // Carrier search with the same rule as the home side: outfielders take the ball only after the
    // first two ticks of a 20-tick flight, and carrier stays 10 when nobody has it.
    for(int i = 0; i < awayXs.size(); i++){
      if(this.touchesPlayer(this.awayPlayerX(i), this.awayPlayerY(i)) && (this.flightFrames < 18 || i == 0)){
        hasBall = true;
        carrier = i;
        if(this.ballInMotion){
          this.flightFrames = 0;
          this.ballInMotion = false;
        }
        break;
      }
    }
    if(hasBall){
      int cx = this.awayPlayerX(carrier);
      int cy = this.awayPlayerY(carrier);
      // The carrier dribbles leftwards, so the ball is kept 10 px left of its x.
      if(this.ballScreenX + 5 > cx){
        this.ballScreenX = cx - 10;
        this.stepSize = 10;
      }
      if(this.ballScreenX >= 0){
        // A keeper in possession clears at once: 8 px left per tick for 20 ticks, velY 5 when
        // ballScreenY is 60 or less and -5 otherwise.
        if(carrier == 0){
          this.ballInMotion = true;
          this.flightFrames = 20;
          this.velX = -8;
          if(this.ballScreenY <= 60){
            this.velY = 5;
          }else{
            this.velY = -5;
          }
          this.targetKicker = carrier;
          this.stepSize = 8;
          this.playKickSound();
        }else{
          // An outfield carrier makes the field scroll awayStep + 4 px while it dribbles.
          this.stepSize = this.awayStep + 4;
        }
        // Dribble step: the ball moves awayStep px left and awayStep - 1 px toward the band y 65
        // to 85.
        this.ballScreenX -= this.awayStep;
        if(this.ballScreenY < 65){
          this.ballScreenY += this.awayStep - 1;
        }else if(this.ballScreenY > 85){
          this.ballScreenY -= this.awayStep - 1;
        }
        // a home player at the ball makes the carrier pass to the nearest team mate
        for(int i = 0; i < homeXs.size(); i++){
          if(this.touchesPlayer(this.homePlayerX(i), this.homePlayerY(i))){
            int mate = this.nearestAwayPlayerExcluding(cx, cy, carrier);
            int mateX = this.awayPlayerX(mate);
            int mateY = this.awayPlayerY(mate) + 20;
            // Pass toward the mate's feet (its y + 20 against the carrier's cy + 20): 5 px across
            // and 4 px down or up per tick for 10 ticks, the kicker sprite mirrored when passing
            // right.
            if(mateX < cx){
              this.velX = -5;
              this.targetKicker = carrier;
              this.stepSize = 5;
            }else if(mateX > cx){
              this.velX = 5;
              this.targetKicker = -carrier;
              this.stepSize = 5;
            }else{
              this.velX = 0;
            }
            if(mateY < cy + 20){
              this.velY = -4;
            }else if(mateY > cy + 20){
              this.velY = 4;
            }else{
              this.velY = 0;
            }
            this.flightFrames = 10;
            this.playKickSound();
            break;
          }
        }
        this.deflected = true;
        // a home player other than the selected one knocks the ball away
        for(int i = 0; i < homeXs.size(); i++){
          int px = this.homePlayerX(i);
          int py = this.homePlayerY(i);
          if(i != this.selectedPlayer && this.touchesPlayer(px, py)){
            // Runs after the pass check, so when both trigger this knock-away replaces the pass
            // velocity: ballScreenY under 70 gives (6,6), otherwise (6,-6), for 20 ticks.
            this.flightFrames = 20;
            if(this.ballScreenY < 70){
              this.velX = 6;
              this.velY = 6;
            }else{
              this.velX = 6;
              this.velY = -6;
            }
            this.deflected = true;
            this.ballInMotion = true;
            this.playKickSound();
            this.targetPlayer = i;
            this.stepSize = 6;
            break;
          }
        }
      }
      // An outfield carrier walks left by awayStep with the ball; the keeper stays where it is.
      if(carrier != 0){
        int newX = cx - this.awayStep;
        this.awayXs.setElementAt("" + newX, carrier);
        this.toggleAwayFlag(carrier);
      }
      // Once the dribble reaches field x 100 with the ball at rest, the carrier kicks it with
      // clearBallLeft for 20 ticks.
      if(this.ballScreenX < this.fieldOffsetX + 100 && !this.ballInMotion){
        this.clearBallLeft(20);
        this.targetKicker = carrier;
      }
    }
    // Off-ball movement; prevX and prevY track the previous outfielder handled, as in
    // updateDefenders.
    int prevX = 0;
    int prevY = 0;
    for(int i = 0; i < awayXs.size(); i++){
      if(i != carrier){
        int ax = this.awayPlayerX(i);
        int ay = this.awayPlayerY(i);
        // Keeper past field x 230: chases the ball by awayStep, vertically only while no away
        // player has it.
        if(i == 0){
          if(this.ballScreenX > this.fieldOffsetX + 230 && this.ballScreenY > 15 && this.ballScreenY < 125){
            int dx = ax - this.ballScreenX;
            int dy = ay + 20 - this.ballScreenY;
            if(dx < 0){
              ax += this.awayStep;
            }else if(dx > 0){
              ax -= this.awayStep;
            }
            if(dy < 0 && !hasBall){
              ay += this.awayStep;
            }else if(dy > 0 && !hasBall){
              ay -= this.awayStep;
            }
            this.awayXs.setElementAt("" + ax, i);
            this.awayYs.setElementAt("" + ay, i);
            this.toggleAwayFlag(i);
          }else{
            // Keeper follows the ball on the goal line
            if(this.ballScreenY > 15 && this.ballScreenY < 125){
              if(this.ballScreenY > ay + 20){
                ay += this.moveStep;
              }else if(this.ballScreenY < ay + 20){
                ay -= this.moveStep;
              }
              if(ax < 120){
                this.toggleAwayFlag(i);
              }
            }
            // Field x 282 is the right goal line that checkKickZones tests.
            int lineX = this.fieldOffsetX + 282;
            this.awayXs.setElementAt("" + lineX, i);
            this.awayYs.setElementAt("" + ay, i);
          }
        }else{
          int dx = ax - this.ballScreenX;
          int dy = ay + 20 - this.ballScreenY;
          // Players 3 and 4 stay on the right half: they step right while left of field x 166.
          if((i == 3 || i == 4) && ax < this.fieldOffsetX + 166){
            ax += this.awayStep;
            this.awayXs.setElementAt("" + ax, i);
            this.toggleAwayFlag(i);
          }
          // Forwards (player 1, and player 2 in formation 3) push left until field x 156;
          // formation 1 has no such rule.
          if(this.formationStyle == 2){
            if(i == 1 && ax >= this.fieldOffsetX + 156){
              ax -= this.awayStep;
              this.awayXs.setElementAt("" + ax, i);
              this.toggleAwayFlag(i);
            }
          }else if(this.formationStyle == 3 && (i == 1 || i == 2) && ax >= this.fieldOffsetX + 156){
            ax -= this.awayStep;
            this.awayXs.setElementAt("" + ax, i);
            this.toggleAwayFlag(i);
          }
          // Java groups this as (far in x and far in y from the nearest team mate) or nobody has
          // the ball. It fails only while an away player has the ball and a team mate is within 50
          // px across or 60 px down, and then the player spreads out in the last branch.
          if(Math.abs(ax - this.awayPlayerX(this.nearestAwayPlayerExcluding(ax, ay, i))) >= 50
              && Math.abs(ay - this.awayPlayerY(this.nearestAwayPlayerExcluding(ax, ay, i))) >= 60 || carrier == 10){
            // Close to the previous player and either not the nearest to the ball or a team mate
            // has it: the player spreads from its nearest mate while a carrier exists. Otherwise
            // it runs at the ball by awayStep - 1 per axis.
            if(Math.abs(ax - prevX) < 50 && Math.abs(ay - prevY) < 60 && (i != this.nearestAwayPlayerTo(this.ballScreenX, this.ballScreenY) || carrier != 10)){
              if(Math.abs(ax - this.awayPlayerX(this.nearestAwayPlayerExcluding(ax, ay, i))) < 50
                  || Math.abs(ay - this.awayPlayerY(this.nearestAwayPlayerExcluding(ax, ay, i))) < 60){
                if(carrier != 10){
                  int mateX = this.awayPlayerX(this.nearestAwayPlayerExcluding(ax, ay, i));
                  int mateY = this.awayPlayerY(this.nearestAwayPlayerExcluding(ax, ay, i));
                  if(mateX > ax && Math.abs(ax - mateX) > 40){
                    ax += this.awayStep - 1;
                  }
                  if(ay < mateY && ay > 4 + this.awayStep){
                    ay -= this.awayStep - 1;
                  }else if(ay > mateY && ay < 95){
                    ay += this.awayStep - 1;
                  }
                }else if(i == this.nearestAwayPlayerTo(this.ballScreenX, this.ballScreenY)){
                  if(dx <= 0){
                    ax += this.awayStep - 1;
                  }else if(dx > 0){
                    ax -= this.awayStep - 1;
                  }
                  if(dy <= 0){
                    ay += this.awayStep - 1;
                  }else if(dy > 0){
                    ay -= this.awayStep - 1;
                  }
                }
                this.awayYs.setElementAt("" + ay, i);
                this.awayXs.setElementAt("" + ax, i);
                this.toggleAwayFlag(i);
              }
            }else{
              // Move towards the ball
              if(dx <= 0){
                ax += this.awayStep - 1;
              }else if(dx > 0){
                ax -= this.awayStep - 1;
              }
              if(dy <= 0){
                ay += this.awayStep - 1;
              }else if(dy > 0){
                ay -= this.awayStep - 1;
              }
              this.awayYs.setElementAt("" + ay, i);
              this.awayXs.setElementAt("" + ax, i);
              this.toggleAwayFlag(i);
            }
          }else{
            // Spreading: step right when the mate is over 40 px to the right, and when both stand
            // in the same half (split at y 60), step toward the other half.
            int mateX = this.awayPlayerX(this.nearestAwayPlayerExcluding(ax, ay, i));
            int mateY = this.awayPlayerY(this.nearestAwayPlayerExcluding(ax, ay, i));
            if(mateX > ax && Math.abs(ax - mateX) > 40){
              ax += this.awayStep - 1;
            }
            if(mateY < 60 && ay < 60){
              ay += this.awayStep - 1;
            }else if(mateY >= 60 && ay >= 60){
              ay -= this.awayStep - 1;
            }
            this.awayYs.setElementAt("" + ay, i);
            this.awayXs.setElementAt("" + ax, i);
            this.toggleAwayFlag(i);
          }
          prevX = ax;
          prevY = ay;
        }
      }
    }
  }

  // field borders, goals and goal line checks
  public void checkKickZones(){
    // Back in midfield, between field x 40 and 280, the lock lifts.
    if(this.ballScreenX > this.fieldOffsetX + 40 && this.ballScreenX < this.fieldOffsetX + 280){
        this.keeperLocked = false;
    }
    // Left corner zones (y up to 35 left of field x 35, or y from 100 left of field x 36): the
    // ball rolls right 4 px per tick for 6 ticks and the lock is set.
    if((this.ballScreenY <= 35 && this.ballScreenX < this.fieldOffsetX + 35) || (this.ballScreenY >= 100 && this.ballScreenX < this.fieldOffsetX + 36)){
 	    this.flightFrames = 6;
 	    this.velX = 4;
 	    this.velY = 0;
 	    this.ballInMotion = true;
  	    this.stepSize = this.velX;
  	    this.keeperLocked = true;
    }else
      if((this.ballScreenY <= 35 && this.ballScreenX > this.fieldOffsetX + 285) || (this.ballScreenY >= 100 && this.ballScreenX > this.fieldOffsetX + 290)){
 	    // Right corner zones, mirrored at field x 285 and 290: the ball rolls left.
 	    this.flightFrames = 6;
 	    this.velX = -4;
 	    this.velY = 0;
 	    this.ballInMotion = true;
  	    this.stepSize = 4;
  	    this.keeperLocked = true;
      }else
        if(this.ballScreenY + 12 > 127){ 
 	      // Bottom edge: when the ball's bottom (y + 12) passes 127 it bounces up 4 px per tick
 	      // for 5 ticks, keeping the sideways speed of a ball already in flight.
 	      this.flightFrames = 5;
 	      if(!this.ballInMotion){
 	        this.velX = 0;
 	      }
 	      this.velY = -4;
 	      this.ballInMotion = true;
   	    }else
          if(this.ballScreenY < 18){ 
 	        // Top edge under y 18: bounced down the same way.
 	        this.flightFrames = 5;
 	        if(!this.ballInMotion){
 	          this.velX = 0;
 	        }
 	        this.velY = 4;
 	        this.ballInMotion = true;
          }else
            if((this.ballScreenY > 35 && this.ballScreenY < 100) && this.ballScreenX < this.fieldOffsetX + 35 && !this.keeperLocked){ 
  	          // Ball in the left goal mouth (y 35 to 100, left of field x 35) while not locked:
  	          // the away side scores, the celebration counters are set up and the user's side will
  	          // kick off.
  	          this.homeConceded = true;
  	          this.scoreHomeX = 138;
  	          this.scoreHomeY = 80;
  	          this.scoreAwayX = 138;
  	          this.scoreAwayY = 105;
  	          this.frame = 0;
  	          this.ballFrame = 0;
  	          this.kickAnimX = 80;
  	          this.kickAnimY = 90;
  	          this.kickStage = 0;
  	          this.humanTurn = true;
  	          this.bonusCounter = 0;
  	          this.awayScore += 1;
	      try{
		          if(game.flagSound == 0){
		            this.whistleSound.play(1);
		          }
	        }catch(Exception ex1){}	
            }else
              if((this.ballScreenY > 35 && this.ballScreenY < 100) && this.ballScreenX > this.fieldOffsetX + 282 && !this.keeperLocked){ 
  	            // Right goal mouth past field x 282: the home side scores and the computer kicks
  	            // off next.
  	            this.awayConceded = true;
  	            this.scoreHomeX = 138;
  	            this.scoreHomeY = 80;
  	            this.scoreAwayX = 138;
  	            this.scoreAwayY = 105;
  	            this.frame = 0;
  	            this.ballFrame = 0;
  	            this.humanTurn = false;
  	            this.kickAnimX = 80;
                this.kickAnimY = 90;
  	            this.kickStage = 0;
  	            this.homeScore += 1;
  	            this.bonusCounter = 0;
	      try{
               if(game.flagSound == 0){
                 this.whistleSound.play(1);
               }
              }catch(Exception ex2){}
	     
	      }
          // Left of field x 35 without a goal the lock is set, and a ball outside the mouth's y
          // band is rolled right 3 px per tick for 30 ticks.
          if(!this.homeConceded&&!this.awayConceded){
  	        if(this.ballScreenX < this.fieldOffsetX + 35){
  	          this.keeperLocked = true;
  	          if(this.ballScreenY > 100 || this.ballScreenY <= 35){ 
   	            this.flightFrames = 30;
 	            this.velX = 3;
 	            this.velY = 0;
 	            this.ballInMotion = true;
  	          }
            }
  	  }
  }
  /**
   * A cancelled java.util.Timer cannot schedule again, so it is dropped here and startTimer builds
   * a new one.
   */
  public void stopTimer(){
    if(this.timer != null){
      this.timer.cancel();
      this.timer = null;
    }
  }
  /**
   * The first formationStyle + 2 entries go to the home side (homeXs), the rest to the away side.
   * Formation 1 splits 6 entries into 3 and 3, formation 3 splits 10 into 5 and 5.
   */
  public void addPlayers(String ax[], String ay[]){
    for(int i = 0; i < ax.length; i++){
      if(i < formationStyle + 2){
        homeXs.addElement(ax[i]);
        homeYs.addElement(ay[i]);
      }else{
        awayXs.addElement(ax[i]);
        awayYs.addElement(ay[i]);
      }
    }
  }
  /**
   * Kick-off layout: pitch scrolled to -102, halfway along its -204 .. 0 range, ball at (61,71),
   * position lists rebuilt from the formation tables with index 0 as each side's keeper, player 2
   * selected and the step sizes recomputed. Called by startMatch, after each goal celebration and
   * when the draw menu opens.
   */
  public void resetPositions(){
	this.bonusCounter=0;
    this.fieldOffsetX=-102;
    this.ballScreenX=61;
    this.ballScreenY=71;
    phaseIndex=1;
    currentAction=12;

    // The lists are emptied first because addPlayers only appends.
    homeXs.removeAllElements();
    homeYs.removeAllElements();
    awayXs.removeAllElements();
    awayYs.removeAllElements();
    homeFlags.removeAllElements();
    awayFlags.removeAllElements();

    // Five flags per side, the size of the largest formation, so every player has a walk flag.
    for(int i = 0; i < 5; i++){
    	homeFlags.addElement("0");
    	awayFlags.addElement("0");
    }

    // Tables list the home side first, then the away side, in screen x at this offset: home keeper
    // -54 is field x 48 where updateDefenders keeps it, and away keeper 180 is field x 282, its
    // goal line.
    if(formationStyle == 1){
       		{
         			String[] P1X = {"-54", "40", "40", "180", "70", "70"};
         			String[] P1Y = {"60", "40", "80", "50", "30", "80"};
         			addPlayers(P1X,P1Y);
       		}
     		selectedPlayer = 2;
   	}else if(formationStyle == 2){
       		{
         			String[] P2X = {"-54", "40", "40", "0", "180", "70", "70", "108"};
         			String[] P2Y = {"60", "40", "80", "70", "50", "30", "80", "60"};
         			addPlayers(P2X,P2Y);
       		}

     		selectedPlayer = 2;
   	}else if(formationStyle == 3){
       		{
         			String[] P3X = {"-54", "40", "40", "0", "0", "180", "70", "70", "108", "108"};
         			String[] P3Y={"60", "40", "80", "30", "90", "50", "30", "80", "30", "90"};
       				addPlayers(P3X,P3Y);
       		}	
    		selectedPlayer = 2;
   	}

    	// Per-tick step for home players and for dribbling, from the home team's attack and mid
    	// values with integer halves, less one. Attack 7 and mid 5 give 3 + 2 - 1 = 4.
    	// awayStep is the same figure for the away team.
    	homeStep=game.xStrengthArray[homeTeamIndex]/2+game.mStrengthArray[homeTeamIndex]/2;
    	awayStep=game.xStrengthArray[awayTeamIndex]/2+game.mStrengthArray[awayTeamIndex]/2;

    	// Both cuts are 0 here and are raised to 1 below, so each step ends up reduced by
    	// exactly one.
    	int homeStepCut=0*homeStep;
    	int awayStepCut=0*awayStep;

    	if(homeStepCut==0){
       		homeStepCut=1;
    	}
   	if(awayStepCut==0){
       		awayStepCut=1;
    	}

    	homeStep-=homeStepCut;
   	awayStep-=awayStepCut;

   	// Away keeper's goal-line step: game.dStrengthArray[awayTeamIndex] / 2 + 2, so 6 gives 5.
   	this.moveStep = game.dStrengthArray[awayTeamIndex]/2+2;
    	flightFrames=0;
    	this.velX = 0;
    	this.velX = 0;
    	frame=0;

    	deflected=false;
    	fastMode=false;
    	powerBoost=0; 
  }
  /**
   * Starts a match between homeTeamIndex and awayTeamIndex: fresh layout, sprite slots bound,
   * scores, clock and menu state cleared, matchType 4 and kickerSide 1, then the versus intro with
   * the ticker running. startTimer clears intro, so the prompt stays hidden while versusActive
   * until drawVersusScreen sets intro again and stops the timer.
   */
  public void startMatch()
  {
  this.resetPositions();
  this.playerRightImage = this.images[4];
  this.playerLeftImage = this.images[5];
  this.ballImage = this.images[9];
  this.goalkeeperImage = this.images[6];
  this.goalkeeperAltImage = this.images[7];
  this.kickerImage = this.images[7];
    this.homeScore=0; this.awayScore=0;
    this.homeConceded=false; this.awayConceded=false; this.ballInPlay=false;
    this.finished=false; this.intro=true; 
	this.game.soundPlayed=false;
	this.game.disableBack=false;

    this.humanTurn=true; this.intro=true;
    this.startTime=0; this.game.currentPauseTime=0; this.game.pauseTime=0;
    this.menuIndex=0; this.menuOpen=false; this.resultPending=false;
    this.roundCount=0; this.matchType=4;kickerSide=1;

    this.homeTeamName=this.game.countryNames[homeTeamIndex];
    this.awayTeamName=this.game.countryNames[awayTeamIndex];

    this.homeNameX=-60; this.homeNameY=30;

    this.awayNameX=160; this.awayNameY=70;

    this.versusActive=true;

    this.elapsedMinutes=0; this.elapsedSeconds=0;

    this.startTimer();
  }

  /**
   * Resumes play: clears finished and intro, queues the computer's kick-off when it is due and
   * starts the clock in timed modes when startTime is 0. A new Timer is made only when none runs,
   * and then startTime is reset to now as well; the task fires at once and every 150 ms after.
   */
  public void startTimer(){
	    this.finished = false;	
	    this.intro = false; 
	    if(!this.humanTurn){
	      this.shotPending = true;
	    }
	    if(this.startTime == 0 && (this.gameMode == 1 || this.matchType == 2)){ 
	      this.startTime = now();
	    }
	    if(this.timer == null){
	      this.startTime = now();
	      this.timer = new Timer();
	      this.ticker = new RefreshTask(this);
	      this.timer.schedule(this.ticker, 0L, 150L);
	    }
  }
  
  public int ceilSqrt(int n){	// smallest k with k*k+k >= n, a cheap distance estimate
    // Example: n 25 gives 5, since 4*4 + 4 = 20 < 25 and 5*5 + 5 = 30. Inputs below 4 give 1, and
    // the result is never 0.
    for(int k = 1; k <= n / 2; k++){
      if(k * k + k >= n){
        return k;
      }
    }
    return 1;
  }
  
  public int nearestOtherPlayer(int x, int y, int exclude){	// nearest home player (keeper and one index excluded) to a point
    // ceilSqrt never returns 0, so bestDist 0 can mean no candidate yet; when no outfielder
    // qualifies the keeper index 0 is returned.
    int bestDist = 0;
    int bestIdx = 0;
    for(int i = 1; i < homeXs.size(); i++){
      if(i != exclude){
        int px = homePlayerX(i);
        int py = homePlayerY(i);
        int dist = ceilSqrt((px - x) * (px - x) + (py - y) * (py - y));
        if(bestDist == 0 || dist < bestDist){
          bestDist = dist;
          bestIdx = i;
        }
      }
    }
    return bestIdx;
  }
  
  public int nearestPlayerTo(int x, int y){	// nearest home player to a point (keeper and selected player excluded)
    // Same search as nearestOtherPlayer, with selectedPlayer as the excluded index.
    int bestDist = 0;
    int bestIdx = 0;
    for(int i = 1; i < homeXs.size(); i++){
      if(i != selectedPlayer){
        int px = homePlayerX(i);
        int py = homePlayerY(i);
        int dist = ceilSqrt((px - x) * (px - x) + (py - y) * (py - y));
        if(bestDist == 0 || dist < bestDist){
          bestDist = dist;
          bestIdx = i;
        }
      }
    }
    return bestIdx;
  }
  
  public int nearestAwayPlayerTo(int x, int y){	// nearest away player to a point, depending on formation and field half
    int bestDist = 0;
    int bestIdx = 0;
    // Formation 1 searches all outfielders. Otherwise the ball's half picks the group: at or past
    // field x 156 the indexes from formationStyle upward (3 and 4 in formation 3), before it only
    // 1 and 2.
    if(formationStyle == 1){
      for(int i = 1; i < awayXs.size(); i++){
        int px = awayPlayerX(i);
        int py = awayPlayerY(i);
        int dist = ceilSqrt((px - x) * (px - x) + (py - y) * (py - y));
        if(bestDist == 0 || dist < bestDist){
          bestDist = dist;
          bestIdx = i;
        }
      }
      return bestIdx;
    }
    if(ballScreenX >= fieldOffsetX + 156){
      for(int i = formationStyle; i < awayXs.size(); i++){
        int px = awayPlayerX(i);
        int py = awayPlayerY(i);
        int dist = ceilSqrt((px - x) * (px - x) + (py - y) * (py - y));
        if(bestDist == 0 || dist < bestDist){
          bestDist = dist;
          bestIdx = i;
        }
      }
      return bestIdx;
    }
    for(int i = 1; i < 3; i++){
      int px = awayPlayerX(i);
      int py = awayPlayerY(i);
      int dist = ceilSqrt((px - x) * (px - x) + (py - y) * (py - y));
      if(bestDist == 0 || dist < bestDist){
        bestDist = dist;
        bestIdx = i;
      }
    }
    return bestIdx;
  }

  public int nearestAwayPlayerExcluding(int x, int y, int exclude){	// nearest away player (keeper and one index excluded) to a point
    int bestDist = 0;
    int bestIdx = 0;
    for(int i = 1; i < awayXs.size(); i++){
      if(i != exclude){
        int px = awayPlayerX(i);
        int py = awayPlayerY(i);
        int dist = ceilSqrt((px - x) * (px - x) + (py - y) * (py - y));
        if(bestDist == 0 || dist < bestDist){
          bestDist = dist;
          bestIdx = i;
        }
      }
    }
    return bestIdx;
  }

  public void kick(int vx, int vy, int flightFrames){	// kicks the ball if the selected player touches it
  	if(this.touchesPlayer(this.selectedPlayerX(), this.selectedPlayerY())){
		this.velX = vx;
	  	this.velY = vy;
	  	this.flightFrames= flightFrames;			
		this.playKickSound();					
	  	this.powerBoost = 0; 	
		this.ballInMotion = true;
	  	// Horizontal kicks set stepSize to |vx| so the field scrolls with the ball; vertical kicks
	  	// keep the old step.
	  	if(vx != 0){
	    	this.stepSize = Math.abs(vx);
	       	}
          // After an upward move (lastAction 2) no kick sprite is shown; otherwise the sign of vx
          // picks the mirrored or plain sprite.
          if(this.lastAction != 2){
            if(vx < 0){				
		 this.targetPlayer = -this.selectedPlayer;
	     	}else{
		 this.targetPlayer = this.selectedPlayer;
 	    	}
	  }  
 	}
  }
  
  /**
   * Selected player's x; 0 when the index is past the list or the entry is not a number. The y
   * reader and the home and away readers below use the same fallback.
   */
  public int selectedPlayerX(){
  	int x = 0;
  	try{
   		x = Integer.parseInt((String)homeXs.elementAt(selectedPlayer));
  	}catch(Exception e){
  		x = 0;
  	}
  	return x;
  }
  public int selectedPlayerY(){
  	int y = 0;
  	try{
   		y = Integer.parseInt((String)homeYs.elementAt(selectedPlayer));
  	}catch(Exception e){
   		y = 0;
  	}
  	return y;
  }
  public int homePlayerX(int i){
  	int x = 0;
  	try{
   		x = Integer.parseInt((String)homeXs.elementAt(i));
  	}catch(Exception e){
   		x = 0;
  	}
  	return x;
  }
  public int homePlayerY(int i){
  	int y = 0;
  	try{
  		y = Integer.parseInt((String)homeYs.elementAt(i));
  	}catch(Exception e){
  		y = 0;
  	}
  	return y;
  }
  public int awayPlayerX(int i){
  	int x = 0;
  	try{
    		x = Integer.parseInt((String)awayXs.elementAt(i));
  	}catch(Exception e){
    		x = 0;
  	}
  	return x;
  }
  public int awayPlayerY(int i){
  	int y = 0;
  	try{
   		y = Integer.parseInt((String)awayYs.elementAt(i));
  	}catch(Exception e){
   		y = 0;
  	}
  	return y;
  }
  public void setSelectedPlayerPos(int x, int y){ 	// stores the selected player's position and steps its walk frame
  	this.homeXs.setElementAt("" + x, this.selectedPlayer);
  	this.homeYs.setElementAt("" + y, this.selectedPlayer);
  	this.toggleHomeFlag(this.selectedPlayer);
   
  }

  /**
   * Only when game.flagSprint is 0. The charge rises by one up to 3. It drops to 0 when lastAction
   * differs from action, and this test runs after the increment.
   */
  public void chargeKick(int action){
    if(game.flagSprint==0){ 
      if(this.chargeLevel<3){
        this.chargeLevel++;
      }
      if(this.lastAction!=action){
        if(this.chargeLevel!=0){
          this.chargeLevel=0;
        }
      }
    }
  }

  /**
   * Moves the selected player up-left by homeStep + chargeLevel. The bounds x >
   * fieldOffsetX+30 and y > 4 keep it on the field.
   */
  public void moveUpLeft(){
	// Ignore input while the ball is pushed back from the goal line
	if(this.keeperLocked)
		return;
	// Only in play; this direction queues no kick-off.
	if(this.ballInPlay){
		int x = selectedPlayerX();
		int y = selectedPlayerY();
		this.lastAction = 1;
		if(x > this.fieldOffsetX + 30 && y > 4){
			this.currentAction = 1;
			this.ballMoving = true;
			// fastMode moves ball and player together without a touch test, only while the
			// player's screen x is above 35.
			if(this.fastMode && x > 35){ 

				this.ballScreenX -= this.homeStep + this.chargeLevel;
				this.stepSize = this.homeStep + this.chargeLevel;
				this.ballScreenY -= this.homeStep + this.chargeLevel;
				setSelectedPlayerPos(x - (this.homeStep + this.chargeLevel), y - (this.homeStep + this.chargeLevel));
				this.ballHolder = 0;
			}else
					if(this.touchesPlayer(x, y)){
						// With the ball at the feet: a ball right of the player jumps to x - 7, in
						// front of it on the left, with stepSize 7 for the scroll; otherwise ball
						// and player move together by homeStep + chargeLevel, so 4 and 2 give 6 px
						// on each axis.
						if(this.ballScreenX > x){
							this.ballScreenX = x - 7;
							this.stepSize = 7;
						}else{
							this.ballScreenX -= this.homeStep + this.chargeLevel;
							this.stepSize = this.homeStep + this.chargeLevel;
							this.ballScreenY -= this.homeStep + this.chargeLevel;
							this.setSelectedPlayerPos(x - (this.homeStep + this.chargeLevel), y - (this.homeStep + this.chargeLevel));
							this.ballHolder = 0;
						}
						this.deflected = false;
					}else
						if(x > 35){ 
							// Without the ball the player still moves, but only while its screen x
							// is above 35.
							this.setSelectedPlayerPos(x - (this.homeStep + this.chargeLevel), y - (this.homeStep + this.chargeLevel));
							this.ballHolder = 0;
						}
		}
	}
  }

  public void moveUpRight(){	
  	// Before kick-off on the user's turn this key queues kick-off kind 3 with a random variant 0
  	// to 2 for processPendingPass.
  	if(!this.ballInPlay && !this.shotPending && !this.intro && this.humanTurn && !this.versusActive){
  	   this.shotPending = true;
  	   this.shotKind = 3;
  	   this.shotVariant = Math.abs(this.random.nextInt() % 3);
  	}
  	if(this.ballInPlay){
	    int x = this.selectedPlayerX();
	    int y = this.selectedPlayerY();

	    this.lastAction = 3;
	    // Bounded at field x 290 and y 4.
	    if(x < this.fieldOffsetX + 290 && y > 4){	
  	      this.currentAction = 3;
  	      this.ballMoving = true;
	      // fastMode moves only while the player is left of field x 50.
	      if(this.fastMode && x < this.fieldOffsetX + 50){
 	        this.ballScreenX += this.homeStep + this.chargeLevel;
  	        this.ballScreenY -= this.homeStep + this.chargeLevel;
  	        this.stepSize = this.homeStep + this.chargeLevel;
  	        this.setSelectedPlayerPos(x + (this.homeStep + this.chargeLevel), y - (this.homeStep + this.chargeLevel));
  	        this.ballHolder = 2;
	      }else
            if(this.touchesPlayer(x, y)){
  	          // With the ball, a ball left of x + 12 is set there, in front of the player on the
  	          // right.
  	          if(this.ballScreenX < x + 12){
  	            this.ballScreenX = x + 12;
 	            this.stepSize = 12;
  	          }else{
 	            this.ballScreenX += this.homeStep + this.chargeLevel;
 	            this.ballScreenY -= this.homeStep + this.chargeLevel;
  	            this.stepSize = this.homeStep + this.chargeLevel;
  	            this.setSelectedPlayerPos(x + (this.homeStep + this.chargeLevel), y - (this.homeStep + this.chargeLevel));
  	            this.ballHolder = 2;
  	          }
  	          this.deflected = false;
            }else{ 
	          this.setSelectedPlayerPos(x + (this.homeStep + this.chargeLevel), y - (this.homeStep + this.chargeLevel));
 	          this.ballHolder = 2;
	         }
          }
	}	
  }

  public void moveLeft(){
	// Ignore input while the ball is pushed back from the goal line
	if(this.keeperLocked)
		return;
	// Penalty screen: with the user in goal (kickerSide 2) the keeper steps 2 px left while above
	// x 38; with the user shooting (kickerSide 0) this picks a left shot and starts the run-up.
	if(kickerSide==2&&keeperX>38){
		if(!ballReachedGoal&&keeperX>=38){
			keeperX-=2;
			keeperFacing=0;
		}
	}else if(kickerSide==0){
		keyPressed=true;
		direction=0;
	}
	if(this.ballInPlay){
		this.currentAction = 4;
		int x = this.selectedPlayerX();
		int y = this.selectedPlayerY();
		this.lastAction = 4;
		// Open play, bounded at field x 10.
		if(x > this.fieldOffsetX + 10){
			this.ballMoving = true;
			if(this.fastMode && x > 35){ 

                	 this.ballScreenX -= this.homeStep + this.chargeLevel;
                 	 this.stepSize = this.homeStep + this.chargeLevel;
                 	 this.setSelectedPlayerPos(x - (this.homeStep + this.chargeLevel), y);
                 	 this.ballHolder = 0;
         		}else
                		if(this.fastMode && x <= 35){ 					
					// In fastMode nothing moves at or left of screen x 35.
					return;
		 	}else
				if(this.touchesPlayer(x, y)){
					if(this.ballScreenX > x){
						this.ballScreenX = x - 7;
						this.stepSize = 7;
					}else{
						this.ballScreenX -= this.homeStep + this.chargeLevel;
						this.stepSize = this.homeStep + this.chargeLevel;
						this.setSelectedPlayerPos(x - (this.homeStep + this.chargeLevel), y);
						this.ballHolder = 0;
					}
					this.deflected = false;
				}else
					if(x > 35){ 
						this.setSelectedPlayerPos(x - (this.homeStep + this.chargeLevel), y);
						this.ballHolder = 0;
					}
		}
	}
  }

  public void moveRight(){	
  	// Penalty screen mirror of moveLeft: the keeper steps 2 px right while below x 80, or a right
  	// shot is chosen. Only outside those two cases can this queue kick-off kind 6.
  	if(kickerSide==2&&keeperX<80){
  		if(!ballReachedGoal&&keeperX<=80){
   			keeperX+=2;
   			keeperFacing=1;
  		}
  	}else if(kickerSide==0){
  		keyPressed=true;
  		direction=2;
	
	}else {
  		if(!this.ballInPlay && !this.shotPending && !this.intro && this.humanTurn && !this.versusActive)
  		{
  			this.shotPending = true;
  			this.shotKind = 6;
  			this.shotVariant = Math.abs(this.random.nextInt() % 3);
  		}
  	}
  	if(this.ballInPlay){
    	this.currentAction = 6;
        int x = this.selectedPlayerX();
        int y = this.selectedPlayerY();
		this.lastAction = 6;
		// Open play, bounded at field x 290; fastMode moves only left of field x 50 and stops
		// beyond it.
		if(x < this.fieldOffsetX + 290){
			this.ballMoving = true;
			if(this.fastMode && x < this.fieldOffsetX + 50){	
				this.ballScreenX += this.homeStep + this.chargeLevel;
				this.setSelectedPlayerPos(x + (this.homeStep + this.chargeLevel), y);
				this.stepSize = this.homeStep + this.chargeLevel;
				this.ballHolder = 2;
			}else if(this.fastMode && x >= this.fieldOffsetX + 50){	
				return;
			}else
				if(this.touchesPlayer(x, y)){
					if(this.ballScreenX < x + 12){
						this.ballScreenX = x + 12;
						this.stepSize = 12;
					}else{
						this.ballScreenX += this.homeStep + this.chargeLevel;
						this.stepSize = this.homeStep + this.chargeLevel;
						this.setSelectedPlayerPos(x + (this.homeStep + this.chargeLevel), y);
						this.ballHolder = 2;
					}
					this.deflected = false;
				}else{	
					this.setSelectedPlayerPos(x + (this.homeStep + this.chargeLevel), y);
					this.ballHolder = 2;
				}
		}		
	}
  }

  /**
   * Moves the selected player down-left the way moveUpLeft moves it up-left, bounded at field x 30
   * and y 100; it queues no kick-off.
   */
  public void moveDownLeft(){
	// Ignore input while the ball is pushed back from the goal line
	if(this.keeperLocked)
		return;
	if(this.ballInPlay){
		int x = this.selectedPlayerX();
		int y = this.selectedPlayerY();
		this.lastAction = 7;
		this.currentAction = 7;
		if(x > this.fieldOffsetX + 30 && y < 100){
	      this.ballMoving = true;
	      if(this.fastMode && x > 35){ 

 	        this.ballScreenX -= this.homeStep + this.chargeLevel;
 	        this.ballScreenY += this.homeStep + this.chargeLevel;
  	        this.stepSize = this.homeStep + this.chargeLevel;
	        this.setSelectedPlayerPos(x - (this.homeStep + this.chargeLevel), y + (this.homeStep + this.chargeLevel));
	        this.ballHolder = 0;
		  }else if(this.touchesPlayer(x, y)){
  	        if(this.ballScreenX > x){
  	          this.ballScreenX = x - 7;
  	          this.stepSize = 7;
  	        }else{
  	       	  this.ballScreenX -= this.homeStep + this.chargeLevel;
  	          this.ballScreenY += this.homeStep + this.chargeLevel;
  	          this.stepSize = this.homeStep + this.chargeLevel;
  	          this.setSelectedPlayerPos(x - (this.homeStep + this.chargeLevel), y + (this.homeStep + this.chargeLevel));
  	          this.ballHolder = 0;
  	        }
  	        this.deflected = false;
          }else if(x > 35){ 
  	        this.setSelectedPlayerPos(x - (this.homeStep + this.chargeLevel), y + (this.homeStep + this.chargeLevel));
  	        this.ballHolder = 0;
        }
      }
	}
  }

  /**
   * Queues kick-off kind 9 before play, and in play moves the selected player down-right, bounded
   * at field x 290 and y 100, setting a ball it has at x + 12.
   */
  public void moveDownRight(){
  	if(!this.ballInPlay && !this.shotPending && !this.intro && this.humanTurn && !this.versusActive)
  	{
  		this.shotPending = true;
  		shotKind = 9;
  		this.shotVariant = Math.abs(this.random.nextInt() % 3);
  	}
  	if(this.ballInPlay){
		int x = this.selectedPlayerX();
		int y = this.selectedPlayerY();
		this.lastAction = 9;			
		this.currentAction = 9;
		if(x < this.fieldOffsetX + 290 && y < 100){
			this.ballMoving = true;
			this.ballMoving = true;
			if(this.fastMode && x < this.fieldOffsetX + 50){ 
				this.ballScreenX += this.homeStep + this.chargeLevel;
				this.ballScreenY += this.homeStep + this.chargeLevel;
				this.stepSize = this.homeStep + this.chargeLevel;
				this.setSelectedPlayerPos(x + (this.homeStep + this.chargeLevel), y + (this.homeStep + this.chargeLevel));
				this.ballHolder = 2;
			}else
				if(this.touchesPlayer(x, y)){
					if(this.ballScreenX < x + 12){
						this.ballScreenX = x + 12;
						this.stepSize = 12;
					}else{
						this.ballScreenX += this.homeStep + this.chargeLevel;
						this.ballScreenY += this.homeStep + this.chargeLevel;
						this.stepSize = this.homeStep + this.chargeLevel;
						this.setSelectedPlayerPos(x + (this.homeStep + this.chargeLevel), y + (this.homeStep + this.chargeLevel));
						this.ballHolder = 2;
					}
					this.deflected = false;
				}else{
					this.setSelectedPlayerPos(x + (this.homeStep + this.chargeLevel), y + (this.homeStep + this.chargeLevel));
					this.ballHolder = 2;	
		}	
	}
  }
  }

  /**
   * Menu up with wrap-around while the draw menu is open, a straight penalty shot with kickerSide
   * 0, otherwise kick-off kind 2; in play it moves the selected player up while y > 4.
   */
  public void moveUp(){
	// Ignore input while the ball is pushed back from the goal line
	if(this.keeperLocked)
		return;
	if(this.menuOpen){
    	      this.menuIndex--;
          if(this.menuIndex<0){
        this.menuIndex=this.menuItems.length-1;
      }
    }else
      if(kickerSide==0){
        keyPressed=true;
        direction=1;
      }else{
        if(!this.ballInPlay && !this.shotPending && !this.intro && this.humanTurn && !this.versusActive)
        {
          this.shotPending = true;
  	    this.shotKind = 2;
  	    this.shotVariant = Math.abs(this.random.nextInt() % 3);
        }
      }	
      if(this.ballInPlay){
  	    int x = this.selectedPlayerX();
  	    int y = this.selectedPlayerY();

	    this.lastAction = 2;
	    this.currentAction = 2;
	    if(y > 4){
		  this.ballMoving = true;
			if(this.fastMode){

			this.ballScreenY -= this.homeStep + this.chargeLevel;
			this.setSelectedPlayerPos(x, y - (this.homeStep + this.chargeLevel));
			this.ballHolder = 4;

			}else if(this.touchesPlayer(x, y)){
				// With the ball: it is set beside the player, at x + 12 when it lies right of x +
				// 10 and at x - 7 otherwise, and carried up with it.
				if(this.ballScreenX > x + 10){
					this.ballScreenX = x + 12;
					this.stepSize = 12;
				}else{
					this.ballScreenX = x - 7;
					this.stepSize = 7;
				}
				this.ballScreenY -= this.homeStep + this.chargeLevel;
				this.setSelectedPlayerPos(x, y - (this.homeStep + this.chargeLevel));
				this.ballHolder = 4;
				this.deflected = false;
			}else{
				this.setSelectedPlayerPos(x, y - (this.homeStep + this.chargeLevel));
				this.ballHolder = 4;			
			}
		}
		  
	}  
  }

  /**
   * Menu down with wrap-around, or kick-off kind 8; in play it moves the selected player down
   * while y < 98, handling the ball as moveUp does.
   */
  public void moveDown(){
	// Ignore input while the ball is pushed back from the goal line
	if(this.keeperLocked)
		return;
	if(this.menuOpen){
          	this.menuIndex++;
        	if(this.menuIndex>this.menuItems.length-1){
           		this.menuIndex=0;
       		}
    	}else
        	if(!this.ballInPlay && !this.shotPending && !this.intro && this.humanTurn && !this.versusActive)
        	{
          		this.shotPending = true;
          		this.shotKind = 8;
         		this.shotVariant = Math.abs(this.random.nextInt() % 3);
        	}
    	if(this.ballInPlay){
          	this.currentAction = 8;
          	int x = this.selectedPlayerX();
          	int y = this.selectedPlayerY();
          	this.lastAction = 8;
          	if(y < 98){
            		this.ballMoving = true;
           		if(this.fastMode){
             			this.ballScreenY += this.homeStep + this.chargeLevel;
             			this.setSelectedPlayerPos(x, y + (this.homeStep + this.chargeLevel));
             			this.ballHolder = 4;
            		}else
            			if(this.touchesPlayer(x, y)){
                			if(this.ballScreenX > x + 10){
                  				this.ballScreenX = x + 12;
                  				this.stepSize = 12;
                			}else{
                  				this.ballScreenX = x - 7;
                  				this.stepSize = 7;
                			}
                	  		this.ballScreenY += this.homeStep + this.chargeLevel;
                  			this.setSelectedPlayerPos(x, y + (this.homeStep + this.chargeLevel));
                  			this.ballHolder = 4;
                  			this.deflected = false;
               	 		}else{
                      		this.setSelectedPlayerPos(x, y + (this.homeStep + this.chargeLevel));
                      		this.ballHolder = 4;              
                      		}
		}
    	}	
  }
  /**
   * Ends the repeated movement: 12 matches no case in drawFrame, and ballHolder 1 lets
   * drawHomePlayers face players toward the ball again.
   */
  public void endShot(int type){
    this.ballMoving = false;
    this.ballHolder = 1;
    this.currentAction = 12;
  }
  public long now(){
        return System.currentTimeMillis();
  }
  /**
   * Maps one key code to game actions; only the first matching branch runs, and the draw-menu soft
   * keys are tested before the general -6 and -7 branch.
   */
  public void onKeyPressed(int key){
    // The negative codes -1, -2, -3 and -4 are handled like keys 2, 8, 4 and 6. A second press of
    // the same direction within 500 ms kicks, and a slower press only charges. Example: step 4
    // and charge 2 give an upward kick of velY -10 lasting 20 + powerBoost ticks.
    if(key == Canvas.KEY_NUM2 || key == -1){
      this.moveUp();
      if(this.ballInPlay){
      	  if(now() - this.lastTapTime < 500 && this.currentAction == 2){
			this.kick(0, -4 - (this.chargeLevel + this.homeStep) , 20 + this.powerBoost);
		  }else{
			this.chargeKick(2);
		  }
 	      this.lastTapTime = now();			

	    }
	  }
    else
      if(key==Canvas.KEY_NUM5||key==32){
        // Key 5 or code 32: on the penalty screen with the user in goal it picks a random shot
        // direction 0 to 2 and starts the run-up; otherwise it ends the intro hold unless the draw
        // menu is open.
        if(kickerSide==2){
          direction=Math.abs((this.random.nextInt() % 3));
          this.keyPressed=true;
        }else if(intro&&!this.menuOpen){
          startTimer();
        }
      }else{
        if(key==Canvas.KEY_NUM8||key==-2){
          this.moveDown();
          if(this.ballInPlay){
  	          if(now() - this.lastTapTime < 500 && this.currentAction == 8){
		 	    this.kick(0, 4 + (this.chargeLevel + this.homeStep) , 20 + this.powerBoost);
		      }else{
	            this.chargeKick(8);
	          }
 	          this.lastTapTime = now();			
  	        }	  		
          }else
           if(key==Canvas.KEY_NUM6||key==-4){
              this.moveRight();
              if(this.ballInPlay){
  	           if(now() - this.lastTapTime < 500 && this.currentAction == 6){
		 	     this.kick(8 + (this.chargeLevel + this.homeStep) , 0 , 20 + this.powerBoost);
		       }else{
	             this.chargeKick(6);
	           }
 	          this.lastTapTime = now();			
  	         }	    			
           }else 
             if(key==Canvas.KEY_NUM4||key==-3){
               this.moveLeft();
	            if(this.ballInPlay){
  	              if(now() - this.lastTapTime < 500 && this.currentAction == 4){
		 	        this.kick(-5 -(this.chargeLevel + this.homeStep) , 0 , 20 + this.powerBoost);
		          }else{
	                this.chargeKick(4);
	              }
 	              this.lastTapTime = now();			
  	            }	    			
             }else
          	 if(key==Canvas.KEY_NUM9){
	           this.moveDownRight();
	           if(this.ballInPlay){
  	              if(now() - this.lastTapTime < 500 && this.currentAction == 9){
		 	        this.kick(5 + (this.chargeLevel + this.homeStep) , 4 + this.chargeLevel , 20 + this.powerBoost);
		          }else{
	                this.chargeKick(9);
	              }
 	              this.lastTapTime = now();			
  	            }	  
	           }else
          	    if(key==Canvas.KEY_NUM7){	
                  this.moveDownLeft();
                  if(this.ballInPlay){
  	                if(now() - this.lastTapTime < 500 && this.currentAction == 7){
		 	          this.kick(-5 -(this.chargeLevel + this.homeStep) , 4 + this.chargeLevel , 20 + this.powerBoost);
		            }else{
	                  this.chargeKick(7);
	                }
 	                this.lastTapTime = now();			
  	              }	  
                  }else
	              	if(key==Canvas.KEY_NUM3){ 
        	          this.moveUpRight();
        	          if(this.ballInPlay){
  	                    if(now() - this.lastTapTime < 500 && this.currentAction == 3){
		 	              this.kick(5 + (this.chargeLevel + this.homeStep) , -4 - this.chargeLevel , 20 + this.powerBoost);
		                }else{
	                      this.chargeKick(3);
	                    }
 	                    this.lastTapTime = now();			
  	                  }	  
	                  }else if(key==Canvas.KEY_NUM1){		
                      this.moveUpLeft();
                      if(this.ballInPlay){
  	                    if(now() - this.lastTapTime < 500 && this.currentAction == 1){
		 	              this.kick(-5 -(this.chargeLevel + this.homeStep) , -4 - this.chargeLevel , 20 + this.powerBoost);
		                }else{
	                      this.chargeKick(1);
	                    }
 	                    this.lastTapTime = now();			
  	                  }
                      }else
                       if(key==Canvas.KEY_NUM0){
               		    // Key 0 passes only when the selected player has the ball: toward the
               		    // choice of nearestPlayerTo, 5 px across and 4 px up or down per tick for
               		    // 20 ticks, aiming at the mate's feet (y + 20), and control moves to that
               		    // mate. From (50,40) to a mate at (50,80) the ball goes at (0,4).
               		    int x = selectedPlayerX();
               		    int y = selectedPlayerY();
               		    if(touchesPlayer(x,y)){
               		      final int targetIndex = nearestPlayerTo(x, y);
           			final int targetX = homePlayerX(targetIndex);
           			final int targetY = homePlayerY(targetIndex) + 20;
           			if (targetX < x) this.velX = -5;
           			else if (targetX > x) this.velX = 5;
           			else this.velX = 0;
               		      if(targetY < y + 20) this.velY = -4;
   			      else if(targetY > y + 20) this.velY = 4;
               		         else this.velY = 0;
           			    this.flightFrames = 20;
               		         this.playKickSound();
           			  this.selectedPlayer = targetIndex;
               		    }
                           }else
                            if(key==Canvas.KEY_STAR){
		                   // Each press adds 5 flight ticks to the next kick, at most 20 extra.
		                   if(this.powerBoost< 20){
		                      this.powerBoost+=5;
		                   }
		                   }else
		                     if(key==Canvas.KEY_POUND){
			             // Key # cycles control through the outfielders 1 to formationStyle + 1.
			             this.selectedPlayer++;
			             if(selectedPlayer>4&&formationStyle==3){
	      			         this.selectedPlayer=1;
			             }else
	    		 	       if(selectedPlayer>3&&formationStyle==2){
			    	        this.selectedPlayer=1;
			              }else
			                if(selectedPlayer>2&&formationStyle==1){
			                    this.selectedPlayer=1;
                         	      }
		                    }else
		                      if(this.menuOpen&&key==-7){
		                        // "New Game" on the draw menu: the same teams again.
		                        startMatch();
		                      }else
		                      if(this.menuOpen&&key==-6){
		                        // "Select": the chosen way to settle the draw, from 0-0 and the
		                        // clock's start. The shoot-out begins with the player shooting.
		                        this.matchType=this.menuIndex;
		                        this.menuOpen=false;
		                        this.homeScore=0;
		                        this.awayScore=0;
		                        this.elapsedMinutes=0;
		                        this.elapsedSeconds=0;
		                        this.roundCount=0;
		                        if(this.matchType==0){
		                          this.kickerSide=0;
		                        }
		                      }else
		                      if(key==-7||key==-6){
					// Soft keys outside the draw menu leave the game: the ticker stops, an
					// unfinished match is marked paused, and the canvas switches to flagInternal 1
					// and repaints.
					stopTimer();
                                        if(!finished){ 
				          this.game.flagPause=true;
				        }
				        this.game.menuCount=0; 
				        this.game.flagInternal=1;
				       this.game.repaintNow();
				      }
      }
  }
}
