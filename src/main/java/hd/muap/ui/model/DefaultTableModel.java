/*
 * Keeps table data as a Vector of row Vectors plus a Vector of column identifiers, and tells
 * registered TableModelListener objects about inserted, deleted and edited rows. Every constructor
 * ends in setDataVector, which stores the column identifiers before padding rows, because newRow
 * pads each row with nulls up to getColumnCount. addRow, removeRow and setValueAt change the data
 * first and then call fireTableChanged with an event for the affected row or cell. The vectors
 * handed in are kept by reference, so getDataVector exposes the live rows.
 */
package hd.muap.ui.model;

import hd.muap.ui.event.EventListenerList;
import hd.muap.ui.event.TableModelEvent;
import hd.muap.ui.event.TableModelListener;

import java.util.Vector;

/**
 * 默认表格模型：数据按行保存在 Vector 中（每行一个 Vector），列名保存在 columnIdentifiers 中。
 * 新增行、删除行、修改单元格时通知 listenerList 中的 TableModelListener
 */
public class DefaultTableModel implements TableModel {

    /** 行数据，每个元素是一行的 Vector **/
    protected Vector<Vector> dataVector;

    /** 列名 **/
    protected Vector columnIdentifiers;

    /** 监听器列表 **/
    protected EventListenerList listenerList = new EventListenerList();

    public DefaultTableModel() {
        this(0, 0);
    }

    public DefaultTableModel(int rowCount, int columnCount) {
        // The column count becomes a vector of that many null names, so each row added below is
        // padded to that width; for (2, 3) the model holds two rows of three nulls and every
        // getColumnName returns an empty string.
        this(new Vector(), columnCount);
        for (int i = 0; i < rowCount; i++) {
            dataVector.add(newRow(new Vector()));
        }
    }

    /**
     * @param data 行数据
     * @param columnCount 列数（列名为空）
     */
    public DefaultTableModel(Vector data, int columnCount) {
        Vector names = new Vector();
        // setSize fills the new slots with null, which getColumnName reports as an empty string.
        names.setSize(columnCount);
        setDataVector(data, names);
    }

    public DefaultTableModel(Vector data, Vector columnNames) {
        setDataVector(data, columnNames);
    }

    public DefaultTableModel(Object[] columnNames, int rowCount) {
        this(new Vector(), toVector(columnNames));
        for (int i = 0; i < rowCount; i++) {
            dataVector.add(newRow(new Vector()));
        }
    }

    public DefaultTableModel(Object[][] data, Object[] columnNames) {
        setDataVector(data, columnNames);
    }

    public void setDataVector(Vector data, Vector columnNames) {
        // Column identifiers are set first because newRow reads getColumnCount when padding rows
        // in the loop below; null arguments become empty vectors.
        columnIdentifiers = columnNames == null ? new Vector() : columnNames;
        dataVector = data == null ? new Vector<Vector>() : data;
        for (int i = 0; i < dataVector.size(); i++) {
            // Pads each row in place with nulls up to the column count; rows longer than that keep
            // their extra cells. No listener event is fired here.
            newRow(dataVector.get(i));
        }
    }

    public void setDataVector(Object[][] data, Object[] columnNames) {
        Vector rows = new Vector();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                // Each inner array becomes its own row vector; a null inner array becomes an empty
                // row that setDataVector then pads.
                rows.add(toVector(data[i]));
            }
        }
        setDataVector(rows, toVector(columnNames));
    }

    public Vector getDataVector() {
        return dataVector;
    }

    /**
     * 在末尾新增一行，不足列数的补 null，并发出该行的新增事件
     */
    public void addRow(Vector rowData) {
        dataVector.add(newRow(rowData == null ? new Vector() : rowData));
        // The new row is the last one: if the model held 3 rows, the added row has index 3 and the
        // event covers rows 3 to 3.
        int row = dataVector.size() - 1;
        fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }

    public void addRow(Object[] rowData) {
        addRow(toVector(rowData));
    }

    /**
     * 删除一行，并发出该行的删除事件
     */
    public void removeRow(int row) {
        // An index outside 0 to getRowCount() - 1 makes Vector.remove throw before any event is
        // fired.
        dataVector.remove(row);
        fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
    }

    public void fireTableStructureChanged() {
        fireTableChanged(new TableModelEvent(this, -1));
    }

    /**
     * 通知所有 TableModelListener，后注册的先通知
     */
    public void fireTableChanged(TableModelEvent e) {
        Object[] listeners = listenerList.getListenerList();
        // The listener list is read as pairs of listener class and listener, so the loop steps by
        // two from the last pair; with [TableModelListener.class, a, TableModelListener.class, b]
        // it calls b, then a.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TableModelListener.class) {
                ((TableModelListener) listeners[i + 1]).tableChanged(e);
            }
        }
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
        listenerList.add(TableModelListener.class, l);
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        listenerList.remove(TableModelListener.class, l);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return Object.class;
    }

    @Override
    public int getColumnCount() {
        return columnIdentifiers.size();
    }

    @Override
    public String getColumnName(int column) {
        // A column index past the identifiers, or a null identifier, gives an empty name instead
        // of an exception.
        Object id = column < columnIdentifiers.size() ? columnIdentifiers.get(column) : null;
        return id == null ? "" : id.toString();
    }

    @Override
    public int getRowCount() {
        return dataVector.size();
    }

    /**
     * 模型本身不记录选中行
     */
    @Override
    public boolean isRowSelected(int rowIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Throws if row or column is out of range; columns below getColumnCount exist in every row
        // because rows are padded when they are added.
        return dataVector.get(row).get(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    /**
     * 修改单元格的值，并发出该单元格的更新事件
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        dataVector.get(row).set(column, value);
        // The event names only the edited row and column.
        fireTableChanged(new TableModelEvent(this, row, row, column));
    }

    /**
     * 行补足到列数
     */
    private Vector newRow(Vector row) {
        // Only grows the row, in place, so the caller's vector itself is changed; it never trims a
        // longer row.
        if (row.size() < getColumnCount()) {
            row.setSize(getColumnCount());
        }
        return row;
    }

    private static Vector toVector(Object[] values) {
        Vector v = new Vector();
        // A null array yields an empty vector.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                v.add(values[i]);
            }
        }
        return v;
    }
}
