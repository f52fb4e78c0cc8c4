// Stand-in for the Paper API, written for SimpleAddons: a block with its data and the drops that the
// host put there.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public final class Block {
    private final Location location;
    private final Material type;
    private BlockData data;
    private List<ItemStack> drops = List.of();

    public Block(Location location, Material type, BlockData data) {
        this.location = location;
        this.type = type;
        this.data = data.clone();
    }

    public Material getType() {
        return type;
    }

    /**
     * A copy: a change counts only once it is written back through setBlockData.
     */
    public BlockData getBlockData() {
        return data.clone();
    }

    public void setBlockData(BlockData blockData) {
        data = blockData.clone();
    }

    public List<ItemStack> getDrops(ItemStack tool, Entity entity) {
        return drops.stream().map(ItemStack::clone).toList();
    }

    public void setDrops(ItemStack... items) {
        drops = List.of(items);
    }

    public World getWorld() {
        return location.world();
    }

    public Location getLocation() {
        return location;
    }
}
