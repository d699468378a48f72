/*
 * Feeds a ListView with contacts already sorted by letter, building each row in code as a letter
 * header above a name. getView asks getPositionForSection for the first row with the row's letter
 * and shows the header only on that row, so equal letters have to sit next to each other in the
 * list. updateListView swaps the whole list and refreshes the view.
 */
package hd.merp.mobileapp.contactList;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hd.muap.pub.tools.PubTools;

import java.util.List;

/**
 * 按拼音首字母分组的人员列表：每组第一行上方显示字母
 */
public class SortAdapter extends BaseAdapter {

	private List<ContactSortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<ContactSortModel> list) {
		this.mContext = mContext;
		// The list is kept by reference; changes to it show only after notifyDataSetChanged.
		this.list = list;
	}

	public void updateListView(List<ContactSortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		// A row is built only when no recycled view is given; its holder is stored as the tag and
		// reused afterwards.
		if (view == null) {
			viewHolder = new ViewHolder();
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.VERTICAL);
			int pad = PubTools.dip2px(mContext, 10);
			viewHolder.tvLetter = new TextView(mContext);
			viewHolder.tvLetter.setBackgroundColor(Color.LTGRAY);
			viewHolder.tvLetter.setPadding(pad, 0, pad, 0);
			viewHolder.tvName = new TextView(mContext);
			viewHolder.tvName.setTextColor(Color.BLACK);
			viewHolder.tvName.setPadding(pad, pad, pad, pad);
			row.addView(viewHolder.tvLetter);
			row.addView(viewHolder.tvName);
			view = row;
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ContactSortModel model = list.get(position);
		// 该组第一行显示字母
		String letter = model.getSortLetters();
		// With letters A, A, B the header shows on rows 0 and 2 only.
		if (position == getPositionForSection(letter.charAt(0))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(letter);
		} else {
			// GONE rather than INVISIBLE, so a recycled row that showed a header takes no space
			// for it now.
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvName.setText(model.getItem().getName());
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
	}

	/**
	 * 首字母第一次出现的位置，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so each header check costs up to one pass over the list.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
