/*
 * Opens a new JDBC connection on each call, despite the class name: the SQLDroid driver is loaded
 * and connected to the local SQLite file for the current account. Auto-commit is turned off, so
 * the caller must commit or roll back and close it, as TransactionUtil does.
 */
package hd.muap.bs.transaction;

import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.pub.MainApplication;
import hd.vo.muap.pub.MosInfoProxy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * 数据库连接池
 * 
 */
public class ConnectionPool {
	public static Connection getConnection() throws Exception {
		Properties prop = new Properties();
		String packagename=ClientEnvironment.getInstance().getPackagename();
	
		prop.setProperty("driver", "org.sqldroid.SQLDroidDriver");
		// The file path comes from the application's database directory; an account "A1" gives the
		// path of database "co_db_A1".
		prop.setProperty("url", "jdbc:sqldroid:" + MainApplication.getInstance().getDatabasePath("co_db_"
				+ MosInfoProxy.getInstance().getAccount()).getPath());
		
		// Class.forName loads the driver class so DriverManager can resolve the jdbc:sqldroid URL.
		Class.forName(prop.getProperty("driver").trim());
		String url=prop.getProperty("url").trim();
		Connection connection = DriverManager.getConnection(url);
		connection.setAutoCommit(false);
		return connection;
	}
}
