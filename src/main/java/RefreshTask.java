/*
 * Runs on each timer tick, calling repaintNow on the canvas held by the owner's game field.
 */
import java.util.TimerTask;

public class RefreshTask extends TimerTask {
    PenaltyGame owner  ;
	public RefreshTask( PenaltyGame owner) {
        this.owner =owner ;
	}

	public void run() {
		owner.game.repaintNow() ;
  
    }
}
