/*
 * Mutable holder for one bill-item edit, passed to BillEditListener methods; the source comes from
 * the constructor and every other field is set through setters afterwards.
 */
package hd.muap.ui.bill;

import java.util.EventObject;

/**
 * 单据编辑事件：编辑的单据项、字段、新旧值、页签、行列及位置(0表头,1表体)
 */
public class BillEditEvent extends EventObject {

	private BillItem item;
	private String key;
	private Object value;
	private Object oldValue;
	/**
	 * tabCode and pos have setters but no getters here.
	 */
	private String tabCode;
	private int pos;
	/**
	 * Row and column stay -1 until set.
	 */
	private int selectedRow = -1;
	private int selectedCol = -1;

	public BillEditEvent(Object source) {
		super(source);
	}

	public BillItem getItem() {
		return item;
	}

	public void setItem(BillItem item) {
		this.item = item;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public void setOldValue(Object oldValue) {
		this.oldValue = oldValue;
	}

	public void setTabCode(String tabCode) {
		this.tabCode = tabCode;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	public int getSelectedCol() {
		return selectedCol;
	}

	public void setSelectedCol(int selectedCol) {
		this.selectedCol = selectedCol;
	}
}
