/*
 * SQL text for the H2 dialect, which Syntax.init chooses for any driver other than the MySQL one.
 * Table names are backquoted in SELECT and UPDATE but not in INSERT.
 */
package net.dortatix.backends.sql.manipulate.syntax;

import net.dortatix.backends.sql.manipulate.formats.Strings;

public class H2 implements Syntax
{
    @Override
    public String select(final String table, final String fields, final boolean usingInnerJoin, final String innerJoin, final boolean usingArgs, final String args) {
        // With table "players", fields "name", no join and args "level > ?", this yields "SELECT
        // name FROM `players`  WHERE level > ?;".
        return "SELECT " + fields + " FROM `" + table + "` " + (usingInnerJoin ? innerJoin : "") + (usingArgs ? " WHERE " + args : "") + ";";
    }
    
    @Override
    public String insert(final String table, final String fields, final Object[] data) {
        return "INSERT INTO " + table + (fields.equals("*") ? "" : " (" + fields + ")") + " VALUES (" + Strings.questionMarks(data.length) + ");";
    }
    
    @Override
    public String update(final String table, final String fieldsToChange, final String args) {
        return "UPDATE `" + table + "` SET" + fieldsToChange + " WHERE " + args + ";";
    }
}
