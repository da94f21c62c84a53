// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.event.server;

/** A command typed on the console, without a slash, before it runs. */
public class ServerCommandEvent {
    private final String command;

    public ServerCommandEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
