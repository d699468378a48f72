/*
 * Variant of the screen base with its own title bar and back handling instead of a
 * subclass-supplied top view. onCreate pans the window for the keyboard, drops the system title
 * and tints the system bar with the theme color. initBaseUI adds the cached content view into
 * linear_cont and then wires the back image. The hardware back key and the back image both call
 * onBoBack, which finishes the activity unless a subclass overrides it.
 */
package hd.muap.ui.pub;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hd.merp.muap.R;
import hd.muap.android.db.DataBaseHelper;
import hd.muap.pub.tools.BillTools;

public abstract class BaseActivity2 extends Activity implements View.OnClickListener{
	
	// 页面
	protected LinearLayout layout_center = null;

	/**
	 * 转换布局
	 */
	protected LayoutInflater inflater = null;
	/**
	 * 转换布局设置属性
	 */
	protected LinearLayout.LayoutParams layoutParams = null;
	/**
	 * 布局文件
	 */
	private View contentView = null;

	private long exitTime = 0L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Must precede setContentView in initBaseUI; requesting a feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BillTools.initSystemBar(this,R.color.theme_color);
	}

	protected void initBaseUI() {
		setContentView(getContentViewID());
		initParent();
		layout_center = (LinearLayout) findViewById(R.id.linear_cont);
		try {
			if (getContentView() != null)
				layout_center.addView(getContentView(), layoutParams);
			// Runs only after the content view was added; if createContentView throws, the toast
			// is shown and the back image stays unwired.
			initEventListener();
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	public Dialog showProgressDialog(String msg){
		ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(msg);
		pd.setIndeterminate(true);
		pd.setCancelable(true);
		return pd;
	}
	
	/**
	 * 页面自定义的子类请重写该方法
	 * @return
	 */
	protected int getContentViewID(){
		return R.layout.base_activity2;
	}
	
 
	/**
	 * 初始化视图
	 * @return
	 * @throws Exception
	 */
	protected View getContentView() throws Exception {
		if (contentView == null) {
			contentView = createContentView();
		}
		return contentView;
	}
	
	protected abstract View createContentView() throws Exception ;
	
	/**
	 * 设置布局样式和属性
	 */
	private void initParent() {
		inflater = LayoutInflater.from(this);
		layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	/**
	 * 刷新界面，加载其他数据。
	 * 
	 * @param msg
	 * @param what
	 */
	protected void refreshView(Message msg, int what) {

	}

	/**
	 * 创建异步处理的handler
	 */
	protected Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// Every message, posted Runnables included, goes to refreshView; the Runnables
			// themselves are not run.
			refreshView(msg, msg.what);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Only the key-down of BACK is consumed; super never sees it, so the default back behavior
        // is skipped and onBoBack alone decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	onBoBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
	
	public DataBaseHelper getDataBaseHelper(){
		return ((MainApplication)getApplication()).getDataBaseHelper();
	}
	
	public SharedPreferences getSharedPref(){
		return ((MainApplication)getApplication()).getSharedPref();
	}
	/**
	 * Subclasses overriding this must call super, or the back image gets no listener.
	 */
	protected void initEventListener() throws Exception{
		// The layout must contain img_title_back; otherwise this throws NullPointerException,
		// which initBaseUI shows as a toast.
		findViewById(R.id.img_title_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Subclasses overriding onClick must pass unknown ids to super to keep the back image
		// working.
		int id = v.getId();
		if (id == R.id.img_title_back) {
			onBoBack(); 
		}
	}
	
	/**
	 * Override to intercept leaving the screen; both back paths end here.
	 */
	protected void onBoBack() {
		finish();
	}
	
	protected TextView getTitleView(){
		// Looked up on each call rather than cached; null if the layout has no tv_title.
		return (TextView)findViewById(R.id.tv_title);
	}
	
}
