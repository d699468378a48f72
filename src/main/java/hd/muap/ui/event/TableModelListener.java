package hd.muap.ui.event;

import java.util.EventListener;

/**
 * Notified when table data changes; RowNOModel forwards registrations to its enclosing model.
 */
public interface TableModelListener extends EventListener {
    /**
     * 表格改变监听
     * @param e the event
     */
    void tableChanged(TableModelEvent e);
}
