// Stand-in for the Bukkit API: only the members that the Newsletter plug-in and the server stand-in call.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;

    /** Called by the server stand-in once it has built the plug-in. */
    public final void init(Server server, PluginDescriptionFile description) {
        this.server = server;
        this.description = description;
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /** The command of this name that the plug-in's plugin.yml declares, or null. */
    public PluginCommand getCommand(String name) {
        return description.getCommands().containsKey(name) ? server.getPluginCommand(name) : null;
    }

    public Logger getLogger() {
        return Logger.getLogger(description.getName());
    }

    public File getDataFolder() {
        return new File("plugins", description.getName());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
