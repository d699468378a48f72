/*
 * An EditText that reports edits of one BillItem to one BillEditListener. Gaining focus records
 * the old value and fires beforeEdit. Losing focus fires afterEdit with that recorded value and
 * the item's current value. Neither event is sent until addBillEditListener has set both the
 * listener and the item.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import hd.muap.ui.bill.BillEditEvent;
import hd.muap.ui.bill.BillEditListener;
import hd.muap.ui.bill.BillItem;

public class UITextField extends EditText {
	
	/**
	 * Taken from the item's value object, or from the field's text when no item is set.
	 */
	Object oldValue = null;
	
	BillEditListener editListener = null;

	BillItem billItem = null;
	
	public UITextField(Context context) {
		super(context);
	}

	public UITextField(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UITextField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * Replaces any earlier listener and item; only one of each is kept.
	 */
	public void addBillEditListener(BillEditListener l, BillItem item){
		editListener = l;
		billItem = item;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if(focused){
			if(billItem!=null){
				oldValue = billItem.getValueObject();
			}else{
				oldValue = getText().toString();
			}
			fireBeforeEditEvent();
		}else{
			fireAfterEditEvent();
		}
	}
	
	protected void fireBeforeEditEvent(){
		if(editListener==null||billItem==null){
			return;
		}
		BillEditEvent evt = new BillEditEvent(this);
		evt.setKey(billItem.getItemcode());
		evt.setItem(billItem);
		evt.setPos(billItem.getPos());
		evt.setTabCode(billItem.getTabcode());
		// The value comes from the bill item, not from the field's text.
		evt.setValue(billItem.getValueObject());
		editListener.beforeEdit(evt);
	}
	
	protected void fireAfterEditEvent(){
		if(editListener==null||billItem==null){
			return;
		}
		BillEditEvent evt = new BillEditEvent(this);
		evt.setKey(billItem.getItemcode());
		evt.setItem(billItem);
		evt.setPos(billItem.getPos());
		evt.setTabCode(billItem.getTabcode());
		evt.setOldValue(oldValue);
		evt.setValue(billItem.getValueObject());
		editListener.afterEdit(evt);
	}
}
