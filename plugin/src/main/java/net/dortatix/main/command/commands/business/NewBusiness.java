/*
 * Creates a business for the player who ran the command and makes that player its CEO. It refuses
 * if the player already has a job or the name is taken. Otherwise it inserts the business, then a
 * CEO preset with every flag set, then a job under that preset, and points the player's row at
 * that job. After each insert it selects the new row back by the values just written to learn its
 * id, so the steps must run in this order. Every SQL operation runs on its own thread and is
 * joined before the next step. The foreign key statement from Strings is run off before the
 * inserts and on again at the end or on failure.
 */
package net.dortatix.main.command.commands.business;

import java.sql.SQLException;

import net.dortatix.backends.sql.Sql;
import net.dortatix.backends.sql.manipulate.Insert;
import net.dortatix.backends.sql.manipulate.Select;
import net.dortatix.backends.sql.manipulate.Update;
import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;
import net.dortatix.backends.sql.manipulate.formats.Strings;
import net.dortatix.main.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class NewBusiness implements Runnable, Listener {
	
	private String name;
	private Sql sql;
	private CommandSender sender;
	private Permissions perms;
	
	public NewBusiness(String name, Sql sql, CommandSender sender, Permissions perms) {
		this.name = name;
		this.sql = sql;
		this.sender = sender;
		this.perms = perms;
	}

	@Override
	public void run() {
		try {
			
			// The sender is cast to Player here and below, so the command must come from a player.
			FieldValueRelationsArgs[] args = new FieldValueRelationsArgs[]{
					new FieldValueRelationsArgs("IGUUID", "==", ((Player)sender).getUniqueId().toString())
			};
			String[] fields = {"Job_JobID"};
			
			Select select = new Select("Players", fields, args, null, sql.getConnection());
			Thread thread = new Thread(select);
			thread.start();
			thread.join();
			
			select.getResult().next();
	
			// JDBC getInt returns 0 for SQL NULL, so both a NULL and a 0 Job_JobID count as
			// unemployed.
			if (select.getResult().getInt(1) != 0) {
				sender.sendMessage(ChatColor.RED + "You must be unemployed to start you own business.");
				return;
			}
			
			args = new FieldValueRelationsArgs[]{new FieldValueRelationsArgs("Name", "==", name)};
			
			// Passing null fields still yields a row for any business with this name, and one row
			// is enough to reject it.
			select = new Select("Businesses", null, args, null, sql.getConnection());
			thread = new Thread(select);
			thread.start();
			thread.join();
			
			if (select.getResult().next()) {
				sender.sendMessage(ChatColor.RED + "This name has already been taken.");
				return;
			}
			
			// Foreign key checks stay off until every row below is written.
			sql.getConnection().createStatement().executeUpdate(Strings.foreignKeyConstraints(false));
			
			fields = new String[]{"Name", "World"};
			Object[] data = new Object[]{name, ((Player)sender).getWorld().getName()};
			
			thread = new Thread(new Insert("Businesses", fields, data, sql.getConnection()));
			thread.start();
			thread.join();
			
			fields = new String[] {"BusinessId"};
			args = new FieldValueRelationsArgs[]{new FieldValueRelationsArgs("Name", "==", name)};
			
			// Reading the id back by name works because the check above made sure the name was
			// unused.
			select = new Select("Businesses", fields, args, null, sql.getConnection());
			thread = new Thread(select);
			thread.start();
			thread.join();
			
			select.getResult().next();
			int businessId = select.getResult().getInt(1);
			
			fields = new String[]{"Name", "Businesses_BusinessId", "canBreakOrBuild",
					"canDepositIntoBusinessBalance", "canWithdrawFromBusinessBalance",
					"canExpandPlot", "canHire", "canFire", "canSellPlot", "canChangePermissions", "canEditPresets", "canShowOrHideBalance"};
			// Index 0 is the preset name and index 1 the business id. The remaining ten indices
			// line up with the ten permission flags in fields.
			data = new Object[fields.length];
			data[0] = "CEO";
			data[1] = businessId;
			// The CEO preset gets every permission
			for (int i = 2; i < data.length; i++) {
				data[i] = true;
			}
			
			thread = new Thread(new Insert("JobsPresets", fields, data, sql.getConnection()));
			thread.start();
			thread.join();
			
			fields = new String[]{"JobsPresetsID"};
			// Every business has a preset named "CEO", so the business id is needed to pick this
			// business's preset.
			args = new FieldValueRelationsArgs[]{new FieldValueRelationsArgs("Name", "==", "CEO"), new FieldValueRelationsArgs("Businesses_BusinessId", "==", Integer.toString(businessId))};
			
			select = new Select("JobsPresets", fields, args, null, sql.getConnection());
			thread = new Thread(select);
			thread.start();
			thread.join();
			
			select.getResult().next();
			int jobPresetId = select.getResult().getInt(1);
			
			fields = new String[]{"Name", "JobsPresets_JobsPresetsID"};
			// With the name "Acme" this stores "CEO Of Acme". The info command shows only its
			// first word, "CEO", as the role heading.
			data = new String[]{"CEO Of " + name, Integer.toString(jobPresetId)};
			
			thread = new Thread(new Insert("Jobs", fields, data, sql.getConnection()));
			thread.start();
			thread.join();
			
			fields = new String[]{"JobID"};
			// The preset was just created and has only this one job, so the first row is the new
			// job.
			args = new FieldValueRelationsArgs[]{new FieldValueRelationsArgs("JobsPresets_JobsPresetsID", "==", Integer.toString(jobPresetId))};
			
			select = new Select("Jobs", fields, args, null, sql.getConnection());
			thread = new Thread(select);
			thread.start();
			thread.join();
			
			select.getResult().next();
			int jobId = select.getResult().getInt(1);
			
			// These two arrays set the player's Job_JobID to the new job and match the player's
			// row by IGUUID.
			FieldValueRelationsArgs[] updateFields = new FieldValueRelationsArgs[]{new FieldValueRelationsArgs("`Job_JobID`", "==", Integer.toString(jobId))};
			args = new FieldValueRelationsArgs[]{new FieldValueRelationsArgs("`IGUUID`", "==", ((Player)sender).getUniqueId().toString())};
			
			thread = new Thread(new Update("Players", args, updateFields, sql));
			thread.start();
			thread.join();
			
			for (String perm : Permissions.getBusinessPerms()) {
				// The business permissions are granted only after the database rows exist.
				perms.giveOrRemovePerm(Bukkit.getPlayer(((Player)sender).getUniqueId()), perm, true);
			}
			
			// Checks are turned back on only after all inserts and the update have finished.
			sql.getConnection().createStatement().executeUpdate(Strings.foreignKeyConstraints(true));
			
			sender.sendMessage(ChatColor.DARK_GREEN + "Your business has been created! You can view information on it with: " + ChatColor.BLUE + "/mce business [name]");
		} catch (SQLException | InterruptedException e) {
			e.printStackTrace();
			// Foreign key checks are turned back on before the player is told
			try {
				sql.getConnection().createStatement().executeUpdate(Strings.foreignKeyConstraints(true));
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// The rows already inserted before the failure are left in place, and the player is
			// only told that creation failed.
			sender.sendMessage(ChatColor.RED + "Your business could not be created. Please contact your admin to get more information.");
			return;
		}
	}
}
