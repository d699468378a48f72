/*
 * Shows a table model as an Android grid, with a fixed header row of column names above a
 * vertically scrolling TableLayout that has one TableRow per model row. Model change events arrive
 * through tableChanged and append, remove or redraw rows, using cell renderers looked up by column
 * class. Clicking an editable cell swaps its rendered view for an editor view. When the editor
 * loses focus, its value is written back to the model and the editor fires before-edit and
 * after-edit events on the BillModel. The fields touchedRow, touchedCol and oldValue are shared by
 * the outer view and its inner editor classes and record the cell being worked on.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.bill.BillEditEvent;
import hd.muap.ui.bill.BillItem;
import hd.muap.ui.event.CellEditorListener;
import hd.muap.ui.event.TableModelEvent;
import hd.muap.ui.event.TableModelListener;
import hd.muap.ui.model.BillModel;
import hd.muap.ui.model.TableModel;
import hd.muap.ui.table.TableCellEditor;
import hd.muap.ui.table.TableCellRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.Hashtable;

/** 
 * 列表视图
 */
public class TableView extends LinearLayout implements TableModelListener, View.OnTouchListener, View.OnClickListener,
		View.OnFocusChangeListener {
	/**
	 * Set only through setModel, which also registers this view as the model's listener.
	 */
	protected TableModel dataModel = null;
	protected TableHeader tableHeader = null;
	protected TableLayout table = null;
	
	/**
	 * Holds one entry per displayed row, in the same order as the table's children. Cell lookups
	 * pair table.indexOfChild with tableRowList.get, so both lists must be changed together.
	 */
	protected ArrayList<TableRow> tableRowList = new ArrayList<TableRow>();
	
	/**
	 * The model value of the cell captured in onClick before any edit. Editors report it as the
	 * old value in their before-edit and after-edit events.
	 */
	private Object oldValue;
	
	/**
	 * Row of the current cell, or -1 until a cell is chosen. getSelectedRow and getTouchedRow both
	 * return it.
	 */
	protected int touchedRow = -1;
    
    protected int touchedCol = -1;

	/**
	 * Maps a column class to its renderer. Lookups walk up the superclass chain, so a subclass of
	 * a registered class shares that class's entry.
	 */
	protected transient Hashtable defaultRenderersByColumnClass;
	
	protected transient Hashtable defaultEditorsByColumnClass;

	/**
	 * 构造器
	 */
	public TableView(Context context, BillModel model) {
		super(context);
		// setModel runs first because initTableHeader and initTable read getModel(). initSelfData
		// runs last and builds the renderer and editor maps that later row drawing depends on.
		init(model);
	}

	/**
	 * 初始化对象
	 * 
	 * @param model
	 *        模型参数
	 */
	private void init(BillModel model) {
		setOrientation(VERTICAL);
		setModel(model);
		initTableHeader();
		initTable();
		initSelfData();
	}
	
	/**
	 * 初始表体
	 */
	protected void initTable(){
		table = new TableLayout(getContext());
		table.setPadding(0, 0, 0, 0);
		// The body scrolls inside its own view, while the header is a separate earlier child and
		// stays fixed above it.
		TableScrollView scroll = new TableScrollView(getContext());
		scroll.setVerticalScrollBarEnabled(false);
		// Only a BillModel supplies a listener for scroll changes; other models leave the scroll
		// view without one.
		if (getModel() instanceof BillModel) {
			scroll.setScrollViewListener(((BillModel) getModel()).getTableScrollViewListener());
		}
		scroll.addView(table);
		addView(scroll);
	}

	/**
	 * 初始化视图列头
	 */
	protected void initTableHeader() {
		tableHeader = new TableHeader(getContext());
		TableRow headrow = new TableRow(getContext());
		// Adds one centered, single-line label per model column. TableHeader later answers column
		// widths and column visibility for the body cells.
		for (int col = 0; col < getModel().getColumnCount(); col++) {
			TextView label = new TextView(getContext());
			label.setText(getModel().getColumnName(col));
			label.setSingleLine(true);
			label.setGravity(Gravity.CENTER);
			headrow.addView(label);
		}
		tableHeader.addView(headrow);
		tableHeader.setBackgroundResource(R.drawable.shape_table_header);
		this.addView(tableHeader);
	}
	
	/**
	 * 初始化列表自身数据
	 */
	protected void initSelfData(){
		createDefaultRenderers();
	}
	
	/**
	 * Each call replaces both maps, so any custom renderer or editor registered earlier is
	 * dropped.
	 */
	protected void createDefaultRenderers() {
		defaultRenderersByColumnClass = new Hashtable();
		defaultEditorsByColumnClass = new Hashtable();
		
		// Boolean columns use check boxes, UIRefPane and Date columns use ref panes, and the
		// remaining text-like classes render as TextViews and edit as EditTexts.
		setDefaultRenderer(Boolean.class, new UICheckBoxRenderer(getContext()));
		setDefaultRenderer(String.class, new TextViewRenderer(getContext()));
		setDefaultRenderer(Double.class, new TextViewRenderer(getContext()));
		setDefaultRenderer(Integer.class, new TextViewRenderer(getContext()));
		setDefaultRenderer(UIRefPane.class, new RefPaneRenderer(getContext()));
		setDefaultRenderer(UIComboBox.class, new TextViewRenderer(getContext()));
		setDefaultRenderer(UIPasswordField.class, new TextViewRenderer(getContext()));
		setDefaultRenderer(Date.class, new RefPaneRenderer(getContext()));
		
		
		setDefaultEditor(Boolean.class, new UICheckBoxEditor(getContext()));
		setDefaultEditor(String.class, new EditTextEditor(getContext()));
		setDefaultEditor(Double.class, new EditTextEditor(getContext()));
		setDefaultEditor(Integer.class, new EditTextEditor(getContext()));
		setDefaultEditor(UIRefPane.class, new RefPaneEditor(getContext()));
		setDefaultEditor(UIComboBox.class, new EditTextEditor(getContext()));
		setDefaultEditor(UIPasswordField.class, new EditTextEditor(getContext()));
		setDefaultEditor(Date.class, new RefPaneEditor(getContext()));
	}
	
	
	public TableHeader getTableHeader() {
		return tableHeader;
	}

	/**
	 * 返回表格模型对象
	 * 
	 * @return 表格模型对象
	 */
	public TableModel getModel() {
		return dataModel;
	}

	public Object getValueAt(int row, int column) {
		return getModel().getValueAt(row, column);
	}

	/**
	 * 设置表格模型对象
	 * 
	 * @param dataModel
	 *        模型参数
	 */
	public void setModel(TableModel dataModel) {
		// A model that is already set is ignored, so the listener is not registered twice. The old
		// model stops driving this view once its listener is removed.
		if (dataModel == null)
			throw new IllegalArgumentException("Cannot set a null TableModel");
		if (this.dataModel != dataModel) {
			TableModel old = this.dataModel;
			if (old != null)
				old.removeTableModelListener(this);
			this.dataModel = dataModel;
			dataModel.addTableModelListener(this);
			// Feeds this view one change event built from the new model, through the same dispatch
			// that listener calls use.
			tableChanged(new TableModelEvent(dataModel, -1));
		}
	}
	
	public int getColumnWidth(int col){
		return getTableHeader().getColumnWidth(col);
	}
	
	/**
	 * Row height is a fixed 45 dp converted to pixels. Every renderer and editor sizes its cell
	 * with this value.
	 */
	public int getRowHeight(){
		return PubTools.dip2px(getContext(), 45);
	}
	
	public int getColumnCount() {
		return getModel().getColumnCount();
	}

	/**
	 * Type 1 means rows were inserted, -1 means rows were deleted, and 0 means rows were updated.
	 * Any other type leaves the view unchanged.
	 */
	public void tableChanged(TableModelEvent e) {
		if (e.getType() == 1) {
			tableRowsInserted(e);
		}
		if (e.getType() == -1) {
			tableRowsDeleted(e);
		}
		if (e.getType() == 0) {
			tableRowsUpdated(e);
		}
	}

	protected void tableRowsUpdated(final TableModelEvent e) {
		// Only an update naming one valid column redraws anything. An event whose column is
		// negative or past the last column changes no view.
		if (e.getColumn() >= 0 && e.getColumn() <= (getModel().getColumnCount() - 1)) {
			for (int i = e.getFirstRow(); i <= e.getLastRow(); i++) {
				// The rows first through last must already exist in tableRowList.
				TableRow row = tableRowList.get(i);
				boolean select = false;
				boolean focus = false;
				// Selection and focus are decided for each row in the range on its own.
				if (i == getSelectedRow() && e.getColumn() == getSelectedCol()) {
					select = true;
					focus = true;
				}
				TableCellRenderer renderer = getCellRenderer(i, e.getColumn());
				View view = renderer.getTableCellRendererComponent(this, getModel().getValueAt(i, e.getColumn()), select, focus, i, e.getColumn());
				// New views get this view as their click and focus listener, so onClick and
				// onFocusChange can later locate them.
				view.setOnClickListener(this);
				view.setOnFocusChangeListener(this);
				// The old child is replaced at the same index, so column positions inside the row
				// are kept.
				row.removeViewAt(e.getColumn());
				row.addView(view, e.getColumn());
				// Cell visibility follows the header column, so a column hidden in the header
				// stays hidden after a redraw.
				if(getTableHeader().getHeaderColumnView(e.getColumn()).getVisibility() != VISIBLE){
					view.setVisibility(GONE);
				} else {
					view.setVisibility(VISIBLE);
				}
			}
		}
	}

	/**
	 * Whatever range the event carries, one TableRow is appended and filled from the model's last
	 * row. The first row is used only to pick each column's renderer by class.
	 */
	protected void tableRowsInserted(TableModelEvent e) {
		int start = e.getFirstRow();
		int end = e.getLastRow();
		if (start < 0)
			start = 0;
		if (end < 0)
			end = getRowCount() - 1;
		int length = (end - start) + 1;

		TableRow row = new TableRow(getContext());
		row.setBackgroundResource(R.drawable.shape_table_row);
		table.addView(row);
		tableRowList.add(row);
		
		for (int col = 0; col < getModel().getColumnCount(); col++) {
			TableCellRenderer renderer = getCellRenderer(start, col);
			Object classValue = getModel().getValueAt(getRowCount() - 1, col);
			View view = renderer.getTableCellRendererComponent(this, classValue, false, false, start, col);
			view.setOnClickListener(this);
			view.setOnFocusChangeListener(this);
			row.addView(view);
			if(getTableHeader().getHeaderColumnView(col).getVisibility() != VISIBLE){
				view.setVisibility(GONE);
			} else {
				view.setVisibility(VISIBLE);
			}
		}
		table.postInvalidate();
		// Moves the current row to the new last row and leaves touchedCol as it was. For example,
		// a model holding 3 rows after the insert gives touchedRow = 2.
		touchedRow = getModel().getRowCount() - 1;
	}

	protected void tableRowsDeleted(TableModelEvent e) {
		int start = e.getFirstRow();
		int end = e.getLastRow();
		if (start < 0)
			start = 0;
		// A negative last row arrives after the model's deletion has already happened, so it
		// means "through the view's current last row".
		if (end < 0)
			end = tableRowList.size() - 1;
		int deletedCount = (end - start) + 1;
		int previousRowCount = getRowCount() + deletedCount;
		// Removes from the end down to the start, so deleting by index never shifts a row still
		// waiting to be removed. For example, start 1 and end 3 removes rows 3, 2 and 1 in that
		// order.
		for (int row = end; row >= start; row--) {
			table.removeView(tableRowList.get(row));
			tableRowList.remove(row);
		}
	}

	public int getRowCount() {
		return getModel().getRowCount();
	}

	/**
	 * 获取选定行的索引
	 * 
	 * @return 返回行索引的数组
	 */
	public int[] getSelectedRows() {
		// Collects the rows the model flags as selected. If none are flagged, the result is a
		// one-element array holding touchedRow, which may be -1. For example, with no flags and
		// touchedRow 4, the result is {4}.
		int rowcount = getModel().getRowCount();
		ArrayList<Integer> list = new ArrayList<Integer>();
		int i = 0;
		for (i = 0; i < rowcount; i++) {
			if (getModel().isRowSelected(i)) {
				list.add(i);
			}
		}
		int[] rows = null;
		if (list != null && list.size() > 0) {
			rows = new int[list.size()];
			for (i = 0; i < list.size(); i++) {
				rows[i] = list.get(i);
			}
		} else {
			rows = new int[] { getSelectedRow() };
		}
		return rows;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so clicks still reach onClick.
		return false;
	}

	@Override
	public void onClick(View v) {
		// 重新计算行号和列号
		int row = -1;
		int col = -1;
		// A cell view sits either directly in a TableRow or in a LinearLayout inside one. The
		// second branch climbs one level further to find the row.
		if (v.getParent() instanceof TableRow) {
			row = table.indexOfChild((TableRow) v.getParent());
			col = tableRowList.get(row).indexOfChild(v);
		} else if (v.getParent() instanceof LinearLayout) {
			row = table.indexOfChild((TableRow) ((View) v.getParent()).getParent());
			col = tableRowList.get(row).indexOfChild(v);
		}
		// Clicks on views that cannot be placed in a row and column are ignored.
		if (row >= 0 && col >= 0) {
			int oldrow = getSelectedRow();
			int oldcol = getSelectedCol();
			touchedRow = row;
			touchedCol = col;
			// 获取旧值
			oldValue = getModel().getValueAt(touchedRow, touchedCol);
			// touchedRow and touchedCol already point at the new cell. So the previous cell's
			// highlight and focus are cleared only when the click moved to a different cell.
			if (oldrow != getSelectedRow() || oldcol != getSelectedCol()) {
				clearCellSelection(oldrow, oldcol);
			}
			// A check box writes its checked state straight to the model without swapping in an
			// editor.
			if(v instanceof CheckBox){
				getModel().setValueAt(((CheckBox)v).isChecked(), row, col);
			} else {
				// A read-only cell is only highlighted. An editable cell's rendered view is
				// replaced at the same column index by a view from getCellEditor, which keeps
				// tableRowList indexes valid.
				if (!getModel().isCellEditable(row, col)) {
					setCellSelected(row, col);
				} else {
					Object classValue = getModel().getValueAt(row, col);
					TableCellEditor editor = getCellEditor(row, col);
					View view = editor.getTableCellEditorComponent(this, classValue, true, row, col);
					TableRow tableRow = (TableRow) v.getParent();
					tableRow.removeViewAt(col);
					tableRow.addView(view, col);
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus loss an EditText cell's text is stored as a String, without type conversion.
		if (!hasFocus) {
			// On focus loss, the row and column come from the view's position in its parent row.
			int row = table.indexOfChild((TableRow) v.getParent());
			int col = tableRowList.get(row).indexOfChild(v);
			if (row != -1 && col != -1 && v instanceof EditText) {
				getModel().setValueAt(((EditText) v).getText().toString(), row, col);
			}
		} else {
			// 重新计算行号和列号
			if (v.getParent() instanceof TableRow) {
				touchedRow = table.indexOfChild((TableRow) v.getParent());
				touchedCol = tableRowList.get(touchedRow).indexOfChild(v);
			} else if (v.getParent() instanceof LinearLayout) {
				touchedRow = table.indexOfChild((TableRow) ((View) v.getParent()).getParent());
				touchedCol = tableRowList.get(touchedRow).indexOfChild(v);
			}
		}
	}

	/**
	 * Selected and touched positions are the same state; no separate selection is stored.
	 */
	public int getSelectedRow() {
		return touchedRow;
	}

	public int getSelectedCol() {
		return touchedCol;
	}

	public int getTouchedRow() {
		return touchedRow;
	}

	public int getTouchedCol() {
		return touchedCol;
	}

	
	/**
	 * Walks up the superclass chain until it finds a registered class. A class with no registered
	 * ancestor reaches Object, then null, and returns null.
	 */
	public TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
		if (columnClass == null) {
			return null;
		} else {
			Object r = defaultRenderersByColumnClass.get(columnClass);
			if (r != null) {
				return (TableCellRenderer) r;
			} else {
				return getDefaultRenderer(columnClass.getSuperclass());
			}
		}
	}

	public TableCellEditor getDefaultEditor(Class<?> columnClass) {
		if (columnClass == null) {
			return null;
		} else {
			Object r = defaultEditorsByColumnClass.get(columnClass);
			if (r != null) {
				return (TableCellEditor) r;
			} else {
				return getDefaultEditor(columnClass.getSuperclass());
			}
		}
	}

	/**
	 * A null editor removes the mapping, so later lookups for that class fall through to its
	 * superclass.
	 */
	public void setDefaultEditor(Class<?> columnClass, TableCellEditor editor) {
		if (editor != null) {
			defaultEditorsByColumnClass.put(columnClass, editor);
		} else {
			defaultEditorsByColumnClass.remove(columnClass);
		}
	}
	
	public Class<?> getColumnClass(int column) {
		return getModel().getColumnClass(column);
	}

	public void setDefaultRenderer(Class<?> columnClass, TableCellRenderer renderer) {
		if (renderer != null) {
			defaultRenderersByColumnClass.put(columnClass, renderer);
		} else {
			defaultRenderersByColumnClass.remove(columnClass);
		}
	}

	/**
	 * The renderer depends only on the column class; the row argument does not affect the choice.
	 */
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer renderer = null;
		if (renderer == null) {
			renderer = getDefaultRenderer(getColumnClass(column));
		}
		return renderer;
	}
	
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = null;
		if (editor == null) {
			editor = getDefaultEditor(getColumnClass(column));
		}
		return editor;
	}
	
	/**
	 * 更新视图
	 */
	public void updateView(){
		// Enables or disables each cell view according to the model's isCellEditable. Call it
		// after editability changes.
		for (int i = 0; i < tableRowList.size(); i++) {
			TableRow row = tableRowList.get(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				row.getChildAt(j).setEnabled(getModel().isCellEditable(i, j));
			}
		}
	}
	
	/**
	 * 完成单元格编辑
	 */
	public void stopCellEditing(){
		// Clearing focus makes the focused editor's listener commit its value to the model and
		// fire the after-edit event. The loop counts rows by the model, so tableRowList must hold
		// at least that many rows.
		for (int i = 0; i < getRowCount(); i++) {
			TableRow row = tableRowList.get(i);
			int col = getColumnCount();
			for (int j = 0; j < col; j++) {
				if (row.getChildAt(j).isFocused()) {
					row.getChildAt(j).clearFocus();
				}
			}
		}
	}
	
	/**
	 * 清除行选中背景
	 */
	public void clearRowSelection(int row){
		// Out-of-range rows are ignored, so passing -1 (no current row) does nothing.
		if(row < 0 || row >= getModel().getRowCount()){
			return;
		}
		TableRow tableRow = tableRowList.get(row);
		for (int col = 0; col < tableRow.getChildCount(); col++) {
			clearCellSelection(row, col);
		}
	}
	
	/**
	 * 清除列选中背景
	 */
	public void clearColSelection(int col){
		if(col < 0 || col >= getModel().getColumnCount()){
			return;
		}
		for (int row = 0; row < tableRowList.size(); row++) {
			clearCellSelection(row, col);
		}
	}
	
	public void clearCellSelection(int row , int col){
		if(row < 0 || row >= getModel().getRowCount() || col < 0 || col >= getModel().getColumnCount()){
			return;
		}
		TableRow tableRow = tableRowList.get(row);
		// Focus is cleared before the background reset, so an open editor commits its value
		// through its own focus listener.
		if (tableRow.getChildAt(col).isFocused()) {
			tableRow.getChildAt(col).clearFocus();
		}
		tableRow.getChildAt(col).setBackgroundResource(R.drawable.shape_cell);
	}
	
	public void setCellSelected(int row , int col){
		if(row < 0 || row >= getModel().getRowCount() || col < 0 || col >= getModel().getColumnCount()){
			return;
		}
		TableRow tableRow = tableRowList.get(row);
		tableRow.getChildAt(col).setBackgroundResource(R.drawable.shape_cell_select);
	}
	
	public void setSelectedRow(int row){
		// The old cell is cleared while touchedRow and touchedCol still point at it. The selection
		// then moves to column 0 of the given row.
		clearCellSelection(getSelectedRow(), getSelectedCol());
		touchedRow = row;
		touchedCol = 0;
		setCellSelected(row, 0);
	}
	
	//单元格编辑
	class EditTextEditor extends DefaultCellEditor implements TableCellEditor, OnFocusChangeListener{
		
		View view = null;
		Context context;
		
		public EditTextEditor(Context context) {
			this.context = context;
		}
		
		@Override
		public View getTableCellEditorComponent(TableView table, Object value, boolean isSelected, int row, int column) {
			EditText text = new EditText(context);
			text.setScrollContainer(true);
			setView(text);
			text.setOnFocusChangeListener(this);
			if (value != null) {
				text.setText(value.toString());
			} else {
				text.setText("");
			}
			text.setSingleLine(true);
			text.setGravity(Gravity.CENTER);
			// Fixing the minimum and maximum width and height to the header's column width and the
			// row height keeps the cell the same size as its column.
			text.layout(0, 0, getColumnWidth(column), getRowHeight());
			text.setMinimumWidth(getColumnWidth(column));
			text.setMinimumHeight(getRowHeight());
			text.setMaxHeight(getRowHeight());
			text.setMaxWidth(getColumnWidth(column));
			Class<?> columnClass = table.getModel().getColumnClass(column);
			BillItem item = ((BillModel)table.getModel()).getBodyItems()[column];
			// Integer columns get a numeric keypad. Double columns also accept a decimal point but
			// no sign, and any existing text is reformatted to the item's decimal length.
			if(columnClass.equals(Integer.class)){
				text.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if(columnClass.equals(Double.class)){
				text.setInputType(InputType.TYPE_CLASS_NUMBER);
				text.setKeyListener(new DigitsKeyListener(false, true));
				if (text.getText().length() > 0) {
					text.setText(""+PubTools.format(Double.parseDouble(text.getText().toString()), item.getDecimallength().intValue()));
				}
			}
			Drawable drawable = getResources().getDrawable(R.drawable.shape_cell_focus);
			text.setBackgroundDrawable(drawable);
			return text;
		}

		@Override
		public boolean isCellEditable(EventObject anEvent) {
			return false;
		}

		@Override
		public boolean shouldSelectCell(EventObject anEvent) {
			return false;
		}

		@Override
		public boolean stopCellEditing() {
			return false;
		}

		@Override
		public void cancelCellEditing() {
		}

		@Override
		public void addCellEditorListener(CellEditorListener l) {
		}

		@Override
		public void removeCellEditorListener(CellEditorListener l) {
		}

		@Override
		public Object getCellEditorValue() {
			Object value = ((EditText) getView()).getText().toString();
			// Gives -1 when the stored view is no longer a child of a row in the table.
			int row = table.indexOfChild((TableRow) getView().getParent());
			int col = 0;
			if (row == -1) {
				value = null;
			} else {
				col = tableRowList.get(row).indexOfChild(getView());
				if (col == -1) {
					value = null;
				} else {
					// Blank text yields null. Non-blank text in Double or Integer columns is
					// parsed, and unparsable text yields null.
					if (value != null && value.toString().trim().length() > 0) {
						//值类型转换
						try {
							// Compares Class objects by identity. Columns of other classes keep
							// the trimmed-check text as a String.
							if(getModel().getColumnClass(col) == Double.class){
								value = Double.valueOf(value.toString());
							}else if(getModel().getColumnClass(col) == Integer.class){
								value = Integer.valueOf(value.toString()); 
							}
						} catch (NumberFormatException ex) {
							value = null;
						}
					} else {
						value = null;
					}
				}
			}
			return value;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus gain fires the before-edit event for the current cell. The value is still the
			// model's value, since nothing has been typed yet.
			if (hasFocus) {
				if (getModel() instanceof BillModel) {
					BillEditEvent billEditEvent = new BillEditEvent(v);
					billEditEvent.setSelectedRow(touchedRow);
					billEditEvent.setSelectedCol(touchedCol);
					billEditEvent.setOldValue(oldValue);
					billEditEvent.setValue(getValueAt(touchedRow, touchedCol));
					// Only when the table has exactly two columns and the value is a Boolean does
					// the event also carry the item's key, tab code and position, and the item
					// takes the value.
					if(TableView.this.getColumnCount() == 2 && billEditEvent.getValue() instanceof Boolean){
						//属性更改
						BillItem item = ((BillModel)getModel()).getBodyItems()[touchedCol];
						billEditEvent.setKey(item.getItemcode());
						billEditEvent.setItem(item);
						billEditEvent.setTabCode(item.getTabcode());
						billEditEvent.setPos(item.getPos());
						item.setValue(getValueAt(touchedRow, touchedCol));
					}
					((BillModel)getModel()).fireTableCellBeforeEdit(billEditEvent);
				}
			} else {
				int row = table.indexOfChild((TableRow) v.getParent());
				if (row != -1) {
					int col = tableRowList.get(row).indexOfChild(v);
					if (col != -1) {
						// The editor instance is shared by every cell of a class, so the view
						// losing focus is stored first. Otherwise getCellEditorValue would read
						// whichever EditText was built last.
						setView(v);
						Object value = getCellEditorValue();
						getModel().setValueAt(value, row, col);
						if (getModel() instanceof BillModel) {
							BillEditEvent billEditEvent = new BillEditEvent(v);
							billEditEvent.setSelectedRow(row);
							billEditEvent.setSelectedCol(col);
							billEditEvent.setOldValue(oldValue);
							// The event's value is read back from the model after setValueAt, so
							// it reflects whatever the model stored.
							billEditEvent.setValue(getValueAt(row, col));
							if(TableView.this.getColumnCount() == 2 && billEditEvent.getValue() instanceof Boolean){
								//属性更改
								BillItem item = ((BillModel)getModel()).getBodyItems()[col];
								billEditEvent.setKey(item.getItemcode());
								billEditEvent.setItem(item);
								billEditEvent.setTabCode(item.getTabcode());
								billEditEvent.setPos(item.getPos());
								item.setValue(getValueAt(row, col));
							}
							((BillModel)getModel()).fireTableCellAfterEdit(billEditEvent);
						}
					}
				}
			}
		}
	}
	
	//refpane渲染
	class RefPaneRenderer extends UIRefPane implements TableCellRenderer{
		public RefPaneRenderer(Context context){
			super(context);
		}

		@Override
		public View getTableCellRendererComponent(TableView table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Reconfigures this shared UIRefPane from the column's BillItem: node name and current
			// VO cleared, ref data loaded, strict check set. It then resolves the value as a date
			// for datatype 3, a time for 8, or a ref pk otherwise. Only a fresh TextView copying
			// the pane's text goes into the row.
			BillItem item = ((BillModel) table.getModel()).getBodyItems()[column];
			String refData = item.getRefdata();
			setRefNodeName(null);
			setCurrentRefVO(null);
			try {
				setRefData(refData);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			setIsStrictCheck(item.getIsstrictcheck());
			addBillEditListener(null, item);
			if(((BillModel) table.getModel()).getBodyItems()[column].getDatatype() == 3){
				setRefNodeName("日历");
				setSelectedDate((String) value);
			} else if(((BillModel) table.getModel()).getBodyItems()[column].getDatatype() == 8){
				setRefNodeName("时间");
				setSelectedTime(value+"");
			} else {
				if(value != null && value.toString().trim().length() > 0){
					try {
						setRefPk(value.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					setText("");
				}
			}
			TextView text = new TextView(getContext());
			text.setSingleLine();
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.BLACK);
			text.setText(getText());
			text.layout(0, 0, getColumnWidth(column), getRowHeight());
			text.setMinimumWidth(getColumnWidth(column));
			text.setMinimumHeight(getRowHeight());
			text.setMaxHeight(getRowHeight());
			text.setMaxWidth(getColumnWidth(column));
			Drawable drawable = getResources().getDrawable(R.drawable.shape_cell);
			text.setBackgroundDrawable(drawable);
			return text;
		}
	}
	//refpane编辑
	class RefPaneEditor extends DefaultCellEditor implements OnFocusChangeListener{

		public RefPaneEditor(Context context) {
			super(context);
		}

		@Override
		public View getTableCellEditorComponent(TableView table, Object value, boolean isSelected, int row, int column) {
			// Each call asks the column's BillItem for a new UIRefPane. The value is loaded as a
			// pk for datatype 5, a date for 3, a time for 8, and as plain text otherwise.
			BillItem item = ((BillModel) table.getModel()).getBodyItems()[column];
			UIRefPane ref = (UIRefPane) item.createComponent();
			setView(ref);
			if (item.getDatatype() == 5) {
				try {
					ref.setRefPk((String) value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(item.getDatatype() == 3){
				ref.setSelectedDate((String) value);
			} else if(item.getDatatype() == 8){
				ref.setSelectedTime((String) value);
			} else {
				if(value == null){
					ref.setText("");
				} else {
					ref.setText(value.toString());
				}
			}
			ref.setOnFocusChangeListener(this);
			ref.setSingleLine();
			ref.setMinimumHeight(getRowHeight());
			ref.setMinimumWidth(getColumnWidth(column));
			ref.layout(0, 0, getColumnWidth(column), getRowHeight());
			ref.beginBatchEdit();
			Drawable drawable = getResources().getDrawable(R.drawable.shape_cell_focus);
			ref.setBackgroundDrawable(drawable);
			return ref;
		}

		@Override
		public Object getCellEditorValue() {
			// Empty text resets the pk, date and time and gives null. Otherwise the value is the
			// date for datatype 3, the time for 8, the parsed Double for 2 (text "12.5" gives
			// 12.5), or the pk.
			Object value = null;
			UIRefPane ref = (UIRefPane) getView();
			if (ref.getText() == null || ref.getText().toString().length() == 0) {
				try {
					ref.setRefPk(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ref.setSelectedDate(null);
				ref.setSelectedTime(null);
				ref.setText("");
			} else {
				if (ref.getBillItem().getDatatype() == 3) {
					value = ref.getSelectedDate();
				} else if(ref.getBillItem().getDatatype() == 8){
					value = ref.getSelectedTime();
				} else if(ref.getBillItem().getDatatype() == 2){
					value = Double.parseDouble(ref.getText().toString());
				} else {
					value = ref.getRefPk();
				}
			}
			return value;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus gain fires before-edit using the shared current cell. Focus loss reads the
			// pane last stored through setView, writes its value to the model and fires
			// after-edit.
			UIRefPane refPane = (UIRefPane) getView();
			if(hasFocus){
				BillEditEvent billEditEvent = new BillEditEvent(v);
				billEditEvent.setSelectedRow(touchedRow);
				billEditEvent.setSelectedCol(touchedCol);
				billEditEvent.setOldValue(oldValue);
				billEditEvent.setValue(getValueAt(touchedRow, touchedCol));
				((BillModel)getModel()).fireTableCellBeforeEdit(billEditEvent);
			} else {
				int row = table.indexOfChild((TableRow) getView().getParent());
				if (row != -1) {
					int col = tableRowList.get(row).indexOfChild(getView());
					if (col != -1) {
						Object value = getCellEditorValue();
						getModel().setValueAt(value, row, col);
						if (getModel() instanceof BillModel) {
							BillEditEvent billEditEvent = new BillEditEvent(v);
							billEditEvent.setSelectedRow(row);
							billEditEvent.setSelectedCol(col);
							billEditEvent.setOldValue(oldValue);
							billEditEvent.setValue(getValueAt(row, col));
							((BillModel)getModel()).fireTableCellAfterEdit(billEditEvent);
						}
					}
				}
			}
		}
	}
	
	//文本渲染
	class TextViewRenderer extends TextView implements TableCellRenderer{
		public TextViewRenderer(Context context){
			super(context);
		}
		
		@Override
		public View getTableCellRendererComponent(TableView table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Builds a new TextView on each call; this renderer instance itself is never placed in
			// a row.
			TextView text = new TextView(getContext());
			if (value != null) {
				text.setText(value.toString());
			} else {
				text.setText("");
			}
			text.setSingleLine(true);
			text.setGravity(Gravity.CENTER);
			text.layout(0, 0, getColumnWidth(column), getRowHeight());
			text.setMinimumWidth(getColumnWidth(column));
			text.setMinimumHeight(getRowHeight());
			text.setMaxHeight(getRowHeight());
			text.setMaxWidth(getColumnWidth(column));
			text.setBackgroundColor(Color.WHITE);
			text.setTextColor(Color.BLACK);
			BillItem item = ((BillModel)table.getModel()).getBodyItems()[column];
			// For datatype 6 the ref data is a comma list. If its first entry is "S" the stored
			// text is shown; otherwise the value indexes the list. For example, ref data
			// "X,Yes,No" with value "1" shows "Yes", and blank shows nothing.
			if(item.getDatatype() == 6){
				String[] datas = item.getRefdata().split(",");
				if(datas[0].equals("S")){
					if(value == null){
						text.setText("");
					} else {
						text.setText((String) value);
					}
				} else {
					int index = -1;
					if(value != null && value.toString().trim().length() != 0){
						index = Integer.valueOf(value.toString());
					}
					if(index == -1){
						text.setText("");
					} else {
						text.setText(datas[index]);
					}
				}
			} else if(item.getDatatype() == 2 && text.getText().length() > 0){
				text.setText(""+PubTools.format(Double.parseDouble(text.getText().toString()), item.getDecimallength().intValue()));
			}
			Drawable drawable = getResources().getDrawable(R.drawable.shape_cell);
			text.setBackgroundDrawable(drawable);
			return text;
		}
	}
	
	//复选框渲染
	class UICheckBoxRenderer extends CheckBox implements TableCellRenderer{
		public UICheckBoxRenderer(Context context){
			super(context);
		}
		
		@Override
		public View getTableCellRendererComponent(TableView table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// A null value leaves the box unchecked. The selected background is used when the
			// caller passes isSelected, which tableRowsUpdated does for the current cell.
			CheckBox text = new CheckBox(getContext());
			if (value != null) {
				text.setChecked((Boolean)value);
			} 
			text.setMinimumWidth(getColumnWidth(column));
			text.setMinimumHeight(getRowHeight());
			Drawable drawable;
			if(isSelected){
				drawable = getResources().getDrawable(R.drawable.shape_cell_select);
			}else{
				drawable = getResources().getDrawable(R.drawable.shape_cell);
			}
			text.setBackgroundDrawable(drawable);
			return text;
		}
	}
	
	//复选框编辑
	class UICheckBoxEditor extends CheckBox implements TableCellEditor, OnClickListener{
		public UICheckBoxEditor(Context context){
			super(context);
		}
		
		@Override
		public View getTableCellEditorComponent(TableView table,
				Object value, boolean isSelected, int row, int column) {
			// The new check box gets this editor as its click listener, so a click writes the
			// checked state to the model. getCellEditorValue returns null.
			CheckBox text = new CheckBox(getContext());
			text.setSingleLine(true);
			text.setOnClickListener(this);
			if (value != null) {
				text.setChecked((Boolean)value);
			}
			text.setMinimumWidth(getColumnWidth(column));
			text.setMinimumHeight(getRowHeight());
			Drawable drawable = getResources().getDrawable(R.drawable.shape_cell);
			text.setBackgroundDrawable(drawable);
			return text;
		}

		@Override
		public boolean isCellEditable(EventObject anEvent) {
			return false;
		}

		@Override
		public boolean shouldSelectCell(EventObject anEvent) {
			return false;
		}

		@Override
		public boolean stopCellEditing() {
			return false;
		}

		@Override
		public void cancelCellEditing() {
		}

		@Override
		public void addCellEditorListener(CellEditorListener l) {
		}

		@Override
		public void removeCellEditorListener(CellEditorListener l) {
		}

		@Override
		public Object getCellEditorValue() {
			return null;
		}

		@Override
		public void onClick(View v) {
			// Locates the clicked box by its parent row. A box that is not in the table, or not
			// found in its row, writes nothing.
			int row = table.indexOfChild((TableRow) v.getParent());
			int col = 0;
			if (row != -1) {
				col = tableRowList.get(row).indexOfChild(v);
				if (col != -1) {
					Boolean value = ((CheckBox)v).isChecked();
					getModel().setValueAt(value, row, col);
				}
			}
		}
	}
}
