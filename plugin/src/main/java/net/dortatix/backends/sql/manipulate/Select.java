/*
 * Runs a SELECT as a Runnable and keeps the ResultSet for the caller. The constructor renders the
 * field list, WHERE conditions and joins into strings and records which clauses exist. Run asks
 * the dialect for the SQL and binds each condition's value, and getResult hands back what run
 * stored.
 */
package net.dortatix.backends.sql.manipulate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;
import net.dortatix.backends.sql.manipulate.formats.InnerJoin;
import net.dortatix.backends.sql.manipulate.formats.Strings;
import net.dortatix.backends.sql.manipulate.syntax.Syntax;

public class Select implements Runnable
{
    private String table;
    private String fields;
    private String args;
    private ResultSet result;
    private Connection con;
    private String innerJoin;
    private boolean usingInnerJoin;
    private boolean usingArgs;
    private FieldValueRelationsArgs[] argValues;
    private Syntax syntax;
    
    public Select(String table, final String[] fields, final FieldValueRelationsArgs[] args, final InnerJoin[] innerJoin, final Connection con) {
        this.usingArgs = true;
        this.usingInnerJoin = true;
        this.table = table;
        this.fields = Strings.fields(fields);
        // A null args or innerJoin array disables the matching clause
        try {
            // Strings.args throws on a null array before argValues is set, so argValues stays null
            // exactly when usingArgs is false.
            this.args = Strings.args(args);
            this.argValues = args;
        }
        catch (NullPointerException e) {
            this.usingArgs = false;
        }
        try {
            // A null join array likewise turns joins off, but an empty array throws
            // StringIndexOutOfBoundsException out of the constructor.
            this.innerJoin = Strings.multipleInnerJoins(innerJoin);
        }
        catch (NullPointerException e) {
            this.usingInnerJoin = false;
        }
        this.con = con;
        this.syntax = Syntax.init(this.con);
    }
    
    @Override
    public void run() {
        try {
            final PreparedStatement s = this.con.prepareStatement(this.syntax.select(this.table, this.fields, this.usingInnerJoin, this.innerJoin, this.usingArgs, this.args));
            if (this.usingArgs) {
                // Values are bound as strings in condition order, which matches the order of the
                // "?" marks that Strings.args wrote.
                for (int i = 0; i < this.argValues.length; ++i) {
                    s.setString(i + 1, this.argValues[i].getArg());
                }
            }
            this.result = s.executeQuery();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null before run has finished or when the query failed.
     */
    public ResultSet getResult() {
        return this.result;
    }
}
