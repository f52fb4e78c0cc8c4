// Stand-in for the Paper API, written for SimpleAddons: the exploding mob.
package org.bukkit.entity;

import org.bukkit.World;

public final class Creeper extends LivingEntity {
    public Creeper(World world) {
        super(world);
    }
}
