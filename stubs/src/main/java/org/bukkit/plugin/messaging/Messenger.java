// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.plugin.messaging;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in channels that each plug-in has registered.
 */
public class Messenger {

    private Set<List<Object>> outgoing = new HashSet<>();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.add(Arrays.asList(plugin, channel));
    }

    // The proxy's stand-in sends nothing back, so no incoming listener is ever called.
    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
    }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return outgoing.contains(Arrays.asList(plugin, channel));
    }

    public void unregisterAll() {
        outgoing.clear();
    }
}
