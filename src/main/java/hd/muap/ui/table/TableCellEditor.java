/*
 * Contract for table cell editors: getTableCellEditorComponent supplies the view that edits one
 * cell, getCellEditorValue yields the edited value, and stopCellEditing or cancelCellEditing ends
 * the edit, with listeners attachable to follow it.
 */
package hd.muap.ui.table;

import android.view.View;

import hd.muap.ui.event.CellEditorListener;
import hd.muap.ui.view.TableView;

import java.util.EventObject;

/**
 * 单元格编辑器：返回编辑单元格值的视图，并给出编辑后的值
 */
public interface TableCellEditor {

	View getTableCellEditorComponent(TableView table, Object value, boolean isSelected, int row, int column);

	Object getCellEditorValue();

	boolean isCellEditable(EventObject anEvent);

	boolean shouldSelectCell(EventObject anEvent);

	/**
	 * 结束编辑，接受编辑值
	 */
	boolean stopCellEditing();

	/**
	 * 取消编辑，不接受编辑值
	 */
	void cancelCellEditing();

	void addCellEditorListener(CellEditorListener l);

	void removeCellEditorListener(CellEditorListener l);
}
