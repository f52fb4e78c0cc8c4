/*
 * Drives the simpleaddons command as the console and as Alex, a player without op, through run and
 * complete. It checks each reply line by line, the config.yml text that commands write, and how
 * fast the overworld clock moves afterwards. Clock checks use advance over 300 server ticks: the
 * default 30-minute day gives about 100 game ticks, a 20-minute day 150, and vanilla timing
 * exactly 300. Each test starts on a fresh server in its own temporary folder, so settings that
 * one test changes never reach another.
 */
package pt.cyvivio.simpleaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.GameRules;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTestBase {
    /**
     * The whole reply to a setDuration line that repeats a key or leaves a word over; bad numbers
     * and bad worlds get their own messages instead.
     */
    private static final String SET_DURATION_USAGE =
            "§cUsage: /simpleaddons setDuration day <day-minutes> night <night-minutes> [world]";

    @Test
    void helpAnswersEverySenderBeforeThePermissionCheck() {
        // Alex loses simpleaddons.command, yet help still answers with all 15 lines, whether bare
        // or typed as HELP in any case; status is refused.
        alex.setPermission("simpleaddons.command", false);
        assertEquals(15, run(alex, "simpleaddons").size());
        // Entry 13 of the 15 is the reload line, the second to last.
        assertEquals("§f/simpleaddons reload §7- reload config.yml", run(alex, "simpleaddons HELP").get(13));
        assertEquals(List.of("§cYou do not have permission to use this command."), run(alex, "simpleaddons status"));
        // The console passes the permission check, so an unknown subcommand gets its own message.
        assertEquals(List.of("§cUnknown subcommand. Use /simpleaddons help."), run(console, "simpleaddons fly"));
    }

    @Test
    void statusShowsTheSettingsAndTheWorldsThatTheSenderMaySee() {
        // The console sees the eight settings lines and then two lines for each loaded world;
        // worlds with no world clock, here the nether and the end, are listed as unavailable
        // rather than left out.
        List<String> status = run(console, "simpleaddons status");
        assertEquals(List.of("§6--- SimpleAddons Settings ---", "§7PVP: §aenabled", "§7Creeper destruction: §cdisabled",
                "§7Crop destruction: §cdisabled", "§7Hoe harvest: §aenabled", "§7Daytime storm sleep: §aenabled",
                "§7Clear weather after sleep: §aenabled", "§7Sleeping percentage: §f0%",
                "§6--- Active World Duration: world ---",
                "§7Duration: §aenabled §7(day: §f30 minutes§7, night: §f10 minutes§7)",
                "§6--- Active World Duration: world_nether ---",
                "§7Duration: §eunavailable §7(this world has no world clock)",
                "§6--- Active World Duration: world_the_end ---",
                "§7Duration: §eunavailable §7(this world has no world clock)"), status);
        // Alex is not op, so he gets only the settings and his own world: the first 10 lines.
        assertEquals(status.subList(0, 10), run(alex, "simpleaddons status"));
        // Naming a world gives the eight settings lines followed by that world's two, so entries 8
        // and 9 match the nether's block in the full status.
        assertEquals(status.subList(10, 12), run(console, "simpleaddons status world_nether").subList(8, 10));
        // Naming another world needs admin, even just to read it.
        assertEquals(List.of(NO_ADMIN), run(alex, "simpleaddons status world_nether"));
        assertEquals(List.of("§cThe world 'nowhere' is not loaded."), run(console, "simpleaddons status nowhere"));
    }

    @Test
    void everySubcommandAnswersExtraArgumentsWithItsUsageLine() {
        // Map.of gives no iteration order, so each case must stand alone; the key is passed as the
        // assertion message to name a failing case.
        Map.of("status world x", "§cUsage: /simpleaddons status [world]",
                "disableDuration world x", "§cUsage: /simpleaddons disableDuration [world]",
                "resetDuration world x", "§cUsage: /simpleaddons resetDuration [world]",
                "pvp on now", "§cUsage: /simpleaddons pvp <on|off>",
                "reload extra", "§cUsage: /simpleaddons reload")
                .forEach((args, usage) -> assertEquals(List.of(usage), run(console, "simpleaddons " + args), args));
    }

    @Test
    void setDurationChangesTheRunningCycleAndKeepsItOverReloadAndRestart() throws Exception {
        assertEquals(List.of("§aCustom duration enabled in §fworld§a: day §f20 minutes§a, night §f5 minutes§a."),
                run(console, "simpleaddons setDuration day 20 night 5 world"));
        // A 20-minute day moves the clock half a game tick each server tick.
        assertEquals(150.0, advance(world, 300), 1.0);
        // The setting is stored at once under worlds:, keyed by the world's UID, with its name
        // beside it.
        assertTrue(config().contains("worlds:\n  " + world.getUID()
                + ":\n    name: world\n    enabled: true\n    day-duration-minutes: 20\n    night-duration-minutes: 5\n"));
        // Reload and restart both rebuild the cycle from config.yml, and each still gives 150 game
        // ticks per 300 server ticks.
        run(console, "simpleaddons reload");
        assertEquals(150.0, advance(world, 300), 1.0);
        restart();
        assertEquals(150.0, advance(world, 300), 1.0);
        // Alex may change his own world without admin; giving only night keeps the stored
        // 20-minute day.
        assertEquals(List.of("§aCustom duration enabled in §fworld§a: day §f20 minutes§a, night §f7 minutes§a."),
                run(alex, "simpleaddons setDuration night 7"));
    }

    @Test
    void setDurationRejectsBadInputAndChangesNothing() throws Exception {
        // A snapshot of config.yml, to show that no rejected line writes anything.
        String before = config();
        String minutes = "§cThe day duration must be a positive whole number of minutes.";
        // Zero, a negative number, letters and a 16-digit number all give the same day message;
        // 'night 5 night 6' repeats a key and 'world extra' leaves a word over, so both get the
        // usage line.
        Map.of("day 0 world", minutes, "day -3 world", minutes, "day abc world", minutes,
                "day 9999999999999999 world", minutes,
                "day 5 night x world", "§cThe night duration must be a positive whole number of minutes.",
                "night 5 night 6 world", SET_DURATION_USAGE, "day 5 world extra", SET_DURATION_USAGE,
                "day 5 nowhere", "§cThe world 'nowhere' is not loaded.",
                "day 5", "§cSpecify a world when using this command from the console.",
                "day 5 world_nether", "§cDuration controls are unavailable in world_nether because it has no world clock.")
                .forEach((args, answer) -> assertEquals(answer, run(console, "simpleaddons setDuration " + args).get(0), args));
        // For a player naming another world, the admin refusal comes before any check of that
        // world's clock.
        assertEquals(List.of(NO_ADMIN), run(alex, "simpleaddons setDuration day 5 world_nether"));
        assertEquals(before, config());
        // The overworld still runs the default 30-minute day: about 100 game ticks in 300.
        assertEquals(100.0, advance(world, 300), 1.0);
    }

    @Test
    void disableDurationStaysOffOverReloadAndResetBringsBackTheDefaults() throws Exception {
        // The manual-worlds entry exists only on disk until the reload below, where the worlds
        // entry that disableDuration writes must win over it.
        editConfig("manual-worlds: {}", "manual-worlds:\n  world:\n    day-duration-minutes: 20");
        assertEquals(List.of("§eCustom duration disabled in §fworld§e. Vanilla timing is active: day 10 minutes, night 10 minutes."),
                run(alex, "simpleaddons disableDuration"));
        // Vanilla timing moves the clock exactly one game tick per server tick, so the result is
        // compared without tolerance.
        assertEquals(300L, advance(world, 300));
        assertTrue(config().contains("    name: world\n    enabled: false\n"));
        run(console, "simpleaddons reload");
        assertEquals(300L, advance(world, 300));
        // Reset applies the plug-in defaults of 30 and 10 minutes, not the 20-minute manual-worlds
        // day, and stores them with enabled true.
        assertEquals(List.of("§aDuration reset in §fworld§a to plugin defaults: day 30 minutes, night 10 minutes."),
                run(console, "simpleaddons resetDuration world"));
        assertEquals(100.0, advance(world, 300), 1.0);
        assertTrue(config().contains("    enabled: true\n    day-duration-minutes: 30\n    night-duration-minutes: 10\n"));
    }

    @Test
    void reloadPicksUpHandEditsForAdminsOnly() throws Exception {
        // Three hand edits that only a reload makes live: PVP, the sleeping percentage and a
        // 20-minute day for world.
        editConfig("pvp:\n    enabled: true", "pvp:\n    enabled: false");
        editConfig("players-sleeping-percentage: 0", "players-sleeping-percentage: 50");
        editConfig("manual-worlds: {}", "manual-worlds:\n  world:\n    day-duration-minutes: 20");
        // Alex's refused reload leaves the old PVP value in force.
        assertEquals(List.of(NO_ADMIN), run(alex, "simpleaddons reload"));
        assertEquals(List.of("§7pvp: §aenabled"), run(console, "simpleaddons pvp"));
        assertEquals(List.of("§aSimpleAddons configuration reloaded."), run(console, "simpleaddons reload"));
        assertEquals(List.of("§7pvp: §cdisabled"), run(console, "simpleaddons pvp"));
        // The percentage is applied to every loaded world, so the end gets it too.
        assertEquals(50, end.getGameRule(GameRules.PLAYERS_SLEEPING_PERCENTAGE));
        // world has no worlds entry here, so the manual-worlds day of 20 minutes applies: 150 game
        // ticks.
        assertEquals(150.0, advance(world, 300), 1.0);
    }

    @Test
    void tabCompletionOffersTheCandidatesForTheTypedPrefix() {
        // 'S' matches subcommands that begin with a lowercase s, so the prefix match ignores case.
        assertEquals(List.of("status", "setDuration"), complete("S"));
        assertEquals(List.of("day", "night"), complete("setDuration", ""));
        // Once day is given, night is the only key still offered, alongside every loaded world
        // name for the optional last argument.
        assertEquals(List.of("night", "world", "world_nether", "world_the_end"), complete("setDuration", "day", "20", ""));
        assertEquals(List.of("world_nether", "world_the_end"), complete("setDuration", "day", "20", "night", "5", "world_"));
        assertEquals(List.of("world_nether"), complete("resetDuration", "world_n"));
        assertEquals(List.of("on", "off"), complete("hoeHarvest", "o"));
        // reload takes no arguments, so nothing is offered.
        assertEquals(List.of(), complete("reload", ""));
    }

    /**
     * Completions are asked as Alex; the world names offered include worlds he may not manage.
     */
    private List<String> complete(String... args) {
        return plugin.getCommand("simpleaddons").tabComplete(alex, "simpleaddons", args);
    }
}
