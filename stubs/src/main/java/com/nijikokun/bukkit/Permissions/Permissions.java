// Stand-in for the Permissions plug-in: its handler answers from plugins/Permissions/config.yml.
package com.nijikokun.bukkit.Permissions;

import java.io.File;

import com.nijiko.permissions.PermissionHandler;

import org.bukkit.plugin.java.JavaPlugin;

public class Permissions extends JavaPlugin {
    public PermissionHandler getHandler() {
        return new PermissionHandler(new File(getDataFolder(), "config.yml"));
    }
}
