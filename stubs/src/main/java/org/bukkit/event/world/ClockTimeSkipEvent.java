// Stand-in for the Paper API, written for SimpleAddons: a world's clock is about to jump forward.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.CancellableEvent;

public class ClockTimeSkipEvent extends CancellableEvent {
    /**
     * Why the clock jumps.
     */
    public enum SkipReason {
        COMMAND, CUSTOM, NIGHT_SKIP
    }

    private final World world;
    private final SkipReason skipReason;
    private final long skipAmount;

    public ClockTimeSkipEvent(World world, SkipReason skipReason, long skipAmount) {
        this.world = world;
        this.skipReason = skipReason;
        this.skipAmount = skipAmount;
    }

    public World getWorld() {
        return world;
    }

    public SkipReason getSkipReason() {
        return skipReason;
    }

    public long getSkipAmount() {
        return skipAmount;
    }
}
