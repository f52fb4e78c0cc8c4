/*
 * Checks the default cycle's rates over one full game day, and the per-tick math of TimeCycleMath
 * at a day-night boundary and before time 0.
 */
package pt.cyvivio.simpleaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TimeCycleTest extends ServerTestBase {
    @Test
    void theDefaultCycleMakesOneGameDayOf36000DayAnd12000NightServerTicks() {
        assertEquals(12_000.0, advance(world, 36_000), 1.0);
        assertEquals(12_000.0, advance(world, 12_000), 1.0);
        assertEquals(0L, nether.getFullTime());
        assertEquals(0L, end.getFullTime());
    }

    @Test
    void aStepOverTheDayNightBoundaryRunsTheRestOfTheTickAtTheOtherRate() {
        // A third of a game tick reaches the dusk after 0.3 server ticks; 0.7 runs at the night rate.
        assertEquals(12_000.7, TimeCycleMath.advanceOneServerTick(11_999.9, 36_000L, 12_000L), 1.0E-9);
    }

    @Test
    void aNegativeTimeBelongsToTheNightOfTheDayBefore() {
        // Time -100 counts as night, at a rate of one, so one tick gives -99.
        assertEquals(-99.0, TimeCycleMath.advanceOneServerTick(-100.0, 36_000L, 12_000L), 1.0E-9);
    }
}
