// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit;

/**
 * Block and item types with their 1.8 ids, as far as the plug-in and its settings use them.
 */
public enum Material {
    AIR(0), STONE(1), SIGN_POST(63), WALL_SIGN(68), STAINED_CLAY(159), SIGN(323), PAPER(339), NAME_TAG(421);

    private int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values())
            if (material.id == id)
                return material;
        return null;
    }
}
