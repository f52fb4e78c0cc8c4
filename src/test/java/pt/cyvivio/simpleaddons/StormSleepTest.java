/*
 * Exercises sleep in a daytime storm. Entering a bed at 29000 in a storm jumps the world to 37000,
 * time of day 13000, while the sleeper keeps seeing daylight through a fixed player time. The
 * tests show what completes the jump: a night skip, which also clears the weather unless
 * configured not to. They also show what undoes it: not sleeping by the next tick, or leaving the
 * bed before the skip while nobody else sleeps.
 */
package pt.cyvivio.simpleaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.papermc.paper.block.bed.BedEnterAction;
import io.papermc.paper.block.bed.BedEnterProblem;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.world.ClockTimeSkipEvent.SkipReason;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StormSleepTest extends ServerTestBase {
    @BeforeEach
    void stormOnTheSecondDay() {
        // 29000 is time of day 5000 on the second day, in daylight.
        world.setFullTime(29_000L);
        // The cycle is rebuilt from the world's time.
        run(console, "simpleaddons reload");
        world.setStorm(true);
        world.setThundering(true);
    }

    @Test
    void aBedInADaytimeStormSkipsTheNightAndClearsTheWeather() {
        assertEquals(Event.Result.ALLOW, enterBed(null).useBed());
        // The jump adds 8000 to reach time of day 13000, while Alex's player time stays at 5000.
        assertEquals(37_000L, world.getFullTime());
        assertEquals(5_000L, alex.getPlayerTime());
        alex.setSleeping(true);
        // The game waits 100 ticks of sleep, then skips the night.
        advance(world, 100);
        assertEquals(37_100L, world.getFullTime());
        // 48000 is the next morning, time of day 0.
        world.skipTime(SkipReason.NIGHT_SKIP, 48_000L - world.getFullTime());
        assertFalse(world.hasStorm() || world.isThundering());
        assertFalse(alex.isPlayerTimeRelative());
        // The fixed player time is given back on the following tick, not at the skip itself.
        advance(world, 1);
        assertTrue(alex.isPlayerTimeRelative());
        alex.setSleeping(false);
        fire(new PlayerBedLeaveEvent(alex));
        // The cycle goes on from the morning at the day rate.
        advance(world, 299);
        // From 48000, 300 server ticks at the day rate of a third give 48100.
        assertEquals(48_100.0, world.getFullTime(), 1.0);
    }

    @Test
    void aPlayerNotAsleepOrLeavingEarlyRollsTheWorldBack() {
        // Alex never sleeps, so one tick later the world is back at exactly 29000.
        enterBed(null);
        advance(world, 1);
        assertEquals(29_000L, world.getFullTime());
        assertTrue(alex.isPlayerTimeRelative());

        // The jump also works under vanilla timing, and leaving the bed before any skip rolls the
        // world back at once, without waiting for a tick.
        run(console, "simpleaddons disableDuration world");
        enterBed(null);
        assertEquals(37_000L, world.getFullTime());
        fire(new PlayerBedLeaveEvent(alex));
        assertEquals(29_000L, world.getFullTime());
        assertTrue(alex.isPlayerTimeRelative());
    }

    @Test
    void aPlayerLeavingBedKeepsTheNightWhileAnotherStillSleeps() {
        enterBed(null);
        alex.setSleeping(true);
        advance(world, 1);
        Player bea = server.addPlayer("Bea", world);
        // After the jump it is night, so the game lets Bea sleep on its own.
        fire(new PlayerBedEnterEvent(bea, new BedEnterAction(null)));
        bea.setSleeping(true);
        fire(new PlayerBedLeaveEvent(alex));
        alex.setSleeping(false);
        // Bea is still asleep, so Alex leaving keeps the world at 37001, one night-rate tick after
        // the jump.
        assertEquals(37_001L, world.getFullTime());
        assertTrue(alex.isPlayerTimeRelative());
        world.skipTime(SkipReason.NIGHT_SKIP, 48_000L - world.getFullTime());
        bea.setSleeping(false);
        fire(new PlayerBedLeaveEvent(bea));
        assertEquals(48_000L, world.getFullTime());
    }

    @Test
    void onlyANightSkipCompletesTheTransitionAndTheWeatherStaysWhenSetSo() throws Exception {
        // With clear-weather-after-skip off, the storm must survive even the night skip below.
        editConfig("clear-weather-after-skip: true", "clear-weather-after-skip: false");
        run(console, "simpleaddons reload");
        enterBed(null);
        alex.setSleeping(true);
        // A skip for any other reason does not complete the jump, so leaving afterwards still
        // rolls back from 38000 to 29000.
        world.skipTime(SkipReason.COMMAND, 1_000L);
        assertTrue(world.hasStorm());
        fire(new PlayerBedLeaveEvent(alex));
        assertEquals(29_000L, world.getFullTime());

        // Alex is still marked asleep; this time the night skip lands on 48000 and leaving keeps
        // it there.
        enterBed(null);
        world.skipTime(SkipReason.NIGHT_SKIP, 11_000L);
        assertTrue(world.hasStorm() && world.isThundering());
        fire(new PlayerBedLeaveEvent(alex));
        assertEquals(48_000L, world.getFullTime());
    }

    @Test
    void bedsWithAProblemAtNightInClearWeatherOrWithTheSettingOffAreLeftToTheGame() throws Exception {
        // Each of these must be left to the game: a bed problem, clear weather, night at 40000
        // (time of day 16000), and the storm setting switched off.
        assertLeftToTheGame(BedEnterProblem.NOT_SAFE);
        world.setStorm(false);
        assertLeftToTheGame(null);
        world.setStorm(true);
        world.setFullTime(40_000L);
        assertLeftToTheGame(null);
        world.setFullTime(29_000L);
        editConfig("allow-during-storm-in-day: true", "allow-during-storm-in-day: false");
        run(console, "simpleaddons reload");
        assertLeftToTheGame(null);
    }

    /**
     * A bed left to the game keeps the DEFAULT result, the same world time and a relative player
     * time.
     */
    private void assertLeftToTheGame(BedEnterProblem problem) {
        long time = world.getFullTime();
        assertEquals(Event.Result.DEFAULT, enterBed(problem).useBed());
        assertEquals(time, world.getFullTime());
        assertTrue(alex.isPlayerTimeRelative());
    }

    private PlayerBedEnterEvent enterBed(BedEnterProblem problem) {
        return fire(new PlayerBedEnterEvent(alex, new BedEnterAction(problem)));
    }
}
