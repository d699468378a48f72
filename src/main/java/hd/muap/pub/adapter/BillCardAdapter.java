/*
 * Shows a fixed array of BillItem objects in a list. Each position returns the item itself, and
 * its row is the view the item already holds, so convertView is never reused. The array must be
 * non-null, because getCount reads its length directly.
 */
package hd.muap.pub.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hd.muap.ui.bill.BillItem;

public class BillCardAdapter extends BaseAdapter {
	private BillItem[] headCardShowItems = null;

	public BillCardAdapter(BillItem[] headCardShowItems) {
		this.headCardShowItems = headCardShowItems;
	}

	@Override
	public int getCount() {
		return headCardShowItems.length;
	}

	@Override
	public Object getItem(int position) {
		return headCardShowItems[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return headCardShowItems[position].getItemView();
	}

}
