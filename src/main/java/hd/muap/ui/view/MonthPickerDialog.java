/*
 * Date dialog that shows only year and month, by passing showMonth as true so that
 * YearPickerDialog hides just the day column.
 */
package hd.muap.ui.view;

import android.content.Context;

/**
 * 年月选择对话框：只显示年和月，选择结果交给 OnDateSetListener
 */
public class MonthPickerDialog extends YearPickerDialog {

	public MonthPickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day, true);
	}
}
