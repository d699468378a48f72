package com.haibin.calendarviewproject;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.ui.bill.v4.BaseFragement;
import hd.muap.ui.bill.v4.BaseFragmentActivity;

/**
 * 日程菜单（单据类型 SCHD）：列表的行由 ScheduleListAdapter 显示，行上的按钮执行 OPERATE
 */
public class ScheduleActivity extends BaseFragmentActivity {

	@SuppressLint("ValidFragment")
	@Override
	protected Fragment getFragment(String menucode) {
		Fragment f = fragmentMap.get(menucode);
		if (f == null) {
			f = new BaseFragement(aggVO, conAggVO) {
				@Override
				protected BillListAdapter createListAdapter() {
					return new ScheduleListAdapter(getMenuVO(), getContext(), getAdapterListData());
				}
			};
			fragmentMap.put(menucode, f);
		}
		return f;
	}
}
