package net.dortatix.main;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.dortatix.backends.sql.Sql;
import net.dortatix.backends.sql.manipulate.Select;
import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;
import net.dortatix.backends.sql.manipulate.formats.InnerJoin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;

public class Permissions
{
    private HashMap<UUID, PermissionAttachment> permMap;
    private Plugin plugin;
    private static final String[] businessPerms;
    private Sql sql;
    
    public Permissions(final Plugin plugin, final Sql sql) {
        this.plugin = plugin;
        this.sql = sql;
        this.permMap = new HashMap<UUID, PermissionAttachment>();
        this.plugin.getLogger().info("Permission system initialized");
    }
    
    public void addPlayer(final Player p) {
        this.permMap.put(p.getUniqueId(), p.addAttachment(this.plugin));
    }
    
    public void removePlayer(final Player p) {
        try {
            this.permMap.remove(p.getUniqueId());
        }
        catch (Exception ex) {}
    }
    
    public void giveOrRemovePerm(final Player p, final String permission, final boolean isAllowed) {
        if (isAllowed) {
            this.permMap.get(p.getUniqueId()).setPermission(permission, true);
        }
        else {
            this.permMap.get(p.getUniqueId()).unsetPermission(permission);
        }
    }
    
    public static String[] getBusinessPerms() {
        return Permissions.businessPerms;
    }
    
    public List<String> getPermissions(final Player p) {
        final Map<String, Boolean> permissions = this.permMap.get(p.getUniqueId()).getPermissions();
        final List<String> out = new ArrayList<String>();
        for (final String i : permissions.keySet()) {
            out.add((permissions.get(i).booleanValue() ? ChatColor.BLUE : ChatColor.RED) + i);
        }
        return out;
    }
    
    public PermissionAttachment getSpecificPermission(final Player p) {
        return this.permMap.get(p.getUniqueId());
    }
    
    public void setupBusinessPermissions(final Player p) {
        List<String> permsList = new ArrayList<String>();
        // Column names are the last segment of each permission node
        final String[] fields = new String[getBusinessPerms().length];
        for (int i = 0; i < fields.length; ++i) {
            final String[] temp = getBusinessPerms()[i].split("\\.");
            fields[i] = new StringBuilder("`JobsPresets`.").append(temp[2]).toString();
        }
        final InnerJoin[] links = { new InnerJoin("Players", "Jobs", "Job_JobID", this.sql.getConnection()), new InnerJoin("Jobs", "JobsPresets", "JobsPresets_JobsPresetsID", this.sql.getConnection()) };
        final FieldValueRelationsArgs[] args = { new FieldValueRelationsArgs("IGUUID", "==", p.getUniqueId().toString()) };
        final Select select = new Select("Players", fields, args, links, this.sql.getConnection());
        final Thread thread = new Thread(select);
        thread.start();
        try {
            thread.join();
            select.getResult().next();
        }
        catch (InterruptedException | SQLException e) {
            e.printStackTrace();
        }
        try {
            for (int i = 1; i <= select.getResult().getMetaData().getColumnCount(); ++i) {
                if (select.getResult().getBoolean(i)) {
                    permsList.add(select.getResult().getMetaData().getColumnLabel(i));
                }
            }
        }
        catch (SQLException e2) {
            permsList = null;
        }
        this.addPlayer(p);
        try {
            for (final String j : permsList) {
                this.giveOrRemovePerm(p, new StringBuilder("mce.business.").append(j).toString(), true);
            }
        }
        catch (NullPointerException e3) {
            this.plugin.getLogger().info(new StringBuilder(String.valueOf(p.getDisplayName())).append(" has no business permissions").toString());
        }
    }
    
    public void reloadBusinessPermissions() {
        for (final Player player : Bukkit.getOnlinePlayers()) {
            this.setupBusinessPermissions(player);
        }
    }
    
    static {
        businessPerms = new String[] { "mce.business.canBreakOrBuild", "mce.business.canDepositIntoBusinessBalance", "mce.business.canWithdrawFromBusinessBalance", "mce.business.canExpandPlot", "mce.business.canHire", "mce.business.canFire", "mce.business.canSellPlot", "mce.business.canChangePermissions", "mce.business.canEditPresets", "mce.business.canShowOrHideBalance" };
    }
}
