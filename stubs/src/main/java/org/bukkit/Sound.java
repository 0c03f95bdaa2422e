// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit;

/**
 * The sounds that the plug-in's settings name.
 */
public enum Sound {
    CLICK, NOTE_BASS
}
