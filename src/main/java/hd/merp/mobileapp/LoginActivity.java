/*
 * Drives the mobile client's login screen. After a storage permission check it downloads a server
 * logo in the background, then builds the form and restores the saved user, auto-login flag and
 * account from shared preferences. Pressing login starts CheckRun on a worker thread. That thread
 * records the local IP and MAC, may exchange RSA public keys, posts the credentials, picks an
 * organization and stores the session in ClientEnvironment and in preferences; checkHandler then
 * brings the outcome back to the UI thread. The header buttons load the account list into a
 * single-choice dialog and open a popup for server settings, cache clearing and user registration,
 * sharing the vPD and account fields across these flows.
 */
package hd.merp.mobileapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.BaseActivity;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.connector.encode.RSAEncode;
import hd.vo.muap.pub.MAccountListVO;
import hd.vo.muap.pub.MAccountVO;
import hd.vo.muap.pub.MLoginInfoVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MUserVO;
import hd.vo.muap.pub.RSAPublicKeyVO;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * Shared progress dialog. init, loginProc and checkConnection each replace it, and the
     * callback that ends that flow dismisses it, so only the most recently shown one can be
     * reached through this field.
     */
    private Dialog vPD;
    private Button loginBtn = null;
    private EditText loginDate = null;
    /**
     * Stays null until the user confirms a date in the picker; checkonOk then prefers it over
     * dateAndTime.
     */
    private Date dlogindate = null;
    /**
     * Holds the picker's current state and the default login date; it is set when the activity is
     * built, so with no pick the login date is the current day.
     */
    private Calendar dateAndTime = Calendar.getInstance();
    /**
     * Account being chosen in the selection dialog. It is kept between dialogs so the next list
     * preselects it, and it can differ from the account in ClientEnvironment until OK is pressed.
     */
    private MAccountVO account = null;
    /**
     * Created while the activity is constructed on the main thread, so messages sent from
     * CheckRun's worker thread are handled on the UI thread, where dialogs may be touched. A
     * message's obj carries the error text, or null after a successful login.
     */
    Handler checkHandler = new Handler() {
        public void handleMessage(Message msg) {
            vPD.dismiss();
            showErrorMsg((String) msg.obj);
        }
    };
    /**
     * One runnable instance is reused for every login attempt, so its flag and errorMsg carry over
     * between attempts; showErrorMsg reads its dialog text from it.
     */
    final CheckRun checkrun = new CheckRun();

    /**
     * Initialization waits for write access to external storage. With it, init runs at once;
     * otherwise the request is made with code 0 and init runs later from onPermissionsGranted. If
     * access is refused, the form is never built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
            if (EasyPermissions.hasPermissions(this, perms)) {
                // Have permissions, do the thing!
                init();
            } else {
                // Ask for one permission
                EasyPermissions.requestPermissions(this, "必要的权限", 0, perms);
            }
        } catch (Exception e) {
            // Reached when the permission check or init throws; the form then stays unbuilt.
            ToastUtil.showToast(this, "手机存储访问权限未启用！");
        }

    }

    /**
     * Downloads the login logo off the main thread under a progress dialog, then builds the screen
     * in onPostExecute on the UI thread. "S" marks a successful download; any other result is the
     * text from PubTools.dealException, which is shown as a toast while the screen is still built.
     */
    private void init() throws Exception {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                vPD = PubTools.show(LoginActivity.this, "", "正在连接", true, false);
            }

            @Override
            protected String doInBackground(Void... params) {
                String result = "S";
                // 下载登录图标
                String urlString = ClientEnvironment.getInstance().getUrl() + "/appimg/login_logo.png";
                try {
                    PubTools.downLoadFile(getBaseContext(), urlString, true);
                } catch (Exception e) {
                    result = PubTools.dealException(e);
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                vPD.dismiss();
                if (!"S".equals(result)) {
                    ToastUtil.showToast(LoginActivity.this, result);
                }
                try {
                    // Order matters: initUI looks up the login button and date field that
                    // initEventListener and initSelfData use, so it must run before them.
                    initBaseUI();
                    initUI();
                    initEventListener();
                    initSelfData();
                    initDataBase();
                } catch (Exception e) {

                    ToastUtil.showToast(LoginActivity.this, PubTools.dealException(e));
                }
            }

        }.execute();
    }

    /**
     * Shows the cached login_logo.png if a bitmap can be read and hides the image view when none
     * exists, for example after the download in init failed.
     */
    protected void initUI() {
        loginBtn = (Button) findViewById(R.id.login);
        loginDate = (EditText) findViewById(R.id.logindate);
        try {
            Bitmap bitmap = PubTools.getBitMap(getBaseContext(), "login_logo.png");
            if (bitmap != null) {
                ((ImageView) findViewById(R.id.login_logo)).setImageBitmap(bitmap);
            } else {
                findViewById(R.id.login_logo).setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the given labels to the spinner using the platform's stock item and drop-down layouts.
     */
    protected void initComBox(int id, String[] items) {
        Spinner spin = (Spinner) findViewById(id);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(aa);
    }

    // 初始化界面数据
    protected void initSelfData() throws Exception {
        // Settings are loaded first so ClientEnvironment is configured before the account and
        // offline state are set below. A missing or blank saved ACCOUNT_CODE selects the offline
        // account and turns offline mode on.
        initSetting();
        EditText username = (EditText) this.findViewById(R.id.username);
        username.setText(getSharedPref().getString("USER_CODE", ""));
        String autologin = this.getSharedPref().getString("AUTO_LOGIN", "N");
        CheckBox autoLoginView = (CheckBox) findViewById(R.id.autologin);
        if (autologin.equals("Y")) {
            autoLoginView.setChecked(true);
        } else {
            autoLoginView.setChecked(false);
        }
        MAccountVO accountVO = new MAccountVO();
        String accountcode = getSharedPref().getString("ACCOUNT_CODE", "");
        String accountname = getSharedPref().getString("ACCOUNT_NAME", "");
        if (accountcode == null || accountcode.trim().length() == 0) {
            accountcode = "OFFLINE";
            accountname = "单机帐套";
            ClientEnvironment.getInstance().setOffline(true);
        }
        accountVO.setAccountcode(accountcode);
        accountVO.setAccountname(accountname);
        ClientEnvironment.getInstance().setAccount(accountVO);
        // A saved online account while ClientEnvironment is already offline yields a two-entry
        // list, the saved account plus the offline one, and offline mode stays on. Otherwise the
        // list holds only the chosen account; for example, saved code A01 with offline set gives
        // [A01, OFFLINE].
        if (!accountcode.equals("OFFLINE") && ClientEnvironment.getInstance().isOffline()) {
            MAccountVO offlineAccountVO = new MAccountVO();
            offlineAccountVO.setAccountcode("OFFLINE");
            offlineAccountVO.setAccountname("单机帐套");
            ClientEnvironment.getInstance()
                    .setAccounts(new MAccountVO[] { accountVO, offlineAccountVO });
            ClientEnvironment.getInstance().setOffline(true);
        } else {
            ClientEnvironment.getInstance().setAccounts(new MAccountVO[] { accountVO });
        }
        // TYPE_NULL keeps the soft keyboard from opening, so the field changes only through the
        // date picker that onClick opens.
        loginDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(dateAndTime.getTime()));
        loginDate.setInputType(InputType.TYPE_NULL);
        getStatusView().setVisibility(View.VISIBLE);
        getStatusView().setText(R.string.copyright);
        getStatusView().setTextColor(getResources().getColor(R.color.theme_color));
    }

    /**
     * Every listener routes to this activity's onClick, which tells the views apart by reference
     * or by id.
     */
    private void initEventListener() {
        loginBtn.setOnClickListener(this);
        loginDate.setOnClickListener(this);
        findViewById(R.id.clearuser).setOnClickListener(this);
        findViewById(R.id.autologin).setOnClickListener(this);
        findViewById(R.id.groupregister).setOnClickListener(this);
    }

    // 初始化设置
    private void initSetting() {
        // Defaults to 1 when no value was saved; the value is passed on to ClientEnvironment
        // together with the app's private files directory.
        int select = getSharedPref().getInt("select", 1);
        ClientEnvironment.getInstance().initSetting(getFilesDir().getAbsolutePath(), select);
    }

    /**
     * Called at startup, at the start of every login attempt and after an account is confirmed, so
     * this setup runs again whenever the account may have changed.
     */
    private void initDataBase() throws Exception {
        getDataBaseHelper().getWritableDatabase();// 创建默认的配置表
    }

    /**
     * Any exception from a handler, including the start of a login, is caught here and shown as a
     * toast instead of escaping the click.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.equals(loginBtn)) {
                this.onOk();
            } else if (v.equals(loginDate)) {
                this.onLoginDate();
            } else if (v.getId() == R.id.clearuser) {
                ((EditText) findViewById(R.id.username)).setText(null);
            } else if (v.getId() == R.id.autologin) {// 自动登录
                CheckBox autoLoginView = (CheckBox) findViewById(R.id.autologin);
                if (autoLoginView != null && autoLoginView.isChecked()) {// 如果设置为自动登录
                    // Checking the box only stores the flag; the password itself is saved by
                    // checkonOk after a successful login. Unchecking also deletes any saved
                    // password.
                    getSharedPref().edit().putString("AUTO_LOGIN", "Y").commit();
                } else {
                    getSharedPref().edit().putString("AUTO_LOGIN", "N").commit();
                    getSharedPref().edit().remove("USER_PASSWORD").commit();
                }
            } else if (v.getId() == R.id.groupregister) {// 集团注册
                Intent intent = new Intent();
                intent.setClassName(this, OrgRegisterActivity.class.getName());
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtil.showToast(this, PubTools.dealException(e));
        }
    }

    /**
     * Seeds the dialog with dateAndTime and registers this activity as the listener, so a
     * confirmed pick arrives in onDateSet.
     */
    protected void onLoginDate() {
        new DatePickerDialog(this, this, dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH))
                        .show();
    }

    /**
     * Runs on CheckRun's worker thread because it makes blocking HTTP posts. It either returns
     * true or throws, and the exception's message becomes the text of the error dialog.
     */
    protected boolean checkonOk() throws Exception {
        EditText username = (EditText) this.findViewById(R.id.username);
        EditText password = (EditText) this.findViewById(R.id.password);
        CheckBox autoLoginView = (CheckBox) findViewById(R.id.autologin);
        String uvalue = username.getText().toString();
        String pvalue = password.getText().toString();
        // Keys are exchanged only for online, encrypted sessions. The cached AES key is cleared, a
        // fresh RSA key pair is made and the client's public key is posted. The server's and the
        // client's modulus and exponent are then stored in ClientEnvironment.
        if (!ClientEnvironment.getInstance().isOffline()
                && ClientEnvironment.getInstance().isEncrypt()) {
            ClientEnvironment.getInstance().setAessecretkey(null);
            RSAEncode.generateKeyPair(this);
            PublicKey key = (PublicKey) RSAEncode.getPublicKey();
            RSAPublicKeyVO clientRSAKeyVO = RSAEncode.getRSAPublicKeyVO(key);
            RSAPublicKeyVO keyVO = (RSAPublicKeyVO) HttpClientUtil.post(clientRSAKeyVO, "RSA", "QUERY");
            ClientEnvironment.getInstance().setModulus(keyVO.getModulus());
            ClientEnvironment.getInstance().setPublicexponent(keyVO.getPublicexponent());
            ClientEnvironment.getInstance().setClientmodulus(clientRSAKeyVO.getModulus());
            ClientEnvironment.getInstance()
                    .setClientpublicexponent(clientRSAKeyVO.getPublicexponent());
        }
        MUserVO loginUserVO = new MUserVO();
        loginUserVO.setUsercode(uvalue);
        loginUserVO.setPassword(pvalue);
        MLoginInfoVO loginInfoVO = (MLoginInfoVO) HttpClientUtil.post(loginUserVO, "USER", "LOGIN");
        MUserVO userVO = loginInfoVO.getUserVO();
        // A null user or an empty organization list aborts the login with an exception before
        // anything is written to ClientEnvironment or preferences.
        if (userVO == null) {
            throw new Exception("用户不存在");
        }
        MOrgVO[] corpVOs = loginInfoVO.getOrgVOs();
        if (corpVOs == null || corpVOs.length == 0) {
            throw new Exception("根据当前用户未获取有权限的公司！");
        }
        // The last organization is reused only for the same user. For example, the same user code
        // with a saved CORP_PK equal to the third org's pk gives p = 2. A different user, or a pk
        // not found in the list, keeps p = 0, the first org.
        String oldUser = getSharedPref().getString("USER_CODE", "");
        String oldCorp = getSharedPref().getString("CORP_PK", "");
        int p = 0;
        if (oldUser.equals(userVO.getUsercode())) {
            for (int i = 0; i < corpVOs.length; i++) {
                if (corpVOs[i].getPk_org().equals(oldCorp)) {
                    p = i;
                    break;
                }
            }
        }
        ClientEnvironment.getInstance().setOrgVOs(corpVOs);
        ClientEnvironment.getInstance().setOrgVO(corpVOs[p]);
        // The picked date wins; with none, dateAndTime still holds its initial time, so the login
        // date is the current day.
        ClientEnvironment.getInstance().setDate(dlogindate != null ? dlogindate : dateAndTime.getTime());
        ClientEnvironment.getInstance().setPk_org(corpVOs[p].getPk_org());
        ClientEnvironment.getInstance().setUserVO(userVO);
        PubTools.saveLoginInfo(loginInfoVO);
        PubTools.setProductVO(loginInfoVO.getProductVO());
        PubTools.setModuleMap(loginInfoVO.getModuleVOMap());
        PubTools.setMenuMap(loginInfoVO.getMenuVOMap());
        PubTools.setMsgCountVO(loginInfoVO.getMsgCountVO());
        // The user, organization and account saved here are what initSelfData and the organization
        // choice above read back on the next start.
        getSharedPref().edit().putString("USER_CODE", userVO.getUsercode()).commit();
        getSharedPref().edit().putString("USER_NAME", userVO.getUsername()).commit();
        getSharedPref().edit().putString("USER_PK", userVO.getCuserid()).commit();
        getSharedPref().edit().putString("CORP_PK", ClientEnvironment.getInstance().getPk_org())
                .commit();
        getSharedPref().edit().putString("ACCOUNT_CODE",
                ClientEnvironment.getInstance().getAccount().getAccountcode()).commit();
        getSharedPref().edit().putString("ACCOUNT_NAME",
                ClientEnvironment.getInstance().getAccount().getAccountname()).commit();
        // With auto-login on, the password stored is the one in the user object returned by the
        // server, not the text typed in the field.
        if (autoLoginView != null && autoLoginView.isChecked()) {// 如果设置为自动登录
            getSharedPref().edit().putString("AUTO_LOGIN", "Y").commit();
            getSharedPref().edit().putString("USER_PASSWORD", userVO.getPassword()).commit();
        } else {
            getSharedPref().edit().putString("AUTO_LOGIN", "N").commit();
        }
        return true;
    }

    // 登录操作
    protected void onOk() throws Exception {
        // Login needs an account with a non-blank code in ClientEnvironment. checkConnection
        // clears the account while it loads the list, and showAccount sets it again, so a login
        // started in between is refused here.
        if (ClientEnvironment.getInstance().getAccount() == null
                || ClientEnvironment.getInstance().getAccount().getAccountcode() == null
                || ClientEnvironment.getInstance().getAccount().getAccountcode().trim().length() == 0) {
            ToastUtil.showToast(this, "请选择帐套！");
        } else {
            this.checkUpdate();
        }
    }

    // 登录处理
    protected void loginProc() {
        // The worker thread does the network work; the progress dialog shown here is closed later
        // through checkHandler when CheckRun reports back.
        Thread checkThread = new Thread(checkrun);
        checkThread.start();
        vPD = PubTools.show(this, "", "正在登陆", true, false);
    }

    // 对话框提示错误信息
    protected void showErrorMsg(String msg) {
        // The dialog text comes from checkrun's errorMsg, which CheckRun sets to the same string
        // it puts in msg, so both agree on failure. A null msg, as sent after a successful login,
        // only closes the progress dialog.
        if (msg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误");
            builder.setPositiveButton("确定", null);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setMessage(checkrun.getErrorMsg());
            builder.show();
        }
        vPD.dismiss();
    }

    // 对话框提示信息
    protected void showHintMsg(String msg) {
        // Shows msg in an info dialog with a single OK button; a null msg shows nothing.
        if (msg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setPositiveButton("确定", null);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setMessage(msg);
            builder.show();
        }
    }

    // 启动帐套选择
    private void startAccountCorpActivity() {
        // Passes the login date text and username on to MainActivity, with an empty account and
        // the group label as the default corp. It then finishes this activity so Back does not
        // return to the login form.
        boolean isstartMain = true;
        Intent intent = new Intent();
        EditText username = (EditText) this.findViewById(R.id.username);
        intent.putExtra("logindate", loginDate.getText().toString());
        intent.putExtra("username", username.getText().toString());
        if (ClientEnvironment.getInstance().isOffline()) {
            isstartMain = true;
        }
        if (isstartMain) {
            intent.putExtra("account", "");
            intent.putExtra("corp", getString(R.string.group));// 默认集团
            startMainActivity(intent);
        } else {
            intent.setClass(this, AccountCorpActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Sets MainActivity as the target of the prepared intent and keeps any extras already put on
     * it.
     */
    private void startMainActivity(Intent intent) {
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    // 放弃时候的操作
    protected void onQuit() {
        // Closes the login screen without logging in.
        finish();
    }

    /**
     * Calendar and the picker both count months from 0, so monthOfYear is stored unchanged; month
     * 0 prints as 01 in the yyyy-MM-dd text. Setting dlogindate records that the user chose a
     * date.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        dateAndTime.set(Calendar.YEAR, year);
        dateAndTime.set(Calendar.MONTH, monthOfYear);
        dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        loginDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(dateAndTime.getTime()));
        dlogindate = dateAndTime.getTime();
    }

    /** 覆盖中间区域 */
    @Override
    protected View createContentView() throws Exception {
        // Supplies the login form layout as the content; initUI and the other methods look up its
        // views by id once it is in place.
        View view = this.inflater.inflate(R.layout.login_app, null);
        return view;
    }

    /** 覆盖顶端区域 */
    @Override
    protected void setTopView() throws Exception {
        // The right button copies the current account into the field before refreshing the list,
        // because checkConnection clears the account in ClientEnvironment and showAccount uses the
        // field to preselect it. The left button opens the settings popup below the header.
        getHeaderView().setTitle(getResources().getString(R.string.app_login));
        getHeaderView().setBackgroundResource(R.color.theme_title_color);
        getHeaderView().setRightButton(
                new int[] { R.drawable.tran_top_btn,
                        R.drawable.tran_top_btn }, getResources().getString(R.string.account),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClientEnvironment.getInstance().getAccount() != null) {
                            account = ClientEnvironment.getInstance().getAccount();
                        }
                        try {
                            checkConnection();
                        } catch (Exception e) {
                            ToastUtil.showToast(LoginActivity.this, PubTools.dealException(e));
                        }
                    }
                }, R.drawable.btn_bg);
        getHeaderView().setLeftButton(
                new int[] { R.drawable.tran_top_btn,
                        R.drawable.tran_top_btn }, getResources().getString(R.string.setting),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SettingPopu((RelativeLayout) getLayoutInflater().inflate(R.layout.login_setting_popu, null), getHeaderView(), LoginActivity.this);
                    }
                }, R.drawable.btn_bg);
    }

    /**
     * Opens the server settings form in a dialog. After a save, checkConnection reloads the
     * account list and reloadLogo fetches the logos from the new server.
     */
    protected void onBoAddress() {
        final SettingActivity settingView = new SettingActivity(this);
        AlertDialog address = new AlertDialog.Builder(this, R.style.MyDialog2)
                .setView(settingView).setTitle("设置")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            settingView.onOk();
                            // AlertDialog closes itself after a button click, and the private
                            // mShowing flag in its superclass is set by reflection to control
                            // that. Setting it to true here lets a successful save close the
                            // dialog normally.
                            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, true);
                            checkConnection();
                            reloadLogo();
                        } catch (Exception e) {
                            Toast.makeText(LoginActivity.this, PubTools.dealException(e),
                                    Toast.LENGTH_SHORT).show();
                            try {
                                // Setting mShowing to false makes the automatic dismiss skip, so
                                // after a failed save the form stays open with its input and the
                                // user can correct it.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } catch (Exception ex) {
                                ToastUtil.showToast(LoginActivity.this, PubTools.dealException(ex));
                                Log.e("co", ex.toString());
                            }
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Sets mShowing back to true so Cancel closes the dialog even after a failed
                    // save left it false.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, true);
                } catch (Exception e) {
                    Log.e("co", e.toString());
                }
            }
        }).create();
        address.show();
    }

    /**
     * Fetches both logo files from the current server URL in the background and ignores download
     * errors. It then shows the login logo again, or hides the view if no bitmap can be read.
     */
    protected void reloadLogo() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // 下载登录图标
                String urlString = ClientEnvironment.getInstance().getUrl()
                        + "/appimg/login_logo.png";
                String urlString2 = ClientEnvironment.getInstance().getUrl() + "/appimg/logo.png";
                try {
                    PubTools.downLoadFile(getBaseContext(), urlString, true);
                    PubTools.downLoadFile(getBaseContext(), urlString2, true);
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                try {
                    Bitmap bitmap = PubTools.getBitMap(getBaseContext(), "login_logo.png",false);
                    if (bitmap != null) {
                        findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.login_logo)).setImageBitmap(bitmap);
                    } else {
                        findViewById(R.id.login_logo).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(LoginActivity.this, PubTools.dealException(e));
                }
            }
        }.execute();
    }

    /**
     * Passes straight on to loginProc; no version check is made here.
     */
    protected void checkUpdate() {
        loginProc();
    }

    // 发现新版本对话框，提示下载升级信息
    private void showUpdateDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("发现新版本， 点击更新！");
        alert.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(LoginActivity.this, DownApk.class);
                String ip = ClientEnvironment.getInstance().getServerIP();
                String port = "" + ClientEnvironment.getInstance().getServerPort();
                String urlstr = "http://" + ip + ":" + port + "/mobileapp.apk";
                intent.putExtra("url", urlstr);
                startService(intent);
            }
        });
        alert.setNegativeButton("取消", null).create().show();
    }

    /**
     * Runs one login attempt off the main thread. flag is 0 before any run, 1 after success and -1
     * after failure; errorMsg holds the failure text and is reset to null on success.
     */
    class CheckRun implements Runnable {
        int flag = 0;
        String errorMsg = null;

        public void run() {
            try {
                // The local IP and MAC are recorded in ClientEnvironment before checkonOk runs.
                ClientEnvironment.getInstance().setLocalIP(getLocalIP());
                ClientEnvironment.getInstance().setLocalMac(getLocalMacAddress());
                initDataBase();// 初始化数据库
                boolean checkflag = checkonOk();
                if (checkflag) {
                    flag = 1;
                } else {
                    flag = -1;
                }
            } catch (Exception e) {
                // On failure the error text is sent to checkHandler, which closes the progress
                // dialog and shows the error on the UI thread.
                flag = -1;
                errorMsg = PubTools.dealException(e);
                Message msg = checkHandler.obtainMessage();
                msg.obj = getErrorMsg();
                checkHandler.removeCallbacks(checkrun);
                checkHandler.sendMessage(msg);
            }
            // Success sends a message with a null obj, which only closes the progress dialog, and
            // then opens the next screen from this worker thread.
            if (getFlag() == 1) {
                Message msg = checkHandler.obtainMessage();
                errorMsg = null;
                msg.obj = getErrorMsg();
                checkHandler.removeCallbacks(checkrun);
                checkHandler.sendMessage(msg);
                startAccountCorpActivity();
            }
        }

        public int getFlag() {
            return flag;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    /**
     * Offline mode reads the locally stored account list and shows it at once. Online mode queries
     * the server in the background: doInBackground returns either the account array or an error
     * string, and onPostExecute branches on the type. A fetched list is saved locally before it is
     * shown.
     */
    public void checkConnection() throws Exception {
        if (ClientEnvironment.getInstance().isOffline()) {
            MAccountVO[] offlineAccountVO  = PubTools.getAccount();
            ClientEnvironment.getInstance().setAccounts(offlineAccountVO);
            showAccount(ClientEnvironment.getInstance().getAccounts());
        } else {
            new AsyncTask<Void, Void, Object>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    vPD = PubTools.show(LoginActivity.this, "", "正在加载账套", true, false);
                }

                @Override
                protected Object doInBackground(Void... params) {
                    // The current account and user are cleared before the query, so onOk refuses
                    // to log in until an account is chosen again.
                    ClientEnvironment.getInstance().setAccount(null);
                    ClientEnvironment.getInstance().setUserVO(null);
                    Object o;
                    try {
                        MAccountListVO accountList = (MAccountListVO) HttpClientUtil
                                .post(null, "ACCOUNT", "QUERY");
                        MAccountVO[] account = accountList.getAccountVOs();
                        o = account;
                    } catch (Exception e) {
                        o = PubTools.dealException(e);
                    }
                    return o;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    vPD.dismiss();
                    // A null array also ends in the toast branch, whose text then ends with
                    // "null"; a failed call shows the dealException message after the prefix.
                    if(result != null && (result instanceof MAccountVO[])){
                        try {
                            PubTools.saveAccount((MAccountVO[])result);
                        } catch (Exception e) {
                            ToastUtil.showToast(LoginActivity.this,
                                    PubTools.dealException(e));
                        }
                        showAccount((MAccountVO[])result);
                    }else{
                        Toast.makeText(LoginActivity.this,"未获取帐套信息"+result,Toast.LENGTH_SHORT).show();
                    }
                }

            }.execute();
        }
    }

    // 对话框选择帐套
    protected void showAccount(final MAccountVO[] accounts) {
        // A null list shows nothing. With no remembered account the first entry becomes the
        // default, so a non-empty array is needed in that case.
        if (accounts != null) {
            int index = 0;
            String[] items = new String[accounts.length];
            if (account == null) {
                account = accounts[0];
            }
            String current_account = account.getAccountcode();
            // Finds the remembered account in the list; for example, codes [A, B, C] with
            // remembered code B give index 1. An unknown code leaves index 0.
            for (int i = 0; i < items.length; i++) {
                items[i] = accounts[i].getAccountname();
                if (accounts[i].getAccountcode().equals(current_account)) {
                    index = i;
                }
            }
            // The preselected account goes into ClientEnvironment before the dialog opens, so it
            // stays set even if the user cancels. Choosing OFFLINE turns offline mode on, and
            // nothing here turns it off.
            account = accounts[index];
            ClientEnvironment.getInstance().setAccount(account);
            if(account.getAccountcode().equals("OFFLINE")){
                ClientEnvironment.getInstance().setOffline(true);
            }
            AlertDialog d = new AlertDialog.Builder(this, R.style.MyDialog2)
                    .setTitle(R.string.selectaccount)
                    .setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Tapping an entry only updates the field; ClientEnvironment and
                            // preferences change on OK. After Cancel the field keeps the tapped
                            // entry, which the next showAccount preselects.
                            account = accounts[arg1];
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定按钮
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Stores the choice so initSelfData restores it on the next
                                    // start, then runs initDataBase again for the chosen account.
                                    ClientEnvironment.getInstance().setAccount(account);
                                    getSharedPref().edit().putString("ACCOUNT_CODE",
                                            account.getAccountcode()).commit();
                                    getSharedPref().edit().putString("ACCOUNT_NAME",
                                            account.getAccountname()).commit();
                                    if(account.getAccountcode().equals("OFFLINE")){
                                        ClientEnvironment.getInstance().setOffline(true);
                                    }
                                    try {
                                        initDataBase();
                                    } catch (Exception e) {
                                        ToastUtil.showToast(LoginActivity.this,
                                                PubTools.dealException(e));
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消按钮
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).create();
            d.show();
        }
    }

    // 菜单栏
    class SettingPopu extends PopupWindow implements View.OnClickListener {
        /**
         * Focusable popup sized to its content. It wires its three items and shows itself below
         * the anchor as soon as it is constructed. The background drawable together with
         * setOutsideTouchable lets a touch outside the popup close it.
         */
        public SettingPopu(RelativeLayout view, View anchor, final Context context) {
            super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            view.findViewById(R.id.address).setOnClickListener(this);
            view.findViewById(R.id.undbinstall).setOnClickListener(this);
            view.findViewById(R.id.register).setOnClickListener(this);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setOutsideTouchable(true);
            this.update();
            showAsDropDown(anchor, 0, 0);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.address) {
                onBoAddress();
            } else if (v.getId() == R.id.undbinstall) {// 清理缓存
                // Cache clearing is refused in offline mode and when no account with a non-blank
                // code is set. Both early returns skip the dismiss at the end, so the popup stays
                // open.
                if(ClientEnvironment.getInstance().isOffline()){
                    Toast.makeText(LoginActivity.this, "离线模式，不能清理缓存！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(ClientEnvironment.getInstance().getAccount() == null || 
                        ClientEnvironment.getInstance().getAccount().getAccountcode() == null
                        || ClientEnvironment.getInstance().getAccount().getAccountcode().trim().length() == 0){
                    Toast.makeText(LoginActivity.this, "未选择帐套，无法清理！", Toast.LENGTH_SHORT).show();
                    return;
                }
                getDataBaseHelper().clear();
                Toast.makeText(LoginActivity.this, "缓存清理完成！", Toast.LENGTH_SHORT).show();
            } else if (v.getId() == R.id.register) {// 用户注册
                String title =  "用户注册";
                // In offline mode the registration dialog's title gets an offline suffix.
                if(ClientEnvironment.getInstance().isOffline()){
                    title += "-" +"离线";
                }
                final RegisterView regiserView = new RegisterView(LoginActivity.this);
                AlertDialog d = new AlertDialog.Builder(LoginActivity.this).setView(regiserView)
                        .setTitle(title)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定按钮
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            regiserView.register();
                                            // Same mShowing handling as the settings dialog: true
                                            // lets a successful registration close the dialog, and
                                            // false after a failure keeps it open with the entered
                                            // data.
                                            Field field = dialog.getClass().getSuperclass()
                                                    .getDeclaredField("mShowing");
                                            field.setAccessible(true);
                                            field.set(dialog, true);
                                        } catch (Exception e) {
                                            Toast.makeText(LoginActivity.this,
                                                    PubTools.dealException(e), Toast.LENGTH_SHORT)
                                                    .show();
                                            try {
                                                Field field = dialog.getClass().getSuperclass()
                                                        .getDeclaredField("mShowing");
                                                field.setAccessible(true);
                                                field.set(dialog, false);
                                            } catch (Exception ex) {
                                                Log.e("co", ex.toString());
                                            }
                                        }
                                    }
                                })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消按钮
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Field field = dialog.getClass().getSuperclass()
                                            .getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    Log.e("co", e.toString());
                                }
                            }
                        }).create();
                d.show();
            }
            // Closes the popup after any item except a refused cache clear.
            dismiss();
        }
    }
    // 取本地Mac地址
    public String getLocalMacAddress() {
        // Reads the MAC from the current Wi-Fi connection through the application context; no
        // other interface is tried.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * With Wi-Fi enabled the address comes from WifiInfo, where 0 means no address and gives null.
     * Otherwise getHostIp supplies the first non-loopback address of any interface.
     */
    public String getLocalIP() {
        String s = null;
        WifiManager wifi = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            WifiInfo info = wifi.getConnectionInfo();

            int i = info.getIpAddress();

            if (i == 0) {
                s = null;
            } else {
                // The int holds the first octet in its lowest byte, so i = 0x04030201 yields
                // 1.2.3.4. The & 0xFF on the top byte drops the sign bits that >> 24 copies in
                // when that octet is 128 or more.
                s = (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                        + (i >> 24 & 0xFF);
            }
        } else {
            s = getHostIp();
        }
        return s;
    }

    // 返回第一个非回环地址，没有则返回 127.0.0.1
    public String getHostIp() {
        // Walks the interfaces and their addresses in enumeration order and returns the first
        // non-loopback one of either family, so an IPv6 text form can be returned. Exceptions are
        // logged and fall through to the loopback fallback.
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (!ia.isLoopbackAddress()) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("co", e.toString());
        }
        return "127.0.0.1";
    }

    /**
     * Hands the platform's result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 将结果转发到 EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Builds the screen only if storage write access is among the granted permissions; otherwise
     * the thrown message is shown as a toast.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("Loginactivity", "获取成功的权限" + perms);
        try {
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                init();
            } else {
                throw new Exception("必须开启存储权限！");
            }
        } catch (Exception e) {
            ToastUtil.showToast(this, PubTools.dealException(e));
        }

    }

    /**
     * Only logs the refused permissions; the login form stays unbuilt until access is granted.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i("Loginactivity", "获取失败的权限" + perms);
    }
}
