/*
 * Creates and upgrades the app's SQLite database by running SQL scripts from the assets folder
 * inside one transaction. Each account gets its own database file named from its account code. The
 * account code "OFFLINE" loads a larger set of scripts, while other accounts get the base scripts
 * plus an app_log table. Failures are logged and shown as a toast instead of being thrown.
 */
package hd.muap.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import hd.muap.ui.pub.ClientEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
	Context context = null;

	public DataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	public DataBaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DataBaseHelper(Context context) {
		this(context, DataBaseHelper.getDBName(), DataBaseHelper.getDBVersion());
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.createDataBase(db);
	}

	private void createDataBase(SQLiteDatabase db) {
		// Everything runs in one transaction: if any script fails, setTransactionSuccessful is
		// skipped and endTransaction in finally rolls all of it back.
		db.beginTransaction();
		try {
			this.createDB(db, "dbcreate_co.sql");
			this.createDB(db, "dbcreate_moba.sql");
			this.createDB(db, "dbcreate_scm.sql");
			this.createDB(db, "dbcreate_fi.sql");
			// The account is read from the global client environment when the database is created,
			// so the script set depends on who is signed in when the database is first opened.
			if (ClientEnvironment.getInstance().getAccount() != null
					&& ClientEnvironment.getInstance().getAccount()
							.getAccountcode().equals("OFFLINE")) {
				this.createDB(db, "moba_offline.sql");
				this.createDB(db, "bd_billtype.sql");
				this.createDB(db, "bd_refinfo.sql");
				this.createDB(db, "pub_billtemplet.sql");
				this.createDB(db, "pub_billtemplet_b.sql");
				this.createDB(db, "pub_busiplugin.sql");
				this.createDB(db, "sm_funcregistry.sql");
				this.createDB(db, "pub_billcoderule.sql");
				this.createDB(db, "bd_refrelation.sql");
				this.createDB(db, "sys_formula.sql");
			} else if (DataBaseHelper.getDBVersion() > 1) {
				db.execSQL(this.getAppLogTable());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("co", e.toString());
			Toast.makeText(context, "数据库初始化失败：" + e.toString(),
					Toast.LENGTH_LONG).show();
		} finally {
			db.endTransaction();
		}
	}

	private void createDB(SQLiteDatabase db, String fileName) throws Exception {
		InputStream inputs = context.getAssets().open(fileName);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Reads the whole asset into memory in 1 KB chunks before splitting it.
		while ((len = inputs.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		byte[] data = bos.toByteArray();
		bos.close();
		inputs.close();
		if (data != null && data.length > 0) {
			// Statements are split on a semicolon directly followed by a carriage return, so the
			// scripts need CRLF line endings between statements. Blank pieces, such as the text
			// after the last separator, are skipped.
			String[] tables = new String(data, "utf-8").split(";\r");
			for (int i = 0; i < tables.length; i++) {
				if (tables[i] != null && tables[i].trim().length() > 0)
					db.execSQL(tables[i]);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.beginTransaction();
		try {
			if (ClientEnvironment.getInstance().getAccount() != null
					&& ClientEnvironment.getInstance().getAccount()
							.getAccountcode().equals("OFFLINE")) {
				this.createDB(db, "moba_offline.sql");
				this.createDB(db, "bd_billtype.sql");
				this.createDB(db, "bd_refinfo.sql");
				this.createDB(db, "co_billtemplet.sql");
				this.createDB(db, "co_billtemplet_b.sql");
				this.createDB(db, "co_busiplugin.sql");
				this.createDB(db, "co_funcregistry.sql");
				this.createDB(db, "pub_billcoderule.sql");
				this.createDB(db, "bd_refrelation.sql");
				this.createDB(db, "sys_formula.sql");
			} else if (oldVersion == 1) {
				db.execSQL(this.getAppLogTable());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("co", e.toString());
			Toast.makeText(context, "数据库升级失败：" + e.toString(),
					Toast.LENGTH_LONG).show();
		}
		finally {
			db.endTransaction();
		}
	}

	/**
	 * Runs the creation scripts again against the current writable database, with the same
	 * transaction and error handling as onCreate.
	 */
	public void clear() {
		this.createDataBase(this.getWritableDatabase());
	}

	private String getAppLogTable() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table app_log(  ");
		sb.append(" pk_log               char(20) not null primary key,  ");
		sb.append(" billtype             varchar(30),  ");
		sb.append(" action             varchar(30),  ");
		sb.append(" userid             varchar(30),  ");
		sb.append(" request_data      varchar(3000),  ");
		sb.append(" requestdatatype     varchar(100),  ");
		sb.append(" response_data      clob,  ");
		sb.append(" responsedatatype     varchar(100),");
		sb.append("ts                   timestamp(14),");
		sb.append("dr                   smallint             null default 0");
		sb.append(")");
		return sb.toString();
	}

	private static String getDBName() {
		// Example: account code "OFFLINE" gives "co_db_OFFLINE"; with no account the name is
		// "co_db_null".
		String dbName = new StringBuilder().append("co_db")
		.append("_").append(ClientEnvironment.getInstance().getAccount() == null?"null":ClientEnvironment.getInstance().getAccount().getAccountcode()).toString();
		
		return dbName;
	}

	private static int getDBVersion() {
		return 2;
	}
}
