// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.command;

/**
 * A command that the server runs for a sender.
 */
public abstract class Command {

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
