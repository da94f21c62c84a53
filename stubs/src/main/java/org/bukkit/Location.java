// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit;

public class Location {
    private final World world;
    private final double x;
    private final double z;

    public Location(World world, double x, double z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    /** A chunk is 16 blocks wide. */
    public Chunk getChunk() {
        return new Chunk(world, (int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }
}
