package pt.cyvivio.simpleaddons;

/**
 * Maps configured day and night durations onto Minecraft's 24,000-tick cycle.
 *
 * <p>Each server tick advances the time by 12,000 divided by the duration of the
 * current half, so the rate changes at the day/night boundary.
 */
final class TimeCycleMath {
    /**
     * Length of each half, day and night, in the vanilla 24,000-tick cycle.
     */
    static final long DAY_LENGTH = 12_000L;
    static final long CYCLE_LENGTH = 24_000L;
    static final long TICKS_PER_MINUTE = 1_200L;
    /**
     * Tolerance for floating-point error, so the loop ends instead of spinning on tiny remainders.
     */
    private static final double EPSILON = 1.0E-10D;

    private TimeCycleMath() {
    }

    static boolean isValidDuration(long durationTicks) {
        return durationTicks > 0L;
    }

    /**
     * Converts a whole number of minutes to ticks.
     */
    static long minutesToTicks(long minutes) {
        if (!isValidDuration(minutes)) {
            throw new IllegalArgumentException("Minutes must be greater than zero.");
        }
        try {
            // Overflow is reported as IllegalArgumentException, the type callers already catch.
            return Math.multiplyExact(minutes, TICKS_PER_MINUTE);
        } catch (ArithmeticException exception) {
            throw new IllegalArgumentException("The duration in minutes is too large.", exception);
        }
    }

    /**
     * Advances the time by one server tick. When a day/night boundary is reached
     * within the tick, the rest of the tick continues at the other half's rate.
     */
    static double advanceOneServerTick(double fullTime, long dayDurationTicks, long nightDurationTicks) {
        if (!isValidDuration(dayDurationTicks) || !isValidDuration(nightDurationTicks)) {
            throw new IllegalArgumentException("Durations must be greater than zero.");
        }

        double current = fullTime;
        double remainingServerTicks = 1.0D;
        while (remainingServerTicks > EPSILON) {
            // floor keeps the cycle start correct for negative times.
            double cycleStart = Math.floor(current / CYCLE_LENGTH) * CYCLE_LENGTH;
            double phase = current - cycleStart;
            boolean isDay = phase < DAY_LENGTH;
            double boundary = cycleStart + (isDay ? DAY_LENGTH : CYCLE_LENGTH);
            long duration = isDay ? dayDurationTicks : nightDurationTicks;
            // Example: a 36,000-tick day gives 12,000 / 36,000, one third of a game tick per
            // server tick. A 12,000-tick night gives a rate of 1.
            double rate = DAY_LENGTH / (double) duration;
            double timeUntilBoundary = boundary - current;
            double serverTicksUntilBoundary = timeUntilBoundary / rate;
            if (serverTicksUntilBoundary > remainingServerTicks + EPSILON) {
                current += rate * remainingServerTicks;
                break;
            }
            // Example: at 11,999.9 with a day rate of one third, the boundary is 0.3 server ticks
            // away. The remaining 0.7 runs at the night rate, ending at 12,000.7.
            current = boundary;
            // max guards against a slightly negative distance caused by rounding.
            remainingServerTicks -= Math.max(serverTicksUntilBoundary, 0.0D);
        }
        return current;
    }

}
