package net.dortatix.main.command;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CheckAvailability {
	
	/**
	 * Returns true if command cannot be run from the console.
	 * @param sender
	 * @return true if the sender is not a player
	 */
	public static boolean checkInstance(CommandSender sender) {
		if (sender instanceof Player) return false;
		sender.sendMessage(ChatColor.DARK_RED + "You must be in game to perform this command");
		return true;
	}
	
	/**
	 * Returns true if used lacks specified permission
	 * @param sender
	 * @return true if the sender lacks the permission
	 */
	public static boolean checkPerm(CommandSender sender, String permission) {
		if (sender.hasPermission(permission)) {
			return false;
		}
		else {
			sender.sendMessage(ChatColor.DARK_RED + "[MCE] you do not have the necessary permissions!");
			return true;
		}
	}
	
	public static boolean checkArgs(CommandSender sender, String[] args, int[] argsLength){
		if(!(args.length >= argsLength[0] && args.length <= argsLength[1])){
			sender.sendMessage(ChatColor.RED + "Error in syntax. Check MCEconomics help to find out how to use this command.");
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * returns true if args is not within the specified range.
	 * @param sender
	 * @param args - the string array of arguments entered into the command
	 * @param argsLength - the min and max length of the number of arguments
	 * @param isGreaterThan - unused by this overload
	 * @return true if args is not within the specified range.
	 */
	public static boolean checkArgs(CommandSender sender, String[] args, int[] argsLength, boolean isGreaterThan) {
		if (args.length >= argsLength[0] && args.length <= argsLength[1]) return false;
		else {
			sender.sendMessage(ChatColor.RED + "Error in syntax. Check MCEconomics help to find out how to use this command.");
			return true;
		}
	}
	
	/**
	 * returns true if args is not equal / greater than the specified value.
	 * @param sender
	 * @param args - the string array of arguments entered into the command
	 * @param argsLength - the length that args should be
	 * @param isGreaterThan - determines the mode that this overload works in. If the value is set to true, it will return false when args.length >= argsLength.
	 * @return true if the number of arguments is not accepted
	 */
	public static boolean checkArgs(CommandSender sender, String[] args, int argsLength, boolean isGreaterThan) {
		if (args.length == argsLength || (isGreaterThan && args.length >= argsLength)) return false;
		else {
			sender.sendMessage(ChatColor.RED + "Error in syntax. Check MCEconomics help to find out how to use this command.");
			return true;
		}
	}
	
}
