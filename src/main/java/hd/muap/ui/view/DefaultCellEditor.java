package hd.muap.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import hd.muap.ui.event.CellEditorListener;
import hd.muap.ui.event.ChangeEvent;
import hd.muap.ui.event.EventListenerList;
import hd.muap.ui.table.TableCellEditor;

import java.util.EventObject;

/**
 * 默认单元格编辑器：持有当前编辑视图，编辑值取视图上的文本
 */
public class DefaultCellEditor implements TableCellEditor {

	private View view = null;

	protected EventListenerList listenerList = new EventListenerList();

	public DefaultCellEditor() {
	}

	public DefaultCellEditor(Context context) {
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	@Override
	public View getTableCellEditorComponent(TableView table, Object value, boolean isSelected, int row, int column) {
		if (view instanceof TextView) {
			((TextView) view).setText(value == null ? "" : value.toString());
		}
		return view;
	}

	@Override
	public Object getCellEditorValue() {
		return view instanceof TextView ? ((TextView) view).getText().toString() : null;
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	@Override
	public boolean stopCellEditing() {
		fireEditing(true);
		return true;
	}

	@Override
	public void cancelCellEditing() {
		fireEditing(false);
	}

	/**
	 * 通知编辑监听器：结束（stopped）或取消编辑
	 */
	private void fireEditing(boolean stopped) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			CellEditorListener l = (CellEditorListener) listeners[i + 1];
			if (stopped) {
				l.editingStopped(new ChangeEvent(this));
			} else {
				l.editingCanceled(new ChangeEvent(this));
			}
		}
	}

	@Override
	public void addCellEditorListener(CellEditorListener l) {
		listenerList.add(CellEditorListener.class, l);
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(CellEditorListener.class, l);
	}
}
