/*
 * Splash screen that decides where the app starts after a three-second delay. If the stored
 * setting file has an ip entry, it prepares the account and local database in the background and,
 * when auto-login is on, logs in again with the saved user code and password. Success opens
 * MainActivity and any other result opens LoginActivity; without an ip entry it opens
 * AddressSettingActivity. A successful login fills ClientEnvironment with the user, organisations
 * and date, rewrites the user and organisation rows in the local database, and updates the saved
 * preferences.
 */
package hd.merp.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import hd.merp.muap.R;
import hd.muap.android.db.DataBaseHelper;
import hd.muap.itf.pub.IDBOperate;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.MOSLocator;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.pub.MainApplication;
import hd.vo.connector.encode.RSAEncode;
import hd.vo.muap.pub.MAccountVO;
import hd.vo.muap.pub.MLoginInfoVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MUserVO;
import hd.vo.muap.pub.RSAPublicKeyVO;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

/**
 * 欢迎界面Activity
 *
 */
public class WelcomeActivity extends Activity {

    /**
     * Value put in msg.arg1 to tell the handler to begin the start-up check.
     */
    private static final int START_LOGIN = 0;

    /**
     * Taken when the activity object is created and stored as the login date in checkonOk.
     */
    private Date dlogindate = Calendar.getInstance().getTime();

    /**
     * Runs on the main thread when the delayed message arrives. A missing or unreadable setting
     * file leaves the properties empty, which counts as not configured.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            FileInputStream input = null;
            try {
                input = openFileInput("setting");
            } catch (FileNotFoundException e) {
                Log.e("co",e.toString());
            }
            Properties prop = new Properties();
            if (input != null) {
                try {
                    prop.load(input);
                } catch (IOException e) {
                    Log.e("co",e.toString());
                } finally {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Log.e("co",e.toString());
                    }
                }
            }
            boolean flag = false;
            if(prop.get("ip") != null){
                flag = true;
            }
            // Messages with any other arg1 are ignored.
            switch(msg.arg1){
                case START_LOGIN:
                    if(flag){
                        login();
                    }else{
                        Intent loginIntent = new Intent(WelcomeActivity.this,
                                AddressSettingActivity.class);
                        startActivity(loginIntent);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewID());
        Message msg = new Message();
        msg.arg1 = START_LOGIN;
        // The 3000 ms delay keeps the welcome layout on screen before the check starts.
        mHandler.sendMessageDelayed(msg, 3000);
    }

    protected int getContentViewID(){
        return R.layout.activity_welcome;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Result codes: "S" means auto-login succeeded, "F" means auto-login is off or the saved
     * credentials are empty, and an exception becomes its message text. Only "S" leads to
     * MainActivity, and the message text is not displayed.
     */
    protected void login(){
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result = "";
                try{
                    initSelfData();
                    // Defaults to N, so without a saved AUTO_LOGIN value the app goes to the login
                    // screen.
                    String autoLogin = getSharedPref().getString("AUTO_LOGIN", "N");
                    if(autoLogin.equals("Y")){
                        boolean logFlag = checkonOk();
                        if(!logFlag)
                            result = "F";
                        else
                            result = "S";
                    }else{
                        result = "F";
                    }
                } catch (Exception e) {
                    result = PubTools.dealException(e);
                }
                return result;
            }
            @Override
            protected void onPostExecute(String result) {
                if("S".equals(result)){
                    Intent intent = new Intent();
                    startMainActivity(intent);
                }else{
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        };
        task.execute();
    }

    /**
     * Passes the files directory and the saved select value (1 when never set) to the client
     * environment.
     */
    private void initSetting(){
        int select = getSharedPref().getInt("select",1);
        ClientEnvironment.getInstance().initSetting(getFilesDir().getAbsolutePath(),select);
    }

    /**
     * Logs in with the saved credentials and makes the result current. It returns false only when
     * either saved value is empty; a failed request, a missing user or no permitted organisations
     * are thrown instead.
     */
    protected boolean checkonOk() throws Exception {
        String uvalue = getSharedPref().getString("USER_CODE", "");
        String pvalue = getSharedPref().getString("USER_PASSWORD", "");
        if(BillTools.isNull(uvalue) ||BillTools.isNull(pvalue)) {
            return false;
        }
        // The key exchange happens only when online with encryption on. The AES key is cleared, a
        // new client RSA key pair is made, and the client public key is posted to get the server's
        // key; both moduli and exponents are then stored in the client environment.
        if(!ClientEnvironment.getInstance().isOffline() && ClientEnvironment.getInstance().isEncrypt()){
            ClientEnvironment.getInstance().setAessecretkey(null);
            RSAEncode.generateKeyPair(this);
            PublicKey publicKey = (PublicKey) RSAEncode.getPublicKey();
            RSAPublicKeyVO clientRSAKeyVO = RSAEncode.getRSAPublicKeyVO(publicKey);
            RSAPublicKeyVO serverRSAKeyVO = (RSAPublicKeyVO) HttpClientUtil.post(clientRSAKeyVO, "RSA", "QUERY");
            ClientEnvironment.getInstance().setModulus(serverRSAKeyVO.getModulus());
            ClientEnvironment.getInstance().setPublicexponent(serverRSAKeyVO.getPublicexponent());
            ClientEnvironment.getInstance().setClientmodulus(clientRSAKeyVO.getModulus());
            ClientEnvironment.getInstance().setClientpublicexponent(clientRSAKeyVO.getPublicexponent());
        }
        MUserVO loginUserVO = new MUserVO();
        loginUserVO.setUsercode(uvalue);
        loginUserVO.setPassword(pvalue);
        MLoginInfoVO loginInfoVO = (MLoginInfoVO) HttpClientUtil.post(loginUserVO, "USER", "LOGIN");
        MUserVO userVO = loginInfoVO.getUserVO();
        if (userVO == null) {
            throw new Exception("用户不存在");
        }

        MOrgVO[] corpVOs = loginInfoVO.getOrgVOs();
        if(corpVOs == null || corpVOs.length == 0) {
            throw new Exception("根据当前用户未获取有权限的公司！");
        }
        // old_user is the same saved code used for the login, so this check asks whether the
        // server returned the user that was saved.
        String old_user = getSharedPref().getString("USER_CODE", "");
        String old_corp = getSharedPref().getString("CORP_PK", "");
        // Index of the organisation to use; it stays 0 when the user differs or the saved CORP_PK
        // is not in the list. For example, orgs [A, B, C] with saved CORP_PK B give p = 1.
        int p = 0;
        // 只有当用户是上次的用户，登陆直接直接上次的公司，否则登陆第一个公司
        if (old_user.equals(userVO.getUsercode())) {
            for (int i = 0; i < corpVOs.length; i++) {
                if (corpVOs[i].getPk_org().equals(old_corp)) {
                    p = i;
                    break;
                }
            }
        }
        ClientEnvironment.getInstance().setOrgVOs(corpVOs);
        ClientEnvironment.getInstance().setOrgVO(corpVOs[p]);
        ClientEnvironment.getInstance().setDate(dlogindate);
        ClientEnvironment.getInstance().setPk_org(corpVOs[p].getPk_org());
        ClientEnvironment.getInstance().setUserVO(userVO);
        IDBOperate dboperate = (IDBOperate) MOSLocator.getInstance().lookuplocal(IDBOperate.class.getName());
        // Removes the cached row for this user id before inserting the fresh one.
        String where = "cuserid = '"+userVO.getCuserid() + "'";
        dboperate.delete(MUserVO.class.getName(), where);
        dboperate.insertVO(userVO);
        where = "isnull(dr,0)=0";
        dboperate.delete(MOrgVO.class.getName(), where);
        MOrgVO[] corp = new MOrgVO[corpVOs.length];
        for(int i=0; i< corpVOs.length; i++)
        {
            corp[i] = new MOrgVO();
            corp[i].setPk_org(corpVOs[i].getPk_org());
            corp[i].setCode(corpVOs[i].getCode());
            corp[i].setName(corpVOs[i].getName());
        }
        dboperate.insertVO(corp);
        PubTools.setProductVO(loginInfoVO.getProductVO());
        PubTools.setModuleMap(loginInfoVO.getModuleVOMap());
        PubTools.setMenuMap(loginInfoVO.getMenuVOMap());
        PubTools.setMsgCountVO(loginInfoVO.getMsgCountVO());

        // These are saved only after everything above succeeds; the password saved is the one in
        // the user object the server returned.
        getSharedPref().edit().putString("USER_CODE", userVO.getUsercode()).commit();
        getSharedPref().edit().putString("USER_NAME", userVO.getUsername()).commit();
        getSharedPref().edit().putString("USER_PK", userVO.getCuserid()).commit();
        getSharedPref().edit().putString("USER_PASSWORD", userVO.getPassword()).commit();

        // Remembers the chosen organisation so the next login by the same user picks it again.
        getSharedPref().edit().putString("CORP_PK", ClientEnvironment.getInstance().getPk_org()).commit();
        getSharedPref().edit().putString("ACCOUNT_CODE", ClientEnvironment.getInstance().getAccount().getAccountcode()).commit();
        getSharedPref().edit().putString("ACCOUNT_NAME", ClientEnvironment.getInstance().getAccount().getAccountname()).commit();
        return true;
    }

    public SharedPreferences getSharedPref(){
        MainApplication application = (MainApplication)getApplication();
        return application.getSharedPref();
    }

    private void startMainActivity(Intent intent) {
        intent.setClass(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the account list before any login. An empty saved ACCOUNT_CODE selects the offline
     * account and turns offline mode on.
     */
    protected void initSelfData() throws Exception {
        initSetting();
        MAccountVO[] acvos = null;
        MAccountVO accountvo  = new MAccountVO();
        String accountcode = getSharedPref().getString("ACCOUNT_CODE", "");
        String accountname = getSharedPref().getString("ACCOUNT_NAME","");
        if(accountcode==null || accountcode.trim().length()==0){
            accountcode = "OFFLINE";
            accountname = "单机帐套";
            ClientEnvironment.getInstance().setOffline(true);
        }
        accountvo.setAccountcode(accountcode);
        accountvo.setAccountname(accountname);
        ClientEnvironment.getInstance().setAccount(accountvo);
        // A real account while the environment is already offline offers both that account and the
        // offline one; otherwise only the current account is listed.
        if(!accountcode.equals("OFFLINE") && ClientEnvironment.getInstance().isOffline()){
            MAccountVO offlineaccountvo  = new MAccountVO();
            offlineaccountvo.setAccountcode("OFFLINE");
            offlineaccountvo.setAccountname("单机帐套");
            acvos = new MAccountVO[2];
            acvos[0] = accountvo;
            acvos[1] = offlineaccountvo;
            ClientEnvironment.getInstance().setAccounts(acvos);
            ClientEnvironment.getInstance().setOffline(true);
        }else{
            acvos = new MAccountVO[1];
            acvos[0] = accountvo;
            ClientEnvironment.getInstance().setAccounts(acvos);
        }
        // Asking for the writable database here, on the background thread, opens it before
        // checkonOk writes rows to it.
        getDataBaseHelper().getWritableDatabase();
    }

    public DataBaseHelper getDataBaseHelper(){
        return ((MainApplication)getApplication()).getDataBaseHelper();
    }

}
