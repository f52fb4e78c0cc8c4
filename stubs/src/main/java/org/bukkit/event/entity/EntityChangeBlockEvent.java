// Stand-in for the Paper API, written for SimpleAddons: an entity changes a block, such as trampling
// farmland.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public final class EntityChangeBlockEvent extends CancellableEvent {
    private final Entity entity;
    private final Block block;

    public EntityChangeBlockEvent(Entity entity, Block block) {
        this.entity = entity;
        this.block = block;
    }

    public Entity getEntity() {
        return entity;
    }

    public Block getBlock() {
        return block;
    }
}
