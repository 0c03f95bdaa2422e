// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

/**
 * A snapshot of a block.
 */
public class BlockState {

    private Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public MaterialData getData() {
        return new MaterialData();
    }

    public boolean update() {
        return true;
    }
}
