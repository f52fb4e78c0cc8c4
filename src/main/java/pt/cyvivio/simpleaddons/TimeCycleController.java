package pt.cyvivio.simpleaddons;

import java.util.Objects;

import org.bukkit.World;

/**
 * Tracks one world's configurable cycle and drives its real {@code fullTime}.
 */
final class TimeCycleController {
    /**
     * Must equal NIGHT_START in SimpleAddonsPlugin so both sleep paths jump to the same time.
     */
    private static final long NIGHT_START = 13_000L;

    private final World world;
    private long dayDuration;
    private long nightDuration;
    /**
     * A double, so fractional advances accumulate. With a 36,000-tick day, each server tick adds
     * one third of a game tick.
     */
    private double simulatedFullTime;
    /**
     * Meaningful only while waitingForSleep is true.
     */
    private double fullTimeBeforeSleep;
    private boolean waitingForSleep;

    TimeCycleController(World world, long dayDuration, long nightDuration) {
        this.world = Objects.requireNonNull(world, "world");
        setDurations(dayDuration, nightDuration);
        // Starts from the world's current time; no simulated fraction survives a reload.
        this.simulatedFullTime = world.getFullTime();
    }

    World world() {
        return world;
    }

    long dayDuration() {
        return dayDuration;
    }

    long nightDuration() {
        return nightDuration;
    }

    /**
     * Changes the durations used for future ticks without moving the current
     * time.
     */
    void setDurations(long dayDuration, long nightDuration) {
        // Checked before assignment, so a rejected call leaves both durations unchanged.
        if (!TimeCycleMath.isValidDuration(dayDuration) || !TimeCycleMath.isValidDuration(nightDuration)) {
            throw new IllegalArgumentException("Durations must be greater than zero.");
        }
        this.dayDuration = dayDuration;
        this.nightDuration = nightDuration;
    }

    /**
     * Adds skipped ticks to the simulated time.
     */
    void applyTimeSkip(long skippedTicks) {
        if (skippedTicks > 0L) {
            simulatedFullTime += skippedTicks;
        }
    }

    /**
     * Jumps the controlled world to the night start of its current day and
     * freezes ticking until the sleep transition is completed or cancelled.
     */
    boolean beginSleepTransition() {
        if (waitingForSleep) {
            return false;
        }
        fullTimeBeforeSleep = simulatedFullTime;
        // Example: 30,500.7 becomes 24,000 + 13,000 = 37,000, discarding the fraction.
        simulatedFullTime = Math.floor(simulatedFullTime / TimeCycleMath.CYCLE_LENGTH)
                * TimeCycleMath.CYCLE_LENGTH + NIGHT_START;
        waitingForSleep = true;
        world.setFullTime((long) simulatedFullTime);
        return true;
    }

    boolean isWaitingForSleep() {
        return waitingForSleep;
    }

    /**
     * Adds the skipped ticks and ends a pending transition, if any.
     */
    void completeSleepTransition(long skippedTicks) {
        if (waitingForSleep) {
            // The world's clock ran on from the night start while this cycle was frozen, so the skip
            // is added on top of the world's time, which is where the game skips from.
            simulatedFullTime = world.getFullTime();
            if (skippedTicks > 0L) {
                simulatedFullTime += skippedTicks;
            }
            waitingForSleep = false;
        } else {
            applyTimeSkip(skippedTicks);
        }
    }

    /**
     * Restores the time from before the transition when a bed is left before the
     * transition finishes.
     */
    void cancelSleepTransition() {
        if (!waitingForSleep) {
            return;
        }
        simulatedFullTime = fullTimeBeforeSleep;
        waitingForSleep = false;
        world.setFullTime((long) Math.floor(simulatedFullTime));
    }

    /**
     * Advances the simulated time by one server tick and writes it to the world.
     */
    void tick() {
        if (waitingForSleep) {
            // Frozen while waiting so a tick cannot overwrite the jump or the vanilla skip.
            return;
        }
        simulatedFullTime = TimeCycleMath.advanceOneServerTick(simulatedFullTime, dayDuration, nightDuration);
        // floor, not a plain cast, so negative times round down instead of toward zero.
        world.setFullTime((long) Math.floor(simulatedFullTime));
    }

}
