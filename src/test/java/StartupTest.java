import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartupTest {

    @Test
    public void loadingLeadsToIntroAndLeftSoftKeyOpensMenu() {
        final SoccerCanvas canvas = SoccerHarness.start();
        assertTrue("loading ends in the intro", SoccerHarness.waitForState(canvas, 0));
        SoccerHarness.press(canvas, SoccerHarness.LEFT_SOFT);
        assertEquals(1, canvas.flagInternal);
    }
}
