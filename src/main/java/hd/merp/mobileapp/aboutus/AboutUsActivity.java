/*
 * Shows an about screen with the installed app version, plus rows that open the displayed website
 * in a browser, open the dialer with the displayed phone number, or open a download link for the
 * app package. onCreate builds the base UI, sets the title and then wires the rows. onClick
 * dispatches on the clicked view id and reads the target text from the bound text views at click
 * time, so changing those texts in the layout changes where the rows lead.
 */
package hd.merp.mobileapp.aboutus;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.BaseActivity2;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity2 implements View.OnClickListener {

	private RelativeLayout rl_wechat;
	private RelativeLayout rl_website;
	private RelativeLayout rl_phone;
	
	private TextView tv_wechat;
	private TextView tv_website;
	private TextView tv_phone;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseUI();
		TextView titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText(R.string.about  );
		initView();
	}

	@Override
	protected View createContentView() throws Exception {
		return inflater.inflate(R.layout.activity_aboutus, null);
	}

	private void initView(){
		this.rl_wechat = (RelativeLayout) this.findViewById(R.id.rl_wechat);
		this.rl_website = (RelativeLayout) this.findViewById(R.id.rl_website);
		this.rl_phone = (RelativeLayout) this.findViewById(R.id.rl_phone);
		
		this.tv_wechat = (TextView) this.findViewById(R.id.tv_wechat);
		this.tv_website = (TextView) this.findViewById(R.id.tv_website);
		this.tv_phone = (TextView) this.findViewById(R.id.tv_phone);
		
		this.rl_wechat.setOnClickListener(this);
		this.rl_website.setOnClickListener(this);
		this.rl_phone.setOnClickListener(this);
		
		this.findViewById(R.id.rl_checkversion).setOnClickListener(this);

		// Reads versionName from the package manager for this app. Any failure leaves the version
		// text as the layout has it and shows the exception message as a toast.
		PackageInfo packageInfo;
		try {
			packageInfo = getApplication().getApplicationContext().getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			TextView tv_version=(TextView) AboutUsActivity.this.findViewById(R.id.tv_version);
			tv_version.setText(packageInfo.versionName);
		} catch (Exception e) {
			ToastUtil.showToast(AboutUsActivity.this, PubTools.dealException(e));
		}
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.img_title_back){
			onBoBack();
		}
		else if(v.getId()==R.id.rl_wechat){
			// the WeChat row has no action
		}
		else if(v.getId()==R.id.rl_website){
			String link=this.tv_website.getText().toString().trim();
			String url =  "http://" + link;
		 	Uri u = Uri.parse(url);
		 	Intent intent = new Intent(Intent.ACTION_VIEW, u);
		 	startActivity(intent);
		}
		else if(v.getId()==R.id.rl_phone){
			String phone=this.tv_phone.getText().toString().trim();
			// ACTION_DIAL only opens the dialer with the number filled in from a "tel:" URI; it
			// does not place the call.
			Intent mIntent = new Intent(Intent.ACTION_DIAL);
	        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	        Uri data = Uri.parse("tel:" + phone);
	        mIntent.setData(data);
	        startActivity(mIntent);
   
		}
		else if(v.getId()==R.id.rl_checkversion){
            String packageName = getPackageName();  
            	// Dots in the package name become underscores to form the file name, e.g.
            	// "hd.merp.muap" gives "hd_merp_muap.apk", and a viewer app is asked to open the
            	// resulting URL.
            	String down_url="http://app.updates.example:8095/app/" + packageName.replace(".", "_") + ".apk";
			 	Uri down_u = Uri.parse(down_url);
			 	Intent down_intent = new Intent(Intent.ACTION_VIEW, down_u);
			 	startActivity(down_intent);
	   
		}
	}


	
}
