/*
 * Read-only text field that acts as a drop-down list. A click, or gaining focus while empty, shows
 * a popup list of the strings given to setItems, and picking one puts that string into the text.
 * Like the other bill widgets, it records the bound BillItem's value on focus gain and sends
 * beforeEdit and afterEdit events to a BillEditListener, only when both listener and item are set.
 * The popup is built once on first use, so its items and width are fixed from then on.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import hd.merp.muap.R;
import hd.muap.ui.bill.BillEditEvent;
import hd.muap.ui.bill.BillEditListener;
import hd.muap.ui.bill.BillItem;

public class UIComboBox extends EditText implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public UIComboBox(Context context) {
		super(context);
		// TYPE_NULL keeps the soft keyboard closed, so the text changes only through list picks or
		// setText.
		this.setInputType(InputType.TYPE_NULL);
	}

	public UIComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setInputType(InputType.TYPE_NULL);
	}

	public UIComboBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setInputType(InputType.TYPE_NULL);
	}

	Object oldValue = null;
	BillEditListener editListener = null;
	BillItem billItem = null;

	public void addBillEditListener(BillEditListener l, BillItem item) {
		this.editListener = l;
		this.billItem = item;
		// Click-to-open is wired only here; the empty-on-focus path in onFocusChanged calls
		// onClick directly and works without binding.
		this.setOnClickListener(this);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			if (this.billItem != null) {
				this.oldValue = this.billItem.getValueObject();
			} else {
				this.oldValue = this.getText();
			}
			this.fireBeforeEditEvent();
			// A blank field opens the list as soon as it gains focus; a field that already has
			// text waits for a click.
			if (this.getText() == null || this.getText().toString().length() == 0)
				this.onClick(this);
		} else {
			this.fireAfterEditEvent();
		}
	}

	protected void fireBeforeEditEvent() {
		if (this.editListener != null && this.billItem != null) {
			BillEditEvent evt = new BillEditEvent(this);
			evt.setKey(this.billItem.getItemcode());
			evt.setItem(this.billItem);
			evt.setPos(this.billItem.getPos());
			evt.setTabCode(this.billItem.getTabcode());
			evt.setValue(this.billItem.getValueObject());
			this.editListener.beforeEdit(evt);
		}
	}

	protected void fireAfterEditEvent() {
		if (this.editListener != null && this.billItem != null) {
			BillEditEvent evt = new BillEditEvent(this);
			evt.setKey(this.billItem.getItemcode());
			evt.setItem(this.billItem);
			evt.setPos(this.billItem.getPos());
			evt.setTabCode(this.billItem.getTabcode());
			evt.setOldValue(this.oldValue);
			evt.setValue(this.billItem.getValueObject());
			this.editListener.afterEdit(evt);
		}
	}

	/**
	 * Read by getPopupWindow when it first builds the adapter, and by onItemClick to map a list
	 * position back to its string.
	 */
	String[] items = null;

	public void setItems(String[] items) {
		this.items = items;
	}

	PopupWindow popupWindow = null;

	private PopupWindow getPopupWindow() {
		if (popupWindow == null) {
			final ArrayAdapter<String> aa = new ArrayAdapter<String>(
					this.getContext(), R.layout.simple_spinner_item, items);
			aa.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			final ListView listView = new ListView(this.getContext());
			listView.setBackgroundColor(this.getResources().getColor(
					R.color.split_color));
			listView.setAdapter(aa);
			listView.setOnItemClickListener(this);
			// The popup width comes from the field's width when the popup is first built; later
			// size changes do not resize it.
			popupWindow = new PopupWindow(listView, this.getWidth(),
					WindowManager.LayoutParams.WRAP_CONTENT);
			// A non-null background together with outside-touchable lets a touch outside the popup
			// dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setOutsideTouchable(true);
		}
		return popupWindow;
	}

	@Override
	public void onClick(View v) {
		this.getPopupWindow().showAsDropDown(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// setText fires no edit event itself; afterEdit goes out when the field later loses focus.
		this.setText(items[position]);
		this.getPopupWindow().dismiss();
	}
}
