// Stand-in for the Paper API, written for SimpleAddons: an item stack lying on the ground.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public final class Item extends Entity {
    private final ItemStack itemStack;

    public Item(World world, ItemStack itemStack) {
        super(world);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
