// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The same text for the same world, also after a restart. */
    @Override
    public String toString() {
        return "World{name=" + name + "}";
    }
}
