/*
 * Opens or creates the SQLite file and rebuilds the table when its user_version differs from
 * DB_VERSION. The rebuild runs in one transaction: drop, create, insert each CSV row, then set the
 * version. The returned database stays owned by this object, and close shuts it.
 */
package tt.chi.customer.commonfunction;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import tt.chi.customer.R;

/**
 * Keeps the local address database at Location_DataDB: table addresscode(code_id, name, parent,
 * level), filled from res/raw/addresscode.csv when the file is missing or holds an older version.
 */
public class DBManager implements DefineConstants {
	/** Raise when addresscode.csv changes, so an installed database is filled again. */
	private static final int DB_VERSION = 1;

	private final Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public SQLiteDatabase openDatabase() {
		// The directory must exist before openOrCreateDatabase can create the file; mkdirs just
		// returns false when it is already there.
		new File(Location_DataPath).mkdirs();
		database = SQLiteDatabase.openOrCreateDatabase(new File(Location_DataDB), null);
		// A new file has user_version 0, so the first open always loads the table; later opens at
		// the same version skip the load.
		if (database.getVersion() != DB_VERSION) {
			database.beginTransaction();
			try {
				database.execSQL("drop table if exists addresscode");
				database.execSQL("create table addresscode(code_id INTEGER, name TEXT, parent INTEGER, level INTEGER)");
				loadAddressCodes();
				database.setVersion(DB_VERSION);
				// The version is set inside the transaction, so it commits together with the rows.
				// If loading throws, endTransaction rolls back to the old version and the next
				// open tries again. A NumberFormatException also leaves openDatabase after that
				// rollback.
				database.setTransactionSuccessful();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
		return database;
	}

	private void loadAddressCodes() throws IOException {
		// One compiled statement is rebound for each row, so the SQL is parsed once.
		SQLiteStatement insert = database.compileStatement("insert into addresscode(code_id, name, parent, level) values (?, ?, ?, ?)");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.addresscode), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are split on plain commas with no quoting, so names must not contain
				// commas. A row with fewer than four fields, e.g. a blank line that yields one
				// empty field, is skipped, and extra fields are ignored.
				String[] row = line.split(",");
				if (row.length < 4)
					continue;
				insert.bindLong(1, Long.parseLong(row[0].trim()));
				insert.bindString(2, row[1].trim());
				insert.bindLong(3, Long.parseLong(row[2].trim()));
				insert.bindLong(4, Long.parseLong(row[3].trim()));
				insert.executeInsert();
			}
		} finally {
			reader.close();
		}
	}

	public void close() {
		if (database != null && database.isOpen())
			database.close();
		// Clearing the field means a second close finds null and does nothing.
		database = null;
	}
}
