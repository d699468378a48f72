/*
 * Shows the items of a ListAdapter as plain child views of a LinearLayout, so the rows can sit
 * inside an outer scrolling container. setAdapter moves a single observer onto the new adapter and
 * runs it once. Each time it runs, the observer clears all children and adds one view per adapter
 * position, each followed by a 1-pixel light gray divider. Row views are not recycled, because
 * getView always receives null as its convertView.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/*
 * 将ListView转换为LinnearLayout，包含在外部带滚动的控件中时可最后点击事件
 */
public class LinnearListView extends LinearLayout{
	private ListAdapter adapter;
	DataSetObserver mDataSetObserver=null;
	public LinnearListView(Context context) {
		super(context);
	}

	public LinnearListView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public LinnearListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);					
	}
	
	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter){
		// Detaching from the previous adapter stops its later data changes from rebuilding this
		// view.
		if(this.adapter!=null && mDataSetObserver!=null){
			this.adapter.unregisterDataSetObserver(mDataSetObserver);
		}
		this.adapter=adapter;
		mDataSetObserver=new  LinnearListDataSetObserver(this);
		// The adapter must not be null. Rows are built here from the current data and rebuilt
		// whenever the adapter calls notifyDataSetChanged.
		this.adapter.registerDataSetObserver(mDataSetObserver);
		mDataSetObserver.onChanged();
	}
	
	class LinnearListDataSetObserver extends DataSetObserver{
		LinnearListView listView=null;
		public LinnearListDataSetObserver(LinnearListView listView) {
			this.listView=listView;
		}

		@Override
		public void onChanged() {
			super.onChanged();
			LinnearListView.this.removeAllViews();		
			int count=LinnearListView.this.getAdapter().getCount();
			for(int i=0;i<count;i++){
				View view=LinnearListView.this.getAdapter().getView(i, null, listView);
				LinnearListView.this.addView(view);//将一行的布局加入线行布局中
				// A divider follows every row, including the last, so for 3 items the layout holds
				// 6 children.
				TextView textview=new TextView(listView.getContext());//增加一条分割线
				textview.setBackgroundColor(Color.LTGRAY);
				textview.setHeight(1);
				LinnearListView.this.addView(textview);
			}
		}
		
	}
}
