/*
 * Runs an UPDATE as a Runnable. Run renders both the changed fields and the conditions with
 * Strings.args and asks the dialect for the SQL. It then binds the new values first and the
 * condition values after, matching SET before WHERE.
 */
package net.dortatix.backends.sql.manipulate;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.dortatix.backends.sql.Sql;
import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;
import net.dortatix.backends.sql.manipulate.formats.Strings;
import net.dortatix.backends.sql.manipulate.syntax.Syntax;

public class Update implements Runnable
{
    private String table;
    private FieldValueRelationsArgs[] args;
    private FieldValueRelationsArgs[] fields;
    private Sql sql;
    private Syntax syntax;
    
    /**
     * Dereferences sql at once, so a null Sql throws NullPointerException here; the connection is
     * fetched again in run.
     */
    public Update(final String table, final FieldValueRelationsArgs[] args, final FieldValueRelationsArgs[] fields, final Sql sql) throws NullPointerException {
        this.table = table;
        this.args = args;
        this.fields = fields;
        this.sql = sql;
        this.syntax = Syntax.init(this.sql.getConnection());
    }
    
    @Override
    public void run() {
        final String args = Strings.args(this.args);
        final String fieldsToChange = Strings.args(this.fields);
        try (final PreparedStatement s = this.sql.getConnection().prepareStatement(this.syntax.update(this.table, fieldsToChange, args))) {
            // One running index spans both loops: with two fields and one condition, the fields
            // take 1 and 2 and the condition takes 3.
            int index = 1;
            for (final FieldValueRelationsArgs field : this.fields) {
                s.setString(index++, field.getArg());
            }
            for (final FieldValueRelationsArgs arg : this.args) {
                s.setString(index++, arg.getArg());
            }
            s.execute();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
