package net.dortatix.main.eventListener;

import net.dortatix.main.Permissions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * One shared instance. p is overwritten on each quit, and the started thread reads it.
 */
public class OnQuit implements Listener, Runnable {
	
	private Permissions perms;
	private Player p;
	
	public OnQuit(Permissions perms) {
		this.perms = perms;
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		//Setup variables in the class
		this.p = e.getPlayer();
		
		//Call the right methods to handle the information retrieved
		Thread thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public void run() {
		// Runs on its own thread after the quit handler returns.
		p.removeAttachment(perms.getSpecificPermission(p));
		perms.removePlayer(p);
	}
}
