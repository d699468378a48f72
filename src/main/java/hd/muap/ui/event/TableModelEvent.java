/*
 * Describes a change to a table model as a row range, a column and a change type. Both shorter
 * constructors delegate to the full one with type UPDATE, and the getters return the stored values
 * unchanged.
 */
package hd.muap.ui.event;

import hd.muap.ui.model.TableModel;

import java.util.EventObject;

/**
 * 表格模型事件：类型 1 新增、0 更新、-1 删除，行范围 firstRow..lastRow，列 -1 表示所有列
 */
public class TableModelEvent extends EventObject {

    public static final int INSERT = 1;
    public static final int UPDATE = 0;
    public static final int DELETE = -1;
    /**
     * Shares -1 with DELETE, but the two go in different fields, column and type.
     */
    public static final int ALL_COLUMNS = -1;

    protected int type;
    protected int firstRow;
    protected int lastRow;
    protected int column;

    /**
     * 单行（或 -1 表示表结构）更新，所有列
     */
    public TableModelEvent(TableModel source, int row) {
        // For example row 4 gives firstRow 4, lastRow 4, column -1 and type 0.
        this(source, row, row, ALL_COLUMNS, UPDATE);
    }

    /**
     * 行范围内指定列的更新
     */
    public TableModelEvent(TableModel source, int firstRow, int lastRow, int column) {
        this(source, firstRow, lastRow, column, UPDATE);
    }

    /**
     * Values are stored as given, with no check that firstRow is at most lastRow or that type is
     * one of the three constants.
     */
    public TableModelEvent(TableModel source, int firstRow, int lastRow, int column, int type) {
        super(source);
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.column = column;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getColumn() {
        return column;
    }
}
