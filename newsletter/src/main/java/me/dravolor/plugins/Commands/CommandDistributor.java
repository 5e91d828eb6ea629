/*
 * Routes the plugin's commands for players. A bare /news reads the stored news; a first argument
 * of set, notify, reload, help or version goes to that handler after a check through
 * Tools.hasPermission, and any other input prints the help menu. Non-player senders are refused on
 * every path. Every branch returns true, so Bukkit never adds its own usage text.
 */
package me.dravolor.plugins.Commands;

import me.dravolor.plugins.Newsletter;
import me.dravolor.plugins.Utils.Tools;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandDistributor implements CommandExecutor
{
	Newsletter plugin;

	public CommandDistributor(Newsletter Instance)
	{
		this.plugin = Instance;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String arg,
			String[] args)
	{
		if (sender instanceof Player)
		{
			Player player = (Player) sender;
			// Only a zero-argument "news" call reads the news. A zero-argument call under another
			// command name falls to the final help branch. The subcommands below are matched
			// without checking the command name.
			if (cmd.getName().equalsIgnoreCase("news") && args.length == 0)
			{
				// Reading passes requiresOp false, so with no permission handler any player may
				// read. The other subcommands pass true and fall back to op status.
				if (Tools.hasPermission(player, "newsletter.news.read", false, plugin.permissionHandler))
				{
					player.sendMessage(plugin.prefix +CommandNews.readNews(plugin.file));
					return true;
				}
				else
				{
					player.sendMessage(plugin.prefix+plugin.permissions_access_denied);
					return true;
				}
			}
			else if (args.length > 0 )
			{
				if (args[0].equalsIgnoreCase("set"))
				{
					if (Tools.hasPermission(player, "newsletter.news.set", true, plugin.permissionHandler))
					{	
						// setNews repeats this same permission check before it writes anything.
						new CommandNewsSet(plugin).setNews(player, args);
						return true;
					}
					else
					{
						player.sendMessage(plugin.prefix+plugin.permissions_access_denied);
						return true;
					}
				}
				else if (args[0].equalsIgnoreCase("notify"))
				{
					if (Tools.hasPermission(player, "newsletter.news.notify", true, plugin.permissionHandler))
					{
						CommandNewsNotify.notifyPlayers(player, plugin.prefix+plugin.news_notify);
						return true;
					}
					else
					{
						player.sendMessage(plugin.prefix+plugin.permissions_access_denied);
						return true;
					}
				}
				else if (args[0].equalsIgnoreCase("reload"))
				{
					if (Tools.hasPermission(player, "newsletter.reload", true, plugin.permissionHandler))
					{
						plugin.reload();
						player.sendMessage(plugin.prefix+plugin.plugin_reloaded);
						return true;
					}
					else
					{
						player.sendMessage(plugin.prefix+plugin.permissions_access_denied);
						return true;
					}
				}
				else if (args[0].equalsIgnoreCase("help"))
				{
					// Help is the one subcommand with no permission check.
					CommandNewsHelp.printHelpMenu(player);
					return true;
				}
				else if (args[0].equalsIgnoreCase("version"))
				{
					if (Tools.hasPermission(player, "newsletter.version", true, plugin.permissionHandler))
					{
						CommandNewsVersion.DisplayVersion(plugin, player);
						return true;
					}
					else
					{
						player.sendMessage(plugin.prefix + plugin.permissions_access_denied);
						return true;
					}
				}
				else
				{
					CommandNewsHelp.printHelpMenu(player);
					return true;
				}
			}
			else
			{
				CommandNewsHelp.printHelpMenu(player);
				return true;
			}
		}
		else
		{
			// Uses the plugin name in brackets rather than prefix.
			sender.sendMessage("["+plugin.pluginname+"] "+plugin.command_not_human);
			return true;
		}
	}
}
