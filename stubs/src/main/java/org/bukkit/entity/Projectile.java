// Stand-in for the Paper API, written for SimpleAddons: an arrow or other shot, with who shot it.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.projectiles.ProjectileSource;

public final class Projectile extends Entity {
    private final ProjectileSource shooter;

    public Projectile(World world, ProjectileSource shooter) {
        super(world);
        this.shooter = shooter;
    }

    public ProjectileSource getShooter() {
        return shooter;
    }
}
