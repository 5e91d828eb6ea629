// Stand-in for the Bukkit API: only the members that the Newsletter plug-in and the server stand-in call.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/** A player of the server stand-in: what is sent to them prints on standard output as "[NAME] message". */
public class Player implements CommandSender {
    private final String name;
    private final Server server;
    private boolean op;

    public Player(String name, Server server) {
        this.name = name;
        this.server = server;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** As for a node that no plug-in declares: operators have it. */
    public boolean hasPermission(String node) {
        return op;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
