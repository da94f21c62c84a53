package net.dortatix.main.command;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CheckAvailability {

    public static boolean checkInstance(CommandSender sender){
        if(sender instanceof Player){
            return false;
        } else {
            sender.sendMessage(ChatColor.DARK_RED + "You must be in game to perform this command");
            return true;
        }
    }
    public static boolean checkPerm(CommandSender sender,String permission){
        if(!sender.hasPermission(permission)){
            sender.sendMessage(ChatColor.DARK_RED + "[MCE] you do not have the necessary permissions!");
            return true;
        } else {
            return false;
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
    public static boolean checkArgs(CommandSender sender, String[] args, int argsLength,boolean greaterThan){
        if(args.length != argsLength){
            if(greaterThan){
                if(args.length >= argsLength){
                    return false;
                }
            }
            sender.sendMessage(ChatColor.RED + "Error in syntax. Check MCEconomics help to find out how to use this command.");
            return true;
        } else {
            return false;
        }
    }
}
