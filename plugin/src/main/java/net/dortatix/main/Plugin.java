package net.dortatix.main;

import net.dortatix.backends.sql.Sql;
import net.dortatix.main.command.CommandManager;
import net.dortatix.main.eventListener.OnChat;
import net.dortatix.main.eventListener.OnJoin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The main class for the entire plugin, this is one of the most important, it
 * declares and initialises all of the other classes used in the system. It is
 * called first.
 */
public class Plugin extends JavaPlugin {
    private Permissions mcePerms;
    private net.dortatix.backends.sql.Sql sql;
    private net.dortatix.main.Plots plots;

    @Override
    public void onEnable() {
        /*
         * Prints an intro logo to the console
         */
        Bukkit.getLogger().info(
            ""
        );
        Bukkit.getLogger().info(
            ""
        );
        Bukkit.getLogger().info(
            ""
        );
        Bukkit.getLogger().info(
            "\033[1m" + "\033[32m"
                + "| |\\/| | " + "\033[36m"
                + "| |      " + "\033[32m"
                + "|  __|" + "\033[30m"
                + "    MCEconomics v" + this.getDescription().getVersion()
                + ""
        );
        Bukkit.getLogger().info(
            ""
        );
        Bukkit.getLogger().info(
            ""
        );
        Bukkit.getLogger().info(
            ""
        );

        if(!super.getDataFolder().exists()) {
            this.getDataFolder().mkdirs();
        }

        super.saveDefaultConfig();

        sql = new net.dortatix.backends.sql.Sql(this);

        if(sql.getConnection() == null) { // Null client returned
            Bukkit.getPluginManager().disablePlugin(this);
        }

        if(!this.isEnabled()) {
            return; // Some kind of error happened ...
        }

        this.mcePerms = new net.dortatix.main.Permissions(
            this, sql
        );
        this.mcePerms.reloadBusinessPermissions(); // Loads all permissions to
                                                   // players who are currently
                                                   // online
        
        this.plots = new net.dortatix.main.Plots(sql, new net.dortatix.backends.file.Plots(this, "PLOTS"));

        registerCommands();
        registerEvents();

    }

    @Override
    public void onDisable() {
        try {
            try {
                // Stops the backup thread and forces a final backup
                sql.getBackupSystemThread().stop();
                sql.getBackupSystem().forceBackup();
            } catch(NullPointerException ex) {
                super.getLogger()
                    .info("\033[1m" + "\033[32m" + "Backup system never started as it is for H2."
                        + "\033[0m");
            }

            sql.disconnect();

        } catch(NullPointerException e) {
            super.getLogger().info("\033[1m" + "\033[33m" + "Sql connection was never initialised"
                + "\033[0m");
        }
        super.getLogger().info("\033[1m" + "\033[32m" + "Shut down successful!" + "\033[0m");
    }

    /**
     * Loads into the program all commands that are used for the plugin
     */
    private void registerCommands() {
        super.getCommand("mce")
            .setExecutor(new net.dortatix.main.command.CommandManager(this, sql, mcePerms, plots));
    }

    private void registerEvents() {
        PluginManager pm = this.getServer().getPluginManager();

        // Events
        pm.registerEvents(
            new net.dortatix.main.eventListener.OnJoin(
                sql, this, mcePerms
            ),
            this
        );
        pm.registerEvents(
            new net.dortatix.main.eventListener.OnChat(sql),
            this
        );
        pm.registerEvents(
            new net.dortatix.main.eventListener.OnQuit(mcePerms),
            this
        );
        pm.registerEvents(
            new net.dortatix.main.eventListener.OnBlockBreak(),
            this
        );
        pm.registerEvents(
            new net.dortatix.main.eventListener.OnCommandPreProcessEvent(),
            this
        );
    }
}
