// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The loaded plug-ins, which of them are enabled, and their listeners.
 */
public class PluginManager {

    private List<JavaPlugin> plugins = new ArrayList<>();
    private Set<String> enabled = new HashSet<>();
    private List<Listener> listeners = new ArrayList<>();

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    // Hands the event to each @EventHandler method whose parameter fits it; a handler's fault is printed.
    public void callEvent(Event event) {
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        (e.getCause() == null ? e : e.getCause()).printStackTrace();
                    }
                }
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins) {
            enabled.add(plugin.getName());
            plugin.onEnable();
        }
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins)
            if (enabled.remove(plugin.getName()))
                plugin.onDisable();
    }

    // After disablePlugins, as the host's reload: the plug-ins and their listeners are dropped.
    public void clearPlugins() {
        plugins.clear();
        listeners.clear();
    }
}
