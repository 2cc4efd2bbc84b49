/*
 * Builds TimerConfig objects directly, without Android, and checks which mode and time
 * combinations count as active. It also checks how the period time turns into milliseconds in each
 * mode.
 */
package ro.obvobex.co.aigogoclock.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimerConfigTest {

    /**
     * The periods argument goes to setRemaining and periodTime goes to setDuration.
     */
    private static TimerConfig config(String mode, int minutes, int periods, int periodTime) {
        TimerConfig config = new TimerConfig();
        config.setMode(mode);
        config.setMinutes(minutes);
        config.setRemaining(periods);
        config.setDuration(periodTime);
        return config;
    }

    @Test
    public void timesThatEachModeNeeds() {
        assertTrue(config("MT", 5, 0, 0).isActive());
        // MT needs minutes; period values alone do not make it active.
        assertFalse(config("MT", 0, 3, 30).isActive());
        assertTrue(config("MT + BYO", 5, 3, 30).isActive());
        assertFalse(config("MT + BYO", 0, 3, 30).isActive());
        assertFalse(config("MT + BYO", 5, 0, 30).isActive());
        assertTrue(config("BYO", 0, 3, 30).isActive());
        assertFalse(config("BYO", 0, 3, 0).isActive());

        // period time is read in seconds in byo-yomi and in minutes in Canadian
        assertEquals(30_000, config("MT + BYO", 5, 3, 30).getDuration());
        // A period time of 30 in CAN is 30 × 60 000 ms, against 30 × 1 000 ms for the byo-yomi
        // case above.
        assertEquals(1_800_000, config("CAN", 0, 10, 30).getDuration());
    }
}
