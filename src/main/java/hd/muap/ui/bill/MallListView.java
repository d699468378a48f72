/*
 * A ListView subclass whose only change is the adapter: createListAdapter returns a
 * MallListAdapter built from the menu descriptor, the context and the adapter list data. All four
 * constructors simply pass through to the superclass.
 */
package hd.muap.ui.bill;

import android.content.Context;
import android.util.AttributeSet;

import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.adapter.MallListAdapter;

import java.io.Serializable;

public class MallListView extends ListView {

	public MallListView(Context context) {
		super(context);
	}

	public MallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MallListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MallListView(Context context, Serializable menuVO) {
		super(context, menuVO);
	}

	@Override
	protected BillListAdapter createListAdapter() {
		return new MallListAdapter(getMenuVO(), getContext(), getAdapterListData());
	}

}
