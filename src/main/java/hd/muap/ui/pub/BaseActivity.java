/*
 * Base for screens that fill a shared frame. onCreate hides the soft keyboard and removes the
 * title bar. A subclass then calls initBaseUI, which sets the layout, prepares inflater and
 * fill-parent params, runs setTopView, and adds the content view into linear_cont. Exceptions from
 * these hooks become a toast instead of a crash. Messages sent to handler all reach refreshView,
 * and the header, status bar, database helper and preferences are offered lazily.
 */
package hd.muap.ui.pub;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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

public abstract class BaseActivity extends Activity {
	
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
	private HeaderView headerView = null;
	private TextView statusView = null;

	private long exitTime = 0L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Must run before setContentView, which initBaseUI calls later; requesting a window
		// feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void initBaseUI() {
		setContentView(getContentViewID());
		// Must come before addView, because layoutParams is null until initParent runs.
		initParent();
		// The layout from getContentViewID must contain linear_cont; otherwise layout_center is
		// null, addView throws, and the error ends up as a toast.
		layout_center = (LinearLayout) findViewById(R.id.linear_cont);
		try {
			setTopView();
			// getContentView is called twice here, but the result is cached, so createContentView
			// runs only once; a null view adds nothing.
			if (getContentView() != null)
				layout_center.addView(getContentView(), layoutParams);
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
		return R.layout.base_activity;
	}
	
 
	/**
	 * 初始化视图
	 * @return
	 * @throws Exception
	 */
	protected View getContentView() throws Exception {
		// Caches the first result, so later changes in createContentView have no effect on this
		// activity.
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

		// Overriding dispatchMessage skips the usual callback handling: every message, including
		// posted Runnables, is passed to refreshView, and the Runnables are not run.
		@Override
		public void dispatchMessage(Message msg) {
			refreshView(msg, msg.what);
		}
	};
	
	protected abstract void setTopView() throws Exception ;
	
	protected HeaderView getHeaderView(){
		// Looked up once and cached; it stays null if the layout has no top_title.
		if(headerView==null){
			headerView= (HeaderView)findViewById(R.id.top_title);
		}
		
		return headerView;
	}
	
	protected TextView getStatusView(){
		if(statusView == null){
			// Styled only on the first call, and it starts GONE, so callers must make it visible
			// before any text shows; a repeat limit of -1 keeps the marquee scrolling without end.
			statusView = (TextView)findViewById(R.id.status_bar);
			statusView.setTextColor(Color.WHITE);
			statusView.setGravity(Gravity.CENTER);
			statusView.setSingleLine();	
			statusView.setVisibility(View.GONE);
			statusView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			statusView.setMarqueeRepeatLimit(-1); 
		} 
		return statusView;
	}
	
	public DataBaseHelper getDataBaseHelper(){
		// Assumes the application class is MainApplication; any other class throws
		// ClassCastException.
		return ((MainApplication)getApplication()).getDataBaseHelper();
	}
	
	public SharedPreferences getSharedPref(){
		return ((MainApplication)getApplication()).getSharedPref();
	}
	
}
