/*
 * Declares what a table view reads from its data: column count, names and types, row count and
 * selection, cell values and editability, and listeners told of changes.
 */
package hd.muap.ui.model;

import hd.muap.ui.event.TableModelListener;

public interface TableModel  {
	  public void addTableModelListener(TableModelListener l);

	  public Class<?> getColumnClass(int columnIndex) ;

	  public int getColumnCount();

	  public String getColumnName(int columnIndex) ;

	  public int getRowCount() ;
	  
	  public boolean isRowSelected(int rowIndex);

	  public Object getValueAt(int rowIndex, int columnIndex);

	  public boolean isCellEditable(int rowIndex, int columnIndex) ;

	  public void removeTableModelListener(TableModelListener l);

	  /**
	   * Pairs with isCellEditable: the interface itself does not check editability before a write.
	   */
	  public void setValueAt(Object aValue, int rowIndex, int columnIndex);

}
