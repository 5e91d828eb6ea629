// Stand-in for the Bukkit API: only the members that the Newsletter plug-in and the server stand-in call.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The colour code as chat text, e.g. "§6". */
    @Override
    public String toString() {
        return "§" + code;
    }

    /** The text without its colour codes. */
    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("§.", "");
    }
}
