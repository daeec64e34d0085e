/*
 * Keeps two SQLite tables whose columns are all TEXT, and offers inserts from positional string
 * arrays and raw selects with a tail supplied by the caller. open must run before any insert or
 * select, because db stays null until then. Both the CREATE TABLE statements and the SELECT column
 * lists come from the same column arrays, so array positions, the table layout and cursor column
 * indexes agree.
 */
package cn.melnorio.yourfamily.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.sql.SQLException;

/**
 * Local copy of the records published from this device: FindPublish rows for selectHP and
 * VolunteerPublish rows for selectVP, objectId first and the other columns in the order the
 * save callbacks build them.
 */
public class DatabaseHelper {

	private static final String DATABASE_NAME = "yourfamily.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Column order is the positional contract: content[i] is stored under FIND_COLUMNS[i], and
	 * cursor column i of selectHP has the same name.
	 */
	private static final String[] FIND_COLUMNS = {"objectId", "name", "gender", "nowAge", "loseTime",
			"loseAge", "loseAddr", "feature", "pictureA", "pictureB", "pictureC", "pictureD"};
	private static final String[] VOLUNTEER_COLUMNS = {"objectId", "gender", "ageMin", "ageMax", "fTime",
			"addr", "feature", "pictureA", "pictureB", "pictureC", "pictureD"};

	private final OpenHelper openHelper;
	private SQLiteDatabase db;

	public DatabaseHelper(Context context) {
		openHelper = new OpenHelper(context);
	}

	public void open() throws SQLException {
		try {
			// On first use getWritableDatabase creates the file and runs OpenHelper.onCreate.
			// Android's unchecked SQLException is rewrapped as the checked java.sql one that this
			// method declares.
			db = openHelper.getWritableDatabase();
		} catch (android.database.SQLException e) {
			throw new SQLException(e);
		}
	}

	public void close() {
		openHelper.close();
	}

	public long insertFP(String[] content) {
		return db.insert("FindPublish", null, values(FIND_COLUMNS, content));
	}

	public long insertVP(String[] content) {
		return db.insert("VolunteerPublish", null, values(VOLUNTEER_COLUMNS, content));
	}

	/**
	 * @param condition SQL that follows the table name, such as a WHERE or ORDER BY clause
	 */
	public Cursor selectHP(String condition) {
		// condition is appended with no separating space, so it must start with one, as in " WHERE
		// name='a'". An empty string selects every row.
		return db.rawQuery(select("FindPublish", FIND_COLUMNS) + condition, null);
	}

	public Cursor selectVP(String condition) {
		return db.rawQuery(select("VolunteerPublish", VOLUNTEER_COLUMNS) + condition, null);
	}

	private static ContentValues values(String[] columns, String[] content) {
		ContentValues values = new ContentValues();
		// content needs at least columns.length entries, or this throws
		// ArrayIndexOutOfBoundsException. Extra entries are ignored, and a null entry is stored as
		// SQL NULL.
		for (int i = 0; i < columns.length; i++) {
			values.put(columns[i], content[i]);
		}
		return values;
	}

	private static String select(String table, String[] columns) {
		return "SELECT " + TextUtils.join(",", columns) + " FROM " + table;
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Joining with " TEXT," and then adding " TEXT" types every column, giving (objectId
			// TEXT,name TEXT,...,pictureD TEXT).
			db.execSQL("CREATE TABLE FindPublish (" + TextUtils.join(" TEXT,", FIND_COLUMNS) + " TEXT)");
			db.execSQL("CREATE TABLE VolunteerPublish (" + TextUtils.join(" TEXT,", VOLUNTEER_COLUMNS) + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
