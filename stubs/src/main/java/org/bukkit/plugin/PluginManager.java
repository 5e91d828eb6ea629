// Stand-in for the Bukkit API: only the members that the Newsletter plug-in and the server stand-in call.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Plugin> plugins = new ArrayList<>();
    private final Set<Plugin> enabled = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public List<Plugin> getPlugins() {
        return plugins;
    }

    /** The loaded plug-in whose plugin.yml has this name, or null. */
    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getDescription().getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public void enablePlugin(Plugin plugin) {
        if (enabled.add(plugin)) {
            plugin.onEnable();
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (enabled.remove(plugin)) {
            plugin.onDisable();
        }
    }

    /**
     * The plugin argument is ignored and nothing checks that it is enabled, whereas Bukkit ties
     * the listener to the plugin and throws if it is not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Calls every registered @EventHandler method that takes this event's type. */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
