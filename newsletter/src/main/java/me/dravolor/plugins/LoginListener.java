/*
 * Listens for player joins and tells operators, or players holding the news-setting permission,
 * when a newer plugin release exists, using version values read from the plugin instance at each
 * join.
 */
package me.dravolor.plugins;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LoginListener implements Listener {

    Newsletter plugin;

    /**
     * The version fields on this plugin are read at every join, so dNewVersion must be set before
     * any player joins.
     */
    public LoginListener(Newsletter plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onLogin(PlayerJoinEvent e) {
        Player player = e.getPlayer();

        // Operators pass without the permission node.
        if (player.isOp() || player.hasPermission("newsletter.news.set")) {
            // Parsed versions are compared, while the string forms are only shown; an equal or
            // older remote version sends nothing.
            if (plugin.dNewVersion.compareTo(plugin.dCurVersion) > 0) {
                player.sendMessage(plugin.prefix + ChatColor.GOLD + "v" + plugin.newVersion + ChatColor.WHITE + " has been released. You still use" + ChatColor.GOLD + " v" + plugin.curVersion + ChatColor.WHITE + ".");
                player.sendMessage(plugin.prefix + ChatColor.GOLD + "http://dev.bukkit.org/server-mods/newsletter" + ChatColor.WHITE);
            }
        }
    }
}
