/*
 * On join, tells ops and holders of newsletter.news.set when the plugin's recorded newer version
 * is greater than its current one, and points them to the download page.
 */
package me.dravolor.plugins.Listeners;

import me.dravolor.plugins.Newsletter;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LoginListener implements Listener{
	Newsletter p;
	
	public LoginListener(Newsletter p){
		this.p = p;
	}
	
	@EventHandler
	public void onLogin(PlayerJoinEvent e){
		Player ply = e.getPlayer();
		
		// Uses Bukkit's own permission check rather than Tools.hasPermission, so ops qualify even
		// without the node.
		if(ply.isOp() || ply.hasPermission("newsletter.news.set")){
			// Compares the parsed versions, so an equal or older release shows nothing.
			if(p.dNewVersion.compareTo(p.dCurVersion) > 0){
				// Shows the newVersion and curVersion strings. The d-prefixed values serve only
				// for the comparison.
				ply.sendMessage(p.prefix + ChatColor.GOLD + "v" + p.newVersion + ChatColor.WHITE + " has been released. You still use"
						+ ChatColor.GOLD + " v" + p.curVersion + ChatColor.WHITE + ".");
				ply.sendMessage(p.prefix + ChatColor.GOLD + "http://dev.bukkit.org/server-mods/newsletter" + ChatColor.WHITE);
			}
		}
	}

}
