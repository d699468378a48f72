package hd.muap.ui.event;

import java.util.EventListener;

/**
 * 定义表格编辑监听器
 */

public interface CellEditorListener extends EventListener {

    /**
     * Invoked when editing is finished. The changes should be accepted, and
     * the editor should be removed from the view.
     */
    public void editingStopped(ChangeEvent e);


    /**
     * Invoked when editing is canceled. The editor should be removed from
     * the view and changes should not be accepted.
     */
    public void editingCanceled(ChangeEvent e);


}
