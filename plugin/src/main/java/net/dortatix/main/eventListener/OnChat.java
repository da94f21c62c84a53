/*
 * Adds a prefix to chat messages: the name of the business tied to the sender's job, or
 * "[Unemployed]" when the player has no job row.
 */
package net.dortatix.main.eventListener;

import net.dortatix.backends.sql.Sql;
import net.dortatix.backends.sql.manipulate.Select;
import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;
import net.dortatix.backends.sql.manipulate.formats.InnerJoin;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class OnChat implements Listener {

	private Sql sql;
 
	public OnChat(Sql sql) {
		this.sql = sql;
	}
	
	@EventHandler
	public void AsyncChatEvent(AsyncPlayerChatEvent e) {
		
		// The original format is kept so the prefix is added before it and does not replace it.
		String message = e.getFormat();
		
		try {
			
			FieldValueRelationsArgs[] args = new FieldValueRelationsArgs[] {new FieldValueRelationsArgs("IGUUID", "==", e.getPlayer().getUniqueId().toString())};
			InnerJoin[] link = new InnerJoin[] {new InnerJoin("Players", "Jobs", "Job_JobID", sql.getConnection())};
			Select select = new Select("Players", null, args, link, sql.getConnection());

			Thread thread = new Thread(select);
			thread.start();
			// join(0) waits with no time limit until the query thread ends.
			thread.join(0);
			
			// The inner join with Jobs gives no row for a player without a job, which leads to the
			// Unemployed prefix.
			if(select.getResult().next()) {
				//Prefix the message with the business of the player's job
				String[] fields = new String[] {"`Businesses`.Name"};
				link[0] = new InnerJoin("JobsPresets", "Businesses", "Businesses_BusinessId", sql.getConnection());
				// With all columns selected, the last column of the Players and Jobs row is taken
				// as the JobsPresets id, so this depends on that column staying last.
				args = new FieldValueRelationsArgs[] {new FieldValueRelationsArgs("JobsPresetsID", "==", Integer.toString(select.getResult().getInt(select.getResult().getMetaData().getColumnCount())))};
				select = new Select("JobsPresets", fields, args, link, sql.getConnection());
				thread = new Thread(select);
				thread.start();
				thread.join(0);
				select.getResult().next();
				e.setFormat(ChatColor.DARK_GREEN + "[" + select.getResult().getString(1) + "] " + message);
			} else {
				e.setFormat(ChatColor.GREEN + "[Unemployed] " + message);
			}			
			
		} catch (Exception e1) {
			// On any failure the format is left unchanged and the message goes out without a
			// prefix.
			e1.printStackTrace();
		}

	} 
}
