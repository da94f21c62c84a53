package net.dortatix.backends.sql.manipulate.syntax;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public interface Syntax
{
    String select(String p0, String p1, boolean p2, String p3, boolean p4, String p5);
    
    String insert(String p0, String p1, Object[] p2);
    
    String update(String p0, String p1, String p2);
    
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
