// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.command;

public class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
