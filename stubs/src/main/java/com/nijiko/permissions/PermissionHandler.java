// Stand-in for the Permissions plug-in's handler.
package com.nijiko.permissions;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PermissionHandler {
    private final File file;

    public PermissionHandler(File file) {
        this.file = file;
    }

    /** True when the data file lists the node for the player, e.g. "users: {Alex: [newsletter.news.read]}". */
    public boolean has(Player player, String node) {
        Object nodes = YamlConfiguration.loadConfiguration(file).get("users." + player.getName());
        return nodes instanceof List && ((List<?>) nodes).contains(node);
    }
}
