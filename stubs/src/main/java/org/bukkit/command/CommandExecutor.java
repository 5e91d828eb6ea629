// Stand-in for the Bukkit API: only the members that the Newsletter plug-in and the server stand-in call.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
