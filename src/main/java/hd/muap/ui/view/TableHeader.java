/*
 * A TableLayout whose first child must be a TableRow holding the header cells; otherwise the cast
 * fails. getHeaderColumnView returns the cell at a column index, and getColumnWidth returns that
 * cell's current width in pixels, which is 0 before layout.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

public class TableHeader  extends TableLayout {
	
    public TableHeader(Context context) {
        super(context);
    }

    public TableHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public int getColumnWidth(int index){
    	return getHeaderColumnView(index).getWidth();
    	
    }
    
    public View getHeaderColumnView(int index){
		
    	TableRow row = (TableRow)getChildAt(0);
    	return row.getChildAt(index);
    	
    }
    

}
