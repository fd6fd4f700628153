import java.util.TimerTask;

class DelayedTask extends TimerTask {
    SoccerCanvas game ;
    public DelayedTask( SoccerCanvas game) {
        this.game = game ;
    }
    /**
     * Runs once. Screens 42 and 43 lead to screen 4 with menu item 3, and all others lead to
     * screen 1.
     */
    public void run() {
        if ((game.flagInternal != 43) && (game.flagInternal != 42)) {
            game.flagInternal = 1;
        } else {
            game.flagInternal = 4;
            game.menuCount = 3;
        }
        game.cancelTimer();
        game.repaintNow() ;
    }
}
