/*
 * Callbacks fired around editing a bill: before and after an edit, when a value is set, and on
 * body row changes.
 */
package hd.muap.ui.bill;

import java.util.EventListener;

public abstract interface BillEditListener extends EventListener
{

	public abstract boolean beforeEdit(BillEditEvent billeditevent);

	public abstract boolean afterEdit(BillEditEvent billeditevent);
	
	public abstract boolean valueSet(BillEditEvent billeditevent);
	
	public abstract void bodyRowChange(BillEditEvent billeditevent);
}
