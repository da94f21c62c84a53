/*
 * Handles /mce business, with the word "business" already removed. The subcommands plot, new, role
 * and reload are picked by their first word, ignoring case. Any other first word is taken as a
 * business name, and that business's info is looked up. new, role and the info lookup run on new
 * threads that nothing waits for. Each CheckAvailability call sends its own error and returns
 * true, so a true result ends the command.
 */
package net.dortatix.main.command.commands.business;

import net.dortatix.backends.sql.Sql;
import net.dortatix.main.Permissions;
import net.dortatix.main.Plots;
import net.dortatix.main.Plugin;
import net.dortatix.main.command.CheckAvailability;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager {
    public static void runCommand(CommandSender sender, String[] args, Sql sql, Permissions perms, Plugin plugin, Plots plots){
        // "/mce business" alone only shows the help text.
        if(args.length == 0){
            getBusinessHelp(sender);
            return;
        }
        String[] internalArgs = new String[args.length-1];
        for(int i=1;i < args.length;i++){
            internalArgs[i-1] = args[i];
        }
        switch(args[0].toLowerCase()){
            case "plot":
                plotManager(sender,internalArgs,plots,sql,plugin);
                return;
            case "new":
                // checkInstance comes first, so the cast to Player below only runs for a player
                // sender.
                if(CheckAvailability.checkInstance(sender)){ return;}
                // Exactly one word is allowed as the name, so "new Two Words" gets the syntax
                // error.
                if(CheckAvailability.checkArgs(sender,internalArgs,1,false)){return;}
                Thread thread = new Thread(new NewBusiness(internalArgs[0],sql,(Player)sender,perms));
                thread.start();
                return;
            case "role":
                //e.g. role add assistant (look at JobsPresets table to see how this works)
                //e.g. role remove groundsKeeper
                if(CheckAvailability.checkPerm(sender,"mce.business.canEditPresets")){return;}
                if(CheckAvailability.checkArgs(sender,internalArgs,2,false)){return;}
                new Thread(new AddOrRemoveRole(sender,sql,internalArgs,plugin)).start();
                return;
            case "reload":
                reloadPermissions(sender,internalArgs,perms);
                return;
        }
        // For example, "/mce business Acme" looks up Acme, keeping the name's case.
        Thread thread1 = new Thread(new GetBuisnessInfo(args[0],sql.getConnection(),sender));
        thread1.start();
    }

    private static void getBusinessHelp(CommandSender sender) {
        sender.sendMessage("WIP");
    }

    private static void reloadPermissions(CommandSender sender, String[] args, Permissions perms) {
        // Exactly one word is needed. Only "permissions", in any case, triggers a reload; "reload
        // plots" gets the error message.
        if(CheckAvailability.checkArgs(sender,args,1,false)){return;}
        if(args[0].toLowerCase().equals("permissions")){
            Bukkit.getPluginManager().getPlugin("MCE").getLogger().info("Reloading business permissions...");
            perms.reloadBusinessPermissions();
        } else {
            sender.sendMessage(ChatColor.RED + "This is unrecognised as something that can be reloaded. Check your syntax");
        }
    }

    private static void plotManager(CommandSender sender, String[] args, Plots plots, Sql sql, Plugin plugin){
        if(CheckAvailability.checkInstance(sender)){return;}
        // Needs a player and exactly one word, "expand" or "sell" in any case. Each also needs its
        // own business permission.
        if(CheckAvailability.checkArgs(sender,args,1,false)){return;}
        if(args[0].equalsIgnoreCase("expand")){
            if(CheckAvailability.checkPerm(sender,"mce.business.canExpandPlot")){return;}
            // The business id is taken from an AddOrRemoveRole built for this sender. The claim
            // runs on the server thread, because Plots.addChunk does not start a thread for its
            // checks.
            plots.addChunk((Player) sender, new AddOrRemoveRole(sender,sql,args,plugin).getBusinessId());
            return;
        } else if(args[0].equalsIgnoreCase("sell")){
            if(CheckAvailability.checkPerm(sender,"mce.business.canSellPlot")){return;}
            plots.removeChunk((Player) sender, new AddOrRemoveRole(sender,sql,args,plugin).getBusinessId());
        } else{
            sender.sendMessage(ChatColor.RED + "Plot command not recognised. You can either " + ChatColor.BLUE + "'expand' " + ChatColor.RED + "or " + ChatColor.BLUE + "'sell' " + ChatColor.RED + "parts of your plot.");
        }
    }
}
