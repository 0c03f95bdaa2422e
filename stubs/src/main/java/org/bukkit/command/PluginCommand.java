// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.command;

/**
 * A command that a plug-in's plugin.yml names, run by the executor that the plug-in sets.
 */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success = executor != null && executor.onCommand(sender, this, label, args);
        // As on the host: false sends the usage, "/<command>" when plugin.yml gives none.
        if (!success)
            sender.sendMessage("/" + label);
        return success;
    }
}
