/*
 * Contract for being told that a list selection value changed.
 */
package hd.muap.ui.event;

import java.util.EventListener;

public interface ListSelectionListener extends EventListener {

    /**
     * 值改变事件
     * @param e ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent e);
}
