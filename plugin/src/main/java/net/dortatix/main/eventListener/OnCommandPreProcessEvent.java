/*
 * Logs "RELOADING!" through the MCE plugin's logger when a player types exactly "/reload" or the
 * console runs exactly "reload". The command itself still runs.
 */
package net.dortatix.main.eventListener;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.Plugin;

public class OnCommandPreProcessEvent implements Listener{

	@EventHandler 
	public void playerCommandPreProcessEvent(PlayerCommandPreprocessEvent e) {
		
		// Exact match only, so "/reload confirm" or other casing is not logged.
		if(e.getMessage().equals("/reload")) {
			Plugin plugin = Bukkit.getPluginManager().getPlugin("MCE");
			plugin.getLogger().info("RELOADING!");
		
		}
	}
	
	@EventHandler
	public void serverCommandEvent(ServerCommandEvent e) {
		if (e.getCommand().equals("reload")) {
			Plugin plugin = Bukkit.getPluginManager().getPlugin("MCE");
			plugin.getLogger().info("RELOADING!");
		}
	}
}
