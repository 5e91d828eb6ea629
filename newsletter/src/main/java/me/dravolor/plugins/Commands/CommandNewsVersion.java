/*
 * Shows the running version and the newest one returned by UpdateListener.checkForUpdates, each
 * prefixed with "v", in the versiontext template. Any exception logs its message and sends
 * noconnection instead.
 */
package me.dravolor.plugins.Commands;

import me.dravolor.plugins.Listeners.UpdateListener;
import me.dravolor.plugins.Newsletter;

import org.bukkit.entity.Player;

public class CommandNewsVersion
{
	/**
	 * Shared static field, overwritten by every call.
	 */
	static Newsletter nl = null;

	public static void DisplayVersion(Newsletter p, Player ply)
	{
		nl = p;
		
		try
		{
			String sCurrentVersion = nl.getDescription().getVersion();
			String sNewVersion = UpdateListener.checkForUpdates(sCurrentVersion);
			
			String displayText = nl.versiontext.replace("%CURRENTVERSION%", "v" + sCurrentVersion);
			displayText = displayText.replace("%NEWESTVERSION%", "v" + sNewVersion);

			ply.sendMessage(nl.prefix + displayText);
		}
		catch (Exception e)
		{
			nl.log.warning(e.getMessage());
			ply.sendMessage(nl.prefix + nl.noconnection);
		}		
	}

}
