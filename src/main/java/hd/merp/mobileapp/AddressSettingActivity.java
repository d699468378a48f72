/*
 * Lets the user enter server address, port, timeout and an offline flag, stores them, and then
 * offers an account to choose before moving on to login. At start the fields are filled from a
 * "setting" properties file in app-private storage. Pressing ok first needs storage and camera
 * permissions through EasyPermissions. Once they are granted, onOk checks the values and puts them
 * into the ClientEnvironment singleton and PubTools.saveSetting, and checkConnection then gets
 * accounts either from PubTools (offline) or by an HTTP query in a background task. showAccount
 * lists them in a single-choice dialog whose confirm button records the choice and opens
 * LoginActivity.
 */
package hd.merp.mobileapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.BaseActivity;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.MAccountListVO;
import hd.vo.muap.pub.MAccountVO;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import pub.devrel.easypermissions.EasyPermissions;

public class AddressSettingActivity extends BaseActivity implements
		View.OnClickListener, EasyPermissions.PermissionCallbacks {

	/**
	 * Progress dialog for the account load; it is created in onPreExecute and dismissed in
	 * onPostExecute.
	 */
	private Dialog vPD;
	/**
	 * Account currently chosen; it is kept across calls so a later showAccount preselects the same
	 * account code.
	 */
	private MAccountVO account = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseUI();

		init();
		initEventListener();
	}

	private void init() {
		getStatusView();
		findViewById(R.id.ok).setVisibility(View.VISIBLE);
		try {
			setDefautData();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	protected void initEventListener() {
		findViewById(R.id.ok).setOnClickListener(this);
	}
	
	/**
	 * When the settings file is absent the method returns early and every field keeps what the
	 * layout defines.
	 */
	public void setDefautData() {
		FileInputStream input = null;
		try {
			input = this.openFileInput("setting");
		} catch (FileNotFoundException e) {
			Log.e("co", e.toString());
			return;
		}
		Properties prop = new Properties();
		if (input != null) {
			try {
				prop.load(input);
			} catch (IOException e) {
				Log.e("co", e.toString());
			} finally {
				try {
					input.close();
				} catch (IOException e) {
					Log.e("co", e.toString());
				}
			}
		}

		EditText serverip = (EditText) findViewById(R.id.serverip);
		EditText serverport = (EditText) findViewById(R.id.serverport);
		EditText timeout = (EditText) findViewById(R.id.timeout);
		CheckBox offline = (CheckBox) findViewById(R.id.offline);
		// Each key is applied only if present, so a file holding only "ip" leaves port and timeout
		// as they were.
		if (prop.get("ip") != null) {
			serverip.setText(prop.get("ip").toString());
		}
		if (prop.get("port") != null) {
			serverport.setText(prop.get("port").toString());
		}
		if (prop.get("timeout") != null) {
			timeout.setText(prop.get("timeout").toString());
		}

		String offlinevalue = prop.get("offline") != null ? prop.get("offline").toString() : null;
		// Only the exact string "Y" checks the box; "y", "N" or a missing key all leave it
		// unchecked.
		if (offlinevalue != null && offlinevalue.equals("Y")) {
			offline.setChecked(true);
		} else {
			offline.setChecked(false);
		}
	}

	public void onOk() throws Exception {
		EditText serverip = (EditText) findViewById(R.id.serverip);
		EditText serverport = (EditText) findViewById(R.id.serverport);
		EditText timeout = (EditText) findViewById(R.id.timeout);
		CheckBox offline = (CheckBox) findViewById(R.id.offline);
		String ipvalue = serverip.getText().toString();
		String portvalue = serverport.getText().toString();
		String timeoutvalue = timeout.getText().toString();
		boolean offlinevalue = offline.isChecked();
		// In offline mode a blank ip or port is accepted. Otherwise either one being blank throws
		// with the localized message, which onClick shows as a toast.
		if (offlinevalue == false) {
			if (ipvalue == null || ipvalue.trim().length() == 0||(portvalue == null || portvalue.trim().length() == 0)) {
				throw new Exception(getResources().getString(
						R.string.ipportnotnull));

			}
		}
		if (serverip.getText() != null)
			ClientEnvironment.getInstance().setServerIP(
					serverip.getText().toString());
		// The port is parsed with Integer.valueOf, so "8080" becomes 8080. A non-numeric entry
		// throws before the offline flag, timeout and saved settings are updated.
		if (serverport.getText() != null
				&& serverport.getText().toString().length() > 0)
			ClientEnvironment.getInstance().setServerPort(
					Integer.valueOf(serverport.getText().toString()));
		ClientEnvironment.getInstance().setOffline(offlinevalue);
		if (timeoutvalue != null && timeoutvalue.trim().length() > 0)
			ClientEnvironment.getInstance().setTimeout(
					Integer.valueOf(timeout.getText().toString()));
		PubTools.saveSetting(this, ipvalue, portvalue, timeoutvalue,
				offlinevalue);
	}

	@Override
	protected void setTopView() throws Exception {
		getHeaderView()
				.setTitle(getResources().getString(R.string.address));
		getHeaderView().setBackgroundResource(R.color.theme_title_color);
	}

	@Override
	protected View createContentView() throws Exception {
		View view = inflater.inflate(R.layout.activity_address, null);
		return view;
	}

	@Override
	public void onClick(View v) {
		String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA };
		// Both permissions must already be held; otherwise they are requested, and the same onOk
		// and checkConnection pair runs later from onPermissionsGranted.
		if (EasyPermissions.hasPermissions(this, perms)) {
			try {
				onOk();
				checkConnection();
			} catch (Exception e) {
				ToastUtil.showToast(this, PubTools.dealException(e));
			}
		} else {
			EasyPermissions.requestPermissions(this, "必要的权限", 0, perms);
		}
	}

	/**
	 * 检查是否连接成功
	 */
	public void checkConnection() throws Exception {
		// Offline mode skips the network and takes the account list returned by
		// PubTools.getAccount.
		if (ClientEnvironment.getInstance().isOffline()) {
			MAccountVO[] offlineAccountVO = PubTools.getAccount();
			ClientEnvironment.getInstance().setAccounts(offlineAccountVO);
			showAccount(ClientEnvironment.getInstance().getAccounts());
		} else {

			new AsyncTask<Void, Void, Object>() {
				protected void onPreExecute() {
					super.onPreExecute();
					vPD = PubTools.show(AddressSettingActivity.this, "",
							"正在加载账套", true, false);
				}

				protected Object doInBackground(Void... params) {

					// The current account and user are cleared before the query, so a failed load
					// leaves no earlier selection in ClientEnvironment.
					ClientEnvironment.getInstance().setAccount(null);
					ClientEnvironment.getInstance().setUserVO(null);
					Object o;
					try {

						MAccountListVO accountList = (MAccountListVO) HttpClientUtil
								.post(null, "ACCOUNT", "QUERY");
						MAccountVO[] account = accountList.getAccountVOs();
						o = account;

					} catch (Exception e) {
						// On failure the task returns the message from dealException instead of an
						// array, so onPostExecute tells success from failure by the result's type.
						o = PubTools.dealException(e);
					}

					return o;
				}

				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					vPD.dismiss();
					if (result != null
							&& result instanceof MAccountVO[]) {
						try {
							PubTools.saveAccount((MAccountVO[]) result);
						} catch (Exception e) {
							ToastUtil.showToast(AddressSettingActivity.this,
									PubTools.dealException(e));
						}

						showAccount((MAccountVO[]) result);
					} else {
						// The failure message, or null, is appended to the toast text.
						Toast.makeText(AddressSettingActivity.this,
								"未获取帐套信息" + result, Toast.LENGTH_SHORT).show();
					}
				}

			}.execute();
		}
	}

	protected void showAccount(MAccountVO[] accounts) {

		if (accounts != null) {

			int index = 0;
			String[] items = new String[accounts.length];
			// The first call defaults to the first account. Later calls keep the earlier choice if
			// its code is still in the list, otherwise index stays 0. For example, codes [A, B, C]
			// with B chosen before give index 1.
			if (account == null) {
				account = accounts[0];
			}

			String current_account = account.getAccountcode();
			for (int i = 0; i < items.length; i++) {
				items[i] = accounts[i].getAccountname();
				if (accounts[i].getAccountcode().equals(current_account)) {
					index = i;
				}
			}

			account = accounts[index];
			ClientEnvironment.getInstance().setAccount(account);
			// The account code "OFFLINE" switches the environment to offline mode even if the
			// checkbox was not ticked.
			if(account.getAccountcode().equals("OFFLINE")){
				ClientEnvironment.getInstance().setOffline(true);
			}
			
			AlertDialog d = new AlertDialog.Builder(this).setTitle("选择帐套")
					.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

							// Tapping a row only updates the field; nothing is stored until the
							// positive button is pressed.
							account = accounts[arg1];
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
							ClientEnvironment.getInstance().setAccount(account);
							// Code and name go into shared preferences under ACCOUNT_CODE and
							// ACCOUNT_NAME, each with its own commit.
							getSharedPref().edit().putString("ACCOUNT_CODE", account.getAccountcode()).commit();
							getSharedPref().edit().putString("ACCOUNT_NAME", account.getAccountname()).commit();
							if(account.getAccountcode().equals("OFFLINE")){
								ClientEnvironment.getInstance().setOffline(true);
							}
							// login ui
							getDataBaseHelper().getWritableDatabase();
							Intent loginIntent = new Intent(AddressSettingActivity.this,
									LoginActivity.class);
							startActivity(loginIntent);
						
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();

			d.show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
				grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		Log.i("Loginactivity", "获取成功的权限" + perms);
		try {
			onOk();
			checkConnection();
		} catch (Exception e) {
			ToastUtil.showToast(this, PubTools.dealException(e));
		}

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		Log.i("Loginactivity", "获取失败的权限" + perms);

	}

	

}
