/*
 * Edits three alternative server profiles (IP, port, shared timeout and offline flag) inside a
 * view, stores each in its own private app file and marks which one is active. Construction
 * inflates the layout and calls setDefautData, which runs readAddress, readAddress2 and
 * readAddress3 to fill the widgets from the files "setting", "setting2" and "setting3". onOk is
 * the write path: it saves all three files, pushes the checked profile's values into the
 * ClientEnvironment singleton and records the chosen index (1 to 3) under "select" in the default
 * SharedPreferences. The select button only validates a corporate code and shows a toast.
 */
package hd.merp.mobileapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.ClientEnvironment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Extends LinearLayout rather than an Activity, so a caller creates it with a Context and adds it
 * to its own layout; onOk must be called from outside to save anything.
 */
public class SettingActivity extends LinearLayout implements OnClickListener {

	public SettingActivity(Context context) {
		super(context);

		init();
	}

	private void init() {

		// The layout is inflated with a null root and then added with MATCH_PARENT in both
		// directions, so it fills this view; all later findViewById calls search this inflated
		// tree.
		View toast = inflate(getContext(), R.layout.address, null);
		addView(toast,
				new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		View button = findViewById(R.id.selectbtn);
		button.setOnClickListener(this);
		try {
			// Any runtime error while filling the fields is shown as a short toast instead of
			// aborting construction.
			setDefautData();
		} catch (Exception e) {
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置默认值
	 */
	public void setDefautData() {
		// Order matters: the timeout and offline widgets are shared by all three profiles, so each
		// read overwrites them and the values from "setting3" win. The offline box is always reset
		// by each read, while timeout keeps an earlier value when a later file has no timeout key.
		readAddress();
		readAddress2();
		readAddress3();
		RadioButton rb1 = (RadioButton) this.findViewById(R.id.address);
		RadioButton rb2 = (RadioButton) this.findViewById(R.id.address2);
		RadioButton rb3 = (RadioButton) this.findViewById(R.id.address3);
		// Fallback so the first profile is selected when neither of the others was saved with
		// rb=Y, including the first run when no file exists.
		if (!rb2.isChecked() && !rb3.isChecked()) {
			rb1.setChecked(true);
		}
	}

	/**
	 * If "setting" does not exist, the properties stay empty: the IP, port and timeout fields keep
	 * their current text, and both the offline box and the first radio button are unchecked. If
	 * loading fails with an IOException, the method returns early and no widget is changed.
	 */
	private void readAddress() {
		FileInputStream is = null;
		try {
			is = getContext().openFileInput("setting");
		} catch (FileNotFoundException e) {
			Log.e("co", e.toString());
		}
		Properties prop = new Properties();
		if (null != is) {
			try {
				prop.load(is);
			} catch (IOException e) {
				Log.e("co", e.toString());
				return;
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("co", e.toString());
				}
			}
		}
		RadioButton rb = (RadioButton) this.findViewById(R.id.address);
		EditText serverip = (EditText) this.findViewById(R.id.serverip);
		EditText serverport = (EditText) this.findViewById(R.id.serverport);
		// The timeout and offline widgets have the same ids in all three read and save methods;
		// only the IP and port fields differ per profile.
		EditText timeout = (EditText) this.findViewById(R.id.timeout);
		CheckBox offline = (CheckBox) this.findViewById(R.id.offline);
		if (null != prop.get("ip")) {
			serverip.setText(prop.get("ip").toString());
		}
		if (null != prop.get("port")) {
			serverport.setText(prop.get("port").toString());
		}
		if (null != prop.get("timeout")) {
			timeout.setText(prop.get("timeout").toString());
		}
		Object offlinevalue = prop.get("offline");
		if (offlinevalue != null && offlinevalue.equals("Y")) {
			offline.setChecked(true);
		} else {
			offline.setChecked(false);
		}
		Object rbvalue = prop.get("rb");
		// The value must be exactly "Y"; "N", "y" or a missing key all leave this profile's button
		// unchecked.
		if (rbvalue != null && rbvalue.equals("Y")) {
			rb.setChecked(true);
		} else {
			rb.setChecked(false);
		}
	}

	/**
	 * Same steps as readAddress, but reads "setting2" into the second IP and port fields and the
	 * second radio button.
	 */
	private void readAddress2() {
		FileInputStream is = null;
		try {
			is = getContext().openFileInput("setting2");
		} catch (FileNotFoundException e) {
			Log.e("co", e.toString());
		}
		Properties prop = new Properties();
		if (null != is) {
			try {
				prop.load(is);
			} catch (IOException e) {
				Log.e("co", e.toString());
				return;
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("co", e.toString());
				}
			}
		}
		RadioButton rb = (RadioButton) this.findViewById(R.id.address2);
		EditText serverip = (EditText) this.findViewById(R.id.serverip2);
		EditText serverport = (EditText) this.findViewById(R.id.serverport2);
		EditText timeout = (EditText) this.findViewById(R.id.timeout);
		CheckBox offline = (CheckBox) this.findViewById(R.id.offline);
		if (null != prop.get("ip")) {
			serverip.setText(prop.get("ip").toString());
		}
		if (null != prop.get("port")) {
			serverport.setText(prop.get("port").toString());
		}
		if (null != prop.get("timeout")) {
			timeout.setText(prop.get("timeout").toString());
		}
		Object offlinevalue = prop.get("offline");
		if (offlinevalue != null && offlinevalue.equals("Y")) {
			offline.setChecked(true);
		} else {
			offline.setChecked(false);
		}
		Object rbvalue = prop.get("rb");
		if (rbvalue != null && rbvalue.equals("Y")) {
			rb.setChecked(true);
		} else {
			rb.setChecked(false);
		}
	}

	/**
	 * Same steps as readAddress, but reads "setting3" into the third IP and port fields and the
	 * third radio button.
	 */
	private void readAddress3() {
		FileInputStream is = null;
		try {
			is = getContext().openFileInput("setting3");
		} catch (FileNotFoundException e) {
			Log.e("co", e.toString());
		}
		Properties prop = new Properties();
		if (null != is) {
			try {
				prop.load(is);
			} catch (IOException e) {
				Log.e("co", e.toString());
				return;
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("co", e.toString());
				}
			}
		}
		RadioButton rb = (RadioButton) this.findViewById(R.id.address3);
		EditText serverip = (EditText) this.findViewById(R.id.serverip3);
		EditText serverport = (EditText) this.findViewById(R.id.serverport3);
		EditText timeout = (EditText) this.findViewById(R.id.timeout);
		CheckBox offline = (CheckBox) this.findViewById(R.id.offline);
		if (null != prop.get("ip")) {
			serverip.setText(prop.get("ip").toString());
		}
		if (null != prop.get("port")) {
			serverport.setText(prop.get("port").toString());
		}
		if (null != prop.get("timeout")) {
			timeout.setText(prop.get("timeout").toString());
		}
		Object offlinevalue = prop.get("offline");
		if (offlinevalue != null && offlinevalue.equals("Y")) {
			offline.setChecked(true);
		} else {
			offline.setChecked(false);
		}
		Object rbvalue = prop.get("rb");
		if (rbvalue != null && rbvalue.equals("Y")) {
			rb.setChecked(true);
		} else {
			rb.setChecked(false);
		}
	}

	/**
	 * 点击"确定"按钮时调用此方法
	 * @throws Exception   
	 */
	public void onOk() throws Exception {
		RadioButton rb1 = (RadioButton) this.findViewById(R.id.address);
		RadioButton rb2 = (RadioButton) this.findViewById(R.id.address2);
		RadioButton rb3 = (RadioButton) this.findViewById(R.id.address3);
		// Files are written in order 1, 2, 3, and each save can throw. For example, if the second
		// button is checked and its IP is blank while offline is off, "setting" has already been
		// rewritten when saveAddress2 throws, and "setting3" and the preference are not updated.
		saveAddress("setting", rb1.isChecked());
		saveAddress2("setting2", rb2.isChecked());
		saveAddress3("setting3", rb3.isChecked());
		// Stays 1 when no button is checked, which matches the fallback in setDefautData.
		int select = 1;
		if (rb1.isChecked()) {
			select = 1;
		} else if (rb2.isChecked()) {
			select = 2;
		} else if (rb3.isChecked()) {
			select = 3;
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		// commit writes synchronously and blocks until the preference is stored.
		sp.edit().putInt("select", select).commit();
	}

	/**
	 * Every profile is written to its file, but only the checked one (rbvalue true) is validated
	 * and copied into ClientEnvironment. For that profile, a blank IP or port is rejected unless
	 * offline is checked.
	 */
	private void saveAddress(String filename, boolean rbvalue) throws Exception {
		EditText serverip = (EditText) this.findViewById(R.id.serverip);
		EditText serverport = (EditText) this.findViewById(R.id.serverport);
		EditText timeout = (EditText) this.findViewById(R.id.timeout);
		CheckBox offline = (CheckBox) this.findViewById(R.id.offline);
		String ipvalue = serverip.getText().toString();
		String portvalue = serverport.getText().toString();
		String timeoutvalue = timeout.getText().toString();
		boolean offlinevalue = offline.isChecked();
		if (rbvalue) {
			if (!offlinevalue
					&& (ipvalue == null || ipvalue.trim().length() == 0 || portvalue == null || portvalue.trim().length() == 0)) {
				// The message comes from a string resource, so callers of onOk can show it
				// directly.
				throw new Exception(getResources().getString(R.string.ipportnotnull));
			}
			if (serverip.getText() != null) {
				ClientEnvironment.getInstance().setServerIP(serverip.getText().toString());
			}
			if (serverport.getText() != null && serverport.getText().toString().length() > 0) {
				// Integer.valueOf throws NumberFormatException for text such as "80a"; it
				// propagates out of onOk before this profile's file is opened.
				ClientEnvironment.getInstance().setServerPort(Integer.valueOf(serverport.getText().toString()));
			}
			ClientEnvironment.getInstance().setOffline(offlinevalue);
			if (timeoutvalue != null && timeoutvalue.trim().length() > 0) {
				ClientEnvironment.getInstance().setTimeout(Integer.valueOf(timeout.getText().toString()));
			}
		}
		FileOutputStream output = getContext().openFileOutput(filename, getContext().MODE_PRIVATE);
		String inbuffer = "ip=" + ipvalue + "\n\r" + "port=" + portvalue;
		// timeout is written only when it is not blank. Reading the file back then sets no timeout
		// key, so the field keeps its previous text.
		if (timeoutvalue != null && timeoutvalue.trim().length() > 0) {
			inbuffer = inbuffer + "\n\r" + "timeout=" + timeoutvalue;
		}
		if (offlinevalue) {
			inbuffer = inbuffer + "\n\roffline=Y";
		} else {
			inbuffer = inbuffer + "\n\roffline=N";
		}
		if (rbvalue) {
			inbuffer = inbuffer + "\n\rrb=Y";
		} else {
			inbuffer = inbuffer + "\n\rrb=N";
		}
		// Each char is cast to one byte, which keeps only its low 8 bits. This matches the
		// ISO-8859-1 decoding of Properties.load(InputStream), so Latin-1 text round-trips but
		// wider characters do not.
		byte[] bytes = new byte[inbuffer.length()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) inbuffer.charAt(i);
		}
		output.write(bytes);
		output.flush();
		output.close();
	}

	/**
	 * Same as saveAddress, but uses the second IP and port fields; the caller passes "setting2".
	 */
	private void saveAddress2(String filename, boolean rbvalue) throws Exception {
		RadioButton rb1 = (RadioButton) this.findViewById(R.id.address2);
		EditText serverip = (EditText) this.findViewById(R.id.serverip2);
		EditText serverport = (EditText) this.findViewById(R.id.serverport2);
		EditText timeout = (EditText) this.findViewById(R.id.timeout);
		CheckBox offline = (CheckBox) this.findViewById(R.id.offline);
		String ipvalue = serverip.getText().toString();
		String portvalue = serverport.getText().toString();
		String timeoutvalue = timeout.getText().toString();
		boolean offlinevalue = offline.isChecked();
		if (rbvalue) {
			if (!offlinevalue
					&& (ipvalue == null || ipvalue.trim().length() == 0 || portvalue == null || portvalue.trim().length() == 0)) {
				throw new Exception(getResources().getString(R.string.ipportnotnull));
			}
			if (serverip.getText() != null) {
				ClientEnvironment.getInstance().setServerIP(serverip.getText().toString());
			}
			if (serverport.getText() != null && serverport.getText().toString().length() > 0) {
				ClientEnvironment.getInstance().setServerPort(Integer.valueOf(serverport.getText().toString()));
			}
			ClientEnvironment.getInstance().setOffline(offlinevalue);
			if (timeoutvalue != null && timeoutvalue.trim().length() > 0) {
				ClientEnvironment.getInstance().setTimeout(Integer.valueOf(timeout.getText().toString()));
			}
		}
		FileOutputStream output = getContext().openFileOutput(filename, getContext().MODE_PRIVATE);
		String inbuffer = "ip=" + ipvalue + "\n\r" + "port=" + portvalue;
		if (timeoutvalue != null && timeoutvalue.trim().length() > 0) {
			inbuffer = inbuffer + "\n\r" + "timeout=" + timeoutvalue;
		}
		if (offlinevalue) {
			inbuffer = inbuffer + "\n\roffline=Y";
		} else {
			inbuffer = inbuffer + "\n\roffline=N";
		}
		if (rbvalue) {
			inbuffer = inbuffer + "\n\rrb=Y";
		} else {
			inbuffer = inbuffer + "\n\rrb=N";
		}
		byte[] bytes = new byte[inbuffer.length()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) inbuffer.charAt(i);
		}
		output.write(bytes);
		output.flush();
		output.close();
	}

	/**
	 * Same as saveAddress, but uses the third IP and port fields; the caller passes "setting3".
	 */
	private void saveAddress3(String filename, boolean rbvalue) throws Exception {
		EditText serverip = (EditText) this.findViewById(R.id.serverip3);
		EditText serverport = (EditText) this.findViewById(R.id.serverport3);
		EditText timeout = (EditText) this.findViewById(R.id.timeout);
		CheckBox offline = (CheckBox) this.findViewById(R.id.offline);
		String ipvalue = serverip.getText().toString();
		String portvalue = serverport.getText().toString();
		String timeoutvalue = timeout.getText().toString();
		boolean offlinevalue = offline.isChecked();
		if (rbvalue) {
			if (!offlinevalue
					&& (ipvalue == null || ipvalue.trim().length() == 0 || portvalue == null || portvalue.trim().length() == 0)) {
				throw new Exception(getResources().getString(R.string.ipportnotnull));
			}
			if (serverip.getText() != null) {
				ClientEnvironment.getInstance().setServerIP(serverip.getText().toString());
			}
			if (serverport.getText() != null && serverport.getText().toString().length() > 0) {
				ClientEnvironment.getInstance().setServerPort(Integer.valueOf(serverport.getText().toString()));
			}
			ClientEnvironment.getInstance().setOffline(offlinevalue);
			if (timeoutvalue != null && timeoutvalue.trim().length() > 0) {
				ClientEnvironment.getInstance().setTimeout(Integer.valueOf(timeout.getText().toString()));
			}
		}
		FileOutputStream output = getContext().openFileOutput(filename, getContext().MODE_PRIVATE);
		String inbuffer = "ip=" + ipvalue + "\n\r" + "port=" + portvalue;
		if (timeoutvalue != null && timeoutvalue.trim().length() > 0) {
			inbuffer = inbuffer + "\n\r" + "timeout=" + timeoutvalue;
		}
		if (offlinevalue) {
			inbuffer = inbuffer + "\n\roffline=Y";
		} else {
			inbuffer = inbuffer + "\n\roffline=N";
		}
		if (rbvalue) {
			inbuffer = inbuffer + "\n\rrb=Y";
		} else {
			inbuffer = inbuffer + "\n\rrb=N";
		}
		byte[] bytes = new byte[inbuffer.length()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) inbuffer.charAt(i);
		}
		output.write(bytes);
		output.flush();
		output.close();
	}

	@Override
	public void onClick(View v) {
		// Handles only the select button. The corporate code is checked but is not stored or sent
		// anywhere.
		EditText mEditText = (EditText) SettingActivity.this.findViewById(R.id.corpcode);
		String corpcode = mEditText.getText().toString();
		if (BillTools.isNull(corpcode)) {
			// An empty code shows a toast asking the user to enter the enterprise code.
			ToastUtil.showToast(getContext(), "请输入企业代码！");
			return;
		} else {
			// Only ASCII letters are accepted: "abc" matches, while "ab1" or "é" does not. A valid
			// code only shows a toast saying the cloud service is under development.
			Pattern format = Pattern.compile("^[a-zA-Z]+$");
			if (format.matcher(corpcode).matches()) {
				ToastUtil.showToast(getContext(), "云服务正在开发中！");
			} else {
				// Any other character shows a toast saying the code may contain letters only.
				ToastUtil.showToast(getContext(), "客户代码只能为字母！");
				return;
			}
		}
	}

}
