// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

/**
 * A direction from a block to its neighbour; south is +z.
 */
public enum BlockFace {
    NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), DOWN(0, -1, 0);

    int modX, modY, modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }
}
