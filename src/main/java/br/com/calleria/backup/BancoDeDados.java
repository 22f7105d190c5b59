/*
 * Wraps one SQLite database file named after nomeEmpresa. The constructor opens it only if the
 * file already exists. Inserts, updates, deletes and raw queries are then forwarded to it. Every
 * method except getContext uses db, which stays null when bancoExiste is false.
 */
package br.com.calleria.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class BancoDeDados {

	/**
	 * Read only by the constructor, so changing it affects only instances created afterwards.
	 */
	public static String nomeEmpresa = "jcomsoft";
	private Context context;
	public SQLiteDatabase db;

	public final boolean bancoExiste;

	public BancoDeDados(Context context){
		this.context = context;
		File dbfile = new File("/data/data/br.com.calleria/databases/"+nomeEmpresa+".sqlite3");
		this.bancoExiste = dbfile.exists();
		if(this.bancoExiste){
			db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		}
	}

	public Context getContext() {
		return context;
	}

	public void insert(String table, String colunasVazias, ContentValues values)
			throws SQLException {
		
		// The result is discarded, and SQLiteDatabase.insert signals failure by returning -1
		// rather than throwing.
		db.insert(table, colunasVazias, values);
	}
	
	public long insert(String table, ContentValues values)
			throws SQLException {
		
		return db.insertOrThrow(table, null, values);
	}
	
	public int update(String table, ContentValues values, String where, String... args){
		return this.db.update(table, values, where, args);
	}
	
	public void delete(String table, String where, String... args) {
		this.db.delete(table, where, args);
	}
	
	public Cursor select(String sql,String... args) {
		return this.db.rawQuery(sql, args);		
	}
	
	public int getVersion(){
		Cursor c = this.db.rawQuery("PRAGMA user_version", new String[]{});
		int current = -1;
		if(c.moveToFirst()) current = c.getInt(0);
		c.close();
		return current;
	}
	
}
