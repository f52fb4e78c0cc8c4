// Stand-in for the Paper API, written for SimpleAddons: a loaded world with its clock, weather, rules
// and dropped items.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.world.ClockTimeSkipEvent;
import org.bukkit.event.world.TimeSkipEvent;
import org.bukkit.inventory.ItemStack;

public final class World {
    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final UUID uid;
    private final Environment environment;
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long fullTime;
    private boolean storm;
    private boolean thundering;

    World(String name, Environment environment) {
        this.name = name;
        // Derived from the name, so the same world keeps its UUID across starts.
        this.uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public UUID getUID() {
        return uid;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public long getFullTime() {
        return fullTime;
    }

    public void setFullTime(long time) {
        fullTime = time;
    }

    /**
     * The time of day, 0 to 23,999, for negative full times too.
     */
    public long getTime() {
        return Math.floorMod(fullTime, 24_000L);
    }

    public boolean isDayTime() {
        return getTime() < 12_000L;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean hasStorm) {
        storm = hasStorm;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean isThundering) {
        thundering = isThundering;
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T getGameRule(GameRule<T> rule) {
        return (T) gameRules.get(rule);
    }

    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(player -> player.getWorld() == this).toList();
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item dropped = new Item(this, item.clone());
        entities.add(dropped);
        return dropped;
    }

    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }

    /**
     * The host's part of a time skip: fires the event and moves the clock by the amount that the
     * listeners leave, unless they cancel it.
     */
    public void skipTime(ClockTimeSkipEvent.SkipReason reason, long amount) {
        TimeSkipEvent event = new TimeSkipEvent(this, reason, amount);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            fullTime += event.getSkipAmount();
        }
    }
}
