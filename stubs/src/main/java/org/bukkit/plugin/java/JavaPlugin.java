// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

/**
 * A plug-in's main class, made by load() from the plugin.yml that its class loader holds.
 */
public abstract class JavaPlugin {

    private String name;
    private Map<String, PluginCommand> commands = new HashMap<>();

    // plugin.yml gives the name, the main class and the commands.
    public static JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException, IOException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null)
                throw new IOException("no plugin.yml");
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.name = (String) description.get("name");
        Object commands = description.get("commands");
        if (commands instanceof Map)
            for (Object command : ((Map<?, ?>) commands).keySet())
                plugin.commands.put(command.toString().toLowerCase(), new PluginCommand());
        return plugin;
    }

    public String getName() {
        return name;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
