/*
 * Shows a bill model's body rows as a table and turns touches and focus changes into bill edit
 * events on that model. The header gets one label per model column, sized to that column's
 * component width. Columns whose item is not list-shown are collapsed in the header, and again in
 * the body after rows are inserted or a single cell is updated. When a cell gains focus, its value
 * is stored in oldValue and a before-edit event fires. When it loses focus, an after-edit event
 * fires with that stored value, so the two must come in that order.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.ui.bill.BillEditEvent;
import hd.muap.ui.bill.BillItem;
import hd.muap.ui.event.TableModelEvent;
import hd.muap.ui.event.TableModelListener;
import hd.muap.ui.model.BillModel;

public class UITable extends TableView implements TableModelListener {
	
	/**
	 * Value of the selected cell, recorded when it gains focus and sent as the old value when it
	 * loses focus.
	 */
	private Object oldValue;
	
	int startX = 0;   
	int startY = 0;   
	int orgstartX = 0;   
	int orgstartY = 0;  
	
	public UITable(Context context,BillModel billModel) {
		super(context,billModel);
	}

	@Override
	protected void initTableHeader(){
		// A new header is built on each call; it holds one label per model column, read from
		// bodyItems by index, so bodyItems must have at least getColumnCount() entries.
		tableHeader = new TableHeader(getContext());
		TableRow headrow = new TableRow(getContext());
		BillItem[] bodyItems = getBillModel().getBodyItems();
		for(int row=0;row<getBillModel().getColumnCount();row++){
			// The width comes from the item's own component, and both minimum and maximum are set
			// to it, so the header label is exactly as wide as the cells below it.
			int iWidth = bodyItems[row].createComponent().getWidth();
			TextView headtxt = bodyItems[row].createLabel();
			headtxt.setMinimumWidth(iWidth);
			headtxt.setMaxWidth(iWidth);
			headtxt.setGravity(Gravity.CENTER_HORIZONTAL);
			headtxt.layout(0, 0, iWidth, headtxt.getHeight());
			headtxt.setBackgroundResource(R.drawable.shape_header_cell);
			// 标签在单据项布局里，先移出再放入列头，布局参数换成列头行的（跨 1 列）
			((ViewGroup) headtxt.getParent()).removeView(headtxt);
			headtxt.setLayoutParams(new TableRow.LayoutParams());
			headrow.addView(headtxt);
			// Uses the same islistshow rule as the body collapsing in tableRowsInserted and
			// tableRowsUpdated, so the header and body columns line up.
			if(!bodyItems[row].getIslistshow()){
				tableHeader.setColumnCollapsed(row, true);
			}
		}
		tableHeader.addView(headrow);
		tableHeader.setBackgroundResource(R.drawable.shape_table_header);
		this.addView(tableHeader);
	}
	
	@Override
	protected void initTable(){
		super.initTable();
		addTableSelectionListener();
	}
	
	@Override
	protected void tableRowsInserted(TableModelEvent e){
		super.tableRowsInserted(e);
		BillItem[] bodyItems = getBillModel().getBodyItems();
		for(int col=0;col<getBillModel().getColumnCount();col++){
			if(!bodyItems[col].getIslistshow()){
				table.setColumnCollapsed(col, true);
			}
		}
	}
	
	@Override
	protected void tableRowsUpdated(TableModelEvent e){
		super.tableRowsUpdated(e);
		// Re-collapses columns only when the event names a specific column and row, meaning
		// neither value is -1.
		if(e.getColumn()!=-1&&e.getFirstRow()!=-1){
			BillItem[] bodyItems = getBillModel().getBodyItems();
			for(int col=0;col<getBillModel().getColumnCount();col++){
				if(!bodyItems[col].getIslistshow()){
					table.setColumnCollapsed(col, true);
				}
			}
		}
	}
	
	@Override
	protected void tableRowsDeleted(TableModelEvent e){
		super.tableRowsDeleted(e);
		// Re-announces a change from the first deleted row to the current last row, in column 0.
		// For example, if deletion starts at row 3 and 10 rows remain, it fires rows 3 to 9; a
		// negative first row is clamped to 0.
		int rowS = e.getFirstRow();
        int rowE = -1;
        if (rowS < 0) {
            rowS = 0;
        }
        if (rowE < 0) {
            rowE = getRowCount()-1;
        }
		getBillModel().fireTableChanged(new TableModelEvent(getBillModel(), 
				rowS,rowE, 0));
	}
	
	public BillModel getBillModel() {
		// The cast relies on the model being the BillModel passed to the constructor.
		return (BillModel)getModel();
	}
	
	public void delLine(int[] arys){
		this.getBillModel().delLine(arys);
	}
	
	public void addLine(){
		this.getBillModel().addLine();
	}
	
	@Override
	public void onClick(View v) {
		// The selection is read before super.onClick changes it; the row-change and selection
		// events fire only if the row or column actually moved, and the listener receives both the
		// new and the old position.
		int oldrow = getSelectedRow();
		int oldcol = getSelectedCol();
		super.onClick(v);
		if(oldrow!=getSelectedRow()||oldcol!=getSelectedCol()){
			BillEditEvent e = new BillEditEvent(v);
			e.setSelectedRow(getSelectedRow());
			e.setSelectedCol(getSelectedCol());
			getBillModel().fireTableRowChange(e);
			getBillModel().getTableSelectionViewListener().onSelectionChanged(this, getSelectedRow(), 
					getSelectedCol(), oldrow, oldcol);
		}
	}

	@Override
	public void onFocusChange(View v,boolean hasFocus) {
		super.onFocusChange(v,hasFocus);
		if(!hasFocus){
			// With no selected cell there is no item to report, so losing focus fires nothing.
			if(getSelectedRow()==-1||getSelectedCol()==-1){
				return;
			}
			BillEditEvent event = new BillEditEvent(this);
			event.setSelectedRow(getSelectedRow());
			event.setSelectedCol(getSelectedCol());
			event.setItem(getBillModel().getBodyItems()[getSelectedCol()]);
			event.setKey(event.getItem().getItemcode());
			// oldValue is whatever was stored the last time a cell gained focus.
			event.setOldValue(oldValue);
			event.setValue(this.getModel().getValueAt(getSelectedRow(), getSelectedCol()));
			getBillModel().fireTableCellAfterEdit(event);
		}else if(getSelectedRow()!=-1&&getSelectedCol()!=-1){
			oldValue = this.getModel().getValueAt(getSelectedRow(), getSelectedCol());
			BillEditEvent event = new BillEditEvent(this);
			event.setSelectedRow(getSelectedRow());
			event.setSelectedCol(getSelectedCol());
			event.setItem(getBillModel().getBodyItems()[getSelectedCol()]);
			event.setKey(event.getItem().getItemcode());
			event.setValue(oldValue);
			getBillModel().fireTableCellBeforeEdit(event);
		}
	}
	
	/**
	 * Maps a drag delta to 0 for up, 1 for down, 2 for left and 3 for right. Vertical wins only
	 * when |dx| < |dy|, so ties go horizontal: dx=5, dy=-10 gives 0; dx=-4, dy=4 gives 2; dx=0,
	 * dy=0 gives 2.
	 */
	private int getDirection(int dx,int dy){
		int direction = 0;
		if(dy>0){
			if(Math.abs(dx)<Math.abs(dy)){
				//下
				direction = 1;
			}else if(dx>0){
				//右
				direction = 3;
			}else{
				//左
				direction = 2;
			}
		}else{
			if(Math.abs(dx)<Math.abs(dy)){
				//上
				direction = 0;
			}else if(dx>0){
				//右
				direction = 3;
			}else{
				//左
				direction = 2;
			}
		}
		return direction;
	}
	
	/**
	 * Registers this table as a scroll view with the model's selection-view listener; initTable
	 * calls it after the base setup.
	 */
	public void addTableSelectionListener(){
		getBillModel().getTableSelectionViewListener().addScrollView(this);
	}
}
