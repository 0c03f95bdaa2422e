// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

/**
 * The state of a sign block: four lines, written to the block by update().
 */
public interface Sign {

    String getLine(int index);

    void setLine(int index, String line);

    boolean update();

    Block getBlock();
}
