// Stand-in for the Paper API, written for SimpleAddons: a command that a plug-in declares in plugin.yml.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A disabled plug-in gives false here, where Bukkit throws a CommandException; no permission check
 * is made.
 */
public final class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor commandExecutor) {
        executor = commandExecutor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        completer = tabCompleter;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return plugin.isEnabled() && executor != null && executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return plugin.isEnabled() && completer != null ? completer.onTabComplete(sender, this, alias, args) : List.of();
    }
}
