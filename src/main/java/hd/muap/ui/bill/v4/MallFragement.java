/*
 * Variant of BaseFragement that lists rows through MallListAdapter and skips the inherited
 * afterInitData step.
 */
package hd.muap.ui.bill.v4;

import android.annotation.SuppressLint;

import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.adapter.MallListAdapter;

import java.io.Serializable;

@SuppressLint("ValidFragment")
public class MallFragement extends BaseFragement {

	public MallFragement() {
		super();
	}

	public MallFragement(Serializable aggVO) {
		super(aggVO);
	}

	@Override
	protected BillListAdapter createListAdapter() {
		return new MallListAdapter(getMenuVO(), getContext(), this.getAdapterListData());
	}

	/**
	 * Empty on purpose: super.afterInitData is not run.
	 */
	@Override
	protected void afterInitData() {

	}

}
