/*
 * Entry point for /mce. Each call first starts a thread on a fresh copy of this class that logs
 * the sender and command. It then requires at least one argument and hands the remaining arguments
 * to the player or business handler, chosen by the first word, ignoring case. Any other first word
 * gets an error message. onCommand always returns true, so Bukkit never shows the command's usage
 * text.
 */
package net.dortatix.main.command;

import java.util.Arrays;

import net.dortatix.backends.sql.Sql;
import net.dortatix.main.Permissions;
import net.dortatix.main.Plots;
import net.dortatix.main.Plugin;
import net.dortatix.main.command.commands.player.CommandManger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandManager implements Runnable,CommandExecutor{
    private Plugin plugin;
    private Sql sql;
    private Permissions perms;
    private Plots plots;
    private String[] args;
    private CommandSender sender;
    private Command command;

    public CommandManager(Plugin plugin, Sql sql, Permissions perms, Plots plots){
        this.plugin = plugin;
        this.sql = sql;
        this.perms = perms;
        this.plots = plots;
    }
    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
        // A fresh instance per call keeps the sender and args fields of one command apart from
        // those of any other command being logged at the same time.
        CommandManager log = new CommandManager(plugin, sql, perms, plots);
        log.sender = sender;
        log.command = command;
        log.args = args;
        new Thread(log).start();
        // With isGreaterThan true, one or more arguments pass. A bare "/mce" gets the syntax
        // error.
        if(CheckAvailability.checkArgs(sender,args,1,true)){return true;}
        // Drops the first word: "/mce business new Acme" passes ["new", "Acme"] to the business
        // handler.
        String[] internalArgs = new String[args.length-1];
        for(int i=1;i < args.length;i++){
            internalArgs[i-1] = args[i];
        }
        switch(args[0].toLowerCase()){
            case "player":
                CommandManger.runCommand(sender,internalArgs,sql,perms);
                return true;
            case "business":
                net.dortatix.main.command.commands.business.CommandManager.runCommand(sender,internalArgs,sql,perms,plugin,plots);
                return true;
        }
        sender.sendMessage(ChatColor.RED + "MCE command unknown. Please check your syntax");
        return true;
    }
    public void run(){
        // Turns the args into plain text, e.g. [new, Acme] becomes "new Acme", by stripping the
        // brackets and then each comma.
        StringBuilder argsStringFormatted = new StringBuilder(Arrays.toString(args));
        argsStringFormatted.deleteCharAt(0);
        argsStringFormatted.deleteCharAt(argsStringFormatted.length()-1);
        for(int i=0; i < argsStringFormatted.length();i++){
            if(argsStringFormatted.charAt(i) == ','){
                argsStringFormatted.deleteCharAt(i);
            }
        }
        plugin.getLogger().info(ChatColor.LIGHT_PURPLE + sender.getName() + " executed: " + command.getName() );
    }
}
