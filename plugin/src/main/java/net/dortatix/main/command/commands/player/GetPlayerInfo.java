/*
 * Looks up a player registered under the given display name and sends the requester one coloured
 * profile message with a header, job, balance, wage and online status. Each query is a Select
 * started on its own thread and joined at once, so the lookups run one after another: display name
 * to UUID, UUID to the player and job fields, preset id to wage. For the business permissions it
 * reads the live player when online and the job preset columns otherwise. Senders holding
 * mce.admin.showHiddenData also see values the player has hidden, each marked "<- HIDDEN". The
 * text collects in one string that is sent once at the end, even after a failure.
 */
package net.dortatix.main.command.commands.player;

import java.sql.SQLException;
import java.util.UUID;

import net.dortatix.backends.sql.Sql;
import net.dortatix.backends.sql.manipulate.Select;
import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;
import net.dortatix.backends.sql.manipulate.formats.InnerJoin;
import net.dortatix.main.Permissions;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GetPlayerInfo implements Runnable {
	
	/**
	 * @param sender the user the data will be sent to
	 * @param name 	the display name of the player to look up
	 * @param sql the connection to the database
	 */
	private CommandSender sender;
	private String name;
	private Sql sql;

	public GetPlayerInfo(CommandSender sender, String name, Sql sql, Permissions perms) {
		this.sender = sender;
		this.name = name;
		this.sql = sql;
	}
	
	@Override
	public void run() {
		
		// Every branch appends here; the only send is the final one after the try, except for the
		// unregistered-player early return.
		String output = "";
		UUID playerId = null;
		boolean isOnline = true;
		
		try {
			
			//Create the variables
			String[] fields = new String[] {"IGUUID"};
			FieldValueRelationsArgs[] args = new FieldValueRelationsArgs[] {new FieldValueRelationsArgs("IGDisplayName", "==", this.name)};
			
			//find the user
			Select select = new Select("Players", fields, args, null, sql.getConnection());
			Thread thread = new Thread(select);
			thread.start();
			// The join blocks this runnable until the Select thread has finished, so getResult is
			// read only after the query ran.
			thread.join();
			
			//test if player exists and set playerId
			if(!select.getResult().next()) {
				sender.sendMessage(ChatColor.RED + "This player has not been registered on this server.");
				return;
			} else {
				// Column 1 is IGUUID, the only field requested.
				playerId = UUID.fromString(select.getResult().getString(1));
				
				//is player online
				if(Bukkit.getPlayer(playerId) instanceof Player) {
					isOnline = true;
				} else {
					isOnline = false;
				}
			}	
			

			
			// Header width depends on name length, e.g. "Steve" (5): lines = 58, each side 58/2-2
			// = 27 bars, plus one extra bar because 5 is odd, giving 27+2+5+2+27+1 = 64
			// characters. StringUtils.repeat returns an empty string for a count of zero or less,
			// so names over about 60 characters just get no bars.
			int lines = 63 - this.name.length();
			output += ChatColor.DARK_GREEN;
			output += StringUtils.repeat("⎯", (lines/2) - 2);
			output += "| " + ChatColor.BLUE + this.name + ChatColor.DARK_GREEN + " |";
			output += StringUtils.repeat("⎯", (lines/2) - 2);
			if(this.name.length() % 2 != 0) {
				output += "⎯";
			}
			output += "\n";
			
			
			
			// The code below reads these columns by position, 1 to 5, so this order must match the
			// getString, getBoolean and getInt indexes.
			fields = new String[] {"`Players`.Balance", "`Players`.ShowBalance", "`Jobs`.Name", "`Jobs`.JobsPresets_JobsPresetsID", "`Players`.ShowWage"};
			InnerJoin[] link = new InnerJoin[] {new InnerJoin("Players", "Jobs", "Job_JobID", sql.getConnection())};
			args = new FieldValueRelationsArgs[] {new FieldValueRelationsArgs("IGUUID", "==", playerId.toString())};
			select = new Select("Players", fields, args, link, sql.getConnection());
			thread = new Thread(select);
			thread.start();
			thread.join();
			// The inner join yields no row for a player without a job. Reading a column then
			// throws SQLException, which the catch below turns into "Unemployed".
			select.getResult().next();
			
			try {
				
				//balance and job
				output += ChatColor.DARK_GREEN + "Job: " + ChatColor.BLUE + select.getResult().getString(3) + "\n";
				
				output += ChatColor.DARK_GREEN + "Balance: ";
				
				// Column 2 is ShowBalance. When it is false, privileged senders get the amount
				// styled as hidden and everyone else just gets "HIDDEN".
				boolean showBalance = select.getResult().getBoolean(2);
				
				if(showBalance || sender.hasPermission("mce.admin.showHiddenData")) {
					output += (showBalance ? "" : ChatColor.ITALIC + "" + ChatColor.RED) + ChatColor.BLUE + "$" + select.getResult().getInt(1) + (showBalance ? "" :"<- HIDDEN");
				} else {
					output +=  ChatColor.RED + "" + ChatColor.ITALIC + "HIDDEN";
				}
				
				output += "\n";
				
				//wage
				args = new FieldValueRelationsArgs[] {new FieldValueRelationsArgs("JobsPresetsID", "==", Integer.toString(select.getResult().getInt(4)))};
				// The preset id, taken as column 4 on the line above, and ShowWage are both read
				// before select is replaced by the wage query.
				boolean showWage = select.getResult().getBoolean(5);
				fields = new String[] {"wage"};
				select = new Select("JobsPresets", fields, args, null, sql.getConnection());
				thread = new Thread(select);
				thread.start();
				thread.join();
				select.getResult().next();
				// Three cases: a visible wage is shown to everyone, a hidden wage is deferred for
				// privileged senders to the block below, and anyone else sees "HIDDEN".
				if(showWage) {
					output += ChatColor.DARK_GREEN + "Wage: " + ChatColor.BLUE + "$" + select.getResult().getInt(1);
				} else {
					if(sender.hasPermission("mce.admin.showHiddenData")){
						//shown below with the hidden data
					} else {
						//dont show
						 output += ChatColor.ITALIC + "" + ChatColor.RED + "HIDDEN";
					}
				}
				
				output += "\n";
				
				if(sender.hasPermission("mce.admin.showHiddenData")) {
					if(!showWage) {
						output +=  ChatColor.RED + "" + ChatColor.ITALIC + "Wage: " + ChatColor.BLUE + "" + ChatColor.ITALIC + "$" +select.getResult().getInt(1) + ChatColor.RED + "" + ChatColor.ITALIC + " <- HIDDEN";
					}

					output += "\n";
					
					//permissions
					StringBuilder text = new StringBuilder();
					
					// When the player is offline, Bukkit.getPlayer returns null, so hasPermission
					// throws NullPointerException and control falls to the database read below.
					try {
						for(String permission : Permissions.getBusinessPerms()) {
							if(Bukkit.getPlayer(playerId).hasPermission(permission)) {
								text.append(ChatColor.BLUE + "" + ChatColor.ITALIC);
							} else {
								text.append(ChatColor.RED + "" + ChatColor.ITALIC);
							}
							
							String[] temp = permission.split("\\.");
							// Only the third dot-separated segment is shown, e.g. "x.y.z" gives
							// "z". Blue marks a granted permission and red a missing one.
							text.append(temp[2] + ", ");
						}
					} catch (NullPointerException e) {
						//player is offline, read the permissions of the job preset from the database
						fields = new String[Permissions.getBusinessPerms().length];
						for(int i = 0; i < fields.length; i++) {
							String[] temp = Permissions.getBusinessPerms()[i].split("\\.");
							// Each preset column is named after that same third segment, so the
							// permission list and the JobsPresets columns have to stay in step.
							fields[i] = "`JobsPresets`." + temp[2];
						}
						
						// The chain Players to Jobs to JobsPresets reaches the preset flags from
						// the player's UUID.
						link = new InnerJoin[] {
								new InnerJoin("Players", "Jobs", "Job_JobID", sql.getConnection()),
								new InnerJoin("Jobs", "JobsPresets", "JobsPresets_JobsPresetsID", sql.getConnection())
						};
						
						args = new FieldValueRelationsArgs[] {new FieldValueRelationsArgs("IGUUID", "==", playerId.toString())};
						
						select = new Select("Players", fields, args, link, sql.getConnection());
						thread = new Thread(select);
						thread.start();
						thread.join();
						select.getResult().next();
					
						text = new StringBuilder();
						
						try {
							
							// Columns are 1-based. Each boolean colours its column label, which
							// serves as the permission's display name.
							for(int i = 1; i <= select.getResult().getMetaData().getColumnCount(); i++) {
								if(select.getResult().getBoolean(i)) {
									text.append(ChatColor.BLUE);
								} else {
									text.append(ChatColor.RED);
								}
								text.append(select.getResult().getMetaData().getColumnLabel(i) + ", ");
							}
						} catch (SQLException sqlE) {
							// If the row cannot be read, this note is added and the permissions
							// line below still follows, empty or partial.
							output +=  ChatColor.RED + "" + ChatColor.ITALIC + "This player has no permissions. <- HIDDEN";
						}
					}
					// Removes the trailing ", " after the last entry; text is empty when no
					// permissions were read.
					for(int i = 0; i < 2 && text.length() > 0; i++) {
						text.deleteCharAt(text.length()-1);
					}
					
					output += ChatColor.RED + "" + ChatColor.ITALIC + "Business Permissions: " + text.toString() + ChatColor.RED + "" + ChatColor.ITALIC + " <- HIDDEN" + "\n";
				}
				// isOnline was fixed at the first lookup and is not rechecked after the later
				// queries.
				output += ChatColor.DARK_GREEN + "Status: " + ChatColor.ITALIC + (isOnline ? ChatColor.BLUE + "Online" : ChatColor.RED + "Offline");
			} catch (SQLException e) {
				//in case there is no job
				output += ChatColor.DARK_GREEN + "Job: " + ChatColor.GREEN + "Unemployed \n";
				// Only privileged senders see this, since there is no preset to read permissions
				// from.
				if(sender.hasPermission("mce.admin.showHiddenData")) {
					output +=  ChatColor.RED + "" + ChatColor.ITALIC + "Assume all business permissions are disabled <- HIDDEN";
				}
			}
			
		} catch (SQLException e) {
			// After a query failure, whatever output was built so far is still sent below, with
			// the error.
			e.printStackTrace();
			output += ChatColor.RED + "An error occurred while reading this player's data.";
		} catch (InterruptedException e) {
			// An interrupted wait adds no message, but the partial output is still sent.
			e.printStackTrace();
		}
		
		//Send the final product
		sender.sendMessage(output);
	}
}
