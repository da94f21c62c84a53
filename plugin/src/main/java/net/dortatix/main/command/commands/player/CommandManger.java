package net.dortatix.main.command.commands.player;

import net.dortatix.backends.sql.Sql;
import net.dortatix.main.Permissions;

import org.bukkit.command.CommandSender;

public class CommandManger {
	
	/**
	 * Handles all the "/player"  or "/p" sub-commands.
	 * 
	 * @param sender
	 * @param args
	 * @param sql
	 * @param perms
	 */
	public static void runCommand(CommandSender sender, String[] args, Sql sql, Permissions perms) {
		
		//Get just the arguments after the sub command (args[0] is the sub command).
		if(args.length == 0) {
			// With no arguments there is neither a sub-command nor a name, so only the help text
			// is sent and nothing is queried.
			CommandManger.getPlayerHelp(sender);
			return;
		}
		String[] internalArgs = new String[args.length - 1];
		for(int i = 1; i < args.length; i++) {
			internalArgs[i-1] = args[i]; 
		}
		
		//figure out the sub-command
		switch(args[0]) {
		
			default: //case "get"
				// Every first argument falls through to the lookup. It runs on its own thread, so
				// the blocking database queries do not hold up the caller.
				Thread thread = new Thread(new GetPlayerInfo(sender, args[0], sql, perms));
				
				thread.start();
				
				break;
		}
	}
	
	private static void getPlayerHelp(CommandSender sender) {
		sender.sendMessage("WIP");
	}
}
