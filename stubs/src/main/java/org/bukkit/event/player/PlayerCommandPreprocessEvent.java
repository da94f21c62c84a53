// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A command typed by a player, with its slash, before it runs. */
public class PlayerCommandPreprocessEvent extends PlayerEvent {
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
