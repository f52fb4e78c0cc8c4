// Stand-in for the Paper API, written for SimpleAddons: an online player, with the messages received,
// the permissions granted, the sleeping flag set by the host and the player's own clock.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public final class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final List<String> messages = new ArrayList<>();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private boolean op;
    private boolean sleeping;
    private long playerTime;
    private boolean playerTimeRelative = true;

    public Player(String name, World world) {
        super(world);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return List.copyOf(messages);
    }

    /**
     * What the host granted or denied, else the default that plugin.yml declares.
     */
    @Override
    public boolean hasPermission(String permission) {
        Boolean granted = permissions.get(permission);
        return granted != null ? granted : Bukkit.getServer().isPermittedByDefault(permission, op);
    }

    public void setPermission(String permission, boolean value) {
        permissions.put(permission, value);
    }

    public void setOp(boolean value) {
        op = value;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public void setSleeping(boolean value) {
        sleeping = value;
    }

    /**
     * A relative time is an offset to the world's time; an absolute one stays where it is set.
     */
    public void setPlayerTime(long time, boolean relative) {
        playerTime = time;
        playerTimeRelative = relative;
    }

    public void resetPlayerTime() {
        setPlayerTime(0L, true);
    }

    /**
     * The time that the player's client shows.
     */
    public long getPlayerTime() {
        return playerTimeRelative ? getWorld().getFullTime() + playerTime : playerTime;
    }

    public boolean isPlayerTimeRelative() {
        return playerTimeRelative;
    }
}
