/*
 * Event holding only its source, with no selection range or values.
 */
package hd.muap.ui.event;

import java.util.EventObject;

/**
 * 选择值改变事件
 */
public class ListSelectionEvent extends EventObject {

    public ListSelectionEvent(Object source) {
        super(source);
    }
}
