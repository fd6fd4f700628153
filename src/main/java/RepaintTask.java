/*
 * On each timer tick, requests an ordinary, asynchronous repaint of the canvas.
 */
import java.util.TimerTask;

class RepaintTask extends TimerTask {
    SoccerCanvas game ;
    public RepaintTask( SoccerCanvas game) {
        this.game = game ;
    }
    public void run() {
       game.repaint() ;


    }
}
