package net.dortatix.backends.sql.manipulate.syntax;

import net.dortatix.backends.sql.manipulate.formats.Strings;

public class MySql implements Syntax
{
    @Override
    public String select(final String table, final String fields, final boolean usingInnerJoin, final String innerJoin, final boolean usingArgs, final String args) {
        return new StringBuilder("SELECT ").append(fields).append(" FROM `").append(table).append("` ").append(usingInnerJoin ? innerJoin : "").append(usingArgs ? new StringBuilder(" WHERE ").append(args).toString() : "").append(";").toString();
    }
    
    @Override
    public String insert(final String table, final String fields, final Object[] data) {
        return new StringBuilder("INSERT INTO ").append(table).append(fields.equals("*") ? "" : " (" + fields + ")").append(" VALUES (").append(Strings.questionMarks(data.length)).append(");").toString();
    }
    
    @Override
    public String update(final String table, final String fieldsToChange, final String args) {
        return new StringBuilder("UPDATE `").append(table).append("` SET").append(fieldsToChange).append(" WHERE ").append(args).append(";").toString();
    }
}
