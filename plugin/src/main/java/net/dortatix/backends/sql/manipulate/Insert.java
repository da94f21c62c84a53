/*
 * Inserts one row as a Runnable. The constructor fixes the table, the column list and the values,
 * and picks a dialect from the connection. Run builds a statement with one placeholder per value
 * and binds the values in order. The three-argument form sets the "*" marker, so no column list is
 * written.
 */
package net.dortatix.backends.sql.manipulate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.dortatix.backends.sql.manipulate.formats.Strings;
import net.dortatix.backends.sql.manipulate.syntax.Syntax;

public class Insert implements Runnable
{
    private String table;
    private String fields;
    private Object[] data;
    private Connection con;
    private Syntax syntax;
    
    public Insert(final String table, final String[] fields, final Object[] data, final Connection con) {
        this.table = table;
        this.fields = Strings.fields(fields);
        this.data = data;
        this.con = con;
        this.syntax = Syntax.init(this.con);
    }
    
    public Insert(final String table, final Object[] data, final Connection con) {
        this.table = table;
        this.fields = "*";
        this.data = data;
        this.con = con;
        this.syntax = Syntax.init(this.con);
    }
    
    @Override
    public void run() {
        // Try-with-resources closes the statement, and any SQLException only prints a stack trace.
        try (final PreparedStatement s = this.con.prepareStatement(this.syntax.insert(this.table, this.fields, this.data))) {
            for (int i = 0; i < this.data.length; ++i) {
                s.setObject(i + 1, this.data[i]);
            }
            s.execute();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
