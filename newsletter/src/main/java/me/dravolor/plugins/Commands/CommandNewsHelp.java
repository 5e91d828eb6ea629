/*
 * Sends a player a fixed help list of five command lines framed by two yellow rule lines.
 */
package me.dravolor.plugins.Commands;

import me.dravolor.plugins.Newsletter;

import org.bukkit.entity.Player;

public class CommandNewsHelp 
{
	/**
	 * The constructor ignores its argument. printHelpMenu is static and is called without an
	 * instance.
	 */
	public CommandNewsHelp(Newsletter plugin)
	{
	}

	public static void printHelpMenu(Player player)
	{
		player.sendMessage("§e------------------------------------");
		player.sendMessage("§f/news             shows news        ");
		player.sendMessage("§f/news set        sets news         ");
		player.sendMessage("§f/news notify     manually notify players   ");
		player.sendMessage("§f/news reload    reloads the configs");
		player.sendMessage("§f/news help       brings up this menu");
		player.sendMessage("§e------------------------------------");
	}

}
