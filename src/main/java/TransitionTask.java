import java.util.TimerTask;

class TransitionTask extends TimerTask {
    SoccerCanvas game ;
    public TransitionTask( SoccerCanvas game) {
        this.game = game ;
    }
    /**
     * Each tick moves the overlay by 16. overlayOffset must start at a multiple of 16, or it never
     * equals 256 and the timer never stops.
     */
    public void run() {
        game.overlayOffset +=16 ;
        game.inSettingsPanel = true ;
        if(game.overlayOffset == 256) {
            if(game.overlayMode ==1 ) game.screenState = 4444 ;
            game.overlayMode = 0 ;
            game.overlayOffset = 0 ;
            game.inSettingsPanel = false ;
            game.timer.cancel() ;
            game.timer = null ;
        }

        game.repaintNow() ;
    }
}
