/*
 * ScrollView that registers itself with a TableScrollViewListener and reports each scroll change
 * to it, so the listener can keep other registered views in step.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.widget.ScrollView;

import hd.muap.ui.event.TableScrollViewListener;

/**
 * 表体滚动视图：登记到滚动监听器，并把每次滚动报告给它，使同一模型的表格同步滚动
 */
public class TableScrollView extends ScrollView {

	private TableScrollViewListener scrollViewListener = null;

	public TableScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(TableScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
		// Registration happens on every call with a non-null listener.
		if (scrollViewListener != null) {
			scrollViewListener.addScrollView(this);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The view's own scroll is applied before the listener is told.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
