/*
 * Handles the /simpleaddons command and its tab completion. onCommand shows help to any sender,
 * requires the command permission for everything else, and passes the lowercased first argument to
 * one handler per subcommand. Each handler checks its argument count, picks a target world (a
 * named one, or else the player's own) and checks per-world or admin rights. It then reads or
 * changes settings through the shared plugin instance, which holds all state. Durations are
 * handled in ticks: minutes are converted on input and turned back into minutes for display.
 */
package pt.cyvivio.simpleaddons;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

final class SimpleAddonsCommand implements CommandExecutor, TabCompleter {
    /**
     * Checked in onCommand for every subcommand except help.
     */
    private static final String COMMAND_PERMISSION = "simpleaddons.command";
    /**
     * Needed for the global toggles and reload, and for a player acting on any world other than
     * the one they stand in.
     */
    private static final String ADMIN_PERMISSION = "simpleaddons.admin";

    /**
     * Source of every setting and per-world controller; this class keeps no state beyond this
     * reference.
     */
    private final SimpleAddonsPlugin plugin;

    SimpleAddonsCommand(SimpleAddonsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Help is matched before the permission test, so a sender without simpleaddons.command
        // still sees help for an empty or "help" argument.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sendHelp(sender, label);
            return true;
        }

        if (!hasCommandPermission(sender)) {
            sender.sendMessage("§cYou do not have permission to use this command.");
            return true;
        }

        // Lowercasing with the root locale sends "setDuration", "SETDURATION" and "setduration" to
        // the same case, so the case labels must stay lowercase.
        return switch (args[0].toLowerCase(Locale.ROOT)) {
            case "status" -> status(sender, args);
            case "setduration" -> setDuration(sender, args);
            case "disableduration" -> disableDuration(sender, args);
            case "resetduration" -> resetDuration(sender, args);
            case "pvp" -> setPvp(sender, args);
            case "creeperdestruction" -> setCreeperDestruction(sender, args);
            case "cropdestruction" -> setCropDestruction(sender, args);
            case "hoeharvest" -> setHoeHarvest(sender, args);
            case "reload" -> reload(sender, args);
            default -> {
                // Returning true keeps Bukkit from printing the command's registered usage on top
                // of this message.
                sender.sendMessage("§cUnknown subcommand. Use /" + label + " help.");
                yield true;
            }
        };
    }

    private boolean status(CommandSender sender, String[] args) {
        if (args.length > 2) {
            sender.sendMessage("§cUsage: /simpleaddons status [world]");
            return true;
        }

        // With a named world the sender must be allowed to manage it. The combined return is
        // always true: a missing world was already reported by requireWorld, and otherwise
        // noAdminPermission sends the refusal.
        if (args.length == 2) {
            World world = requireWorld(sender, args[1]);
            if (world == null || !canManageWorld(sender, world)) {
                return world == null || noAdminPermission(sender);
            }
            sendGlobalStatus(sender);
            sendWorldStatus(sender, world);
            return true;
        }

        // With no world argument there is no admin check. A player sees only their current world,
        // while the console, having no world, gets one block per loaded world.
        if (sender instanceof Player player) {
            sendGlobalStatus(sender);
            sendWorldStatus(sender, player.getWorld());
        } else {
            sendGlobalStatus(sender);
            for (World world : Bukkit.getWorlds()) {
                sendWorldStatus(sender, world);
            }
        }
        return true;
    }

    private boolean setDuration(CommandSender sender, String[] args) {
        // The accepted forms are "day 30" (3 args), "day 30 overworld" (4), "day 30 night 10" (5)
        // and "day 30 night 10 overworld" (6). Any count outside 3..6 is refused at once.
        if (args.length < 3 || args.length > 6) {
            sendSetDurationUsage(sender);
            return true;
        }

        String firstPart = args[1].toLowerCase(Locale.ROOT);
        if (!firstPart.equals("day") && !firstPart.equals("night")) {
            sendSetDurationUsage(sender);
            return true;
        }

        // The first number is parsed before the world is resolved, so a bad number is reported
        // even if the world name is also wrong.
        Long firstDuration = parseMinutes(sender, args[2], firstPart);
        if (firstDuration == null) {
            return true;
        }

        // The second part is recognised only by the literal "night" in the fourth slot. For "day
        // 30 overworld", args[3] is the world name, so this stays false.
        boolean hasSecondPart = args.length >= 5 && args[3].equalsIgnoreCase("night");
        // Only "day" may come first in the two-part form, so "night 10 night 5" gets the usage
        // text.
        if (hasSecondPart && !firstPart.equals("day")) {
            sendSetDurationUsage(sender);
            return true;
        }

        Long secondDuration = hasSecondPart ? parseMinutes(sender, args[4], "night") : null;
        if (hasSecondPart && secondDuration == null) {
            return true;
        }

        // The optional world name sits right after the last number: index 3 for one part, 5 for
        // two. For example, "day 30 overworld extra" has 5 args, more than 3 + 1, and is refused.
        int worldIndex = hasSecondPart ? 5 : 3;
        int expectedMaximumArguments = worldIndex + 1;
        if (args.length > expectedMaximumArguments) {
            sendSetDurationUsage(sender);
            return true;
        }

        World world = resolveWorld(sender, args, worldIndex);
        if (world == null || !canManageWorld(sender, world)) {
            return world == null || noAdminPermission(sender);
        }
        if (!requireTimeCycleWorld(sender, world)) {
            return true;
        }

        // Both current durations are read first so that the half not given keeps its value. For
        // example, "night 8" on a world with a 30-minute day leaves the day unchanged and replaces
        // only the night.
        long dayDuration = plugin.getDurationForEditing(world, true);
        long nightDuration = plugin.getDurationForEditing(world, false);
        if (firstPart.equals("day")) {
            dayDuration = firstDuration;
        } else {
            nightDuration = firstDuration;
        }
        if (hasSecondPart) {
            nightDuration = secondDuration;
        }

        // Both values are ticks, since parseMinutes converted them.
        plugin.enableCycle(world, dayDuration, nightDuration);
        sender.sendMessage("§aCustom duration enabled in §f" + world.getName()
                + "§a: day §f" + formatDuration(dayDuration) + "§a, night §f" + formatDuration(nightDuration) + "§a.");
        return true;
    }

    private boolean disableDuration(CommandSender sender, String[] args) {
        if (args.length > 2) {
            sender.sendMessage("§cUsage: /simpleaddons disableDuration [world]");
            return true;
        }

        // Index 1 is the optional world. Without it a player's own world is used, and the console
        // is told to name one.
        World world = resolveWorld(sender, args, 1);
        if (world == null || !canManageWorld(sender, world)) {
            return world == null || noAdminPermission(sender);
        }
        if (!requireTimeCycleWorld(sender, world)) {
            return true;
        }

        plugin.disableCycle(world);
        sender.sendMessage("§eCustom duration disabled in §f" + world.getName()
                + "§e. Vanilla timing is active: day 10 minutes, night 10 minutes.");
        return true;
    }

    private boolean resetDuration(CommandSender sender, String[] args) {
        if (args.length > 2) {
            sender.sendMessage("§cUsage: /simpleaddons resetDuration [world]");
            return true;
        }

        World world = resolveWorld(sender, args, 1);
        if (world == null || !canManageWorld(sender, world)) {
            return world == null || noAdminPermission(sender);
        }
        if (!requireTimeCycleWorld(sender, world)) {
            return true;
        }

        plugin.resetCycleToPluginDefaults(world);
        sender.sendMessage("§aDuration reset in §f" + world.getName()
                + "§a to plugin defaults: day 30 minutes, night 10 minutes.");
        return true;
    }

    private boolean setPvp(CommandSender sender, String[] args) {
        // Global toggles need admin rights whatever the world, checked before any parsing. Even a
        // bare query of the current value is refused without them.
        if (!hasAdminPermission(sender)) {
            return noAdminPermission(sender);
        }
        // The current value is passed so that "/simpleaddons pvp" with no on/off only reports it.
        // A null result means a message was already sent and nothing is changed.
        Boolean enabled = parseToggle(sender, args, "pvp", plugin.isPvpEnabled());
        if (enabled == null) {
            return true;
        }
        plugin.setPvpEnabled(enabled);
        sender.sendMessage(enabled ? "§aPVP enabled." : "§cPVP disabled.");
        return true;
    }

    private boolean setCreeperDestruction(CommandSender sender, String[] args) {
        if (!hasAdminPermission(sender)) {
            return noAdminPermission(sender);
        }
        Boolean enabled = parseToggle(sender, args, "creeperDestruction", plugin.isCreeperBlockDamageEnabled());
        if (enabled == null) {
            return true;
        }
        plugin.setCreeperBlockDamageEnabled(enabled);
        sender.sendMessage(enabled
                ? "§eCreeper destruction enabled. Creepers can break blocks and ground items."
                : "§aCreeper destruction disabled. Explosions still damage entities.");
        return true;
    }

    private boolean setCropDestruction(CommandSender sender, String[] args) {
        if (!hasAdminPermission(sender)) {
            return noAdminPermission(sender);
        }
        Boolean enabled = parseToggle(sender, args, "cropDestruction", plugin.isCropDestructionEnabled());
        if (enabled == null) {
            return true;
        }
        plugin.setCropDestructionEnabled(enabled);
        sender.sendMessage(enabled
                ? "§eCrop destruction enabled. Farmland can be trampled."
                : "§aCrop destruction disabled. Farmland is protected from trampling.");
        return true;
    }

    private boolean setHoeHarvest(CommandSender sender, String[] args) {
        if (!hasAdminPermission(sender)) {
            return noAdminPermission(sender);
        }
        Boolean enabled = parseToggle(sender, args, "hoeHarvest", plugin.isHoeHarvestEnabled());
        if (enabled == null) {
            return true;
        }
        plugin.setHoeHarvestEnabled(enabled);
        sender.sendMessage(enabled
                ? "§aHoe harvest and automatic replanting enabled."
                : "§eHoe harvest and automatic replanting disabled.");
        return true;
    }

    private boolean reload(CommandSender sender, String[] args) {
        // The argument count is checked before the permission, so "reload x" gets the usage text
        // even from a sender without admin rights.
        if (args.length != 1) {
            sender.sendMessage("§cUsage: /simpleaddons reload");
            return true;
        }
        if (!hasAdminPermission(sender)) {
            return noAdminPermission(sender);
        }
        plugin.reloadCycles();
        sender.sendMessage("§aSimpleAddons configuration reloaded.");
        return true;
    }

    private void sendWorldStatus(CommandSender sender, World world) {
        // Worlds without time-cycle support get a fixed "unavailable" block before any controller
        // lookup.
        if (!plugin.supportsTimeCycle(world)) {
            sender.sendMessage("§6--- Active World Duration: " + world.getName() + " ---");
            sender.sendMessage("§7Duration: §eunavailable §7(this world has no world clock)");
            return;
        }

        TimeCycleController controller = plugin.getController(world);
        // No controller means the custom cycle is off in this world, so the vanilla timing is
        // shown.
        if (controller == null) {
            sender.sendMessage("§6--- Active World Duration: " + world.getName() + " ---");
            sender.sendMessage("§7Duration: §cdisabled §7(vanilla day: §f10 minutes§7, vanilla night: §f10 minutes§7)");
            return;
        }

        sender.sendMessage("§6--- Active World Duration: " + world.getName() + " ---");
        sender.sendMessage("§7Duration: §aenabled §7(day: §f" + formatDuration(controller.dayDuration())
                + "§7, night: §f" + formatDuration(controller.nightDuration()) + "§7)");
    }

    private void sendGlobalStatus(CommandSender sender) {
        sender.sendMessage("§6--- SimpleAddons Settings ---");
        sender.sendMessage("§7PVP: " + state(plugin.isPvpEnabled()));
        sender.sendMessage("§7Creeper destruction: " + state(plugin.isCreeperBlockDamageEnabled()));
        sender.sendMessage("§7Crop destruction: " + state(plugin.isCropDestructionEnabled()));
        sender.sendMessage("§7Hoe harvest: " + state(plugin.isHoeHarvestEnabled()));
        sender.sendMessage("§7Daytime storm sleep: " + state(plugin.isStormDaytimeSleepEnabled()));
        sender.sendMessage("§7Clear weather after sleep: " + state(plugin.isWeatherClearingAfterSleepEnabled()));
        sender.sendMessage("§7Sleeping percentage: §f" + plugin.getSleepingPercentage() + "%");
    }

    private void sendHelp(CommandSender sender, String label) {
        sender.sendMessage("§6========== SimpleAddons Help ==========");
        sender.sendMessage("§eDuration controls");
        sender.sendMessage("§f/" + label + " setDuration day <minutes> night <minutes> [world]");
        sender.sendMessage("§f/" + label + " setDuration day <minutes> [world] §7or §f... night <minutes> [world]");
        sender.sendMessage("§f/" + label + " disableDuration [world] §7- use vanilla 10-minute day and night");
        sender.sendMessage("§f/" + label + " resetDuration [world] §7- use plugin defaults: 30-minute day, 10-minute night");
        sender.sendMessage("§eProtection controls §7(requires simpleaddons.admin)");
        sender.sendMessage("§f/" + label + " pvp <on|off> §7- player damage");
        sender.sendMessage("§f/" + label + " creeperDestruction <on|off> §7- blocks and ground items");
        sender.sendMessage("§f/" + label + " cropDestruction <on|off> §7- farmland trampling");
        sender.sendMessage("§f/" + label + " hoeHarvest <on|off> §7- harvest and replant mature crops");
        sender.sendMessage("§eInfo and maintenance");
        sender.sendMessage("§f/" + label + " status [world] §7- view all active settings");
        sender.sendMessage("§f/" + label + " reload §7- reload config.yml");
        sender.sendMessage("§7Tip: duration values are real minutes. Use /" + label + " status to check every setting.");
    }

    /**
     * Returns the named world when args reaches index, otherwise the player's world. Null is
     * returned only after an error was sent, so callers just stop.
     */
    private World resolveWorld(CommandSender sender, String[] args, int index) {
        if (args.length > index) {
            return requireWorld(sender, args[index]);
        }
        if (sender instanceof Player player) {
            return player.getWorld();
        }
        sender.sendMessage("§cSpecify a world when using this command from the console.");
        return null;
    }

    private World requireWorld(CommandSender sender, String name) {
        // Only loaded worlds are found by name. A null result is reported here and handed back for
        // the caller to end on.
        World world = Bukkit.getWorld(name);
        if (world == null) {
            sender.sendMessage("§cThe world '" + name + "' is not loaded.");
        }
        return world;
    }

    /**
     * Returns false only after telling the sender why, so callers simply end with true.
     */
    private boolean requireTimeCycleWorld(CommandSender sender, World world) {
        if (plugin.supportsTimeCycle(world)) {
            return true;
        }
        sender.sendMessage("§cDuration controls are unavailable in " + world.getName()
                + " because it has no world clock.");
        return false;
    }

    /**
     * Long.parseLong throws NumberFormatException, a subclass of IllegalArgumentException. So
     * non-numeric text and any IllegalArgumentException from minutesToTicks share one catch and
     * one message. The result is in ticks, and null means the error was already sent.
     */
    private Long parseMinutes(CommandSender sender, String text, String part) {
        try {
            return TimeCycleMath.minutesToTicks(Long.parseLong(text));
        } catch (IllegalArgumentException exception) {
            sender.sendMessage("§cThe " + part + " duration must be a positive whole number of minutes.");
            return null;
        }
    }

    /**
     * Returns true or false for on/off in any letter case. It returns null for a bare query (one
     * argument), a wrong argument count or any other word, each time after messaging the sender.
     */
    private Boolean parseToggle(CommandSender sender, String[] args, String feature, boolean currentValue) {
        if (args.length == 1) {
            sender.sendMessage("§7" + feature + ": " + state(currentValue));
            return null;
        }
        if (args.length != 2) {
            sender.sendMessage("§cUsage: /simpleaddons " + feature + " <on|off>");
            return null;
        }
        return switch (args[1].toLowerCase(Locale.ROOT)) {
            case "on" -> true;
            case "off" -> false;
            default -> {
                sender.sendMessage("§cUse on or off.");
                yield null;
            }
        };
    }

    private void sendSetDurationUsage(CommandSender sender) {
        sender.sendMessage("§cUsage: /simpleaddons setDuration day <day-minutes> night <night-minutes> [world]");
        sender.sendMessage("§c   or: /simpleaddons setDuration day <day-minutes> [world]");
        sender.sendMessage("§c   or: /simpleaddons setDuration night <night-minutes> [world]");
    }

    /**
     * Non-player senders such as the console may manage any world. A player may manage the world
     * they stand in, or any world if they hold the admin permission.
     */
    private boolean canManageWorld(CommandSender sender, World world) {
        return !(sender instanceof Player player)
                || player.getWorld().equals(world)
                || hasAdminPermission(sender);
    }

    private static boolean hasCommandPermission(CommandSender sender) {
        return sender.hasPermission(COMMAND_PERMISSION);
    }

    private static boolean hasAdminPermission(CommandSender sender) {
        return sender.hasPermission(ADMIN_PERMISSION);
    }

    /**
     * Always returns true, so handlers can return its result directly after it sends the refusal.
     */
    private boolean noAdminPermission(CommandSender sender) {
        sender.sendMessage("§cYou need the " + ADMIN_PERMISSION
                + " permission to manage another world or global settings.");
        return true;
    }

    /**
     * Whole minutes print as minutes, anything else as raw ticks. Exactly three times
     * TICKS_PER_MINUTE gives "3 minutes"; one tick more prints the full tick count.
     */
    private static String formatDuration(long ticks) {
        if (ticks % TimeCycleMath.TICKS_PER_MINUTE == 0L) {
            return (ticks / TimeCycleMath.TICKS_PER_MINUTE) + " minutes";
        }
        return ticks + " ticks";
    }

    private static String state(boolean enabled) {
        return enabled ? "§aenabled" : "§cdisabled";
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> candidates = new ArrayList<>();
        // args.length counts the word being typed, so 1 means the subcommand name itself is being
        // completed.
        if (args.length == 1) {
            candidates.addAll(List.of("help", "status", "setDuration", "disableDuration", "resetDuration",
                    "pvp", "creeperDestruction", "cropDestruction", "hoeHarvest", "reload"));
        } else if (args.length == 2 && args[0].equalsIgnoreCase("setDuration")) {
            candidates.addAll(List.of("day", "night"));
        } else if (args.length == 4 && args[0].equalsIgnoreCase("setDuration")
                && args[1].equalsIgnoreCase("day")) {
            // After "setDuration day <minutes>" the fourth word may be either "night" or a world
            // name, so both are offered. After "night <minutes>", nothing is suggested in this
            // slot.
            candidates.add("night");
            addWorldNames(candidates);
        } else if (args.length == 6 && args[0].equalsIgnoreCase("setDuration")
                && args[1].equalsIgnoreCase("day") && args[3].equalsIgnoreCase("night")) {
            // Reached only in the full two-part form, where the sixth word can only be the world.
            addWorldNames(candidates);
        } else if (args.length == 2 && (args[0].equalsIgnoreCase("status")
                || args[0].equalsIgnoreCase("disableDuration")
                || args[0].equalsIgnoreCase("resetDuration"))) {
            addWorldNames(candidates);
        } else if (args.length == 2 && (args[0].equalsIgnoreCase("pvp")
                || args[0].equalsIgnoreCase("creeperDestruction")
                || args[0].equalsIgnoreCase("cropDestruction")
                || args[0].equalsIgnoreCase("hoeHarvest"))) {
            candidates.addAll(List.of("on", "off"));
        }

        // Only the word being typed filters the list, case-insensitively, so "cr" matches both
        // creeperDestruction and cropDestruction.
        String prefix = args[args.length - 1].toLowerCase(Locale.ROOT);
        return candidates.stream()
                .filter(candidate -> candidate.toLowerCase(Locale.ROOT).startsWith(prefix))
                .toList();
    }

    /**
     * Only loaded worlds are suggested, the same set requireWorld accepts by name.
     */
    private static void addWorldNames(List<String> candidates) {
        for (World world : Bukkit.getWorlds()) {
            candidates.add(world.getName());
        }
    }
}
