package net.dortatix.main;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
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

public class Permissions {
    private HashMap<UUID, PermissionAttachment> permMap;
    private Plugin plugin;

    private static final String[] businessPerms = { // All possible business
                                                    // perms a player could
                                                    // have. They are permissions
                                                    // that a player has a given
                                                    // a certain job
        "mce.business.canBreakOrBuild",
        "mce.business.canDepositIntoBusinessBalance",
        "mce.business.canWithdrawFromBusinessBalance",
        "mce.business.canExpandPlot",
        "mce.business.canHire",
        "mce.business.canFire",
        "mce.business.canSellPlot",
        "mce.business.canChangePermissions",
        "mce.business.canEditPresets",
        "mce.business.canShowOrHideBalance",
    };

    private Sql sql;

    public Permissions(Plugin plugin, Sql sql) {
        this.plugin = plugin;
        this.sql = sql;
        this.permMap = new HashMap<UUID, PermissionAttachment>();
        this.plugin.getLogger().info("Permission system initialized");
    }

    public void addPlayer(Player p) { // Add a player into the permission system
        PermissionAttachment old = this.permMap.put(p.getUniqueId(), p.addAttachment(this.plugin));
        if(old != null) { // The attachment it replaces, as on a reload, is taken off the player
            p.removeAttachment(old);
        }
    }

    public void removePlayer(Player p) { // removes a player from the permission
                                         // systems, given that player was
                                         // already added to it.
        try {
            this.permMap.remove(p.getUniqueId());
        } catch(Exception ex) {
            /*
             * This will execute if the player passed into removePlayer() was
             * not added into the permission system via addPlayer()
             */
        }
    }

    public void giveOrRemovePerm(Player p, String permission, boolean isAllowed) { // By
                                                                                   // default
                                                                                   // once
                                                                                   // that
                                                                                   // has
                                                                                   // been
                                                                                   // added
                                                                                   // to
                                                                                   // the
                                                                                   // system
                                                                                   // you
                                                                                   // can
                                                                                   // not
                                                                                   // set
                                                                                   // any
                                                                                   // permissions,
                                                                                   // this
                                                                                   // function
                                                                                   // allows
                                                                                   // you
                                                                                   // to
                                                                                   // or
                                                                                   // take
                                                                                   // away
                                                                                   // an
                                                                                   // only
                                                                                   // a
                                                                                   // player
                                                                                   // who
                                                                                   // has
                                                                                   // been
                                                                                   // given
                                                                                   // a
                                                                                   // permission
                                                                                   // set
    																	   
        if(isAllowed) {
            this.permMap.get(p.getUniqueId()).setPermission(permission, true);
        } else {
            this.permMap.get(p.getUniqueId()).unsetPermission(permission);
        }

    }

    public static String[] getBusinessPerms() {
        return businessPerms; // getter for private constatnt strings
    }

    public List<String> getPermissions(Player p) { // Simple function to return
                                                   // list of all permissions
                                                   // and if they are true or
                                                   // false

        Map<String, Boolean> in = this.permMap.get(p.getUniqueId())
            .getPermissions();
        List<String> out = new ArrayList<String>();

        for(String i : in.keySet()) {
            out.add(
                (in.get(i) ? ChatColor.BLUE : ChatColor.RED) + i
            );
        }
        return out;
    }

    public PermissionAttachment getSpecificPermission(Player p) {
        return this.permMap.get(p.getUniqueId());
    }

    public void setupBusinessPermissions(Player p) { // Takes a player, gets
                                                     // there current job form
                                                     // the database and creates
                                                     // there perms
        List<String> permsList = new ArrayList<String>(); // Stores a string
                                                          // version of the bool
                                                          // array
        String[] fields = new String[Permissions.getBusinessPerms().length]; // Field
                                                                             // names
                                                                             // to
                                                                             // return
        														   

        for(int i = 0; i < fields.length; i++) { // Load all field names into the
                                                 // field string
            String[] temp = Permissions.getBusinessPerms()[i].split("\\.");
            fields[i] = "`JobsPresets`." + temp[2];
        }
        InnerJoin[] links = {
            new InnerJoin(
                "Players", "Jobs", "Job_JobID",
                sql.getConnection()
            ),
            new InnerJoin(
                "Jobs",
                "JobsPresets",
                "JobsPresets_JobsPresetsID",
                this.sql.getConnection()
            ),
        };

        FieldValueRelationsArgs[] args = { // Conditions
            new FieldValueRelationsArgs("IGUUID", "==", p.getUniqueId().toString()),
        };

        Select select = new Select(
            "Players",
            fields,
            args,
            links,
            sql.getConnection()
        ); // Run selection query

        Thread thread = new Thread(select);
        thread.start();
        try {
            thread.join();
            select.getResult().next(); // Load first result :D
        } catch(InterruptedException | SQLException e1) {
            e1.printStackTrace();
        }
        
        try {
        	for(int i = 1; i <= select.getResult().getMetaData().getColumnCount(); i++) {
        		if(select.getResult().getBoolean(i)) {
        			permsList.add(select.getResult().getMetaData().getColumnLabel(i));
        		}
        	}
        } catch(SQLException e) {
        	permsList = null;
        }
		
        
        
        this.addPlayer(p);
        try {
            for(String i : permsList) {
                this.giveOrRemovePerm(p, "mce.business." + i, true);
            }
        } catch(NullPointerException e) {
            // Didn't assign perms. JOB NEEDS TO BE ADDED
            this.plugin.getLogger().info(p.getDisplayName() + " has no business permissions");
        }
    }

    public void reloadBusinessPermissions() {
        /*
         * Used when server restarts, this will reload permissions incase any
         * job perms have been changed
         */
        try {
            Collection<? extends Player> players = Bukkit.getOnlinePlayers();
            for(Player player : players) {
                this.setupBusinessPermissions(player);
            }
            Bukkit.getPluginManager().getPlugin("MCE").getLogger()
                .info("\033[1m" + "\033[32m" + "Business permission reload has complete!"
                    + "\033[0m");
        } catch(Exception e) {
            Bukkit.getPluginManager().getPlugin("MCE").getLogger().info(
                "\033[1m" + "\033[31m" + "Business permission reload has failed!" + "\033[0m"
            );
        }
    }
}
