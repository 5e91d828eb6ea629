package me.dravolor.plugins.Utils;

import com.nijiko.permissions.PermissionHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.dravolor.plugins.Newsletter;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Tools
{
	Newsletter plugin;

	public Tools(Newsletter Instance)
	{
		this.plugin = Instance;
	}
	
	/**
	 * Trims, then turns "&" plus one lowercase hex digit into "§" and that digit, e.g. "&aHi"
	 * gives "§aHi". "&A" and "&g" stay as typed.
	 */
	public static String addColorSupport(String msg)
	{
		return msg.trim().replaceAll("(&([0-9a-f]))", "§$2");
	}
	
	/**
	 * Only these three spellings of each placeholder are replaced, each with the current time or
	 * date.
	 */
	public static String addTimeDateStamps(String message, String dateformat, String timeformat)
	{
		message = message.replaceAll("%TIME%", getTime(timeformat));
		message = message.replaceAll("%Time%", getTime(timeformat));
		message = message.replaceAll("%time%", getTime(timeformat));
		
		message = message.replaceAll("%DATE%", getDate(dateformat));
		message = message.replaceAll("%Date%", getDate(dateformat));
		message = message.replaceAll("%date%", getDate(dateformat));

		return message;
	}
	
	private static String getDate(String dateformat)
	{
		// dateformat must be a SimpleDateFormat pattern; an invalid one throws
		// IllegalArgumentException.
		DateFormat dateFormat = new SimpleDateFormat(dateformat);
		Date date = new Date();
		return dateFormat.format(date);
	}

	private static String getTime(String timeformat)
	{
		DateFormat dateFormat = new SimpleDateFormat(timeformat);
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	/**
	 * Non-players pass only when op. With no handler, players pass unless requiresOp is set, in
	 * which case they pass only as op. With a handler, only the handler decides and op status is
	 * ignored.
	 */
	public static boolean hasPermission(CommandSender player, String Function, Boolean requiresOp, PermissionHandler permissionHandler)
	{
		//Test if the Player is actually a player
		if (!(player instanceof Player))
		{
			//Not a Player. Are they at least an OP?
			return player.isOp();
		}
		else
		{
			Player p = (Player) player;
			
			//Do we have permissions enabled?
			if (permissionHandler == null)
			{
				//They are a player, but we don't have permissions enabled...
				if (requiresOp)
				{
					//Function requires OP status. Is he an op?
					return player.isOp();
				}
				else
				{
					// Function can be used by anyone because there's no permissions.
					return true;
				}
			}
			else
			{
				//We have permissions enabled. Check to see if the user has permission to execute the command
				return permissionHandler.has(p, Function);
			}
		}
	}
}
