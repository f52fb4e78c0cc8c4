// Stand-in for the Paper API, written for SimpleAddons: a number of one material.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Holds only a material and amount; Paper's ItemStack also carries item meta.
 */
public final class ItemStack implements Cloneable {
    private final Material type;
    private int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(type, amount);
    }

    @Override
    public String toString() {
        return type + " x " + amount;
    }
}
