/*
 * Builds the "my" tab. It inflates a profile layout showing the logged-in user's name,
 * organization and avatar. Taps on its buttons go through one onClick to actions for logout,
 * update check, the about page, password change, system settings and an avatar dialog. User and
 * server data come from the ClientEnvironment singleton, and server calls run through
 * HttpClientUtil.post inside AsyncTasks: the background step returns a status string that the
 * UI-thread step inspects. An update check also runs once when the view is built.
 */
package hd.merp.mobileapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hd.merp.mobileapp.aboutus.AboutUsActivity;
import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.view.SwitchImageDialog;
import hd.vo.muap.pub.CheckVersionVO;
import hd.vo.muap.pub.MUserVO;
import hd.vo.muap.pub.MenuVO;

import java.lang.reflect.Field;

public class MyView extends LinearLayout implements View.OnClickListener{
    MenuVO productVO = null;
    /**
     * Progress dialog shared by the password-change and logout tasks. Each task creates it in
     * onPreExecute and dismisses it in onPostExecute, so the field holds whichever task started
     * last.
     */
    Dialog vPD = null;
    ImageView headerView = null;
    Bitmap bitmap = null;
    /**
     * New password copied from the input on the UI thread before the task starts, so
     * doInBackground reads a plain string instead of touching the EditText off the main thread.
     */
    String newpwd_str = null;
    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor runs init(). The two framework constructors above add no children, so
     * a MyView built from XML has no content.
     */
    public MyView(Context context, MenuVO productVO) {
        super(context);
        this.productVO = productVO;
        init();
    }

    private void init() {
        // Inflates myview without a parent and adds it so it fills this layout; the findViewById
        // calls below then search that inflated tree.
        addView(inflate(getContext(), R.layout.myview, null),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //初始化 bg_my
        Bitmap bitmap_my = BitmapFactory.decodeResource(getResources(), R.drawable.bg_my);

        View image = findViewById(R.id.bg_my);

        Drawable dw = new BitmapDrawable(getResources(), bitmap_my);
        image.setBackgroundDrawable(dw);

        TextView usernameView = (TextView)findViewById(R.id.username);
        // Name and organization are read from the session singleton, so a user and an org must
        // already be set when this tab is built.
        usernameView.setText(ClientEnvironment.getInstance().getUserVO().getUsername());//当前用户登录名称

        TextView corpinfoView = (TextView)findViewById(R.id.corpinfo);
        corpinfoView.setText(ClientEnvironment.getInstance().getOrgVO().getName());//当前组织名称

        headerView = (ImageView) findViewById(R.id.header);
        // The avatar URL is the server base, then "/upload/user/", the user ID and ".jpg". For
        // user ID 1001 it ends in /upload/user/1001.jpg.
        String filename = ClientEnvironment.getInstance().getUserID()+ ".jpg";
        String img_url = ClientEnvironment.getInstance().getUrl() + "/upload/user/" + filename;
        // Disk and memory caching are both off, so an avatar re-uploaded under the same URL is
        // fetched fresh each time; if loading fails, default_head is shown.
        Glide.with(getContext()).load(img_url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.default_head)
                .into(headerView);


        //设置退出事件

        findViewById(R.id.logout).setOnClickListener(this);
        // Every button shares this view as its listener, and onClick tells them apart by view id.
        findViewById(R.id.checkupdate).setOnClickListener(this);
        findViewById(R.id.checkversion).setOnClickListener(this);
        findViewById(R.id.modifypwd).setOnClickListener(this);
        //设置系统设置事件
        findViewById(R.id.syssetting).setOnClickListener(this);
        findViewById(R.id.header).setOnClickListener(this);


        // Checks for a newer app version each time the tab is built, in addition to the manual
        // update button.
        checkUpdate();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logout) {
            onBoLogout();
        } else if (v.getId() == R.id.checkversion) {
            checkVersion();
        } else if (v.getId() == R.id.checkupdate) {
            checkUpdate();
        } else if (v.getId() == R.id.modifypwd) {
            onBoChangePWD();
        } else if (v.getId() == R.id.syssetting) {
            systemSetting();
        } else if (v.getId() == R.id.header) {
            onBoScanFace();
        }
    }

    protected void systemSetting() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SystemSettingActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Sends the installed versionCode and a device type to the update service in the background.
     * The result is "S/" plus the download URL when the server returns a VO, "F" when it returns
     * null, or the message from PubTools.dealException on error. Only results starting with "S"
     * open the update dialog.
     */
    protected void checkUpdate() {
        PackageInfo packageInfo = null;

        try {
            // Reads the installed package's version through the hosting Activity, so this view's
            // context must be an Activity.
            packageInfo = ((Activity)getContext()).getApplication().getApplicationContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final int localVersion = packageInfo.versionCode;
        // Dots become underscores, so a package named a.b.c is sent as device type ANDROID_a_b_c.
        final String pkg = getContext().getPackageName().replace(".","_");
        new AsyncTask<Void,Void,String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... arg0) {
                String s;
                try {
                    CheckVersionVO versionVO = new CheckVersionVO();
                    versionVO.setDevtype("ANDROID_"+pkg);
                    versionVO.setVersioncode(""+localVersion);
                    CheckVersionVO vo = (CheckVersionVO) HttpClientUtil.post("http://update.example:8095/service/~muap/hd.muap.pub.internet.MobileService", versionVO, "APP", "CHECKVERSION");
                    // A null reply yields "F", which onPostExecute ignores; any other reply yields
                    // "S/" followed by its download URL.
                    s = (vo==null?"F":"S/"+vo.getDownurl());
                } catch (Exception e) {
                    s = PubTools.dealException(e);
                }
                return s;
            }

            @Override
            protected void onPostExecute(String result) {
                if(result.startsWith("S")){
                    // substring(2) drops the "S/" prefix, so "S/x.apk" becomes "x.apk".
                    showUpdateDialog(result.substring(2));
                }

            }

        }.execute();

    }

    /**
     * The dialog is non-cancelable, so only its two buttons close it. Download hands the URL to
     * the DownApk service under the extra key "url".
     */
    private void showUpdateDialog(final String urlstr) {

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
        alert.setCancelable(false);
        alert.setTitle("发现新版本， 点击下载更新！");

        alert.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getContext(), DownApk.class);
                intent.putExtra("url", urlstr);
                getContext().startService(intent);
            }
        });

        alert.setNegativeButton("取消", null).create().show();

    }


    private void checkVersion() {


        Intent i = new Intent();
        i.setClass(getContext(), AboutUsActivity.class);
        getContext().startActivity(i);

    }
    /**
     * Inputs of the password dialog; they are rebound each time onBoChangePWD inflates a new
     * dialog view.
     */
    private EditText oldpwd,newpwd,newpwd2;
    /**
     * Shows a password dialog that stays open until the input passes validation. It then posts the
     * new password, together with the user's id and code, as a USER/UPDATE request.
     */
    protected void onBoChangePWD() {
        View appdlgview = View.inflate(getContext(), R.layout.changepwddlg, null);

        oldpwd = (EditText) appdlgview.findViewById(R.id.oldpwd);
        newpwd = (EditText) appdlgview.findViewById(R.id.newpwd);
        newpwd2 = (EditText) appdlgview.findViewById(R.id.newpwd2);
        AlertDialog appdlg = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert)
                .setView(appdlgview)
                .setTitle("修改密码")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        try {
                            // AlertDialog buttons dismiss the dialog after this listener returns,
                            // and Dialog.dismiss does nothing while the inherited mShowing flag is
                            // false. Setting it to true first undoes any earlier failed attempt,
                            // so a valid submit can close the dialog.
                            Field field = dialog.getClass()
                                    .getSuperclass()
                                    .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为true，使对话框可以正常关闭
                            field.set(dialog, true);
                        } catch (Exception e1) {
                            Log.e("co", e1.toString());
                        }
                        // The checks run in order and each failure overwrites hint, so only the
                        // last failing check is reported. A wrong old password plus mismatched new
                        // ones shows the mismatch message.
                        String hint = "";

                        if (!ClientEnvironment.getInstance().getUserVO().getPassword().equals(oldpwd.getText().toString())) {
                            hint = "输入的原密码不正确";
                        }
                        if (newpwd.getText().toString().length() == 0 || newpwd2.getText().toString().length() == 0) {
                            hint = "输入的新密码不能为空";
                        }
                        if (!newpwd.getText().toString().equals(newpwd2.getText().toString())) {
                            hint = "两次输入的新密码不一致";
                        }


                        if (hint.length() > 0) {
                            try {
                                // Clearing mShowing makes the automatic dismiss skip, keeping the
                                // dialog up so the user can correct the fields.
                                Field field = dialog.getClass()
                                        .getSuperclass()
                                        .getDeclaredField("mShowing");
                                field.setAccessible(true);
                                // 将mShowing变量设为false，表示对话框已关闭
                                field.set(dialog, false);
                            } catch (Exception e1) {
                                Log.e("co", e1.toString());
                            }
                            ToastUtil.showToast(getContext(), hint);

                        } else {

                            newpwd_str = newpwd.getText().toString();
                            new AsyncTask<Void, Void, String>() {


                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    vPD = PubTools.show(getContext(), "提示", "正在修改密码", true, false);
                                }

                                @Override
                                protected String doInBackground(Void... params) {
                                    String s = null;
                                    try {

                                        MUserVO userVO = new MUserVO();
                                        userVO.setCuserid(ClientEnvironment.getInstance().getUserVO().getCuserid());
                                        userVO.setUsercode(ClientEnvironment.getInstance().getUserVO().getUsercode());
                                        userVO.setPassword(newpwd_str);
                                        // The reply VO may be null. The cached password is updated
                                        // whenever the post does not throw, and def3 is copied
                                        // only from a non-null reply.
                                        MUserVO obj = (MUserVO) HttpClientUtil.post(userVO, "USER", "UPDATE");
                                        ClientEnvironment.getInstance().getUserVO().setPassword(userVO.getPassword());
                                        if (obj != null) {
                                            ClientEnvironment.getInstance().getUserVO().setDef3(obj.getDef3());
                                        }
                                        s = "S";
                                    } catch (Exception e) {
                                        s = PubTools.dealException(e);
                                    }
                                    return s;
                                }

                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                                    vPD.dismiss();
                                    // Only the exact string "S" counts as success; any other
                                    // result is an error message shown as-is.
                                    if (result.equals("S")) {
                                        Toast.makeText(getContext(), "修改成功", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();
                                    }
                                }

                            }.execute();
                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        try {
                            // Cancel sets mShowing back to true so the dialog closes even if a
                            // failed submit had cleared it.
                            Field field = dialog.getClass()
                                    .getSuperclass()
                                    .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为true，使对话框可以正常关闭
                            field.set(dialog, true);
                        } catch (Exception e) {
                            Log.e("co", e.toString());
                        }
                    }
                }).create();
        appdlg.show();
    }

    /**
     * Posts USER/LOGOUT for the current user, then finishes the hosting Activity and opens
     * LoginActivity whether or not the call succeeded. A failure only adds a toast first.
     */
    private void onBoLogout() {
        new AsyncTask<Void, Void, String>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                vPD = PubTools.show(getContext(), "提示", "正在注销", true, false);
            }

            @Override
            protected String doInBackground(Void... params) {
                String s = null;
                try {

                    MUserVO userVO = new MUserVO();
                    userVO.setCuserid(ClientEnvironment.getInstance().getUserVO().getCuserid());
                    userVO.setUsercode(ClientEnvironment.getInstance().getUserVO().getUsercode());
                    HttpClientUtil.post(userVO, "USER", "LOGOUT");
                    s = "S";
                } catch (Exception e) {
                    s = PubTools.dealException(e);
                }
                return s;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                vPD.dismiss();
                // On success nothing is shown; only an error message is toasted before the return
                // to login.
                if (result.equals("S")) {
                } else {
                    Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();
                }
                ((Activity)getContext()).finish();
                Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(loginIntent);
            }

        }.execute();

    }


    /**
     * Tapping the avatar opens a SwitchImageDialog in the MyDialog2 style, with null passed as its
     * second argument.
     */
    protected void onBoScanFace() {
        SwitchImageDialog imgDialog = new SwitchImageDialog(getContext(), null, R.style.MyDialog2);
        imgDialog.show();
    }

}
