package net.dortatix.backends.sql.manipulate;

import java.sql.Connection;
import java.sql.SQLException;

import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;
import net.dortatix.backends.sql.manipulate.formats.Strings;

public class Delete implements Runnable {
	private String table;
	private String args;
	private Connection con;
	private boolean threwSqlException;
	
	public Delete(String tab, FieldValueRelationsArgs[] args, Connection con) {
		this.threwSqlException = false;
		this.table = tab;
		this.args = Strings.args(args);
		this.con = con;
	}
	
	public void run() {
		try {
			con.createStatement().execute("DELETE FROM `" + table + "` WHERE " + this.args + ";");
		} catch (SQLException e) {
			threwSqlException = true;
		}
	}
	
	public boolean isThrewSqlException() {
		return threwSqlException;
	}
}
