/*
 * Stand-in for the phone's own contacts and call-log providers, which belong to the host (Android)
 * and which Robolectric does not have. One small ContentProvider on SQLite keeps
 * - phone numbers as ContactsContract's data/phones rows: display_name, data1 (the number),
 *   photo_id (0: no photo), contact_id (the row's own _id unless given);
 * - calls as CallLog's calls rows: number, type, date, new, name.
 * A run registers it for both authorities (Robolectric.setupContentProvider(PhoneProvider.class,
 * ContactsContract.AUTHORITY), likewise CallLog.AUTHORITY) and puts contacts and calls in through the
 * ContentResolver, as the phone's own apps would. A trailing number in a URI selects that row.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.List;

public class PhoneProvider extends ContentProvider {

	private SQLiteOpenHelper db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase d) {
				d.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT,"
						+ " photo_id INTEGER DEFAULT 0, contact_id INTEGER)");
				d.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER,"
						+ " date INTEGER, new INTEGER, name TEXT, duration INTEGER DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int from, int to) {
			}
		};
		return true;
	}

	/** data/phones -> phones, calls -> calls; null for what the phone's providers would not answer here */
	private static String table(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (s.contains("phones")) {
			return "phones";
		}
		return s.contains("calls") ? "calls" : null;
	}

	/** the row id at the end of the URI, or -1 */
	private static long id(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
	}

	/** the selection, narrowed to the URI's row when it names one */
	private static String where(Uri uri, String selection) {
		if (id(uri) < 0) {
			return selection;
		}
		return "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
	}

	/** the selection's arguments, with the URI's row id first when it names one */
	private static String[] args(Uri uri, String[] args) {
		if (id(uri) < 0) {
			return args;
		}
		String[] a = new String[1 + (args == null ? 0 : args.length)];
		a[0] = String.valueOf(id(uri));
		for (int i = 1; i < a.length; i++) {
			a[i] = args[i - 1];
		}
		return a;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String t = table(uri);
		if (t == null) {
			return null;
		}
		SQLiteQueryBuilder q = new SQLiteQueryBuilder();
		q.setTables(t);
		return q.query(db.getReadableDatabase(), projection, where(uri, selection), args(uri, args), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String t = table(uri);
		if (t == null) {
			return null;
		}
		SQLiteDatabase d = db.getWritableDatabase();
		long id = d.insert(t, null, values);
		if (t.equals("phones") && !values.containsKey("contact_id")) {
			d.execSQL("UPDATE phones SET contact_id = _id WHERE _id = ?", new Object[] { id });
		}
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		String t = table(uri);
		return t == null ? 0 : db.getWritableDatabase().update(t, values, where(uri, selection), args(uri, args));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		String t = table(uri);
		return t == null ? 0 : db.getWritableDatabase().delete(t, where(uri, selection), args(uri, args));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
