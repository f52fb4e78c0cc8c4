// Stand-in for the Paper API, written for SimpleAddons: an entity explodes; the blocks left in the list
// are destroyed and drop with the yield.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public final class EntityExplodeEvent extends CancellableEvent {
    private final Entity entity;
    private final List<Block> blocks;
    private float yield;

    public EntityExplodeEvent(Entity entity, List<Block> blocks, float yield) {
        this.entity = entity;
        this.blocks = blocks;
        this.yield = yield;
    }

    public Entity getEntity() {
        return entity;
    }

    public List<Block> blockList() {
        return blocks;
    }

    public float getYield() {
        return yield;
    }

    public void setYield(float yield) {
        this.yield = yield;
    }
}
