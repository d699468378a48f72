/*
 * Check box that reports each toggle of a bound BillItem to a BillEditListener as an afterEdit
 * event. Binding seeds the old value from the item and registers the box as its own checked-change
 * listener. From then on every toggle fires one event carrying the previous and current item
 * values.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import hd.muap.ui.bill.BillEditEvent;
import hd.muap.ui.bill.BillEditListener;
import hd.muap.ui.bill.BillItem;

public class UICheckBox extends CheckBox implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	public UICheckBox(Context context) {
		super(context);
	}

	public UICheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UICheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	Object oldValue = null;
	BillEditListener editListener = null;
	BillItem billItem = null;

	public void addBillEditListener(BillEditListener l, BillItem item) {
		this.editListener = l;
		this.billItem = item;
		// Seeding here gives the first toggle a real previous value rather than null.
		this.oldValue = item != null ? item.getValueObject() : null;
		this.setOnCheckedChangeListener(this);
	}

	protected void fireBeforeEditEvent() {
		if (this.editListener != null && this.billItem != null) {
			BillEditEvent evt = new BillEditEvent(this);
			evt.setKey(this.billItem.getItemcode());
			evt.setItem(this.billItem);
			evt.setPos(billItem.getPos());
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
			// The new value is read from the bill item, not from isChecked.
			evt.setValue(this.billItem.getValueObject());
			this.editListener.afterEdit(evt);
			// The reported value becomes the baseline for the next toggle, so consecutive events
			// chain: false to true, then true to false.
			this.oldValue = this.billItem.getValueObject();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.fireAfterEditEvent();
	}
}
