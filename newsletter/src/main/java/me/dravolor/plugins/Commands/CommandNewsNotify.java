package me.dravolor.plugins.Commands;

import org.bukkit.entity.Player;

public class CommandNewsNotify
{
	/**
	 * Sends the message to every player online on the player's server.
	 */
	public static void notifyPlayers(Player player, String message)
	{
		for (Player online : player.getServer().getOnlinePlayers())
		{
			online.sendMessage(message);
		}
	}
}
