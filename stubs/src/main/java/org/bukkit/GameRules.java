// Stand-in for the Paper API, written for SimpleAddons: the world rules that the plug-in sets.
package org.bukkit;

public final class GameRules {
    public static final GameRule<Integer> PLAYERS_SLEEPING_PERCENTAGE = new GameRule<>();

    private GameRules() {
    }
}
