// Stand-in for the Paper API, written for SimpleAddons: what can shoot a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
