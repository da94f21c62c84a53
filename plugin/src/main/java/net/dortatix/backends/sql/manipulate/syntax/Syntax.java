/*
 * Defines the three statement builders that each dialect supplies. Init picks the dialect by
 * asking DriverManager which driver class serves the connection's URL. The MySQL driver class
 * yields MySql and anything else yields H2, while an SQLException prints its trace and yields
 * null.
 */
package net.dortatix.backends.sql.manipulate.syntax;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public interface Syntax
{
    String select(String table, String fields, boolean usingInnerJoin, String innerJoin, boolean usingArgs, String args);
    
    String insert(String table, String fields, Object[] data);
    
    String update(String table, String fieldsToChange, String args);
    
    static Syntax init(final Connection con) {
        try {
            final String driver = DriverManager.getDriver(con.getMetaData().getURL()).getClass().getName();
            if (driver.equals("com.mysql.jdbc.Driver")) {
                return new MySql();
            }
            return new H2();
        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
