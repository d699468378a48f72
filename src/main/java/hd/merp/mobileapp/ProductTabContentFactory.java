/*
 * Builds tab pages as vertical LinearLayouts and chooses their content from a MenuVO. Web menus
 * get a WebLinearLayout; other menus get one of the app's native views, picked by name, code or
 * uistyle. Web menus whose uistyle holds "@"-separated keys first look up stored SSO values
 * through PubTools.getSSO. If a key has no stored value, a dialog collects both values and saves
 * them with PubTools.saveSSO, and only then is the web view added. The TabHost callback that takes
 * a String tag returns a layout with no children, because its initTabModule counterpart is empty.
 */
package hd.merp.mobileapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;

import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.bill.v4.WebLinearLayout;
import hd.vo.muap.pub.MenuVO;

import java.lang.reflect.Field;

public class ProductTabContentFactory implements TabHost.TabContentFactory {
    /**
     * Context passed to every view this factory creates. getMainActivity requires it to be a
     * MainActivity, or the cast fails.
     */
    Context context = null;
    ProgressDialog vPD = null;
    public ProductTabContentFactory(Context pContext) {
        context = pContext;
    }

    @Override
    public View createTabContent(String tag) {
        LinearLayout vlayout = new LinearLayout(context);
        vlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams vlayoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vlayout.setLayoutParams(vlayoutparams);
        initTabModule(tag, vlayout);

        return vlayout;
    }

    /**
     * Same container as the tag variant, with WRAP_CONTENT in both directions, but filled by the
     * MenuVO dispatch.
     */
    public View createTabContent(MenuVO menuVO) {
        LinearLayout vlayout = new LinearLayout(context);
        vlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams vlayoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vlayout.setLayoutParams(vlayoutparams);
        initTabModule(menuVO, vlayout);

        return vlayout;
    }

    public MainActivity getMainActivity() {
        return (MainActivity) context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Branches are tested in order and the first match wins. A uistyle starting with WEB beats
     * everything, then a menu name containing 商城 (mall), then the menu codes HMH9, HMH8 and HMH2,
     * then uistyle "TAB"; anything else becomes an ERPBusinessPlanView. A null uistyle skips the
     * web branch, and "TAB".equals handles null without throwing.
     */
    public void initTabModule(MenuVO productMenuVO, LinearLayout vlayout) {
        if (productMenuVO.getUistyle() != null && productMenuVO.getUistyle().startsWith("WEB")) {
            initWebView(productMenuVO, vlayout);
        } else if (productMenuVO.getMenuname().indexOf("商城") >= 0) {
            vlayout.addView(new BusinessMallView(getContext(), productMenuVO));
        } else if (productMenuVO.getMenucode().equals("HMH9")) {//我的
            vlayout.addView(new MyView(getContext(), productMenuVO));
        } else if (productMenuVO.getMenucode().equals("HMH8")) {
            vlayout.addView(new LinkManView(getContext(), productMenuVO));
        } else if (productMenuVO.getMenucode().equals("HMH2")){
            vlayout.addView(new MessageView(getContext(), productMenuVO));
        } else if ("TAB".equals(productMenuVO.getUistyle())) {
            vlayout.addView(new ERPBusinessView(getContext(), productMenuVO));
        } else {
            vlayout.addView(new ERPBusinessPlanView(getContext(), productMenuVO));
        }


    }

    public void initTabModule(String tag, LinearLayout vlayout) {

    }


    /**
     * 创建WEB窗体
     *
     * @param vo
     * @param vlayout
     */
    protected void initWebView(final MenuVO vo, final LinearLayout vlayout) {
        // Only a uistyle containing "@" triggers the SSO lookup; otherwise the else branch adds
        // the web view at once.
        if (vo.getUistyle().contains("@")) {
            //需要SSO功能
            // uistyle 以 @ 分隔，第2段为用户名，第4段为密码

            try {
                // For example, "WEB@u@x@p" splits into four parts, giving username u and password
                // p. "WEB@u" gives username u and a null password, because parts past the end of
                // the array are never read.
                String[] splits = vo.getUistyle().split("@");
                String username = null;
                String password = null;
                if (splits.length >= 2) {
                    username = splits[1];
                }
                if (splits.length >= 4) {
                    password = splits[3];
                }
                // values is read by position: index 0 is checked against the username key and
                // index 1 against the password key.
                String[] values = PubTools.getSSO(new String[]{username, password});
                // Prompts only when a key is present but its stored value is empty. A null key
                // never triggers the dialog, so with both keys null the page opens directly.
                if ((!BillTools.isNull(username) && BillTools.isNull(values[0]))
                        ||
                        (!BillTools.isNull(password) && BillTools.isNull(values[1]))
                        ) {
                    View appdlgview = View.inflate(getContext(), R.layout.ssodlg, null);
                    final EditText newpwd = (EditText) appdlgview.findViewById(R.id.newpwd);
                    final EditText newpwd2 = (EditText) appdlgview.findViewById(R.id.newpwd2);
                    // The keys are copied into final locals so the button listener can pass them
                    // to saveSSO later.
                    final String savedUsername = username;
                    final String savedPassword = password;
                    // show() does not block: this method returns right away, and the web view is
                    // added to vlayout later, from the button handler.
                    AlertDialog appdlg = new AlertDialog.Builder(getContext())
                            .setView(appdlgview)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    try {
                                        // Restores mShowing to true so the automatic dismiss after
                                        // this click can close the dialog, undoing any earlier
                                        // failed attempt.
                                        Field field = dialog.getClass()
                                                .getSuperclass()
                                                .getDeclaredField("mShowing");
                                        field.setAccessible(true);
                                        // 将mShowing变量设为true，使对话框可以正常关闭
                                        field.set(dialog, true);
                                    } catch (Exception e1) {
                                        Log.e("co", e1.toString());
                                    }
                                    String hint = "";
                                    // Both fields must be non-empty; their content is not
                                    // otherwise checked.
                                    if (newpwd.getText().toString().length() == 0 || newpwd2.getText().toString().length() == 0) {
                                        hint = "输入的参数不能为空";
                                    }
                                    if (hint.length() > 0) {
                                        try {
                                            // With mShowing false, the dismiss that follows the
                                            // click is skipped, so the dialog stays up for
                                            // correction.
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
                                        try {
                                            // Values are saved in key order: the first field under
                                            // the username key and the second under the password
                                            // key. The web view is added only if saving does not
                                            // throw.
                                            PubTools.saveSSO(new String[]{savedUsername, savedPassword}, new String[]{newpwd.getText().toString(), newpwd2.getText().toString()});
                                            WebLinearLayout web = new WebLinearLayout(getContext(), vo);
                                            vlayout.addView(web);
                                        } catch (Exception e) {
                                            // A save failure also keeps the dialog open and shows
                                            // the exception message from dealException.
                                            try {
                                                Field field = dialog.getClass()
                                                        .getSuperclass()
                                                        .getDeclaredField("mShowing");
                                                field.setAccessible(true);
                                                // 将mShowing变量设为false，表示对话框已关闭
                                                field.set(dialog, false);
                                            } catch (Exception e1) {
                                                Log.e("co", e1.toString());
                                            }
                                            ToastUtil.showToast(getContext(), PubTools.dealException(e));
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    try {
                                        // Cancel sets mShowing back to true so the dialog closes.
                                        // No web view is added, so the tab stays empty.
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
                } else {
                    WebLinearLayout web = new WebLinearLayout(getContext(), vo);
                    vlayout.addView(web);
                }
            } catch (Exception ex) {
                ToastUtil.showToast(getContext(), PubTools.dealException(ex));
            }

        } else {
            WebLinearLayout web = new WebLinearLayout(getContext(), vo);
            vlayout.addView(web);
        }
    }

}
