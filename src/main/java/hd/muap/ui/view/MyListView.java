/*
 * ListView that adds a hidden header line for pull-to-refresh and a footer line for paging.
 * onTouchEvent measures the vertical drag from the last ACTION_DOWN: a downward drag at the top
 * shows the header, and releasing past REFRESH_DISTANCE calls refresh. An upward release at the
 * bottom calls loadMore, as does tapping the footer. The refreshing and loading flags block repeat
 * calls until the owner calls onRefreshComplete or onLoadMoreComplete.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新和上拉加载更多的ListView。
 * 第一行是刷新提示的表头行，所以数据行的位置从1开始（调用方用position-1取数据）。
 */
public class MyListView extends ListView {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** 加载更多回调 */
	public interface OnLoadMoreListener {
		public void OnLoadMore();
	}

	// 下拉超过该距离（像素）松开即刷新
	private static final int REFRESH_DISTANCE = 80;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	private TextView headerView;
	private TextView footerView;

	private boolean refreshing = false;
	private boolean loading = false;
	/**
	 * -1 means no ACTION_DOWN has been seen since the last release.
	 */
	private float downY = -1;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		headerView.setVisibility(View.GONE);
		// Added as a non-selectable header, so it occupies position 0 and shifts data positions by
		// one.
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 20, 0, 20);
		footerView.setText("加载更多");
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footerView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		this.refreshListener = l;
	}

	/**
	 * 传入null时关闭加载更多（表体列表不分页）
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		this.loadMoreListener = l;
		// The footer is shown only while a load-more listener is set.
		footerView.setVisibility(l == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && refreshListener != null && getFirstVisiblePosition() == 0 && downY >= 0) {
				int dy = (int) (ev.getY() - downY);
				if (dy > 0) {
					headerView.setVisibility(View.VISIBLE);
					// The header grows at half the drag: a 100 px drag gives 50 px of top padding
					// and, being over 80, the release text.
					headerView.setPadding(0, dy / 2, 0, 0);
					headerView.setText(dy > REFRESH_DISTANCE ? "松开刷新" : "下拉刷新");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Without a recorded down point the distance counts as 0, so neither refresh nor
			// loading is triggered.
			float dy = downY >= 0 ? ev.getY() - downY : 0;
			downY = -1;
			if (!refreshing && refreshListener != null && getFirstVisiblePosition() == 0
					&& dy > REFRESH_DISTANCE) {
				refresh();
			} else if (!refreshing) {
				// During a refresh the header stays visible until onRefreshComplete.
				headerView.setVisibility(View.GONE);
			}
			// 上拉到底部加载下一页
			if (dy < -REFRESH_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
				// Only an upward drag longer than 80 px that ends with the last item visible loads
				// more; the footer counts as that last item.
				loadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void refresh() {
		refreshing = true;
		headerView.setPadding(0, 0, 0, 0);
		headerView.setText("正在刷新...");
		refreshListener.onRefresh();
	}

	private void loadMore() {
		// Skipped while a load or refresh is running or when paging is off.
		if (loading || refreshing || loadMoreListener == null) {
			return;
		}
		loading = true;
		footerView.setText("正在加载...");
		loadMoreListener.OnLoadMore();
	}

	/**
	 * 刷新结束，收起表头行
	 */
	public void onRefreshComplete() {
		refreshing = false;
		headerView.setText("下拉刷新");
		headerView.setVisibility(View.GONE);
	}

	/**
	 * 加载结束
	 * 
	 * @param isAll true表示数据已全部加载
	 */
	public void onLoadMoreComplete(boolean isAll) {
		loading = false;
		footerView.setText(isAll ? "已加载全部数据" : "加载更多");
	}
}
