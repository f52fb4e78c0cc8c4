// Stand-in for the Paper API, written for SimpleAddons: the state of a block.
package org.bukkit.block.data;

public class BlockData implements Cloneable {
    @Override
    public BlockData clone() {
        try {
            return (BlockData) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }
}
