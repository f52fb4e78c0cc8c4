// Stand-in for the Paper API, written for SimpleAddons: an event that a listener can cancel.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
