// Stand-in for the Paper API, written for SimpleAddons: a class holding event handler methods.
package org.bukkit.event;

public interface Listener {
}
