/*
 * Screen for organization registration. It builds a titled base layout, and tapping register runs
 * a task that shows a progress dialog, returns "S" without any server call, and then toasts that
 * the cloud service is under development.
 */
package hd.merp.mobileapp;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import hd.merp.muap.R;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.BaseActivity2;

public class OrgRegisterActivity extends BaseActivity2 {
    protected Dialog mpDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseUI();
        getTitleView().setText(getResources().getString(R.string.corpregister));
    }
    @Override
    protected View createContentView() throws Exception {
        View view=inflater.inflate(R.layout.activity_org_register,null);
        return view;
    }
    @Override
    protected void initEventListener() throws Exception {
        // Runs the base listener setup first, then adds this activity as the register button's
        // listener.
        super.initEventListener();
        findViewById(R.id.register).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.register){
            onBoCommitregister();
        }
    }

    private void onBoCommitregister() {
        new AsyncTask<Void,Void,String>(){
            @Override
            protected void onPreExecute() {
                // Created in onPreExecute and dismissed in onPostExecute, so the dialog spans the
                // whole task.
                mpDialog=PubTools.show(OrgRegisterActivity.this,"","正在提交注册",true,false);//提交
            }

            @Override
            protected String doInBackground(Void... params) {
                // Always returns "S", so onPostExecute always takes its first branch.
                return "S";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mpDialog.dismiss();
                if("S".equals(s)){
                    ToastUtil.showToast(OrgRegisterActivity.this,"云服务正在开发中");
                }else {
                    ToastUtil.showToast(OrgRegisterActivity.this,s);
                }
            }
        }.execute();
    }
}
