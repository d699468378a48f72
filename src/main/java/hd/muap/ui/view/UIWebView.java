/*
 * WebView that turns vertical scroll changes into onScrollUp and onScrollDown calls on one
 * optional listener.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 网页控件：页面向上、向下滚动时通知监听者（如隐藏、显示网页按钮栏）
 */
public class UIWebView extends WebView {

	public interface OnScrollListener {
		/** 内容向上滚动（向下浏览） */
		public void onScrollUp();

		/** 内容向下滚动（回到上方） */
		public void onScrollDown();
	}

	private OnScrollListener listener;

	public UIWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null) {
			return;
		}
		// A larger new top offset means the page moved further down and is reported as onScrollUp;
		// horizontal-only scrolls, where t equals oldt, report nothing.
		if (t > oldt) {
			listener.onScrollUp();
		} else if (t < oldt) {
			listener.onScrollDown();
		}
	}
}
