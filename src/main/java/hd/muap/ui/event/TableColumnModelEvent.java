/*
 * Event holding only its source, with no column index or kind of change.
 */
package hd.muap.ui.event;

import java.util.EventObject;

/**
 * 表格列事件（列新增、删除、移动）
 */
public class TableColumnModelEvent extends EventObject {

    public TableColumnModelEvent(Object source) {
        super(source);
    }
}
