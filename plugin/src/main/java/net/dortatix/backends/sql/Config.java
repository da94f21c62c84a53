package net.dortatix.backends.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.dortatix.main.Plugin;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Looks at the user's config and determines if the values
 * they have given will be valid to create a connection
 * to the server
 */
public class Config
{
    /** The plugin's instance */
    private Plugin plugin;

    /** The ip they've given */
    private String ip;
    /** The port they've given */
    private int port;
    /** The username they've given */
    private String username;
    /** The password they've given */
    private String password;
    /** The database name they'd like */
    private String database;
    /** The config from spigot */
    private FileConfiguration config;
    /**
     * Statuses:
     * 0   = successfully authenticated with SQL server
     * 1   = Invalid SQL engine
     * 2   = Invalid ip
     * 3   = Incorrect login
     * 4  = Database doesn't exist
     * 5   = Invalid inputs in config
     * 6   = H2 still could not be started
     */
    private int validationResult;
    /** If we're using SSL */
    private boolean useSSL;
    /** If we're using and external server or not */
    private boolean usingExternalServer;
    /** How long should we hold off before backing the database up? In minutes */
    private double backupFrequency;

    /**
     * Picks an engine, validates it and leaves the outcome in validationResult; Sql reads that and
     * the connection fields afterwards.
     */
    public Config(Plugin plugin)
    {
        this.config = plugin.getConfig();
        this.plugin =  plugin;

        plugin.getLogger().info("Starting sql connection config validation");

        Boolean[] engineChoice = whichEngine();

        // If an external server was chosen and its driver loaded, MySql is validated; otherwise H2
        // is.
        validationResult = (!engineChoice[0]) ? 1 :
                (engineChoice[1]) ? validateMysqlCon() : validateH2Con();

        // Any MySql failure falls back to H2, so after a fallback the result is H2's: 0 or 6.
        if (validationResult != 0 && engineChoice[1])
            validationResult = validateH2Con();
    }

    /**
     * Validates that it would be possible to connect
     * to the mysql server using the stuff they've provided
     * (To the config)
     *
     * @return integer noting result of authentication
     */
    private int validateMysqlCon()
    {
        try
        {
            // trim runs before any null check, so a missing key throws NullPointerException here
            // and is reported as code 5.
            ip = config.getString("sql.External-server-config.ip").trim();
            // A non-numeric port, e.g. "abc", throws NumberFormatException and is also reported as
            // code 5.
            port = Integer.parseInt(config.getString("sql.External-server-config.port").trim());
            username = config.getString("sql.External-server-config.username").trim();
            password = config.getString("sql.External-server-config.password").trim();

            if (ip == null || username == null || password == null)
                throw new NullPointerException();
        }
        catch (NullPointerException | NumberFormatException e)
        {
            // Make a custom error message
            String message = "Error validating config. ";
            if (e instanceof NumberFormatException)
                message += "Check the port only contains numbers";
            else
                message += "Make sure you filled all options in the sql section";

            // Add the error code
            message += " Error code: " + 5;

            plugin.getLogger().severe("\u001b[1m\u001b[32m" + message + "\u001b[0m");
            return 5;
        }

        // Now lets attempt a connection
        try
        {
            // First lets work out if we need SSL or not
            useSSL = config.getBoolean("sql.External-server-config.useSSL");

            // Next work out if database name is given
            setDatabaseName();

            // Let's check a connection can be achieved
            Connection con = DriverManager.getConnection("jdbc:mysql://" + ip + ":" + port +
                    "?autoReconnect=true&useSSL=" + (useSSL ? "true" : "false"), username, password);

            // We're all good. Lets give them the ok
            plugin.getLogger().info("Connection established to: " + "\u001b[1m\u001b[30m" + ip + "\u001b[0m");
            // This connection only proves the settings work; Sql opens its own with the same URL.
            con.close();
            plugin.getLogger().info("\u001b[1m\u001b[32m" + "Validation for MySql connection completed successfully!" + "\u001b[0m");
            // Sql.getCon reads this flag to choose the MySql URL over H2.
            usingExternalServer = true;
        }
        catch (SQLException e)
        {
            usingExternalServer = false;
            // Lets figure out the cause
            switch (e.getErrorCode())
            {
                // Vendor error codes are mapped to statuses: 0 when no server answered, 1045 for a
                // rejected login, 1049 for an unknown database; any other code counts as 0.
                case 0:/*unable to find server*/
                default:
                    plugin.getLogger().severe("\u001b[1m\u001b[31m" + "Unable to locate server! Either the ip or port is invalid or the server is down." + "\u001b[0m");
                    return 2;
                case 1045:/*login rejected*/
                    plugin.getLogger().severe("\u001b[1m\u001b[31m" + "Unable to login to server! Either the username or password is incorrect." + "\u001b[0m");
                    return 3;
                case 1049:/*database doesn't exist*/
                    plugin.getLogger().severe("\u001b[1m\u001b[31m" + "The database specified does not exist!" + "\u001b[0m");
                    return 4;
            }
        }
        return 0;
    }

    /**
     * Because there's a chance they may input an invalid mysql config,
     * if this is the chance, then a h2 backup instance will be created
     *
     * @return just saying if H2 was successfully initialized or not
     */
    private int validateH2Con()
    {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this probe connection closes,
        // for the life of the JVM. The backup frequency is only read on this path.
        try
        {
            // First work out yet again what db they're after
            setDatabaseName();

            // Now lets open the connection
            Connection con = DriverManager.getConnection("jdbc:h2:mem:"+ getDatabase() +";DB_CLOSE_DELAY=-1", "", "");

            // Close the connection for now
            con.close();
            // Make sure we say we're not using a remote server
            usingExternalServer = false;
            // Grab the backup frequency
            backupFrequency = config.getDouble("sql.backupFrequency");
            // Send back no error code
            return 0;
        }
        catch (SQLException e)
        {
            plugin.getLogger().severe("\u001b[1m\u001b[32m" + "Unable to successfully validate H2 connection!" + "\u001b[0m");
            e.printStackTrace();
            return 6;
        }
    }

    /**
     * Which SQL backend are we using? H2 or MySql
     *
     * When selecting MySql, we will ensure that its driver is available
     * otherwise we will switch over to H2 to at least keep the plugin functional
     * albeit for the length the server is live
     *
     * @return array with 0'th element saying if a valid engine was chosen, and
     *          1'st element noting if we are using an external MySql server or not
     */
    private Boolean[] whichEngine()
    {
        // out[0] is set true and never changed here; out[1] ends true only if an external server
        // was chosen and its driver loaded.
        Boolean[] out = new Boolean[2];
        out[0] = true;
        out[1] = config.getBoolean("sql.usingExternalServer");

        if (out[1])
        {
            try
            {
                // Loading the class registers the driver with DriverManager; if it is absent the
                // code falls back to H2.
                Class.forName("com.mysql.jdbc.Driver");
            }
            catch (ClassNotFoundException e)
            {
                plugin.getLogger().severe("\u001b[1m\u001b[32m" + "Cannot find java database connector for MySql!" + "\u001b[0m");
                out[1] = false;
            }
        }

        // H2 is loaded with MySql too, as any MySql failure falls back to it.
        try
        {
            // A missing H2 driver is only logged; the H2 connection attempt that follows then
            // fails with status 6.
            Class.forName("org.h2.Driver");
        }
        catch (ClassNotFoundException e)
        {
            plugin.getLogger().severe("\u001b[1m\u001b[32m" + "Cannot find java database connector for H2!" + "\u001b[0m");
            e.printStackTrace();
        }

        if (out[0])
            plugin.getLogger().info("Using: "+ (out[1] ? "MySql" : "H2"));

        return out;
    }

    /**
     * Sets the name of the database. If there isn't
     * one provided by the config then it assignes 'mce'
     */
    private void setDatabaseName()
    {
        try
        {
            // A missing key makes trim throw, and an empty name is thrown the same way; both select
            // the default name 'mce'.
            database = config.getString("sql.database").trim();

            if (database.equals(""))
                throw new NullPointerException();
        }
        catch (NullPointerException e)
        {
            plugin.getLogger().warning("\u001b[1m\u001b[33m" + "Database not specified. Will use 'mce'. It is recommended you" +
                    " specify a database name" + "\u001b[0m");
            database = "mce";
        }
    }

    // <editor-fold desc="Gettors">

    public Plugin getPlugin()
    {
        return plugin;
    }

    public String getIp()
    {
        return ip;
    }

    public int getPort()
    {
        return port;
    }

    public String getUsername()
    {
        return username;
    }

    public String getPassword()
    {
        return password;
    }

    public String getDatabase()
    {
        return database;
    }

    public FileConfiguration getConfig()
    {
        return config;
    }

    public int getValidationResult()
    {
        return validationResult;
    }

    public boolean isUseSSL()
    {
        return useSSL;
    }

    /**
     * False whenever H2 is in use, including after a fallback from a failed MySql config.
     */
    public boolean isUsingExternalServer() {
        return usingExternalServer;
    }

    /**
     * Minutes between H2 backups; stays 0 unless H2 validation succeeded.
     */
    public double getBackupFrequency() {
        return backupFrequency;
    }

    // </editor-fold>
}
