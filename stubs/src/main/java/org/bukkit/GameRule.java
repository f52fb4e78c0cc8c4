// Stand-in for the Paper API, written for SimpleAddons: a world rule holding values of T.
package org.bukkit;

public final class GameRule<T> {
    GameRule() {
    }
}
