package hd.muap.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.io.Serializable;

/**
 * 参照面板：由 UIRefDialog 承载。首次显示前 initUI 建立界面，每次打开按匹配值 loadDataMatch 加载数据，
 * 确定时 getSelectedVOs 返回选中的数据
 */
public abstract class AbstractRefUI extends LinearLayout {

	private boolean initUI = false;

	public AbstractRefUI(Context context) {
		super(context);
	}

	public boolean isInitUI() {
		return initUI;
	}

	/**
	 * 建立界面；子类建立自己的视图后调用 super.initUI()
	 */
	public void initUI() {
		initUI = true;
	}

	/**
	 * 按匹配值加载参照数据
	 */
	public abstract void loadDataMatch(String matchValue);

	/**
	 * 选中的数据
	 */
	public abstract Serializable[] getSelectedVOs() throws Exception;
}
