/*
 * Starts the game by showing its SoccerCanvas and runs the game's refresh Timer: startTimer
 * schedules a RefreshTask every 150 ms with no initial delay, stopTimer cancels and drops it, and
 * quit releases the three sounds and the timer before ending the MIDlet.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Soccer extends MIDlet {
    Display display = Display.getDisplay(this);
    SoccerCanvas game =  new SoccerCanvas(this) ;
    public void startApp() throws MIDletStateChangeException {
               display.setCurrent(game) ;
      
    }

    public void showGame() {
        display.setCurrent(game) ;
    }

    /**
     * Only outside the intro. In gameMode 1 the gap since pauseTime was stamped is added to
     * currentPauseTime before the stamp is cleared. A new Timer is built on every call.
     */
    public void startTimer( ) {
        if( !game.game.intro) {
            if (game.game.gameMode == 1) {
                // Example: a stamp of 1000 and a current time of 4000 add 3000 ms.
                game.currentPauseTime += System.currentTimeMillis() - game.pauseTime ;
                game.pauseTime = 0 ;
            }

            game.game.timer =  new Timer() ;
            game.game.timer.schedule(new RefreshTask(game.game),0,150) ;
        }
    }

    public void pauseApp() {
    }

    public void stopTimer( ) {

        try {
            // The null check and reset let stopTimer be called again without effect.
            if(game.game.timer != null) {
                game.game.timer.cancel() ;
                game.game.timer = null ;
            }
        } catch ( Exception e) {
            System.out.println( e.getMessage() )  ;
        }

    }

    public void quit( ) {
        // Resources are released before notifyDestroyed hands the MIDlet back to the platform.
        destroyApp( true) ;
        notifyDestroyed() ;
    }

    public void destroyApp(boolean unconditional) {

        // All steps share one try, so a failure in one skips every step after it.
        try {
            game.game.resultSound.stop() ;
            game.game.resultSound.release() ;
            game.game.whistleSound.stop()  ;
            game.game.whistleSound.release();
            game.game.kickSound.stop();
            game.game.kickSound.release();
            game.game.scoreBoard = null ;
            game.database = null ;
            game.game.stopTimer() ;
            game = null ;
        } catch ( Exception e) {
            System.out.println( "while quiting  " + e   ) ;
        }

    }
}
