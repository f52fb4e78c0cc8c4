/*
 * Checks what enabling, reloading, restarting and disabling the plug-in do to the server: the
 * config.yml it writes, the command it registers, the sleeping-percentage rule it sets in every
 * world, and the clock cycle each world runs. Clock rates are read with advance over 300 server
 * ticks, in which the 30-minute default day gives about 100 game ticks.
 */
package pt.cyvivio.simpleaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import io.papermc.paper.block.bed.BedEnterAction;
import org.bukkit.GameRules;
import org.bukkit.World;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.junit.jupiter.api.Test;

class PluginStartTest extends ServerTestBase {
    @Test
    void enableWritesConfigRegistersCommandSetsRuleAndRunsTheDefaultCycle() throws Exception {
        // On first enable, config.yml is written as the bundled resource, text for text.
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            assertEquals(new String(bundled.readAllBytes(), StandardCharsets.UTF_8), config());
        }
        assertNotNull(plugin.getCommand("simpleaddons"));
        assertEquals("§6========== SimpleAddons Help ==========", run(console, "simpleaddons").get(0));
        for (World loaded : server.getWorlds()) {
            assertEquals(0, loaded.getGameRule(GameRules.PLAYERS_SLEEPING_PERCENTAGE));
        }
        // A 30-minute day moves the clock a third of a game tick each server tick.
        assertEquals(100.0, advance(world, 300), 1.0);
        // The nether has no world clock, so neither the server tick nor the plug-in moves it.
        assertEquals(0L, nether.getFullTime());
    }

    @Test
    void theSleepingRuleComesFromTheConfigAtEnableAndReloadAndFallsBackToZero() throws Exception {
        editConfig("players-sleeping-percentage: 0", "players-sleeping-percentage: 50");
        // A restart applies the edited value of 50 at enable, here read from the nether.
        restart();
        assertEquals(50, nether.getGameRule(GameRules.PLAYERS_SLEEPING_PERCENTAGE));
        // 150 lies outside 0 to 100, so reload logs a warning and sets 0 in every world rather
        // than keeping 50.
        editConfig("players-sleeping-percentage: 50", "players-sleeping-percentage: 150");
        run(console, "simpleaddons reload");
        for (World loaded : server.getWorlds()) {
            assertEquals(0, loaded.getGameRule(GameRules.PLAYERS_SLEEPING_PERCENTAGE));
        }
        assertTrue(logged.contains("sleep.players-sleeping-percentage must be between 0 and 100; using 0."));
    }

    @Test
    void eachWorldTakesItsCycleFromWorldsThenManualWorldsThenDefaults() throws Exception {
        run(console, "simpleaddons setDuration day 15 world");
        // world now has both a 15-minute worlds entry and a 20-minute manual-worlds entry, and the
        // worlds entry must win; second has only manual-worlds; broken has a night of 0.
        editConfig("manual-worlds: {}", "manual-worlds:\n  world:\n    day-duration-minutes: 20\n"
                + "  second:\n    day-duration-minutes: 20\n  broken:\n    night-duration-minutes: 0");
        restart();
        World second = server.createWorld("second", World.Environment.NORMAL);
        World broken = server.createWorld("broken", World.Environment.NORMAL);
        // Game ticks per server tick: 2/3 for a 15-minute day, 1/2 for 20 minutes, 1 for vanilla time.
        assertEquals(200.0, advance(world, 300), 1.0);
        assertEquals(150.0, advance(second, 300), 1.0);
        // The ignored entry leaves broken on vanilla timing, exactly one game tick per server
        // tick, not on the 30-minute default.
        assertEquals(300L, advance(broken, 300));
        assertTrue(logged.contains("The SimpleAddons configuration for broken contains an invalid duration and was ignored."));
    }

    @Test
    void aWorldLoadedLaterGetsTheRuleAndCycleAndAnUnloadedOneKeepsItsSettings() throws Exception {
        World extra = server.createWorld("extra", World.Environment.NORMAL);
        assertEquals(0, extra.getGameRule(GameRules.PLAYERS_SLEEPING_PERCENTAGE));
        assertEquals(100.0, advance(extra, 300), 1.0);
        run(console, "simpleaddons setDuration day 20 extra");
        // Once unloaded, the world is no longer ticked, yet its worlds entry stays in config.yml.
        server.unloadWorld(extra);
        assertEquals(0L, advance(extra, 300));
        assertTrue(config().contains("name: extra"));
        // A world loaded again under the same name takes the stored 20-minute day back: 150 game
        // ticks.
        assertEquals(150.0, advance(server.createWorld("extra", World.Environment.NORMAL), 300), 1.0);
    }

    @Test
    void disableStopsTheCycleAndGivesFixedClocksBack() {
        // A bed entered in a daytime storm fixes Alex's player time; stopping the server must make
        // it relative again and give the world back to vanilla timing.
        world.setStorm(true);
        fire(new PlayerBedEnterEvent(alex, new BedEnterAction(null)));
        assertFalse(alex.isPlayerTimeRelative());
        server.stop();
        assertTrue(alex.isPlayerTimeRelative());
        assertEquals(300L, advance(world, 300));
    }
}
