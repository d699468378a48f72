/*
 * Shows one person's record, passed in the launching intent under "deptVO", and lets the user
 * phone that person. onCreate reads the record and then initData fills the name, phone, email,
 * department and company views from its name and def1 to def4 fields, so the record must be set
 * before initData runs. Tapping the phonecall view places an ACTION_CALL straight away when
 * CALL_PHONE is already held. Otherwise it asks for the permission through EasyPermissions, and
 * once it is granted onPermissionsGranted places the same call.
 */
package hd.merp.mobileapp;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.BaseActivity2;
import hd.vo.muap.pub.MDefDocVO;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PsnDetailViewActivity extends BaseActivity2 implements EasyPermissions.PermissionCallbacks{
	/**
	 * The record on display; onClick and onPermissionsGranted both dial its def1, so it must stay
	 * set while the activity lives.
	 */
	MDefDocVO defdocVO = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initBaseUI();
		// Assumes the extras are present; PsnViewActivity puts the tapped person's MDefDocVO under
		// this key.
		defdocVO = (MDefDocVO) getIntent().getExtras().get("deptVO");
		initData();
	}

	protected void initData() {	
		
		getTitleView().setText(defdocVO.getName());
		try {
			ImageView view = (ImageView) findViewById(R.id.logo);
			String filename = "logo.png";
			// The same "logo.png" is loaded whoever the person is. A null bitmap clears the image,
			// and any exception is only printed, so the text fields below are still filled.
			Bitmap bitmap = PubTools.getBitMap("download", filename);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				view.setImageBitmap(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView psnname = (TextView) findViewById(R.id.psnname);
		TextView psnname2 = (TextView) findViewById(R.id.psnname2);
		psnname.setText(defdocVO.getName());
		psnname2.setText(defdocVO.getName());
				
		TextView phonenumber = (TextView) findViewById(R.id.phonenumber);
		TextView department = (TextView) findViewById(R.id.department);
		TextView email = (TextView) findViewById(R.id.email);
		TextView corpinfo = (TextView) findViewById(R.id.corpinfo);
		
		// Each def field is shown blank when BillTools.isNull holds. Only the phone gets a prefix:
		// def1 "12345" shows "+86 12345", while the call dials "tel:12345" without it.
		if(BillTools.isNull(defdocVO.getDef1())){
			phonenumber.setText("");
		}else{
			phonenumber.setText("+86 "+defdocVO.getDef1());
		}
		if(BillTools.isNull(defdocVO.getDef2())){
			email.setText("");
		}else{
			email.setText(defdocVO.getDef2());
		}
		if(BillTools.isNull(defdocVO.getDef3())){
			department.setText("");
		}else{
			department.setText(defdocVO.getDef3());
		}
		
		if(BillTools.isNull(defdocVO.getDef4())){
			corpinfo.setText("");
		}else{
			corpinfo.setText(defdocVO.getDef4());
		}
	}
	
	@Override
	protected void initEventListener() throws Exception {
		super.initEventListener();
		
		// Click handling is this activity's onClick, which dispatches on the view id.
		findViewById (R.id.phonecall).setOnClickListener(this);
	}
	@Override
	protected View createContentView() throws Exception {
		View view = inflater.inflate(R.layout.psndocview, null);
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.phonecall){
			// An empty number is rejected before any permission check, so no request is made for a
			// call that cannot be placed.
			if(BillTools.isNull(defdocVO.getDef1())){
				ToastUtil.showToast(this, "电话号码为空，不能拨打！");
			}else{
				try {
		            String[] perms = {Manifest.permission.CALL_PHONE};
		            // Request code 0 is not checked anywhere; onPermissionsGranted only tests the
		            // granted list. A SecurityException or other failure from startActivity ends
		            // in the permission toast.
		            if (EasyPermissions.hasPermissions(this, perms)) {
		            	Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+defdocVO.getDef1()));  //直接拨打该电话号码
		    			startActivity(intent);
		            }else{
		            	int code = 0;
		            	EasyPermissions.requestPermissions(this,"必要的权限", code, perms);
		            }
				}catch(Exception e){
					ToastUtil.showToast(this, "拨打电话权限未启用！");
				}
			}
		}
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("Loginactivity", "获取成功的权限" + perms);
        try {
            if (perms.contains(Manifest.permission.CALL_PHONE)) {
            	Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+defdocVO.getDef1()));  //直接拨打该电话号码
    			startActivity(intent);
            }else{
                // Thrown only to reach the catch below, which shows the message as a toast.
                throw new Exception("必须开启拨打电话权限！");
            }
        } catch (Exception e) {
			ToastUtil.showToast(this, PubTools.dealException(e));
		}
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is only logged: no call is placed and the user sees no message.
        Log.i("Loginactivity", "获取失败的权限" + perms);
    }
}
