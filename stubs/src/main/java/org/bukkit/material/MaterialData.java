// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.material;

/**
 * What a block's data value means for its type.
 */
public class MaterialData {
}
