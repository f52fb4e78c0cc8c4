// Stand-in for the Paper API, written for SimpleAddons: a command, handed to its executor.
package org.bukkit.command;

public class Command {
}
