// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.event;

/**
 * Something that happens on the server, handed to each fitting @EventHandler; a cancelled event does not happen.
 */
public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
