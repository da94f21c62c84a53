/*
 * Deletes the rows of one table that match the given field conditions, as a Runnable so it can run
 * on a thread; run reports no error, so callers read isThrewSqlException after it finishes.
 */
package net.dortatix.backends.sql.manipulate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;
import net.dortatix.backends.sql.manipulate.formats.Strings;

public class Delete implements Runnable {
	private String table;
	private String args;
	private FieldValueRelationsArgs[] argValues;
	private Connection con;
	private boolean threwSqlException;
	
	public Delete(String tab, FieldValueRelationsArgs[] args, Connection con) {
		this.threwSqlException = false;
		this.table = tab;
		// run binds one value per entry, in array order, so this clause needs a matching
		// placeholder for each entry.
		this.args = Strings.args(args);
		this.argValues = args;
		this.con = con;
	}
	
	public void run() {
		try {
			PreparedStatement s = con.prepareStatement("DELETE FROM `" + table + "` WHERE " + this.args + ";");
			for (int i = 0; i < argValues.length; i++) {
				// JDBC parameter indexes start at 1.
				s.setString(i + 1, argValues[i].getArg());
			}
			s.execute();
		} catch (SQLException e) {
			// The failure is only recorded here.
			threwSqlException = true;
		}
	}
	
	public boolean isThrewSqlException() {
		return threwSqlException;
	}
}
