/*
 * Supplies BaseFragmentActivity with the list page for a schedule menu: getFragment hands out one
 * ScheduleFragement per menu code, and that fragment replaces the base list adapter with
 * ScheduleListAdapter, built from the fragment's menu, context and list data.
 */
package com.haibin.calendarviewproject;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.ui.bill.v4.BaseFragement;
import hd.muap.ui.bill.v4.BaseFragmentActivity;
import hd.vo.muap.pub.ConditionAggVO;

import java.io.Serializable;

/**
 * 日程菜单（单据类型 SCHD）：列表的行由 ScheduleListAdapter 显示，行上的按钮执行 OPERATE
 */
public class ScheduleActivity extends BaseFragmentActivity {

	@Override
	protected Fragment getFragment(String menucode) {
		// fragmentMap holds one fragment per menu code; only the first request builds it from the
		// current aggVO and conAggVO, and later calls return that same instance.
		Fragment f = fragmentMap.get(menucode);
		if (f == null) {
			f = new ScheduleFragement(aggVO, conAggVO);
			fragmentMap.put(menucode, f);
		}
		return f;
	}

	/**
	 * 日程列表（Fragment 须为 public static 类才能加入 FragmentManager，并有无参构造供重建时使用）
	 */
	@SuppressLint("ValidFragment")
	public static class ScheduleFragement extends BaseFragement {

		public ScheduleFragement() {
			super();
		}

		public ScheduleFragement(Serializable aggVO, ConditionAggVO conAggVO) {
			super(aggVO, conAggVO);
		}

		@Override
		protected BillListAdapter createListAdapter() {
			return new ScheduleListAdapter(getMenuVO(), getContext(), getAdapterListData());
		}
	}
}
