// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** An event about one player. */
public abstract class PlayerEvent {
    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
