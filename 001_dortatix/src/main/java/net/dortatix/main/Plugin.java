package net.dortatix.main;

import net.dortatix.backends.sql.Sql;
import net.dortatix.main.command.CommandManager;
import net.dortatix.main.eventListener.OnChat;
import net.dortatix.main.eventListener.OnJoin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin
{
    private Permissions mcePerms;
    private Sql sql;
    
    public void onEnable() {
        Bukkit.getLogger().info("");
        Bukkit.getLogger().info("");
        Bukkit.getLogger().info("");
        Bukkit.getLogger().info(new StringBuilder("\u001b[1m\u001b[32m| |\\/| | \u001b[36m| |      \u001b[32m|  __|\u001b[30m    MCEconomics v").append(this.getDescription().getVersion()).append("").toString());
        Bukkit.getLogger().info("");
        Bukkit.getLogger().info("");
        Bukkit.getLogger().info("");
        if (!super.getDataFolder().exists()) {
            this.getDataFolder().mkdirs();
        }
        super.saveDefaultConfig();
        this.sql = new Sql(this);
        if (this.sql.getConnection() == null) {
            Bukkit.getPluginManager().disablePlugin(this);
        }
        if (!this.isEnabled()) {
            return;
        }
        this.mcePerms = new Permissions(this, this.sql);
        this.mcePerms.reloadBusinessPermissions();
        this.registerCommands();
        this.registerEvents();
    }
    
    public void onDisable() {
        try {
            try {
                this.sql.getBackupSystemThread().stop();
                this.sql.getBackupSystem().forceBackup();
            }
            catch (NullPointerException e) {
                super.getLogger().info("\u001b[1m\u001b[32mBackup system never started as it is for H2.\u001b[0m");
            }
            this.sql.disconnect();
        }
        catch (NullPointerException e2) {
            super.getLogger().info("\u001b[1m\u001b[33mSql connection was never initialised\u001b[0m");
        }
        super.getLogger().info("\u001b[1m\u001b[32mShut down successful!\u001b[0m");
    }
    
    private void registerCommands() {
        super.getCommand("").setExecutor(new CommandManager(this, this.sql, this.mcePerms));
    }
    
    private void registerEvents() {
        final PluginManager pm = this.getServer().getPluginManager();
        pm.registerEvents(new OnJoin(this.sql, this, this.mcePerms), this);
        pm.registerEvents(new OnChat(this.sql), this);
    }
}
