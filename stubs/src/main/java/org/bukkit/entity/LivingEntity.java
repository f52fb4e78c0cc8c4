// Stand-in for the Paper API, written for SimpleAddons: a mob or a player.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.projectiles.ProjectileSource;

public class LivingEntity extends Entity implements ProjectileSource {
    public LivingEntity(World world) {
        super(world);
    }
}
