// Stand-in for the Paper API, written for SimpleAddons: something that happened in the game, which the
// server hands to listeners.
package org.bukkit.event;

public abstract class Event {
    /**
     * Whether an action is allowed, denied, or left to the game.
     */
    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
