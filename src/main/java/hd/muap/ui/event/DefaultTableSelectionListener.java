/*
 * Mirrors a row selection across registered tables: when one table reports a change, every other
 * registered table selects row l.
 */
package hd.muap.ui.event;

import hd.muap.ui.view.TableView;

import java.util.Vector;

public class DefaultTableSelectionListener  implements TableSelectionListener{
    Vector<TableView> v = new Vector<TableView>();
    @Override
    public void onSelectionChanged(TableView table, int l, int t, int oldl, int oldt) {
        for (int i = 0; i < v.size(); i++) {
            // The reporting table is left as it is; only the others are updated.
            if(table == v.get(i)){
                continue;
            }
            v.get(i).setSelectedRow(l);
        }
    }

    @Override
    public void addScrollView(TableView table) {
        if(!v.contains(table)){
            v.add(table);
        }
    }
}
