/*
 * Static wrappers around one shared SQLiteDatabase. open must run before any query, update, insert
 * or transaction call, because those calls use the field directly. Transactions go
 * beginTransaction, then work, then markTransactionSuccessful, then endTransaction, which commits
 * only if the transaction was marked. Queries and writes are logged only when the debug flag is
 * set.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class DbHelper {

    private static String TAG = "DBH";
    private static boolean debug = false;

    /**
     * Null until open is called and again after close; isOpen checks both the reference and the
     * handle.
     */
    public static SQLiteDatabase database;

    public static void execute(String query) {
	if (debug) {
	    Log.i(TAG, query);
	}
	database.execSQL(query);

    }

    public static Cursor query(String query, String[] args) {
	return database.rawQuery(query, args);

    }

    public static int deleteRows(String table, String where) {
	if (debug) {
	    Log.i(TAG, "DELETE " + where);
	}
	// The null argument array means any values must be written inline in the where clause; returns
	// the number of rows deleted.
	return database.delete(table, where, null);
	
    }

    public static boolean isOpen() {
	return database != null && database.isOpen();
	
    }

    public static void close() {
	if (database != null && database.isOpen()) {
	    database.close();
	    
	}
	// Cleared even when the handle was already closed, so the next open creates a fresh one.
	database = null;
	
    }

    public static void open(Context context) {
	if (debug) {
	    Log.i(TAG, "OPEN DB");
	}
	// Skipped when a handle exists, so repeated opens reuse one connection to the private
	// '_DATABASE' file.
	if (database == null) {
	    database = context.getApplicationContext().openOrCreateDatabase(
		    "_DATABASE", 0, null);
	    
	}
    }

    public static void beginTransaction() {
	database.beginTransaction();
	
    }

    public static int updateRows(String table, ContentValues cv, String where,
	    String ar[]) {
	if (debug) {
	    Log.i(TAG, "UPDATE " + table + " " + cv.toString());
	}
	return database.update(table, cv, where, ar);
	
    }

    public static void markTransactionSuccessful() {
	database.setTransactionSuccessful();

    }

    public static void endTransaction() {
	database.endTransaction();
	
    }

    public static void insertRow(String table, ContentValues cv) {
	if (debug) {
	    Log.i(TAG, "INSERT INTO" + table + " " + cv.toString());
	}
	database.insert(table, null, cv);
	
    }

}
