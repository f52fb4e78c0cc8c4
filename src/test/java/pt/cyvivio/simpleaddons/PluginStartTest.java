package pt.cyvivio.simpleaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.GameRules;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class PluginStartTest extends ServerTestBase {
    @Test
    void enableWritesConfigRegistersCommandSetsRuleAndRunsTheDefaultCycle() throws Exception {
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
        assertEquals(0L, nether.getFullTime());
    }
}
