package net.dortatix.backends.sql;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import net.dortatix.main.Plugin;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.bukkit.Bukkit;
import org.h2.message.DbException;
import org.h2.tools.RunScript;

public class Sql
{
    private Plugin plugin;
    /**
     * The connection object that links us to the database
     */
    private Connection con;

    private Config config;

    private Backup h2Backup;
    private Thread h2BackupThread;

    /**
     * Building the config validates it; tables are deployed only when a connection was actually
     * opened.
     */
    public Sql(Plugin plugin)
    {
        this.plugin = plugin;

        // Create the config and validate it
        config = new Config(plugin);

        /*
         * Open the connection; null when the config was invalid or connecting failed
         */
        con = getCon();

        if (con != null)
            deploy();
    }

    /**
     * Will establish the connection to the SQL database,
     * either the external MySql server or the in-memory H2 database
     *
     * @return the new connection, or null if the config is invalid
     *          or the connection could not be made
     */
    private Connection getCon()
    {
        // If we don't have a valid config then we best not continue
        if (config.getValidationResult() != 0)
            return null;

        try
        {
            Connection con;

            if (config.isUsingExternalServer())
            {
                plugin.getLogger().info("Initializing MySql connection");
                // The URL names no database; deploy creates and selects it with USE afterwards.
                con = DriverManager.getConnection("jdbc:mysql://" + config.getIp() + ":" + config.getPort()
                        + "?autoReconnect=true&useSSL=" + (config.isUseSSL() ? "true" : "false"),
                    config.getUsername(), config.getPassword());
                plugin.getLogger().info("\u001b[1m\u001b[32m" + "Connection established to MySql server!" + "\u001b[0m");
            } else
            {
                plugin.getLogger().info("Initializing H2 connection");
                // The in-memory name is fixed as 'test' rather than the configured database name;
                // DB_CLOSE_DELAY=-1 keeps its data until the JVM exits.
                con = DriverManager.getConnection("jdbc:h2:mem:test;DB_CLOSE_DELAY=-1", "", "");
                plugin.getLogger().info("\u001b[1m\u001b[32m" + "H2 database is up and running!" + "\u001b[0m");
            }

            return con;
        }
        catch (SQLException e)
        {
            // Logg the entire exception out
            plugin.getLogger().severe("\u001b[1m\u001b[31m" + e.getMessage() + " " + "\u001b[1m\u001b[30m" + "ERROR " +
                "CODE: " + e.getErrorCode() + "\n" + "\u001b[1m\u001b[31m" + ExceptionUtils.getStackTrace(e) + "\u001b[0m");
        }

        return null;
    }

    /**
     * Will grab the connection object.:
     *
     * @return connection object to bukkit sql connection
     */
    public Connection getConnection()
    {
        return con;
    }

    /**
     * Closes the connection if it is still open
     */
    public void disconnect()
    {
        try
        {
            // con is null when getCon failed; the NullPointerException handler below covers that
            // case.
            if (!con.isClosed())
                con.close();
        }
        catch (NullPointerException e)
        {
            plugin.getLogger().info("\u001b[1m\u001b[33m" + "Connection already closed. " +
                "Do not need to close again during shutdown." + "\u001b[0m");
        }
        catch (SQLException e)
        {
            // Logg the entire exception out
            plugin.getLogger().severe("\u001b[1m\u001b[31m" + e.getMessage() + " " +
                "\u001b[1m\u001b[30m" + "ERROR CODE: " + e.getErrorCode()
                + "\n" + "\u001b[1m\u001b[31m" + ExceptionUtils.getStackTrace(e)
                + "\u001b[0m");
        }
    }

    /**
     * This method will build out all of the tables.
     * For H2 the deployment script is skipped when a backup file exists
     */
    private void deploy()
    {
        // The engine is taken from the driver serving this connection's URL, not from the config.
        try
        {
            // First find out which db we are using. h2 or mysql
            boolean usingExternalServer = DriverManager.getDriver(
                con.getMetaData().getURL()).getClass().getName().equals("com.mysql.jdbc.Driver");

            // Determines which deployment script to use
            String file = "";

            // Build the database
            if (usingExternalServer)
            {
                // The configured database name is placed between backticks, so it must not contain
                // one.
                con.createStatement().execute("CREATE SCHEMA IF NOT EXISTS `"+ config.getDatabase() +"` DEFAULT CHARACTER SET utf8 ;");
                con.createStatement().execute("USE `"+ config.getDatabase() +"`");
                file = "/deploy2update3.sql";
            }
            else
                file = "/deploy2update3H2.sql";

            // For H2 an existing backup file means the tables will come from the restore below, so
            // the deployment script is skipped; MySql always runs it.
            if (usingExternalServer || !new File(plugin.getDataFolder().getAbsolutePath() + "/H2DATABASE.sql").exists())
            {
                // The resource path is absolute within the jar, and each line of the script is
                // executed as one complete statement.
                try (InputStream in = getClass().getResourceAsStream(file);
                     InputStreamReader inr = new InputStreamReader(in);
                     BufferedReader br = new BufferedReader(inr);
                     Statement statement = con.createStatement())
                {
                    String line = "";

                    // Read the file line by line and keep injection the sql into our database
                    while ((line = br.readLine()) != null)
                        statement.execute(line);
                }
            }

            plugin.getLogger().info("\u001b[1m\u001b[32m" + "SQL database deployed successfully" + "\u001b[0m");

            // If H2 then we also need to run a backup
            if (!usingExternalServer)
            {
                // Restore the last backup, then define our backup instance and deploy it
                try
                {
                    // The restore replays the last backup script; when the file exists it stands
                    // in for the skipped deployment, and on first launch its absence only logs a
                    // warning.
                    try (FileReader backup = new FileReader(new File(plugin.getDataFolder().getAbsolutePath() + "/H2DATABASE.sql")))
                    {
                        RunScript.execute(con, backup);
                    }
                }
                catch (FileNotFoundException e)
                {
                    plugin.getLogger().warning("\u001b[1m\u001b[33m" + "No database backup found. If this is the first time launching the " +
                        "plugin, this is normal." + "\u001b[0m");
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
                // Backups run on their own thread only for H2; with MySql both backup fields stay
                // null.
                this.h2Backup = new Backup(this, plugin, config.getBackupFrequency());
                this.h2BackupThread = new Thread(h2Backup);

                // Make sure we start running this thread!
                this.h2BackupThread.start();
            }
        }
        catch (SQLException e)
        {
            // MySQL error 1062 is a duplicate entry, as when seed rows from a previous start are
            // inserted again.
            if (e.getErrorCode() == 1062)
            {
                plugin.getLogger().info("Unemployed entries have already been added and therefore don't need to be added" +
                    " again");
                plugin.getLogger().info("\u001b[1m\u001b[32m" + "SQL database deployed successfully" + "\u001b[0m");
            }
            else
            {
                plugin.getLogger().severe("\u001b[1m\u001b[31m" + e.getMessage() + " " +
                    "\u001b[1m\u001b[30m" + "ERROR CODE: " + e.getErrorCode()
                    + "\n" + "\u001b[1m\u001b[31m" + ExceptionUtils.getStackTrace(e)
                    + "\u001b[0m");

                Bukkit.getPluginManager().disablePlugin(plugin);
            }
        }
        catch (Exception e)
        {
            plugin.getLogger().severe("\u001b[1m\u001b[31m" + e.getMessage()
                + "\n" + ExceptionUtils.getStackTrace(e)
                + "\u001b[0m");

            Bukkit.getPluginManager().disablePlugin(plugin);
        }
    }

    /**
     * Gettor for the backup system.
     * It will be null if the user is using an external
     * server and not the default H2 db
     *
     * @return an instance of the backup if available otherwise null
     */
    public Backup getBackupSystem()
    {
        // Null until deploy starts the H2 backup.
        return h2Backup;
    }

    public Thread getBackupSystemThread()
    {
        return h2BackupThread;
    }
}
