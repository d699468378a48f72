/*
 * DatePickerDialog built with the Holo light dialog theme that hides the day column, and also the
 * month column unless showMonth is set; the listener still receives year, month and day.
 */
package hd.muap.ui.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * 年份选择对话框：只显示年，选择结果交给 OnDateSetListener
 */
public class YearPickerDialog extends DatePickerDialog {

	public YearPickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		this(context, listener, year, month, day, false);
	}

	/**
	 * 使用滚轮样式的日期控件，隐藏日栏，showMonth 为 false 时也隐藏月栏
	 */
	protected YearPickerDialog(Context context, OnDateSetListener listener, int year, int month, int day,
			boolean showMonth) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, month, day);
		// Hiding happens after super builds the picker, since findViewById needs its views.
		hideField("day");
		if (!showMonth) {
			hideField("month");
		}
	}

	/**
	 * 隐藏日期控件中的某一栏（day、month）
	 */
	private void hideField(String name) {
		// Looks up the platform's view id by name; when the id or view is not found nothing is
		// hidden and the column stays visible.
		int id = Resources.getSystem().getIdentifier(name, "id", "android");
		View field = getDatePicker().findViewById(id);
		if (field != null) {
			field.setVisibility(View.GONE);
		}
	}
}
