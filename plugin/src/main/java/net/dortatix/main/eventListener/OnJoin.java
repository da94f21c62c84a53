/*
 * Handles a player joining on a separate thread. It looks up the player's UUID in Players and,
 * when no row exists, inserts one with the UUID and display name before welcoming them with $0. A
 * returning player is welcomed with their stored balance. Business permissions are set up in both
 * cases.
 */
package net.dortatix.main.eventListener;

import java.sql.SQLException;

import net.dortatix.backends.sql.Sql;
import net.dortatix.backends.sql.manipulate.Insert;
import net.dortatix.backends.sql.manipulate.Select;
import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;
import net.dortatix.main.Permissions;
import net.dortatix.main.Plugin;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * The registered instance handles every join. Each join starts a thread on a new instance that
 * holds the joining player in p.
 */
public class OnJoin implements Listener, Runnable {
	
	private Sql sql;
	private Plugin plugin;
	private Permissions perms;
	private Player p;
	
	public OnJoin(Sql sql, Plugin plugin, Permissions perms) {
		this.sql = sql;
		this.plugin = plugin;
		this.perms = perms;
	}
		  
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		
		//Set data for a new instance so it can be used in thread
		OnJoin join = new OnJoin(sql, plugin, perms);
		// A fresh instance per join keeps simultaneous joins from overwriting one shared p.
		join.p = e.getPlayer();
		
		//Play the logic on a separated thread
		new Thread(join).start();
	}
	
	@Override
	public void run() {
		
		FieldValueRelationsArgs[] args = new FieldValueRelationsArgs[] {new FieldValueRelationsArgs("IGUUID", "==", p.getUniqueId().toString())};
		Select select;
		try {
			
			select = new Select("Players", null, args, null, sql.getConnection());
			Thread thread = new Thread(select);
			thread.start();
			// Waits for the lookup to finish before the result is read.
			thread.join(0);
		
			Insert insert;
			String[] fields;
			Object[] data;
			if(!select.getResult().next()) {
				plugin.getLogger().info("No data found in database on this player. Creating data...");
				fields = new String[] {"IGUUID", "IGDisplayName"};
				data = new Object[] {p.getUniqueId().toString(), p.getDisplayName()};
				insert = new Insert("Players", fields, data, sql.getConnection());
				Thread insertThread = new Thread(insert);
				insertThread.start();
				insertThread.join(0);
				// Runs only after the insert thread has been joined, so the player row already
				// exists.
				perms.setupBusinessPermissions(p);
				p.sendMessage(ChatColor.DARK_GREEN + "Welcome! Your balance is: " + ChatColor.BLUE + "$0");
			}  else {
				// All columns are selected, so the balance is read as column 3 and relies on the
				// table's column order.
				int balance = select.getResult().getInt(3);
				perms.setupBusinessPermissions(p);
				plugin.getLogger().info("Data on this player has been found in database");
				p.sendMessage(ChatColor.DARK_GREEN + "Welcome back! Your balance is: " + ChatColor.BLUE + "$" + balance);
			}
			
		} catch (SQLException | InterruptedException e) {
			// On failure only the stack trace is printed, and the player gets no welcome and no
			// permission setup.
			e.printStackTrace();
		}	
	}
}
