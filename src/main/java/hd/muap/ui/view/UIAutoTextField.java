/*
 * Auto-complete text field that reports edits of a bound BillItem to a BillEditListener around
 * focus changes. Gaining focus records the value before editing, fires beforeEdit and switches to
 * the focus background. Losing focus fires afterEdit with that recorded value and restores the
 * plain background. Events are sent only after addBillEditListener has supplied both a listener
 * and an item.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import hd.merp.muap.R;
import hd.muap.ui.bill.BillEditEvent;
import hd.muap.ui.bill.BillEditListener;
import hd.muap.ui.bill.BillItem;

public class UIAutoTextField extends AutoCompleteTextView {
	public UIAutoTextField(Context context) {
		super(context);
	}
	public UIAutoTextField(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIAutoTextField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    /* (非 Javadoc)
     * @see android.widget.AutoCompleteTextView#enoughToFilter()
     */
    @Override
    public boolean enoughToFilter() {
        // Returning true lets the suggestion list filter and show even when no characters have
        // been typed yet.
        return true;
    }
    /**
     * Captured on each focus gain and sent as the old value of the afterEdit event on the next
     * focus loss.
     */
    Object oldValue=null;
	BillEditListener  editListener=null;
	BillItem billItem=null;
	public void addBillEditListener(BillEditListener l,BillItem item){
		this.editListener=l;
		this.billItem=item;
	}
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		
		if (focused) {
			// The item's value object is preferred; without an item the text is stored instead,
			// though no event is fired in that case.
			if(this.billItem !=null){
				this.oldValue=this.billItem.getValueObject();
			}else{
				this.oldValue=this.getText().toString();
			}
			this.fireBeforeEditEvent();
			Drawable drawable=this.getResources()
			.getDrawable( R.drawable.shape_focus);
			setBackgroundDrawable(drawable);
		}else{
			this.fireAfterEditEvent();
			Drawable drawable=this.getResources()
			.getDrawable( R.drawable.shape);
			setBackgroundDrawable(drawable);
			
		}
	}
	protected void fireBeforeEditEvent(){
		if(this.editListener !=null && this.billItem!=null){
			BillEditEvent evt=new BillEditEvent(this);
			evt.setKey(this.billItem.getItemcode());
			evt.setItem(this.billItem);
			evt.setPos(billItem.getPos());
			evt.setTabCode(this.billItem.getTabcode());
			evt.setValue(this.billItem.getValueObject());
			this.editListener.beforeEdit(evt);
		}
	}
	protected void fireAfterEditEvent(){
		if(this.editListener !=null && this.billItem!=null){
			BillEditEvent evt=new BillEditEvent(this);
			evt.setKey(this.billItem.getItemcode());
			evt.setItem(this.billItem);
			evt.setPos(billItem.getPos());
			evt.setTabCode(this.billItem.getTabcode());
			evt.setOldValue(this.oldValue);
			// An empty field reports a null new value even if the item still holds an object, so
			// clearing the text reads as clearing the value.
			if(this.getText()==null||this.getText().toString()==null||this.getText().toString().length()==0)
				evt.setValue(null);
			else{
				evt.setValue(this.billItem.getValueObject());
			}
			this.editListener.afterEdit(evt);
		}
	}
}
