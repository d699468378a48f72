/*
 * A registration form view that lets the user show or hide both password fields, and loads the
 * company list from the IMUserCheck service whenever the company field gains focus. register()
 * validates the input, encodes both passwords, and submits an MRegisterVO in the background,
 * reporting the outcome in a toast. Picking a company suggestion sets pk_corp, which checkUserInfo
 * requires online and register sends. In offline mode the company, email and phone fields are
 * hidden and no company is required. A failed check makes register throw, while a server failure
 * only shows a toast.
 */
package hd.merp.mobileapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hd.merp.muap.R;
import hd.muap.itf.pub.IMUserCheck;
import hd.muap.pub.tools.EnCode;
import hd.muap.pub.tools.MOSLocator;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.view.COSimpleAdapter;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MRegisterVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterView extends LinearLayout {
	private EditText reg_username;
	private EditText reg_usercode;
	private EditText reg_password;
	private EditText reg_confirm_password;
	private EditText reg_phone;
	private AutoCompleteTextView reg_email;
	private CheckBox reg_cb_pwd;
	private AutoCompleteTextView reg_corp;
	/**
	 * Stays null until a suggestion is picked. Typing in the company field never sets it, and
	 * later edits to the text leave it unchanged.
	 */
	private String pk_corp = null;
	private MRegisterVO regVO = null;
	/**
	 * Opened in onPreExecute and dismissed in onPostExecute of the submit task.
	 */
	private Dialog vPD = null;
	
	public RegisterView(Context context) {
		super(context);
		init();
	}

	private void init() {
		addView(View.inflate(getContext(), R.layout.register_view, null),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
		reg_email = (AutoCompleteTextView) findViewById(R.id.reg_email);
		reg_username = (EditText) findViewById(R.id.reg_username);
		reg_usercode = (EditText) findViewById(R.id.reg_usercode);
		reg_password = (EditText) findViewById(R.id.reg_password);
		reg_confirm_password = (EditText) findViewById(R.id.reg_confirm_password);
		reg_phone = (EditText) findViewById(R.id.reg_phone);
		reg_cb_pwd = (CheckBox) findViewById(R.id.reg_cb_pwd);
		
		reg_cb_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows both fields as plain text, and unchecked masks them; the two
				// fields always switch together.
				reg_password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
				reg_confirm_password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
			}
		});
		
		reg_corp = (AutoCompleteTextView) findViewById(R.id.reg_corp);
		reg_corp.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// A new fetch starts on every focus gain, and each one that returns data
					// replaces the adapter.
					new AsyncTask<Void, Void, MOrgVO[]>() {
						@Override
						protected MOrgVO[] doInBackground(Void... params) {
							MOrgVO [] aggVO = null;
							try {
								IMUserCheck check = (IMUserCheck) MOSLocator.getInstance().lookup(IMUserCheck.class.getName());
								aggVO = check.getAllCorp();
							} catch (Exception e) {
								// On failure the error is logged and null is returned, so no
								// adapter is set and the earlier suggestions, if any, remain.
								Log.e("co", e.toString());
							} 
							return aggVO;
						}

						@Override
						protected void onPostExecute(MOrgVO[] data) {
							if (data != null && data.length > 0) {
								List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < data.length; i++) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("pk_corp", data[i].getPk_org());
									// The label joins code and name with one space: code "01" and
									// name "HQ" give "01 HQ". The pk goes into a separate view of
									// the row.
									map.put("unitname", data[i].getCode() + " " +data[i].getName());
									mapList.add(map);
								}

								String from[] = { "pk_corp", "unitname" };
								int to[] = { R.id.spinner_listitem_id, R.id.spinner_listitem_name };

								COSimpleAdapter adapter = new COSimpleAdapter(
										RegisterView.this.getContext(), mapList,
										R.layout.spinner_list_item, from, to);
								reg_corp.setAdapter(adapter);
								reg_corp.setThreshold(0);
							}

							// Set even when no data came back. The pk is read from the hidden id
							// view of the tapped row, and the field then shows that row's label.
							reg_corp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
									pk_corp = ((TextView)view.findViewById(R.id.spinner_listitem_id)).getText().toString();
									String itemname = ((TextView)view.findViewById(R.id.spinner_listitem_name)).getText().toString();
									reg_corp.setText(itemname);
								}
							});
						}
					}.execute();
				}
			}
			
		});
		
		// Checked once at construction; a later change of mode does not show or hide these fields.
		if(ClientEnvironment.getInstance().isOffline()){
			reg_corp.setVisibility(View.GONE);
			reg_email.setVisibility(View.GONE);
			reg_phone.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Must run on the UI thread because it reads the fields and starts an AsyncTask. The thrown
	 * exception means checkUserInfo has already marked the offending field.
	 */
	public void register() throws Exception {
		String usercode = reg_usercode.getText().toString();
		String username = reg_username.getText().toString();
		
		String p = reg_password.getText().toString();
		String confirm_p = reg_confirm_password.getText().toString();
		
		String phone = reg_phone.getText().toString();	
		String email = reg_email.getText().toString();	
		
		/*校验用户输入的信息*/
		if (!checkUserInfo(usercode, username, p, confirm_p, phone)) 
			throw new Exception("信息录入检查不通过");
		
		/*密文传输*/
		EnCode encode = new EnCode();
		// key is a static field, set from the password itself just before both the password and
		// the confirmation are encoded.
		EnCode.key = PubTools.genKey(p);
		
		regVO = new MRegisterVO ();
		regVO.setUsercode(usercode);
		regVO.setUsername(username);
		regVO.setPassword(encode.encode(p));
		regVO.setConfirmpassword(encode.encode(confirm_p));
		regVO.setPhone(phone);
		regVO.setEmail(email);
		// May still be null in offline mode, where checkUserInfo does not require it.
		regVO.setPk_corp(pk_corp);

		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				vPD = PubTools.show(RegisterView.this.getContext(),"", "正在提交注册", true,false);
			}

			@Override
			protected String doInBackground(Void... params) {
				String tip = null;
				try {
					IMUserCheck  check = (IMUserCheck) MOSLocator.getInstance().lookup(IMUserCheck.class.getName());
					check.register(regVO);
				} catch (Exception e) {
					Log.e("co", e.toString());

					// The exception's text becomes the toast; null means the register call
					// returned normally.
					tip = e.toString();
				} 
				return tip;
			}

			/*
			 * 处理返回的结果
			 */
			@Override
			protected void onPostExecute(String result) {
				vPD.dismiss();

				if (result != null) {
					Toast.makeText(RegisterView.this.getContext(), result, Toast.LENGTH_SHORT).show();
				} else {
					// The success message depends on the mode: offline says the user can log in
					// now, online says approval by an administrator is pending.
					if(ClientEnvironment.getInstance().isOffline()){
						Toast.makeText(RegisterView.this.getContext(), "注册成功，可使用该用户登录系统", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(RegisterView.this.getContext(), "注册成功，等待管理员审核",Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}

	private boolean checkUserInfo(String usercode, String username, String p,
			String confirm_p, String phone) {
		// The checks run in order and only the first failure is marked: with both name and login
		// empty, only the name field shows an error. Every marked failure returns false.
		if (TextUtils.isEmpty(username.trim()))
			reg_username.setError("姓名不能为空！");
		else if (TextUtils.isEmpty(usercode.trim())) 
			reg_usercode.setError("登录用户不能为空！");
		else if (TextUtils.isEmpty(p.trim())) 
			reg_password.setError("密码不能为空！");
		else if (TextUtils.isEmpty(confirm_p.trim())) 
			reg_confirm_password.setError("确认密码不能为空！");
		else {
			/*判断两次密码是否相同*/
			if (!p.equals(confirm_p))
				reg_password.setError("两次输入的密码不一致！");
			else {
				/*验证账号是不是数字和字母*/
				for(int i=0;i<usercode.length();i++) 
				{
					// Only ASCII digits and letters pass: "user_1" fails at '_', and so does any
					// non-ASCII letter.
					if ((usercode.charAt(i)<'0' || usercode.charAt(i) > '9') 
						&& (usercode.charAt(i) <'A' || usercode.charAt(i) > 'Z')
						&& (usercode.charAt(i) <'a' || usercode.charAt(i) > 'z'))
					{
						reg_usercode.setError("用户名只能为数字和字母！");
						return false;
					}
				}
				
				/*密码是否含有空格*/
				if(p != null) {
					for(int i=0;i<p.length();i++) 
					{
						// Only the space character is rejected. " a" passes the trimmed emptiness
						// check above but fails here.
						if (p.charAt(i) == ' ') {
							reg_password.setError("密码不能含空格！");
							return false;
						}
					}
				}
				// Online, a company must have been picked from the suggestions; offline skips this
				// check.
				if (!ClientEnvironment.getInstance().isOffline() && TextUtils.isEmpty(pk_corp)){
					reg_corp.setError("公司不能为空！");
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a cancelable, indeterminate dialog but does not show it; the caller must call show().
	 */
	private Dialog showProgressDialog() {
		ProgressDialog pd = new ProgressDialog(getContext());
		pd.setMessage("正在验证...");
		pd.setIndeterminate(true);
		pd.setCancelable(true);
		return pd;
	}
}
