/*
 * Settings screen with two dialogs: one edits the user's mobile number and sends it to the server,
 * and the other stores single sign-on credentials and tests them by posting a login form in an
 * off-screen WebView. Each dialog's OK handler sets the dialog's private mShowing flag by
 * reflection, so a validation or save failure keeps the dialog open while Cancel and success let
 * it close. The latest login WebView is kept in ssoWebView so it can be destroyed when a new test
 * starts or the activity is destroyed. A JavaScript bridge reports credential errors found in the
 * returned pages.
 */
package hd.merp.mobileapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.BaseActivity2;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.MPsnDocVO;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

public class SystemSettingActivity extends BaseActivity2 {
	/**
	 * Holds the last number entered in the phone dialog; it is written on the UI thread before the
	 * background task starts and read by that task.
	 */
	private String newpwdStr = null;
	/**
	 * WebView for the latest SSO login test; null until the first test, replaced on every new one
	 * and released in onDestroy.
	 */
	private WebView ssoWebView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseUI();
		TextView titleView = findViewById(R.id.tv_title);
		titleView.setText(R.string.syssetting);
	}

	@Override
	protected void onDestroy() {
		// Releases the login WebView created by ssoSetting, if any; the field is cleared so the
		// same view is not destroyed twice.
		if (ssoWebView != null) {
			ssoWebView.destroy();
			ssoWebView = null;
		}
		super.onDestroy();
	}

	@Override
	protected View createContentView() throws Exception {
		return inflater.inflate(R.layout.systemsetting,null);
	}

	@Override
	protected void initEventListener() throws Exception {
		super.initEventListener();
		// Both rows send clicks to onClick below, which picks the dialog by view id.
		findViewById(R.id.ssosetting).setOnClickListener(this);
		findViewById(R.id.phonenumber).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.ssosetting){
			ssoSetting();
		}else if(v.getId() == R.id.phonenumber){
			phoneNumber();
		}
	}

	/**
	 * Shows a dialog prefilled with the current user's def5 value, which this screen treats as the
	 * mobile number. On OK, an empty entry gets a toast and keeps the dialog open; otherwise the
	 * number is posted under PSN/WRITE in the background.
	 */
	protected void phoneNumber() {
		try{
			View appdlgview = View.inflate(this, R.layout.phonenumberdlg, null);
			final EditText newpwd = (EditText)appdlgview.findViewById(R.id.newpwd);
			if(ClientEnvironment.getInstance().getUserVO().getDef5()!=null){
				newpwd.setText(ClientEnvironment.getInstance().getUserVO().getDef5());
			}
			AlertDialog appdlg = new AlertDialog.Builder(SystemSettingActivity.this,android.R.style.Theme_Material_Light_Dialog_Alert).setView(appdlgview).setTitle(R.string.phonenumber)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try{
								// Setting mShowing back to true lets the dialog close after this
								// click, clearing any false left by an earlier empty submission.
								java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							}catch(Exception e){
								Log.e("co",e.toString());
							}
							String errormsg = "";
							newpwdStr = newpwd.getText().toString();
							if(newpwdStr == null || newpwdStr.length() == 0){
								errormsg = "输入的参数不能为空";
							}
							if(errormsg.length()==0){
								// The network call runs off the UI thread; on success the cached
								// user's def5 is updated too, so reopening the dialog shows the
								// new number.
								new AsyncTask<Void, Void, String>() {
									
									@Override
									protected void onPreExecute() {
										super.onPreExecute();
									}
									
									@Override
									protected String doInBackground(Void... params) {
										String result = "";
										MPsnDocVO data = new MPsnDocVO();
										data.setMobile(newpwdStr);
										try {
											HttpClientUtil.post(data, "PSN", "WRITE");
											// Only reached when post returns without throwing, so
											// the cached value changes only after the call
											// succeeded.
											ClientEnvironment.getInstance().getUserVO().setDef5(data.getMobile());
											result = "S";
										} catch (Exception e) {
											// Any failure becomes a message text, which
											// onPostExecute shows as a toast because it is not
											// "S".
											result = PubTools.dealException(e);
										}
										return result;
									};
									
									@Override
									protected void onPostExecute(String result) {
										super.onPostExecute(result);
										if (result != null && result.equals("S")) {
											ToastUtil.showToast(SystemSettingActivity.this, "更新成功！");
										} else {
											// 出错时对话框保持打开，可再次提交
											((Dialog) dialog).show();
											ToastUtil.showToast(SystemSettingActivity.this, result);
										}
									};
								}.execute();
								
								// Returns so the error branch below is skipped; the dialog closes
								// now and is only shown again on failure.
								return;
							}
							if(errormsg.length()>0){
								try{
									// With mShowing false, the dialog's automatic dismiss after
									// the click does nothing, so the user can correct the empty
									// field.
									java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, false);
								}catch(Exception e){
									Log.e("co",e.toString());
								}
								ToastUtil.showToast(SystemSettingActivity.this,errormsg);
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try{
								// Restores mShowing so Cancel closes the dialog even after a
								// rejected OK.
								java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							}catch(Exception e){
								Log.e("co",e.toString());
							}
						}
					}).create();
			appdlg.show();
		} catch(Exception e) {
			ToastUtil.showToast(SystemSettingActivity.this,PubTools.dealException(e));
		}
	}
	
	/**
	 * Prefills the dialog from the stored SSO username and password. On OK with both fields
	 * filled, it builds a login URL, posts it through a new WebView and saves the credentials
	 * straight away, without waiting for the login result.
	 */
	protected void ssoSetting() {
		try {
			String[] ssovalues = PubTools.getSSO(new String[]{"oa.username","oa.password"});
			View appdlgview = View.inflate(this, R.layout.ssodlg, null);
            final EditText newpwd = (EditText)appdlgview.findViewById(R.id.newpwd);
            final EditText newpwd2 = (EditText)appdlgview.findViewById(R.id.newpwd2);
            newpwd.setText(ssovalues[0]);
            newpwd2.setText(ssovalues[1]);
            AlertDialog appdlg = new AlertDialog.Builder(SystemSettingActivity.this,android.R.style.Theme_Material_Light_Dialog_Alert).setView(appdlgview).setTitle(R.string.ssosetting)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try{
								java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							}catch(Exception e){
								Log.e("co",e.toString());
							}
							String errormsg = "";
							// Either field being empty blocks the submit and keeps the dialog
							// open.
							if(newpwd.getText().toString().length()==0 || newpwd2.getText().toString().length()==0){
								errormsg = "输入的参数不能为空";
							} 
							if(errormsg.length() > 0){
								try{
									java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, false);
								}catch(Exception e){
									Log.e("co",e.toString());
								}
								ToastUtil.showToast(SystemSettingActivity.this, errormsg);
							}else{
								String pathHost = "sso.portal.example";
								String pathProcUrl = "/login/proxy?UserAgentFrom=mobile&" +
										"com.seeyon.login.error_destination=%2Fportal%2Fm.psml&" +
										"org.apache.jetspeed.login.destination=%2Fportal%2Fseeyon%2Fm.psml";
								// Both values are URL-encoded so characters such as & or = in a
								// password do not split the query.
								String pathCommand = "&login.username="
										+ URLEncoder.encode(newpwd.getText().toString())
										+ "&login.password=" + URLEncoder.encode(newpwd2.getText().toString())
										+ "&sub=%E7%99%BB%E5%BD%95";
					            // The port comes from the client environment; the host is fixed.
					            String urlStr = "http://" + pathHost + ":"
									+ ClientEnvironment.getInstance().getServerPort()
									+ pathProcUrl + pathCommand;
								WebView webloginview = new WebView(SystemSettingActivity.this);
								// Destroys the previous test view before replacing it, so repeated
								// submissions keep only one of these WebViews referenced.
								if (ssoWebView != null) {
									ssoWebView.destroy();
								}
								ssoWebView = webloginview;
					            WebSettings websettings = webloginview.getSettings();
					            websettings.setJavaScriptEnabled(true);
					            // Exposes Handler to page JavaScript as window.handler;
					            // onPageFinished below calls its show method.
					            webloginview.addJavascriptInterface(new Handler(), "handler");
								webloginview.setWebViewClient(new WebViewClient(){
									// Loads redirects and link targets inside this WebView instead
									// of handing them to another app.
									public boolean shouldOverrideUrlLoading (WebView view, String url){
										view.loadUrl(url);
										return true;
									}
									public void onPageFinished(WebView view, String url){
										super.onPageFinished(view, url);
										// A finished URL ending in showAffairs counts as a
										// successful login, and the view then loads the logout
										// URL. Every other finished page, including that logout
										// page, has its body HTML passed to Handler.show for error
										// text.
										if(url.endsWith("showAffairs")){
											ToastUtil.showToast(SystemSettingActivity.this, "验证成功");
											String urlStr = "http://" + pathHost
													+ ":" + ClientEnvironment.getInstance().getServerPort()
													+ "/login/logout?f=m";
											view.loadUrl(urlStr);
										}else{
											view.loadUrl("javascript:window.handler.show(document.body.innerHTML,'"+url+"');");
										}
									};
								});
						        try{
						        	URL urlx = new URL(urlStr);
						        	URI uri = urlx.toURI();
						        	int port = uri.getPort();
						        	if(port==-1)
						        		port = 80;
									urlStr = uri.getScheme() + "://" + uri.getHost() + ":" + port
												+ uri.getRawPath();
						        	// postUrl sends the raw query string as the form body, which
						        	// is why the target URL is rebuilt without it.
						        	webloginview.postUrl(urlStr, uri.getRawQuery().getBytes());
						        }catch(Exception e){
						        	ToastUtil.showToast(SystemSettingActivity.this,PubTools.dealException(e));
						        }
						        try{
									// Saving happens whether or not the login test later succeeds;
									// if saving throws, the dialog is kept open and the error is
									// shown.
									PubTools.saveSSO(new String[]{"oa.username","oa.password"},
											new String[]{newpwd.getText().toString(),
													newpwd2.getText().toString()});
						        }catch(Exception e){
									try{
										java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, false);
									}catch(Exception e1){
										Log.e("co",e1.toString());
									}
									ToastUtil.showToast(SystemSettingActivity.this,PubTools.dealException(e));
						        }
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try{
								java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							}catch(Exception e){
								Log.e("co",e.toString());
							}
						}
					}).create();
			appdlg.show();
		} catch(Exception e) {
			ToastUtil.showToast(SystemSettingActivity.this,PubTools.dealException(e));
		}
	}
    /**
     * JavaScript bridge object. Its show method receives a page's HTML and URL and shows a toast
     * only when the HTML contains the invalid-credentials or locked-account text; other pages
     * produce no message.
     */
    class Handler
    {
    	@JavascriptInterface
        public void show(String htmlx, String strUrl)
        {
        	if(htmlx!=null && htmlx.contains("无效的用户名或密码")){
        		ToastUtil.showToast(SystemSettingActivity.this, "无效的用户名或密码");
        	}else if(htmlx!=null && htmlx.contains("锁定")){
        		ToastUtil.showToast(SystemSettingActivity.this, "用户已锁定");
        	}
        }
        /**
         * Also exposed to JavaScript; returns the same name the object is registered under.
         */
        @Override
        @JavascriptInterface
    	public String toString(){
    		return "handler";
    	}
    }
}
