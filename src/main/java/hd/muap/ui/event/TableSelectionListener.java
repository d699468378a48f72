/*
 * Contract for registering tables and reacting to a table's selection change.
 */
package hd.muap.ui.event;

import hd.muap.ui.view.TableView;

public interface TableSelectionListener {
    void onSelectionChanged(TableView table, int l, int t, int oldl, int oldt);
    void addScrollView(TableView table);
}
