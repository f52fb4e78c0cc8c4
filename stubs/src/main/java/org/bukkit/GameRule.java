// Stand-in for the Paper API, written for SimpleAddons: a named world rule holding values of T.
package org.bukkit;

public final class GameRule<T> {
    private final String name;

    GameRule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
