/*
 * Contract for building the view that displays one table cell's value.
 */
package hd.muap.ui.table;

import android.view.View;

import hd.muap.ui.view.TableView;

/**
 * 单元格渲染器：返回显示单元格值的视图
 */
public interface TableCellRenderer {

	View getTableCellRendererComponent(TableView table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column);
}
