// Stand-in for the Paper API, written for SimpleAddons: completes a command's last argument.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
