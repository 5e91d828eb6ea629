/*
 * Handles the news-set command for a player. It checks the newsletter.news.set permission, then
 * joins the arguments after the first into the news text and stamps it with the plugin's date and
 * time formats. It echoes the colored text back, overwrites the news file at plugin.absolutePath
 * and notifies players. Lacking permission or news text, the player gets an error message instead.
 */
package me.dravolor.plugins.Commands;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;

import me.dravolor.plugins.Newsletter;
import me.dravolor.plugins.Utils.Tools;

import org.bukkit.entity.Player;

public class CommandNewsSet {

    Newsletter plugin;

    public CommandNewsSet(Newsletter plugin){
        this.plugin = plugin;
    }

    public void setNews(Player player, String[] args){

        if(Tools.hasPermission(player, "newsletter.news.set", true, plugin.permissionHandler)){
            if(args.length > 1) {
                String msg = "";
                // args[0] is skipped and each later word gets a trailing space, so
                // {"set","hi","all"} gives "hi all ".
                for (int i = 1; i < args.length; i++) {
                    msg += args[i] + " ";
                }
                String daNews = Tools.addColorSupport(Tools.addTimeDateStamps(msg, plugin.dateformat, plugin.timeformat));
                // escape '$' and '\' so they stay literal when used as a replaceAll replacement
                daNews = Matcher.quoteReplacement(daNews);
                player.sendMessage(plugin.prefix + plugin.news_set.replaceAll("%NEWS%", daNews));
                // The file keeps uncolored text because readNews applies color codes when it reads
                // it back. The escape is only for the chat message.
                writeNews(Tools.addTimeDateStamps(msg, plugin.dateformat, plugin.timeformat));
                CommandNewsNotify.notifyPlayers(player, plugin.prefix + plugin.news_notify);
            }else{
                // The reported count of 1 is the minimum number of news words needed after
                // args[0].
                player.sendMessage(plugin.prefix + plugin.command_too_few_arguments.replaceAll("%ARGUMENTCOUNT%", "1"));
            }
        }else{
            player.sendMessage(plugin.prefix + plugin.permissions_access_denied);
        }

    }

    public void writeNews(String content){
        try
        {
            // FileWriter without append mode truncates the file, so each set replaces the previous
            // news entirely.
            FileWriter writer = new FileWriter(plugin.absolutePath);
            BufferedWriter output = new BufferedWriter(writer);
            output.write(content);
            output.flush();
            output.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
