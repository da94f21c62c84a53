/*
 * Renders one join clause between two tables. The key column of tableA is matched to the tableB
 * column named by the key's second underscore-separated segment. MySQL gets a backquoted INNER
 * JOIN, and any other driver gets a plain JOIN.
 */
package net.dortatix.backends.sql.manipulate.formats;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.bukkit.Bukkit;

public class InnerJoin
{
    private String tableA;
    private String tableB;
    private String key;
    private Connection con;
    
    public InnerJoin(final String tableA, final String tableB, final String key, final Connection con) {
        this.tableA = tableA;
        this.tableB = tableB;
        this.key = key;
        this.con = con;
    }
    
    public String format() {
        try {
            // Key "owner_id" splits to ["owner", "id"], giving tableA.owner_id=tableB.id; a key
            // with no underscore throws ArrayIndexOutOfBoundsException.
            final String[] temp = this.key.split("_");
            final String fieldRelatedToKey = temp[1];
            final String driver = DriverManager.getDriver(this.con.getMetaData().getURL()).getClass().getName();
            if (driver.equals("com.mysql.jdbc.Driver")) {
                return "INNER JOIN `" + this.tableB + "` ON " + this.tableA + "." + this.key + "=" + this.tableB + "." + fieldRelatedToKey;
            }
            return "JOIN " + this.tableB + " ON " + this.tableA + "." + this.key + "=" + this.tableB + "." + fieldRelatedToKey;
        }
        catch (SQLException e) {
            Bukkit.getPluginManager().getPlugin("MCE").getLogger().severe(ExceptionUtils.getStackTrace(e));
            e.printStackTrace();
            // Returns null after logging, and Strings.multipleInnerJoins then appends that as the
            // text "null".
            return null;
        }
    }
}
