/*
 * Table model for bill body rows, built from BillItem definitions with a row-number column and a
 * selection column placed in front of the caller's items. Beside the cell data it keeps a status
 * list indexed like the rows, a map of row editability keyed by row index, and the raw vectors of
 * deleted rows; addLine, delLine, setValueAt and the after-edit event keep these in step with the
 * data. Rows are turned into VO objects and back by reflection through BillTools, matching VO
 * attributes to item codes. Row-change and after-edit events copy cell values into the BillItems,
 * and the edit events then notify registered BillEditListeners. A lazily built companion model
 * shows only the row-number column and forwards the rest to this model.
 */
package hd.muap.ui.model;

import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.bill.BillEditEvent;
import hd.muap.ui.bill.BillEditListener;
import hd.muap.ui.bill.BillItem;
import hd.muap.ui.event.DefaultTableScrollViewListener;
import hd.muap.ui.event.DefaultTableSelectionListener;
import hd.muap.ui.event.TableModelListener;
import hd.muap.ui.event.TableScrollViewListener;
import hd.muap.ui.event.TableSelectionListener;
import hd.muap.ui.view.UIComboBox;
import hd.muap.ui.view.UIPasswordField;
import hd.muap.ui.view.UIRefPane;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 *
 * 本类是单据数据模型类，继承计算TableModel 类，对TableModel类进行扩展应用
 *
 */

public class BillModel extends DefaultTableModel {

    /** 默认状态 **/
    public static final int NORMAL = 0;
    /** 内存新增状态 **/
    public static final int ADD = 1;
    /** 内存修改状态 **/
    public static final int MODIFICATION = 2;
    /** 内存删除状态 **/
    public static final int DELETE = 3;
    /** 选中状态 **/
    public static final int SELECTED = 4;
    /** 未状态 **/
    public static final int UNSTATE = -1;

    /**
     * 表体项对象
     **/
    protected BillItem[] bodyItems = null;

    /**
     * 用户真实表体项
     **/
    protected BillItem[] realBodyItems = null;

    /**
     * 编辑属性
     **/
    HashMap<Integer, Boolean> rowEditable = new HashMap<Integer, Boolean>();

    /**
     * 删除行数据
     **/
    Vector<Vector> deleteDataVector = new Vector<Vector>();
    /**
     * 行状态
     **/
    ArrayList<Integer> rowStatus = new ArrayList<Integer>();

    /**
     * Created on the first getRowNOModel call and reused afterwards; null until then.
     */
    protected BillModel rowNOModel =  null;


    /**
     * Built lazily by getTableScrollViewListener, so all callers of one model share the same
     * instance and the same set of synced scroll views.
     */
    protected DefaultTableScrollViewListener tableScrollViewListener = null;

    /**
     * Built lazily by getTableSelectionViewListener and shared the same way, so all registered
     * tables mirror one another's selection.
     */
    protected DefaultTableSelectionListener tableSelectionViewListener = null;

    /**
     *
     * 默认构造
     *
     */
    public BillModel() {

    }

    /**
     *
     * 构造函数
     *
     * @param rowCount
     *            行数
     * @param columnCount
     *            列数
     */
    public BillModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    /**
     *
     * 构造函数
     *
     * @param data
     *            数据
     * @param columnCount
     *            列数
     */
    public BillModel(Vector data, int columnCount) {
        super(data, columnCount);
    }

    /**
     *
     * 构造函数
     *
     * @param data
     *            数据
     * @param columnNames
     *            列名
     */
    public BillModel(Vector data, Vector columnNames) {
        super(data, columnNames);
    }

    /**
     *
     * 构造函数
     *
     * @param bodyItems
     *            字段
     */
    public BillModel(BillItem[] bodyItems) {
        // Kept without the two leading columns, so real item k sits at model column k + 2; for
        // example real item 0 is column 2.
        realBodyItems = bodyItems;
        // bodyItems must hold at least one item, since its first item supplies the context and
        // position for both added columns. Column 0 is the row-number item, whose cells getValueAt
        // computes rather than reads.
        BillItem rowItem = new BillItem(bodyItems[0].getContext());
        rowItem.setItemcode("rowno");
        rowItem.setItemname("行号");
        rowItem.setDatatype(0);
        rowItem.setPos(this.realBodyItems[0].getPos());

        rowItem.setIslistshow(true);
        rowItem.setIscardshow(true);
        rowItem.setBeanwidth(50);

        // Column 1 is the selection item: datatype 4 makes getColumnClass report Boolean, and
        // isCellEditable always lets this column be edited.
        BillItem selectItem = new BillItem(bodyItems[0].getContext());
        selectItem.setItemcode("isselected");
        selectItem.setItemname("选择");
        selectItem.setDatatype(4);
        selectItem.setPos(bodyItems[0].getPos());
        selectItem.setIsedit(true);
        selectItem.setIslistshow(true);
        selectItem.setIscardshow(true);
        selectItem.setBeanwidth(50);

        ArrayList<BillItem> list = new ArrayList<BillItem>();
        list.add(rowItem);
        list.add(selectItem);
        // The caller's items follow from index 2 on; passing three items gives a model with five
        // columns.
        list.addAll(Arrays.asList(bodyItems));
        this.bodyItems = list.toArray(new BillItem[0]);

        ArrayList<String> col_name = new ArrayList<String>();
        for (int i = 0; i < this.bodyItems.length; i++) {
            col_name.add(this.bodyItems[i].getItemname());
        }
        // Column names are taken from the items in their final order, and the data is reset with
        // null row data.
        setDataVector((Object[][]) null, col_name.toArray());
    }

    /**
     *
     * 构造函数
     *
     * @param columnNames
     *            列名
     * @param rowCount
     *            行数
     */
    public BillModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    /**
     *
     * 构造函数
     *
     * @param data
     *            数据
     * @param columnNames
     *            列名
     */
    public BillModel(final Object[][] data, final Object[] columnNames) {
        super(data,columnNames);
    }

    /**
     *
     * 获取列的名称
     *
     * @param column
     *            列数
     */
    public String getColumnName(int column) {
        // With items present, the name comes from the item at that model index, so columns 0 and 1
        // show the added items' names; without items the superclass decides.
        return getBodyItems() != null ? getBodyItems()[column].getItemname()
                : super.getColumnName(column);
    }

    /**
     *
     * 获取列数据 class
     *
     * @param columnIndex
     *            列数
     */
    public Class<?> getColumnClass(int columnIndex) {
        Class c = null;
        if(getBodyItems() == null){
            c = super.getColumnClass(columnIndex);
        }else{
            // Maps the item's datatype code to the class a cell is treated as; codes 3, 5 and 8
            // all give UIRefPane, and any unlisted code, including the row-number column's 0,
            // gives String.
            switch(getBodyItems()[columnIndex].getDatatype()){
                case 1:
                    c = Integer.class;
                    break;
                case 2:
                    c = Double.class;
                    break;
                case 3:
                case 8:
                    c = UIRefPane.class;
                    break;
                case 4:
                    c = Boolean.class ;
                    break;
                case 5:
                    c = UIRefPane.class;
                    break;
                case 6:
                    c = UIComboBox.class;
                    break;
                case 13:
                    c = UIPasswordField.class;
                    break;
                default:
                    c = String.class;
                    break;
            }
        }
        return c;
    }

    @Override
    public int getColumnCount() {
        // Once items exist the column count is the item count, two more than the caller's items
        // when the model is built from a BillItem array.
        return getBodyItems() == null ? super.getColumnCount()
                : getBodyItems().length;
    }

    /**
     *
     * 获取表体
     *
     * @return 表体
     */
    public BillItem[] getBodyItems() {
        return bodyItems;
    }

    /**
     *
     * 获取用户真实单据表体
     *
     * @return 表体
     */
    public BillItem[] getRealBodyItems() {
        return realBodyItems;
    }

    /**
     *
     * 获取字段
     *
     * @param itemCode
     *            字段编码
     * @return 字段
     */
    public BillItem getBillItemByCode(String itemCode) {
        // Linear search by exact item code, the added codes rowno and isselected included; returns
        // null when no item matches and requires bodyItems to be non-null.
        for (int i = 0; i < getBodyItems().length; i++) {
            if (getBodyItems()[i].getItemcode().equals(itemCode)) {
                return getBodyItems()[i];
            }
        }
        return null;
    }

    /**
     *
     * 设置真实表体
     *
     * @param realBodyItems
     *            表体字段
     */
    public void setRealBodyItems(BillItem[] realBodyItems) {
        // Precondition: this.bodyItems is already set, because its first item supplies the context
        // for the new leading items. The layout is rebuilt as in the BillItem array constructor:
        // row number, selection, then the given items.
        this.realBodyItems = realBodyItems;
        BillItem rowItem = new BillItem(this.bodyItems[0].getContext());
        rowItem.setItemcode("rowno");
        rowItem.setItemname("行号");
        rowItem.setDatatype(0);
        rowItem.setPos(realBodyItems[0].getPos());
        BillItem selectItem = new BillItem(this.bodyItems[0].getContext());
        selectItem.setItemcode("isselected");
        selectItem.setItemname("选择");
        selectItem.setDatatype(4);
        selectItem.setPos(this.bodyItems[0].getPos());
        selectItem.setIsedit(true);
        ArrayList<BillItem> list = new ArrayList<BillItem>();
        list.add(rowItem);
        list.add(selectItem);
        list.addAll(Arrays.asList(realBodyItems));
        this.bodyItems = list.toArray(new BillItem[0]);
        ArrayList<String> col_name = new ArrayList<String>();
        for (int i = 0; i < this.bodyItems.length; i++) {
            col_name.add(this.bodyItems[i].getItemname());
        }
        setDataVector((Object[][]) null, col_name.toArray());
        // Listeners are told the column structure changed only after the items, names and data
        // have all been replaced.
        fireTableStructureChanged();
    }


    /**
     *
     * 获取VO 数据
     *
     * @param className
     *            VO 类
     * @return VO 数据
     * @throws Exception
     */
    public Serializable[] getBodyVOs(String className) throws Exception {
        // Reads the stored row vectors directly, so column 0 yields whatever was stored there, not
        // the number getValueAt computes; one VO is made per row, in row order.
        return transferVectorTOVOs(className, getDataVector());
    }

    /**
     *
     * 新加行，包含行状态设置
     */
    public void addLine() {
        // Appends an empty row; the status and editability entries added right after put index
        // getRowCount() - 1 on the new row in all three structures.
        addRow(new Object[]{});
        rowStatus.add(ADD);
        rowEditable.put(getRowCount() - 1, true);
        for (int i = 0; i < getBodyItems().length; i++) {
            getBodyItems()[i].setValue(null);
        }
    }

    /**
     *
     * 删除行，设置行状态
     *
     * @param rows
     *            选中行
     */
    public void delLine(int[] rows) {
        // Sorting changes the caller's array; walking it from the largest index down means each
        // removal leaves the smaller indices still to be removed where they were. Example: rows
        // {2, 0} sorts to {0, 2}, so row 2 goes before row 0.
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            if (rows[i] != -1) {
                // Rows added in memory are dropped outright; any other row keeps its raw vector so
                // getBodyChangeVO can report it with DELETE status.
                if (getRowStatus(rows[i]) != ADD) {
                    deleteDataVector.add((Vector) getDataVector().get(rows[i]));
                }
                removeRow(rows[i]);
                // The int argument selects ArrayList.remove by index, so later statuses move up
                // one position, matching the shift of the rows.
                rowStatus.remove(rows[i]);
                // The removed row's key is dropped first; shiftRowEditable then renumbers the keys
                // above it.
                rowEditable.remove(rows[i]);
                shiftRowEditable(rows[i]);
            }
        }
        for (int i = 0; i < getBodyItems().length; i++) {
            getBodyItems()[i].setValue(null);
        }
    }

    /**
     * Moves editability entries of rows after the removed row up by one.
     */
    private void shiftRowEditable(int row) {
        // Builds a new map instead of changing keys while iterating. Example: keys {0, 5} after
        // row 2 was removed become {0, 4}, while keys at or below 2 stay.
        HashMap<Integer, Boolean> shifted = new HashMap<Integer, Boolean>();
        for (Integer key : rowEditable.keySet()) {
            shifted.put(key > row ? key - 1 : key, rowEditable.get(key));
        }
        rowEditable.clear();
        rowEditable.putAll(shifted);
    }

    /**
     *
     * 设置VO数据，遇到空 VO 时停止
     *
     * @param bodyVOs
     *            VO 数据
     * @throws Exception
     */
    public void setBodyVOs(Serializable[] bodyVOs) throws Exception {
        // Starts from an empty table, which also drops earlier statuses, editability entries and
        // deleted rows.
        clearBodyData();
        rowStatus.clear();
        if (bodyVOs != null) {
            // Loading stops at the first null entry, so later VOs are ignored even if non-null; a
            // null array loads nothing.
            for (int i = 0; i < bodyVOs.length && bodyVOs[i] != null; i++) {
                Object[] obj = new Object[getColumnCount()];
                for (int j = 0; j < getColumnCount(); j++) {
                    obj[j] = new Object();
                    // Each column, rowno and isselected included, is read from the VO attribute
                    // named by its item code.
                    obj[j] = BillTools.getAttributeValue(bodyVOs[i], getBodyItems()[j].getItemcode());
                    // Items take a row's values only when the entry at the array's last index is
                    // loaded; if a null entry ends the loop first, item values stay as they were.
                    if (i == bodyVOs.length - 1) {
                        getBodyItems()[j].setValue(obj[j]);
                    }
                }
                addRow(obj);
                // The status attribute is cast to Integer, so a status of another type throws
                // ClassCastException, and a null status is stored as null, which getRowStatus
                // cannot unbox. The set branch runs only when more than i + 1 statuses exist;
                // otherwise the status is appended at index i.
                if (rowStatus.size() > i + 1) {
                    rowStatus.set(i, (Integer) BillTools.getAttributeValue(bodyVOs[i],"status"));
                } else {
                    rowStatus.add((Integer) BillTools.getAttributeValue(bodyVOs[i],"status"));
                }
            }
        }
    }

    /**
     *
     * 获取行列指定位置的数据，getValueAt 的指定列
     *
     * @param row
     *            行
     * @param itemcode
     *            item code
     * @return
     */
    public Object getValueObject(int row, String itemcode) {
        // Resolves the code to a column and reads through getValueAt, so rowno gives the computed
        // row number.
        return getValueAt(row, getColumnByCode(itemcode));
    }

    /**
     *
     * 获取指定 itemcode 在列中的位置
     *
     * @param itemcode
     *            item code
     * @return 位置
     */
    public int getColumnByCode(String itemcode) {
        // Returns the first column whose item code equals the argument, or -1 when none does.
        for (int i = 0; i < getColumnCount(); i++) {
            if (getBodyItems()[i].getItemcode().equals(itemcode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     *
     * 获取指定 itemcode 在列中的位置减一
     *
     * @param itemcode
     *            item code
     * @return 位置
     */
    public int getRealColumnByCode(String itemcode) {
        // Example: with isselected at column 1 this returns 0; a missing code gives -2.
        return getColumnByCode(itemcode) - 1;
    }

    /**
     *
     * 注册 BillEditListener
     *
     * @param l
     *            BillEditListener
     */
    public void addBillEditListener(BillEditListener l) {
        // Stored under the BillEditListener.class key, the key the fire methods scan the listener
        // array for.
        listenerList.add(BillEditListener.class, l);
    }

    /**
     *
     * 处理行改变事件
     *
     * @param e
     *            BillEditEvent
     */
    public void fireTableRowChange(BillEditEvent e) {
        // Does nothing without items. Otherwise every item takes the selected row's value before
        // listeners run, so handlers can read the current row from the items.
        if(getBodyItems()!=null){
            for(int i=0;i<getBodyItems().length;i++){
                getBodyItems()[i].setValue(getValueObject(e.getSelectedRow(),getBodyItems()[i].getItemcode()));
            }
            // Tab code and position come from item 0, the row-number item when the model was built
            // from a BillItem array.
            e.setTabCode(getBodyItems()[0].getTabcode());
            e.setPos(getBodyItems()[0].getPos());
            Object[] listeners = listenerList.getListenerList();
            if (e == null) {
                e = new BillEditEvent(this);
            }
            // The array is read as class/listener pairs from the end, so the most recently added
            // BillEditListener is called first.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == BillEditListener.class) {
                    ((BillEditListener) listeners[i + 1]).bodyRowChange(e);
                }
            }
        }
    }

    /**
     *
     * 处理表格编辑事件
     *
     * @param e
     *            BillEditEvent
     */
    public void fireTableCellAfterEdit(BillEditEvent e) {
        // Requires a status entry for the row. A row not in ADD state becomes MODIFICATION when
        // old and new values differ by equals, null against non-null counting as a change; old
        // null and new 5 is a change, null and null is not.
        if(getRowStatus(e.getSelectedRow()) != ADD){
            if ((e.getOldValue() != null && !e.getOldValue().equals(
                    e.getValue()))
                    || (e.getValue() != null && !e.getValue().equals(
                    e.getOldValue()))) {
                rowStatus.set(e.getSelectedRow(), MODIFICATION);
            }
        }
        // Events that arrive without an item are filled from the selected column, and that item
        // takes the cell's current value; events that carry an item pass on unchanged.
        if(e.getItem() == null){
            e.setKey(getBodyItems()[e.getSelectedCol()].getItemcode());
            e.setItem(getBodyItems()[e.getSelectedCol()]);
            e.setTabCode(getBodyItems()[e.getSelectedCol()].getTabcode());
            e.setPos(getBodyItems()[e.getSelectedCol()].getPos());
            getBodyItems()[e.getSelectedCol()].setValue(getValueObject(e.getSelectedRow(), e.getKey()));
        }
        Object[] listeners = listenerList.getListenerList();
        if (e == null) {
            e = new BillEditEvent(this);
        }
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == BillEditListener.class) {
                ((BillEditListener) listeners[i + 1]).afterEdit(e);
            }
        }
    }


    /**
     *
     * 处理表格编辑事件
     *
     * @param e
     *            BillEditEvent
     */
    public void fireTableCellBeforeEdit(BillEditEvent e) {
        // Skipped entirely without items. Unlike after-edit, key, item, tab code and position are
        // always overwritten from the selected column, and no cell value is copied.
        if (getBodyItems() != null) {
            e.setKey(getBodyItems()[e.getSelectedCol()].getItemcode());
            e.setItem(getBodyItems()[e.getSelectedCol()]);
            e.setTabCode(getBodyItems()[e.getSelectedCol()].getTabcode());
            e.setPos(getBodyItems()[e.getSelectedCol()].getPos());
            Object[] listeners = listenerList.getListenerList();
            if (e == null) {
                e = new BillEditEvent(this);
            }
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == BillEditListener.class) {
                    ((BillEditListener) listeners[i + 1]).beforeEdit(e);
                }
            }
        }
    }

    /**
     *
     * 清除 body数据
     */
    public void clearBodyData() {
        // Removes from the last row down so each index is still valid when reached. Clearing the
        // deleted rows means rows removed before this call are no longer reported by
        // getBodyChangeVO.
        for (int i = getRowCount() - 1; i >= 0; i--) {
            removeRow(i);
        }
        rowStatus.clear();
        rowEditable.clear();
        deleteDataVector.clear();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Column 1, the selection column, stays editable even in rows locked with
        // setRowEditable(row, false).
        if (column == 1) {
            return true;
        }
        // Only an explicit false locks the row; with no entry or true, the column's item decides.
        if (rowEditable.get(row) != null) {
            if (!rowEditable.get(row)) {
                return false;
            }
        }
        // The temporary flag, when set, overrides the item's own flag; both live on the column's
        // item, so they apply to every row that is not locked.
        return (getBodyItems()[column].getTempedit() == null ? getBodyItems()[column]
                .getIsedit()
                : getBodyItems()[column].getTempedit());
    }

    /**
     *
     * 设置表格编辑性
     *
     * @param row
     *            row
     * @param itemcode
     *            item code
     * @param editable
     *            是否可编辑
     */
    public void setCellEditable(int row, String itemcode, boolean editable) {
        // Here a row with no entry counts as not editable, so it gets an explicit true. The flag
        // is then set on the column's item, so it affects that column in every unlocked row; an
        // unknown code gives index -1 and throws ArrayIndexOutOfBoundsException.
        if (!getRowEditenable(row)) {
            setRowEditable(row, true);
        }
        getBodyItems()[getColumnByCode(itemcode)].setTempedit(editable);
    }

    /**
     *
     * 设置行是否可编辑
     *
     * @param row
     *            row
     * @param enable
     *            是否可编辑
     */
    public void setRowEditable(int row, boolean enable) {
        rowEditable.put(row, enable);
    }

    /**
     *
     * 获取行是否可编辑
     *
     * @param row
     *            row
     * @return 是否可编辑
     */
    public boolean getRowEditenable(int row) {
        // A missing entry reports false here, whereas isCellEditable treats a missing entry as
        // deferring to the item.
        return rowEditable.get(row) == null ? false : rowEditable.get(row);
    }

    /**
     *
     * 设置表体是否可编辑
     *
     * @param enable
     *            是否可编辑
     */
    public void setEditable(boolean enable) {
        // Covers only rows that exist now; rows added later by addLine get true, and rows loaded
        // by setBodyVOs or addVO get no entry.
        for (int i = 0; i < getRowCount(); i++) {
            setRowEditable(i, enable);
        }
    }

    /**
     *
     * 设置行状态
     *
     * @param row
     *            row
     * @param status
     *            状态
     */
    private void setRowStatus(int row, int status) {
        if (row <= getRowCount() - 1) {
            rowStatus.set(row, status);
        }
    }

    /**
     *
     * 设置行选择
     *
     * @param row
     *            row
     * @param rowselect
     *            是否选中
     */
    public void setRowSelected(int row, boolean rowselect) {
        if (rowselect) {
            // Goes through setValueAt, so changing the flag marks a row not in ADD state as
            // MODIFICATION; without an isselected column the index is -1 and setValueAt ignores
            // the write.
            setValueAt(true, row, "isselected");
        } else {
            setValueAt(false, row, "isselected");
        }
    }

    /**
     *
     * 获取行状态
     *
     * @param row
     *            row
     * @return row 行状态
     */
    public int getRowStatus(int row) {
        // Throws IndexOutOfBoundsException when no status was recorded for the row, and
        // NullPointerException on unboxing when the stored status is null.
        return rowStatus.get(row);
    }

    /**
     *
     * 将 Vector 转化成 VO
     *
     * @param className
     *            VO 类名
     * @param vector
     *            Vector
     * @return VO 数据
     * @throws Exception
     */
    private Serializable[] transferVectorTOVOs(String className,
                                               Vector<Vector> vector) throws Exception {
        // Makes one VO per row vector, keeping row order.
        ArrayList<Serializable> list = new ArrayList<Serializable>();
        for (int i = 0; i < vector.size(); i++) {
            Serializable bodyVO = transferVectorTOVO(className, vector
                    .get(i));
            list.add(bodyVO);
        }
        return list.toArray(new Serializable[0]);
    }

    /**
     *
     * 将 Vector 转化成 VO
     *
     * @param className
     *            VO 类名
     * @param vector
     *            Vector
     * @return VO 数据
     * @throws Exception
     */
    private Serializable transferVectorTOVO(String className,
                                            Vector<Object> vector) throws Exception {
        // The class is loaded by name and built with its no-argument constructor; lookup or
        // creation failures propagate to the caller.
        Serializable bodyVO = (Serializable) Class.forName(className)
                .newInstance();
        // Every item, the leading ones included, is copied from the vector slot with the same
        // index into the attribute named by its code, so each vector needs at least as many slots
        // as there are items.
        for (int j = 0; j < getBodyItems().length; j++) {
            Object obj = vector.get(j);
            BillTools.setAttributeValue(bodyVO,
                    getBodyItems()[j].getItemcode(), obj);
        }
        return bodyVO;
    }

    /**
     *
     * 获取已删除、新增和修改的表体 VO
     *
     * @param className
     *            VO 类名
     * @return VO 数据
     * @throws Exception
     */
    public Serializable[] getBodyChangeVO(String className) throws Exception {
        // Deleted rows come first, each stamped DELETE, then current rows in order stamped ADD or
        // MODIFICATION; rows in any other state are left out. Example: one deleted row plus rows
        // in states ADD, NORMAL, MODIFICATION gives three VOs: the deleted one, row 0 and row 2.
        ArrayList<Serializable> list = new ArrayList<Serializable>();
        for (int i = 0; i < deleteDataVector.size(); i++) {
            Serializable bodyVO = transferVectorTOVO(className,
                    deleteDataVector.get(i));
            BillTools.setAttributeValue(bodyVO, "status", DELETE);
            list.add(bodyVO);
        }
        for (int i = 0; i < getRowCount(); i++) {
            if (getRowStatus(i) == ADD) {
                Serializable bodyVO = transferVectorTOVO(className,
                        (Vector) getDataVector().get(i));
                BillTools.setAttributeValue(bodyVO, "status", ADD);
                list.add(bodyVO);
            } else if (getRowStatus(i) == MODIFICATION) {
                Serializable bodyVO = transferVectorTOVO(className,
                        (Vector) getDataVector().get(i));
                BillTools.setAttributeValue(bodyVO, "status", MODIFICATION);
                list.add(bodyVO);
            }
        }
        return list.toArray(new Serializable[0]);
    }

    /**
     *
     * 新增一行
     *
     * @param vo
     *            VO 数据
     * @throws Exception
     */
    public void addVO(Serializable vo) throws Exception {
        // Values are read per column by item code, so rowno and isselected come from the VO too.
        Vector<Object> rowData = new Vector<Object>();
        for (int i = 0; i < getColumnCount(); i++) {
            rowData.add(BillTools.getAttributeValue(vo, getBodyItems()[i]
                    .getItemcode()));
        }
        addRow(rowData);
        // Appended after addRow so the status index matches the new row; the cast to Integer
        // applies, and no editability entry is added.
        rowStatus
                .add((Integer) BillTools.getAttributeValue(vo,"status"));
    }

    /**
     *
     * 给指定位置 VO 赋值
     *
     * @param row
     *            row
     * @param vo
     *            VO 数据
     * @throws Exception
     */
    public void setVOAt(int row, Serializable vo) throws Exception {
        // Goes through setValueAt for each column, so range checks, change tracking and numeric
        // formatting all apply, and an out-of-range row writes nothing.
        for (int i = 0; i < getColumnCount(); i++) {
            setValueAt(BillTools.getAttributeValue(vo, getBodyItems()[i]
                    .getItemcode()), row, i);
        }
    }

    /**
     *
     * @param aValue
     *            值
     * @param row
     *            row
     * @param itemcode
     *            item code
     */
    public void setValueAt(Object aValue, int row, String itemcode) {
        // An unknown code resolves to -1, which the column range check in setValueAt rejects
        // without error.
        setValueAt(aValue, row, getColumnByCode(itemcode));
    }

    /**
     *
     * @param className
     *            VO 类
     * @param rows
     *            行列表
     * @return VO 数据
     * @throws Exception
     */
    public Serializable[] getBodyRowVOs(String className, int[] rows)
            throws Exception {
        // Indexes the raw data vector directly, so a row index out of range throws instead of
        // being skipped.
        ArrayList<Serializable> list = new ArrayList<Serializable>();
        for (int i = 0; i < rows.length; i++) {
            Serializable rowVO = transferVectorTOVO(className,
                    (Vector) getDataVector().get(rows[i]));
            list.add(rowVO);
        }
        return list.toArray(new Serializable[0]);
    }

    /**
     *
     * @param className
     *            VO 类
     * @param row
     *            row
     * @return VO 数据
     * @throws Exception
     */
    public Serializable getBodyRowVO(String className, int row)
            throws Exception {
        return getBodyRowVOs(className, new int[]{row})[0];
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Column 0 is not read from the data; it is the 1-based row number as a string, so row 0
        // reads as 1.
        return column == 0 ? (row + 1) + "" : super.getValueAt(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // Writes outside the current row and column range are ignored without error.
        if((row>=0 && row<getRowCount())&&(col>=0 && col<getColumnCount())){
            Object oldValue = getValueAt(row,col);
            if(getRowStatus(row)!=ADD){
                // Rows still in ADD state keep it; other rows become MODIFICATION when the value
                // differs by equals, null against non-null counting as a change.
                if((oldValue != null && !oldValue.equals(value))||(value != null &&  !value.equals(oldValue))){
                    rowStatus.set(row, MODIFICATION);
                }
            }
            BillItem item = getBodyItems()[col];
            // The item takes the raw value, before any formatting of the stored cell.
            item.setValue(value);
            // 数值型字段按字段精度格式化
            if( item.getDatatype() ==  2 && value != null ){
                // The value's text is parsed, so non-numeric input throws NumberFormatException;
                // what gets stored is PubTools.format's result for the item's decimal length.
                Double d= PubTools.format(Double.parseDouble(value.toString()),item.getDecimallength());
                super.setValueAt(d, row, col);
            }else{
                super.setValueAt(value, row, col);
            }

        }
    }

    /**
     *
     * 体选中 VO
     *
     * @param className
     *            VO 类
     * @return VO 数据
     * @throws Exception
     */
    public Serializable[]  getBodySelectedVOs(String className) throws Exception{
        ArrayList<Serializable> list = new ArrayList<Serializable>();
        // Builds VOs for every row first, then keeps those whose isselected attribute is true, in
        // row order.
        Serializable[] bodyVOs = getBodyVOs(className);
        for(int i=0;i<bodyVOs.length;i++){
            // A missing or null "isselected" attribute counts as unselected.
            Boolean selected = (Boolean) BillTools.getAttributeValue(bodyVOs[i], "isselected");
            if(selected!=null && selected){
                list.add(bodyVOs[i]);
            }
        }
        return list.toArray(new Serializable[0]);
    }

    @Override
    public boolean isRowSelected(int rowIndex) {
        Object obj = getValueAt(rowIndex,1);
        // A true in column 1 marks the row selected whatever the superclass says; false or null
        // falls back to it, and a non-Boolean value there throws ClassCastException.
        return obj==null || !(Boolean)obj ? super.isRowSelected(rowIndex) : true;
    }

    public TableScrollViewListener getTableScrollViewListener() {
        // Created once and shared, so the row-number model, which delegates here, syncs scrolling
        // through the same listener.
        if(tableScrollViewListener == null){
            tableScrollViewListener = new DefaultTableScrollViewListener();
        }
        return tableScrollViewListener;
    }


    public TableSelectionListener getTableSelectionViewListener() {
        // Created once and shared with the row-number model, so selection is mirrored through a
        // single listener.
        if(tableSelectionViewListener == null){
            tableSelectionViewListener = new DefaultTableSelectionListener();
        }
        return tableSelectionViewListener;
    }

    public BillModel getRowNOModel() {
        // Built once; the inner instance reads this model's state, so both views show the same
        // rows.
        if(rowNOModel == null){
            rowNOModel = new RowNOModel();
        }
        return rowNOModel;
    }

    /**
     * Single-column view of the outer model: the column count is fixed at 1, so only the
     * row-number column shows, while items, values, row count, column lookups and listener
     * registration go to the outer instance.
     */
    class RowNOModel extends BillModel{
        int columnCount = 1;

        public RowNOModel() {
        }

        @Override
        public int getColumnCount() {
            return columnCount;
        }

        @Override
        public int getColumnByCode(String itemcode) {
            return BillModel.this.getColumnByCode(itemcode);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return BillModel.this.getColumnClass(columnIndex);
        }

        @Override
        public int getRowCount() {
            return BillModel.this.getRowCount();
        }

        @Override
        public String getColumnName(int column) {
            return BillModel.this.getColumnName(column);
        }

        @Override
        public BillItem[] getBodyItems() {
            return BillModel.this.getBodyItems();
        }

        @Override
        public Object getValueAt(int row, int column) {
            return BillModel.this.getValueAt(row,column);
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Writes land in the outer model, so its range checks and status tracking apply.
            BillModel.this.setValueAt(value,row,column);
        }

        @Override
        public void addTableModelListener(TableModelListener l) {
            // Listeners registered here are attached to the outer model and receive its table
            // events.
            BillModel.this.addTableModelListener(l);
        }

        @Override
        public void addBillEditListener(BillEditListener l) {
            BillModel.this.addBillEditListener(l);
        }

        @Override
        public TableScrollViewListener getTableScrollViewListener() {
            return BillModel.this.getTableScrollViewListener();
        }

        @Override
        public TableSelectionListener getTableSelectionViewListener() {
            return BillModel.this.getTableSelectionViewListener();
        }

        @Override
        public void fireTableRowChange(BillEditEvent e) {
            // Row changes fire on the outer model, so its items and its BillEditListeners are the
            // ones used.
            BillModel.this.fireTableRowChange(e);
        }
    }


    class TotalModel extends BillModel{
        @Override
        public int getRowCount() {
            return 1;
        }

        @Override
        public int getColumnCount() {
            return BillModel.this.getColumnCount();
        }
    }
}
