package net.dortatix.main.command.commands.business;

import net.dortatix.backends.sql.Sql;
import net.dortatix.main.Permissions;
import net.dortatix.main.command.CheckAvailability;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager {
		
	public static void runCommand(CommandSender sender, String[] args, Sql sql, Permissions perms) {
		if (args.length == 0) {
			getBusinessHelp(sender);
			return;
		}
		
		String[] internalArgs = new String[args.length - 1];
		
		// Pass on everything after the sub-command name
		for (int i = 1; i < args.length; i += 1) {
			internalArgs[i - 1] = args[i];
		}
		
		switch (args[0].toLowerCase()) {
			case "new": {
				if (CheckAvailability.checkInstance(sender)) return;
				if (CheckAvailability.checkArgs(sender, internalArgs, 1, false)) return;
				Thread thread = new Thread(new NewBusiness(internalArgs[0], sql, (Player) sender, perms));
				thread.start();
				return;
			}
			case "reload": {
				if (CheckAvailability.checkArgs(sender, internalArgs, 1, false)) return;
				if (internalArgs[0].toLowerCase().equals("permissions")) {
					perms.reloadBusinessPermissions();
					return;
				} else {
					sender.sendMessage(ChatColor.RED + "This is unrecognised as something that can be reloaded. Check your syntax");
					return;
				}
			}
		}
		// Anything else is treated as a business name to look up
		Thread thread = new Thread(new GetBuisnessInfo(args[0], sql.getConnection(), sender));
		thread.start();
		return;
	}
	
	private static void getBusinessHelp(CommandSender sender) {
		sender.sendMessage("WIP");
	}
}
