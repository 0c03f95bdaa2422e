// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/**
 * A sign's data value: a sign post stands on the block below; a wall sign with data 2, 3, 4 or 5
 * hangs on the block south, north, east or west of it.
 */
public class Sign extends MaterialData {

    private Material type;
    private byte data;

    public Sign(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public BlockFace getAttachedFace() {
        if (type == Material.SIGN_POST)
            return BlockFace.DOWN;
        return data == 3 ? BlockFace.NORTH : data == 4 ? BlockFace.EAST : data == 5 ? BlockFace.WEST : BlockFace.SOUTH;
    }
}
