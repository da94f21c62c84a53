package net.dortatix.backends.sql;

import java.sql.SQLException;
import java.util.logging.Logger;

import net.dortatix.main.Plugin;

import org.h2.tools.Script;

/**
 * We need a backup system because the plugin will run an H2 database
 * by default meaning that, if the server were to crash, all of the data
 * would be lost. With a backup system we can avoid this.
 */
public class Backup implements Runnable
{
    /** The path to the data folder for the plugin */
    private final String path;
    private Logger logger;
    private Sql sql;

    /**
     * How often we need to backup the database, in milliseconds
     */
    private final double period;

    public Backup(Sql sql, Plugin plugin, double period)
    {
        this.sql = sql;
        this.path = plugin.getDataFolder().getAbsolutePath();
        this.logger = plugin.getLogger();
        // The period arrives in minutes and is kept in milliseconds, e.g. 2.5 minutes gives 2.5 *
        // 60 * 1000 = 150000 ms.
        this.period = period * 60 * 1000;
    }

    @Override
    public void run()
    {
        logger.info("\u001b[1m\u001b[30m" + "Backup frequency set to every " + period + "ms"
            + "\u001b[0m");
        try
        {
            while (true)
            {
                // The first backup happens one full period after start, not immediately; the cast
                // drops any fractional millisecond.
                Thread.sleep((long) period);
                if (runQuery())
                    logger.info("\u001b[1m\u001b[32m" + "Successfully backed up database!"
                        + "\u001b[0m");
                else
                    logger.severe("\u001b[1m\u001b[31m" + "Database backup procedure has failed!" + "\u001b[0m");
            }
        }
        catch (InterruptedException e)
        {
            // Interrupting the thread is the only way this loop ends.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Allows the plugin developers to forcefully call a backup immediately
     */
    public void forceBackup()
    {
        runQuery();
    }

    /**
     * Send the backup to H2
     *
     * @return true if success
     */
    private boolean runQuery()
    {
        try
        {
            // Writes the script to the same file that Sql.deploy replays on the next start.
            Script.process(sql.getConnection(), path + "/H2DATABASE.sql", "" ,"");
        } catch (SQLException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
