// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

/**
 * One block of the world: its type, data value and, for a sign, its four lines.
 */
public class Block {

    private World world;
    private int x, y, z;
    private volatile Material type = Material.AIR;
    private volatile byte data;
    private volatile String[] lines = {"", "", "", ""};

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public byte getData() {
        return data;
    }

    // A new type starts with data 0 and blank lines.
    public void setType(Material type) {
        this.type = type;
        data = 0;
        lines = new String[]{"", "", "", ""};
    }

    public void setData(byte data) {
        this.data = data;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    // A snapshot: for a sign, its lines change the block only on update().
    public BlockState getState() {
        return type == Material.WALL_SIGN || type == Material.SIGN_POST ? new SignState() : new BlockState(this);
    }

    private class SignState extends BlockState implements Sign {

        private String[] text = lines.clone();

        SignState() {
            super(Block.this);
        }

        @Override
        public MaterialData getData() {
            return new org.bukkit.material.Sign(type, data);
        }

        public String getLine(int index) {
            return text[index];
        }

        public void setLine(int index, String line) {
            text[index] = line;
        }

        @Override
        public boolean update() {
            lines = text.clone();
            return true;
        }
    }
}
