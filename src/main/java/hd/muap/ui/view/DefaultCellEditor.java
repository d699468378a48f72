/*
 * Base for cell editors that stores the current editor view and answers the TableCellEditor calls
 * with fixed defaults; subclasses still supply the editor component and the edited value.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.view.View;

import hd.muap.ui.event.CellEditorListener;
import hd.muap.ui.table.TableCellEditor;

import java.util.EventObject;

/**
 * 单元格编辑器基类：持有当前编辑视图，编辑视图和编辑值由子类给出
 */
public abstract class DefaultCellEditor implements TableCellEditor {

	private View view = null;

	public DefaultCellEditor() {
	}

	/**
	 * The context is not used.
	 */
	public DefaultCellEditor(Context context) {
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	/**
	 * Always accepts the edit.
	 */
	@Override
	public boolean stopCellEditing() {
		return true;
	}

	@Override
	public void cancelCellEditing() {
	}

	/**
	 * Listeners are not stored, so none is ever notified.
	 */
	@Override
	public void addCellEditorListener(CellEditorListener l) {
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l) {
	}
}
