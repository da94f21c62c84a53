/*
 * Builds and sends one chat message describing a business looked up by name. It first finds the
 * business id, then adds a title bar, the balance, and one line per job preset listing the players
 * who hold jobs under that preset. Every query is a Select run on a new thread and joined before
 * its result set is read, so the queries run one after another on the shared connection. If a
 * query fails, the text gathered so far is still sent, with an error line added for SQL failures.
 */
package net.dortatix.main.command.commands.business;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.dortatix.backends.sql.manipulate.Select;
import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;
import net.dortatix.backends.sql.manipulate.formats.InnerJoin;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class GetBuisnessInfo implements Runnable {
	private String businessName;
	private Connection con;
	private CommandSender sender;
	
	public GetBuisnessInfo(String buisnessName, Connection con, CommandSender sender) {
		this.businessName = buisnessName;
		this.con = con;
		this.sender = sender;
	}

	@Override
	public void run() {
		String output = "";
		int businessId = 0;
		List<Integer> jobIds = new ArrayList<>();
		
		try {
			
			String fields[] = {"BusinessID"};
			FieldValueRelationsArgs args[] = {new FieldValueRelationsArgs("Name", "==", businessName)};
			
			Select select = new Select("Businesses", fields, args, null, con);
			Thread thread = new Thread(select);
			thread.start();
			// join blocks until the Select thread finishes, so getResult is only read once the
			// query has run.
			thread.join();
			
			// Without a matching name the method returns early, and none of the later queries run.
			if (select.getResult().next()) {
				businessId = select.getResult().getInt(1);
			} else {
				sender.sendMessage(ChatColor.RED + "This business does not exist.");
				return;
			}
			
			// The bar aims at 64 characters. A 10-character name gives lines = 54, so each side
			// gets 25 bars, and 25 + 14 + 25 = 64. For names of 59 or more characters the repeat
			// count drops to zero or below and no bars appear.
			int lines = (64 - businessName.length());
			
			output += ChatColor.DARK_GREEN;
			
			output += StringUtils.repeat("\u23AF", (lines / 2) - 2);
			output += "| " + businessName.toUpperCase() + " |";
			output += StringUtils.repeat("\u23AF", (lines / 2) - 2);
			// Odd lengths lose one bar to integer division. A 9-character name gives 25 + 13 + 25
			// = 63, and this extra bar brings it to 64.
			if (businessName.length() % 2 != 0) {
				output += "\u23AF";
			}
			output += "\n";
			
			//Get business job presets ids
			fields = new String[]{"JobsPresetsID"};
			args = new FieldValueRelationsArgs[]{new FieldValueRelationsArgs("Businesses_BusinessId", "==", Integer.toString(businessId))};
			
			select = new Select("JobsPresets", fields, args, null, con);
			thread = new Thread(select);
			thread.start();
			thread.join();
			
			// Preset ids are gathered first so the role lines below can query each one in turn.
			while (select.getResult().next()) {
				jobIds.add(select.getResult().getInt(1));
			}
			
			//Balance
			
			output += (ChatColor.DARK_GREEN + "Balance: ");
			
			fields = new String[]{"ShowBalance", "Balance"};
			args = new FieldValueRelationsArgs[]{new FieldValueRelationsArgs("BusinessId", "==", Integer.toString(businessId))};
			
			select = new Select("Businesses", fields, args, null, con);
			thread = new Thread(select);
			thread.start();
			thread.join();
			
			// The row is assumed to exist because businessId was just read from the same table.
			select.getResult().next();
			
			// Column 1 is ShowBalance and column 2 is Balance, in the order listed in fields.
			if (select.getResult().getBoolean(1)) {
				output += ChatColor.BLUE + "$" + select.getResult().getInt(2);
			} else {
				output += ChatColor.RED + "" + ChatColor.ITALIC;
				// Holders of this permission see the real figure, marked as hidden, instead of
				// just the word HIDDEN.
				if (sender.hasPermission("mce.admin.showHiddenData")) {
					output += "$" + select.getResult().getInt(2) + " <- HIDDEN";
				} else {
					output += "HIDDEN";
				}
			}
			
			output += "\n";
			
			//Get players of each role
			
			boolean temp;
			
			for (int jobId : jobIds) {
				StringBuilder roleOut = new StringBuilder("");
				
				fields = new String[]{"`Players`.IGUUID", "`Players`.IGDisplayName", "`Jobs`.Name"};
				args = new FieldValueRelationsArgs[]{new FieldValueRelationsArgs("`Jobs`.JobsPresets_JobsPresetsID", "==", Integer.toString(jobId))};
				InnerJoin link[] = {new InnerJoin("Players", "Jobs", "Job_JobID", con)};
				
				select = new Select("Players", fields, args, link, con);
				thread = new Thread(select);
				thread.start();
				thread.join();
				
				// temp is true until the first row of this preset, so the role heading is written
				// only once.
				temp = true;
				
				while (select.getResult().next()) {
					if (temp) {
						// Only the first word of the job name becomes the heading, so "CEO Of
						// Acme" shows as "CEO".
						String temp1[] = select.getResult().getString(3).split(" ");
						roleOut.append(ChatColor.DARK_GREEN + temp1[0] + ": ");
						temp = false;
					}
					// Bukkit.getPlayer returns null for offline players, so online members are
					// shown in blue and offline ones in red.
					if (Bukkit.getPlayer(UUID.fromString(select.getResult().getString(1))) != null) {
						roleOut.append(ChatColor.BLUE + select.getResult().getString(2) + ChatColor.DARK_GREEN + ", ");
					} else {
						roleOut.append(ChatColor.RED + select.getResult().getString(2) + ChatColor.DARK_GREEN + ", ");
					}
				}
				
				// Strip the trailing ", "
				for (int i = 0; i < 2; i++) if (roleOut.length() > 0) roleOut.deleteCharAt(roleOut.length() - 1);
				
				// A preset with no players leaves roleOut empty and adds a blank line.
				output += roleOut.toString() + "\n";
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			// The partial output is still sent below.
			System.err.println("NOTE: This may be a one off caused by some other event that happened on the server itself.");
		} catch (SQLException e) {
			e.printStackTrace();
			// The error text is added to whatever was already built, so earlier sections still
			// reach the sender.
			output += ChatColor.RED + "An error occurred while reading this business's data.";
		}
		
		sender.sendMessage(output);
	}
}
