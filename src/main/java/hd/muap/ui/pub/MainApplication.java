/*
 * Application subclass that publishes itself through getInstance, sets up ClientEnvironment at
 * startup, starts the local HttpServer in offline mode, and caches one DataBaseHelper per account
 * code.
 */
package hd.muap.ui.pub;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import hd.muap.android.db.DataBaseHelper;
import hd.muap.android.service.HttpServer;

/**
 * 应用程序基类
 */
public class MainApplication extends Application {

	private static MainApplication instance;

	private DataBaseHelper dataBaseHelper;

	private String dbAccount;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so code called during the rest of startup can reach the application through
		// getInstance.
		instance = this;
		ClientEnvironment.getInstance().setPackagename(getPackageName());
		// 离线时本机也是服务端：按设置的端口响应其他客户端的服务调用
		ClientEnvironment.getInstance().initSetting(getFilesDir().getAbsolutePath(), getSharedPref().getInt("select", 1));
		if (ClientEnvironment.getInstance().isOffline())
			new HttpServer().startServer();
	}

	public SharedPreferences getSharedPref() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * 当前帐套的数据库（数据库名在创建时确定：co_db_帐套编码）
	 */
	public DataBaseHelper getDataBaseHelper() {
		String account = ClientEnvironment.getInstance().getAccount() == null ? null
				: ClientEnvironment.getInstance().getAccount().getAccountcode();
		// A new helper is built when none exists or when the current account code differs from the
		// one the cached helper was made for; a null account matches only a null cached code.
		if (dataBaseHelper == null || (account == null ? dbAccount != null : !account.equals(dbAccount))) {
			dataBaseHelper = new DataBaseHelper(this);
			dbAccount = account;
		}
		return dataBaseHelper;
	}
}
