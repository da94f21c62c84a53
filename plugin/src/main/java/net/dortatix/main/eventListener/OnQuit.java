package net.dortatix.main.eventListener;

import net.dortatix.main.Permissions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * The registered instance handles every quit. Each quit starts a thread on a new instance that
 * holds the leaving player in p.
 */
public class OnQuit implements Listener, Runnable {
	
	private Permissions perms;
	private Player p;
	
	public OnQuit(Permissions perms) {
		this.perms = perms;
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		//Setup variables in a new instance of the class
		OnQuit quit = new OnQuit(perms);
		quit.p = e.getPlayer();
		
		//Call the right methods to handle the information retrieved
		Thread thread = new Thread(quit);
		thread.start();
	}
	
	@Override
	public void run() {
		// Runs on its own thread after the quit handler returns.
		p.removeAttachment(perms.getSpecificPermission(p));
		perms.removePlayer(p);
	}
}
