// Stand-in for the Paper API, written for SimpleAddons: anything that lives in a world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.World;

public class Entity {
    private final World world;
    private final UUID uniqueId = UUID.randomUUID();

    public Entity(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }
}
