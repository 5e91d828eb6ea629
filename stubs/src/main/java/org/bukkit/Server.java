// Stand-in for a Bukkit server: loads the plug-ins, enables them and reads console lines. No world, no network.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println(message);
        }

        public boolean isOp() {
            return true;
        }
    };

    public Server() {
        new File("plugins").mkdirs();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return online.values();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Loads the plug-in of a jar or a folder of classes: the main class its plugin.yml names, in a class loader of its own. */
    public Plugin load(File jarOrFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description);
        for (String name : description.getCommands().keySet()) {
            commands.put(name.toLowerCase(), new PluginCommand(name));
        }
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    public void enable() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            pluginManager.enablePlugin(plugin);
        }
    }

    /**
     * Runs one console line: "join NAME", "op NAME", "as NAME LINE" (NAME types /LINE), "stop", or else a
     * command of the console. Returns false after "stop".
     */
    public boolean console(String line) {
        String[] words = line.trim().split(" ", 3);
        try {
            switch (words[0]) {
                case "join":
                    Player player = new Player(words[1], this);
                    player.setOp(ops.contains(words[1]));
                    online.put(words[1], player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                    break;
                case "op":
                    ops.add(words[1]);
                    if (online.containsKey(words[1])) {
                        online.get(words[1]).setOp(true);
                    }
                    break;
                case "as":
                    if (online.containsKey(words[1])) {
                        dispatch(online.get(words[1]), words.length > 2 ? words[2] : "");
                    } else {
                        console.sendMessage(words[1] + " is not online.");
                    }
                    break;
                case "stop":
                    for (Plugin plugin : pluginManager.getPlugins()) {
                        pluginManager.disablePlugin(plugin);
                    }
                    return false;
                case "":
                    break;
                default:
                    dispatch(console, line.trim());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        // A declared command without an executor is reported as unknown here, whereas in Bukkit a
        // PluginCommand's executor defaults to its owning plugin.
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            // The boolean that onCommand returns is ignored here, whereas Bukkit sends the
            // command's usage text from plugin.yml when it is false.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Started in a server folder: loads every jar in plugins/, then reads console lines until "stop" or the end of input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(jar);
        }
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (server.console(line == null ? "stop" : line));
    }
}
