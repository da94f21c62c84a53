/*
 * Cancels any block break by a player without mce.test and tells them in dark red; holders break
 * normally.
 */
package net.dortatix.main.eventListener;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class OnBlockBreak implements Listener {
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		if(!e.getPlayer().hasPermission("mce.test")) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(ChatColor.DARK_RED + "Du bist die Stadt");
		}
	}
}
