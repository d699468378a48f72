/*
 * Shows a screen for picking an account and a corporation, then opens MainActivity with four
 * extras: the login username and date from the launching intent, and the two spinner selections.
 * onCreate runs init, which sets the layout, wires the buttons and then calls initSelfData.
 * initSelfData is an overridable hook meant to fill the spinners through initComBox, and any
 * exception from init becomes a short toast. onOk asks the overridable checkonOk, which here
 * always returns true, before starting MainActivity.
 */
package hd.merp.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import hd.merp.muap.R;

public class AccountCorpActivity extends Activity implements OnClickListener {

	Button okBtn = null;
	Button quitBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			init();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Order matters: the layout must be set before findViewById can find the buttons, and the data
	 * hook runs last so the spinners already exist.
	 */
	private void init() throws Exception {
		
		initUI();
		
		initEventListener();
		
		initSelfData();
	}

	private void initEventListener() {
		okBtn = (Button)findViewById(R.id.ok);
		quitBtn = (Button)findViewById(R.id.quit);
		okBtn.setOnClickListener(this);
		quitBtn.setOnClickListener(this);
	}
	
	private void initUI(){
		setContentView(R.layout.accountcorp);
	}

	protected void initSelfData() throws Exception{
		
	}
	
	/**
	 * Binds a simple string adapter to the spinner with the given view id, so items appear in the
	 * array's order.
	 */
	protected void initComBox(int id,String[] items){
		Spinner spin = (Spinner) findViewById(id);

		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);

		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spin.setAdapter(aa);
	}
	
	@Override
	public void onClick(View v) {
		try {
			// The clicked view's identity picks the action, and clicks from any other view do
			// nothing.
			if (v.equals(okBtn)) {
				onOk();
				
			}else if(v.equals(quitBtn)){
				onQuit();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 确定
	 * @throws Exception
	 */
	protected void onOk() throws Exception {
		boolean flag = checkonOk();
		if(flag){
			startMainActivity();
		}	
		
	}
	
	protected void onQuit() {
		finish();
	}
	
	protected boolean checkonOk() throws Exception{
		return true;
	}
	
	private void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);

		String usernameStr = getIntent().getStringExtra("username");
		String logindateStr = getIntent().getStringExtra("logindate");
		
		Spinner account = (Spinner) findViewById(R.id.account);
		Spinner corp = (Spinner) findViewById(R.id.corp);
		
		intent.putExtra("logindate", logindateStr);
		intent.putExtra("username", usernameStr);
		// Both spinners must already hold an adapter with items, since getSelectedItem is read
		// from each.
		intent.putExtra("account", account.getSelectedItem().toString());
		intent.putExtra("corp",corp.getSelectedItem().toString());
		
		startActivity(intent);
	}
	
}
