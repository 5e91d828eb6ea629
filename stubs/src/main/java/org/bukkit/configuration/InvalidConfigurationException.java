// Stand-in for the Bukkit API: only the members that the Newsletter plug-in and the server stand-in call.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
}
