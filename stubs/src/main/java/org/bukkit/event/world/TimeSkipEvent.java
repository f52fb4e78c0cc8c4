// Stand-in for the Paper API, written for SimpleAddons: the time skip event that plug-ins listen to.
package org.bukkit.event.world;

import org.bukkit.World;

public final class TimeSkipEvent extends ClockTimeSkipEvent {
    public TimeSkipEvent(World world, SkipReason skipReason, long skipAmount) {
        super(world, skipReason, skipAmount);
    }
}
