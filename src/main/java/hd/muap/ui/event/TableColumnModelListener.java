package hd.muap.ui.event;

import java.util.EventListener;

/**
 * Column structure callbacks: margin changes arrive as ChangeEvent, selection changes as
 * ListSelectionEvent, the others as TableColumnModelEvent.
 */
public interface TableColumnModelListener extends EventListener {

    /**
     * 列新增事件
     * @param e 表格列事件
     */
    public void columnAdded(TableColumnModelEvent e);

    /**
     * 删除列事件
     * @param e 表格列事件
     */
    public void columnRemoved(TableColumnModelEvent e);

    /**
     * 移动列事件
     * @param e 表格列事件
     */
    public void columnMoved(TableColumnModelEvent e);

    /**
     * 列宽度修改事件
     * @param e ChangeEvent
     */
    public void columnMarginChanged(ChangeEvent e);

    /**
     * 改变列选择事件
     * @param e ListSelectionEvent
     */
    public void columnSelectionChanged(ListSelectionEvent e);


}
