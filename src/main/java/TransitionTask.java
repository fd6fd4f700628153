import java.util.TimerTask;

class TransitionTask extends TimerTask {
    SoccerCanvas game ;
    public TransitionTask( SoccerCanvas game) {
        this.game = game ;
    }
    /**
     * Each tick moves the overlay by 16. xpos must start at a multiple of 16, or it never
     * equals 256 and the timer never stops.
     */
    public void run() {
        game.xpos +=16 ;
        game.setting = true ;
        if(game.xpos == 256) {
            if(game.transitionType ==1 ) game.flagInternal = 4444 ;
            game.transitionType = 0 ;
            game.xpos = 0 ;
            game.setting = false ;
            game.timer.cancel() ;
            game.timer = null ;
        }

        game.repaintNow() ;
    }
}
