/*
 * Builds the content for one module code: an empty vertical layout returned at once and filled
 * later with a grid of the module's menu items. initTabModule reads the menu list from PubTools,
 * or queries the server in the background when that is absent, and createTabModule puts the list
 * into a GridView through HomePageAdapter. A grid tap dispatches on the item's uistyle: WEB styles
 * open the item's activity, asking first for two values when the style carries "@" segments; APP-
 * styles open an Android URI; anything else opens the activity chosen by getIntentClass, with
 * extras from getIntent.
 */
package hd.merp.mobileapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.haibin.calendarviewproject.ScheduleActivity;

import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.bill.CardMallActivity;
import hd.muap.ui.bill.v4.BaseFragmentActivity;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.lang.reflect.Field;

public class ERPTabContentFactory implements TabHost.TabContentFactory{
    /**
     * Used to inflate views and start activities; launching items needs it to be a MainActivity,
     * because getMainActivity casts it.
     */
    Context context = null;
    Dialog vPD = null;
    public ERPTabContentFactory(Context context){
        this.context=context;
    }
    @Override
    public View createTabContent(final String tag) {
        LinearLayout vlayout = new LinearLayout(context);
        vlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams vlayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        vlayout.setLayoutParams(vlayoutparams);
        initTabModule(tag,vlayout);
        return vlayout;
    }
    /**
     * Throws ClassCastException if the context is not a MainActivity.
     */
    public MainActivity getMainActivity(){
        return (MainActivity)context;
    }
    public Context getContext(){
        return context;
    }
    /**
     * Loads the menu list for tag off the UI thread and, on success, adds its grid to vlayout; on
     * failure only a toast is shown and vlayout stays empty.
     */
    public void initTabModule(final String tag,final LinearLayout vlayout){
        new AsyncTask<Void, Void, Object>(){
            @Override
            protected void onPreExecute(){
                super.onPreExecute();
                if(ClientEnvironment.getInstance().isOffline()){
                }
            }
            @Override
            protected Object doInBackground(Void... arg0) {
                // The locally held list is used first; only when it is null is the server queried
                // with a MenuVO that carries just the menu code.
                MenuListVO moduleList = PubTools.getMenuListVO(tag);
                if(moduleList==null){
                    try {
                        MenuVO productVO = new MenuVO();
                        productVO.setMenucode(tag);
                        moduleList = (MenuListVO)HttpClientUtil.post(productVO,"MENU","QUERY");
                    }catch(Exception e){
                        Log.e("co", PubTools.dealException(e));
                        // On failure the error message string is returned instead of a list, so
                        // onPostExecute tells success from failure by the result's type.
                        return PubTools.dealException(e);
                    }
                }
                return moduleList;
            }
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if(vPD!=null){
                    vPD.dismiss();
                }
                // Only a MenuListVO builds the grid; any other result, such as the error string,
                // is turned into toast text by BillTools.getString.
                if(result!=null&&result instanceof MenuListVO){
                    createTabModule(tag,(MenuListVO)result,vlayout);
                }else{
                    ToastUtil.showToast(context, BillTools.getString(result));
                }
            }
        }.execute();
    }
    public void createTabModule(String tag,MenuListVO funcVOs,LinearLayout vlayout){
        final View view = View.inflate(getContext(), R.layout.modules, null);
        GridView gview = (GridView) view.findViewById(R.id.homepage_gridview);
        HomePageAdapter adapter = new HomePageAdapter(funcVOs, getContext());
        gview.setAdapter(adapter);
        // The grid goes into the layout that createTabContent already returned, so it appears in
        // place once the query ends.
        vlayout.addView(view);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view,final int position, long id) {
                // The tapped item comes from the adapter at that position; a null item is ignored.
                final MenuVO vo = (MenuVO)parent.getAdapter().getItem(position);
                if(vo!=null){
                    // Styles starting with "WEB" open the item's activity through getIntent; a
                    // style containing "@" first checks for stored values.
                    if(vo.getUistyle()!=null&&vo.getUistyle().startsWith("WEB")){
                        //指定了WEB端的页面
                        if(vo.getUistyle().contains("@")) {
                            //以@分隔，第2段为用户名，第4段为密码
                            try {
                                final String[] splits = vo.getUistyle().split("@");
                                // The uistyle needs at least four "@" segments. For example
                                // "WEB@u1@x@p1" gives username "u1" and password "p1"; with fewer
                                // the index error is caught below and shown as a toast.
                                final String username = splits[1];
                                final String password = splits[3];
                                // The values stored for this username and password pair are looked
                                // up. When either value is empty, a dialog asks for them before
                                // anything is opened.
                                String values[] =PubTools.getSSO(new String[]{username, password});
                                if(BillTools.isNull(values[0])||BillTools.isNull(values[1])){
                                    // The dialog's two fields from the ssodlg layout become the
                                    // values stored under the username and password keys.
                                    View appdlgview = View.inflate(getContext(), R.layout.ssodlg, null);
                                    final EditText newpwd = (EditText) appdlgview.findViewById(R.id.newpwd);
                                    final EditText newpwd2 = (EditText) appdlgview.findViewById(R.id.newpwd2);
                                    new AlertDialog.Builder(getContext()).setView(appdlgview)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try{
                                                        // mShowing is declared on Dialog, the superclass of
                                                        // AlertDialog; setting it true lets the dismiss that
                                                        // follows a button click close the dialog.
                                                        Field field = dialog.getClass().getSuperclass()
                                                                .getDeclaredField("mShowing");
                                                        field.setAccessible(true);
//                                间接，使AlertDialog能关闭
                                                        field.set(dialog, true);
                                                    }catch (Exception e){
                                                        Log.e("co",e.toString());
                                                    }
                                                    String hint ="";
                                                    // Both fields are required; either one empty sets
                                                    // the hint and nothing is saved.
                                                    if(newpwd.getText().toString().length()==0||newpwd2.getText().toString().length()==0){
                                                        hint= "输入的参数不能为空";
                                                    }
                                                    if(hint.length()>0){
                                                        // Setting mShowing false makes the click's dismiss
                                                        // do nothing, so the dialog stays open for the user
                                                        // to correct the input.
                                                        try{
                                                            Field field = dialog.getClass().getSuperclass()
                                                                    .getDeclaredField("mShowing");
                                                            field.setAccessible(true);
                                                            field.set(dialog, false);
                                                        }catch (Exception e){
                                                            Log.e("co",e.toString());
                                                        }
                                                        ToastUtil.showToast(getContext(),hint);
                                                    }else{
                                                        try {
                                                            // The entered values are saved under the username
                                                            // and password pair, then the item's activity
                                                            // starts; if either step throws, the dialog is kept
                                                            // open and the error is shown.
                                                            PubTools.saveSSO(new String[]{username, password}, new String[]{newpwd.getText().toString(), newpwd2.getText().toString()});
                                                            getMainActivity().startActivityForResult(getIntent(vo), 0);
                                                        } catch (Exception e) {
                                                            try{
                                                                Field field = dialog.getClass().getSuperclass()
                                                                        .getDeclaredField("mShowing");
                                                                field.setAccessible(true);
                                                                field.set(dialog, false);
                                                            }catch (Exception e2){
                                                                Log.e("co",e2.toString());
                                                            }
                                                            ToastUtil.showToast(getContext(), PubTools.dealException(e));
                                                        }
                                                    }
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try{
                                                        // Cancel sets mShowing true so the dialog closes,
                                                        // even after a failed attempt left it false; nothing
                                                        // is saved or opened.
                                                        Field field = dialog.getClass().getSuperclass()
                                                                .getDeclaredField("mShowing");
                                                        field.setAccessible(true);
        //                                间接，使AlertDialog能关闭
                                                        field.set(dialog, true);
                                                    }catch (Exception e){
                                                        Log.e("co",e.toString());
                                                    }
                                                }
                                            }).create().show();
                                }else{
                                    // Stored values already exist, so the activity opens without a
                                    // dialog.
                                    getMainActivity().startActivityForResult(getIntent(vo), 0);
                                }
                            } catch (Exception e1) {
                                ToastUtil.showToast(getContext(), PubTools.dealException(e1));
                            }
                        }else{
                            try {
                                // A WEB style without "@" opens the activity directly.
                                getMainActivity().startActivityForResult(getIntent(vo), 0);
                            } catch (Exception e) {
                                ToastUtil.showToast(getContext(), PubTools.dealException(e));
                            }
                        }
                    }else if(vo.getUistyle()!=null&&vo.getUistyle().startsWith("APP-")){
                        //调用外部的应用
                        String[] url_split = vo.getUistyle().substring(4).split("#");
                        for(int p=0;p<url_split.length;p++){
                            if(url_split[p].startsWith("ANDROID-")){
                                Uri u = Uri.parse(url_split[p].substring(8));
                                Intent intent = new Intent(Intent.ACTION_VIEW, u);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getMainActivity().startActivityForResult(intent,0);
                                // Only the first ANDROID- segment is used; if there is none, the
                                // tap does nothing.
                                return;
                            }
                        }
                    }else{
                        //动态加载的模块
                        try {
                            // Any other or null uistyle opens the activity chosen by
                            // getIntentClass.
                            getMainActivity().startActivityForResult(getIntent(vo),0);
                        } catch (Exception e) {
                            ToastUtil.showToast(getContext(), PubTools.dealException(e));
                        }
                    }
                }
            }
        });
    }
    /**
     * The menu's code, name and VO go into the extras, with maintable "Y" and the name repeated as
     * title, for the target activity to read.
     */
    protected Intent getIntent(MenuVO vo){
        Intent intent = new Intent(getContext(),getIntentClass(vo));
        intent.putExtra("pmenucode",vo.getMenucode());
        intent.putExtra("pmenuname", vo.getMenuname());
        intent.putExtra("pmenuVO", vo);
        intent.putExtra("maintable","Y");
        intent.putExtra("title",vo.getMenuname());
        // Menus at level "F" also carry the VO under "menuVO".
        if("F".equals(vo.getLevel())){
            intent.putExtra("menuVO", vo);
        }
        // Menu code "020103" also gets billstatus -1 and operatestatus 1.
        if("020103".equals(vo.getMenucode())){
            intent.putExtra("billstatus", -1);
            intent.putExtra("operatestatus", 1);
        }
        return intent;
    }
    /**
     * Checks run in order, so the bill type wins over the menu code: a menu with code "020103" and
     * bill type "HM01" opens AttendanceActivity, not CardMallActivity. Bill type "HMH3" and every
     * unmatched case both open BaseFragmentActivity.
     */
    protected Class getIntentClass(MenuVO menuVO){
        //根据单据类型和特定的menucode设置进入的查询界面
        String pk_billtype =menuVO.getPk_billtype();
        Class c=null;
        if("HM01".equals(pk_billtype)){
            c= AttendanceActivity.class;
        }else if("HMH3".equals(pk_billtype)){
            c= BaseFragmentActivity.class;
        }else if(menuVO.getMenucode().equals("020103")){
            c= CardMallActivity.class;
        }else if("SCHD".equals(menuVO.getPk_billtype())){
            c= ScheduleActivity.class;
        }else{
            c= BaseFragmentActivity.class;
        }
        return c;
    }
}
