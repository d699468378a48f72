/*
 * WebView that gives up touch events while not clickable; returning false leaves the touch
 * unconsumed, so the list row containing it handles the tap.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 列表行中显示HTML模板的网页控件：设为不可点击时不处理触摸，点击交给所在的列表行
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isClickable()) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
