/*
 * Handles "/news set". It joins every argument after "set" into the news text and expands time and
 * date placeholders. It echoes the result to the sender through the news_set template, overwrites
 * the news file with it, then notifies players.
 */
package me.dravolor.plugins.Commands;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;

import me.dravolor.plugins.Newsletter;
import me.dravolor.plugins.Utils.Tools;

import org.bukkit.entity.Player;

public class CommandNewsSet 
{
	Newsletter plugin;

	public CommandNewsSet(Newsletter plugin)
	{
		this.plugin = plugin;
	}
	
	public void setNews(Player player, String[] args)
	{
		// With no permission handler, only ops pass this check.
		if (Tools.hasPermission(player, "newsletter.news.set", true, plugin.permissionHandler))
		{
			if (args.length>1)
			{
				String msg = "";

				// Joining leaves a trailing space: {"set","Hi","&aall"} gives "Hi &aall ". The
				// echoed copy is trimmed by addColorSupport.
				for (int i = 1;i<args.length;i++)
				{
					msg = msg + args[i] + " ";
				}

				String daNews = Tools.addColorSupport(Tools.addTimeDateStamps(msg, plugin.dateformat, plugin.timeformat));
				// Escapes "$" and "\" so replaceAll inserts them literally as replacement text for %NEWS%.
				daNews = Matcher.quoteReplacement(daNews);
				
				player.sendMessage(plugin.prefix+plugin.news_set.replaceAll("%NEWS%",daNews).replaceAll("%br%","\n"));
				// The stored text keeps raw & codes and the trailing space. readNews converts the
				// colours and trims when it reads the file back.
				writeNews(Tools.addTimeDateStamps(msg, plugin.dateformat, plugin.timeformat));
				CommandNewsNotify.notifyPlayers(player, plugin.prefix+plugin.news_notify);
				return;
			}
			else
			{
				// A length of 1 means only "set" was given, with no news text.
				player.sendMessage(plugin.prefix+plugin.command_too_few_arguments.replaceAll("%ARGUMENTCOUNT%","1"));
				return;
			}
		}
		else
		{
			player.sendMessage(plugin.prefix+plugin.permissions_access_denied);
			return;
		}
	}

	public void writeNews(String content)
	{
		try
		{
			// Create file
			FileWriter writer = new FileWriter(plugin.absolutePath);
			// The FileWriter above opens without append, so each set replaces the previous news
			// entirely.
			BufferedWriter output = new BufferedWriter(writer);
			output.write(content);
			//Close the output stream
			output.flush();
			output.close();

		}
		catch (IOException e)
		{
			// A write failure is only printed, after the sender has already seen the confirmation.
			e.printStackTrace();
		}
	}
}
