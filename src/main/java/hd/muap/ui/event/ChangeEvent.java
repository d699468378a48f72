/*
 * Event that carries only its source, passed to editing and column listeners.
 */
package hd.muap.ui.event;

import java.util.EventObject;

/**
 * 表格事件
 */

public class ChangeEvent extends EventObject {

    public ChangeEvent(Object source) {
        super(source);
    }
}
