// Stand-in for the Paper API, written for SimpleAddons: the blocks and items that the plug-in names,
// and a few others.
package org.bukkit;

public enum Material {
    DIRT, FARMLAND, STICK,
    WHEAT, WHEAT_SEEDS, CARROTS, CARROT, POTATOES, POTATO, BEETROOTS, BEETROOT, BEETROOT_SEEDS, NETHER_WART,
    SWEET_BERRY_BUSH, SWEET_BERRIES,
    WOODEN_HOE, STONE_HOE, IRON_HOE, GOLDEN_HOE, DIAMOND_HOE, NETHERITE_HOE
}
