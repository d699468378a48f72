package hd.muap.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays children out in wrapped rows (HORIZONTAL) or wrapped columns (VERTICAL), 5px apart along
 * the line and 1px between rows. onMeasure and onLayout repeat the same walk, so any change to one
 * must be made to the other.
 */
public class LinearRepeatLayout extends LinearLayout {
	
	/**
	 * Distribute children horizontally
	 * @see #getOrientation()
	 * @see #setOrientation(int)
	 */
	public static final int HORIZONTAL = 0;

	/**
	 * Distribute children vertically
	 * @see #getOrientation()
	 * @see #setOrientation(int)
	 */
	public static final int VERTICAL = 1;
	
	int mOrientation;

	public LinearRepeatLayout(Context context) {
		super(context);
	}

	public LinearRepeatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Measures the children first; the wrap logic below reads their measured sizes.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int sumMaxWith = 0;
		int sumMaxHeight = 0;
		int top = 0;
		int left = 0;
		int startX = left;
		int startY = top;
		int maxwidth = 0;
		int gap = 5;
		int upRowMaxHeight = 0;
		int rowdistance = 1;
		int comCount = getChildCount();
		if (getOrientation() == VERTICAL) {
			for (int i = 0; i < comCount; i++) {
				View view = getChildAt(i);
				// Starts a new column when this child would pass the available height. The column
				// width is the widest child so far plus the gap.
				if (view.getMeasuredHeight()+startY > heightSize) {
					startX += (maxwidth+gap);
					startY = 0;
					maxwidth=0;
				}
				maxwidth=Math.max(maxwidth, view.getMeasuredWidth());
				startY += (view.getMeasuredHeight()+rowdistance);
				sumMaxHeight = Math.max(sumMaxHeight, startY);
				
			}
			int sumwidth=startX+maxwidth;
			if (sumwidth > sumMaxWith)
				sumMaxWith = sumwidth;

		}else if (getOrientation() == HORIZONTAL) {			
			//增加总的高度、总的宽度根据child的实际高度、宽度重新累加计算
			int measureWidth=0;
			for (int i = 0; i < comCount; i++) {
				View view = getChildAt(i);
				if (view.getVisibility() != View.GONE) {
					if(measureWidth==0) measureWidth=view.getMeasuredWidth();
					if (i == 0)
						startX = left;
					// A child that is too wide on its own still goes on the current row when it is
					// first, because startX is still at left.
					if (startX + measureWidth > widthSize) {
						// 换行
						if (startX > left) {
							// 只有不是第一个控件换行才换
							sumMaxHeight += (upRowMaxHeight+rowdistance);
							upRowMaxHeight = 0;	
						}						
						startX = left;
						startY = top + sumMaxHeight;
					}
					if(startX + measureWidth <= widthSize || upRowMaxHeight==0) upRowMaxHeight = Math.max(upRowMaxHeight, view
                        .getMeasuredHeight());		
					// Only the last visible child adds the final row's height, plus 1px, to the total.
					if(i==lastVisibleChild()){
						//最后一个控件
						sumMaxHeight += (upRowMaxHeight+rowdistance);						
					}
					maxwidth=Math.max(maxwidth, measureWidth);
					startX += measureWidth+gap;
			    			    
				}
			}
			// In horizontal mode the width is always the full width offered.
			sumMaxWith = widthSize;

		}

		// In vertical mode the height reported here is the tallest column.
		setMeasuredDimension(sumMaxWith, sumMaxHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		int left = 0;
		int startX = left;
		int startY = top;
		int maxwidth = 0;
		int gap = 5;
		int upRowMaxHeight = 0;
		int sumMaxHeight = 0;
		int rowdistance = 1;
		int comCount = getChildCount();
		if (getOrientation() == VERTICAL) {
			for (int i = 0; i < comCount; i++) {
				View view = getChildAt(i);
				// Wraps against the height b - t. The new column restarts at y 0.
				if (view.getMeasuredHeight()+startY > b - t) {
					startX += (maxwidth+gap);
					startY = 0;
					maxwidth=0;
				}
				view.layout(startX, startY, startX+view.getMeasuredWidth(), startY+view.getMeasuredHeight());	
				maxwidth=Math.max(maxwidth, view.getMeasuredWidth());
				startY += (view.getMeasuredHeight()+rowdistance);
				
			}
			int sumwidth=startX+maxwidth;

		}else if (getOrientation() == HORIZONTAL) {		
			int measureWidth=0;
			for (int i = 0; i < comCount; i++) {
				View view = getChildAt(i);
				if (view.getVisibility() != View.GONE) {
					if(measureWidth==0) measureWidth=view.getMeasuredWidth();//第一个控件的宽度,作为每个控件宽度
					if (i == 0)
						startX = left;
					// Wraps against the width r - l, using the same rules as onMeasure.
					if (startX + measureWidth > r - l) {
						// 换行
						if (startX > left) {
							// 只有不是第一个控件换行才换
							sumMaxHeight += (upRowMaxHeight+rowdistance);
							upRowMaxHeight = 0;		
						}						
						startX = left;
						startY = top + sumMaxHeight;
					}
					if(startX + measureWidth <= r - l || upRowMaxHeight==0) upRowMaxHeight = Math.max(upRowMaxHeight, view
                        .getMeasuredHeight());		
					if(i==comCount-1){
						//最后一个控件
						sumMaxHeight += (upRowMaxHeight+rowdistance);						
					}
					// Each child is given the shared cell width, not its own measured width.
					view.layout(startX, startY, startX+measureWidth, startY+view.getMeasuredHeight());
					maxwidth=Math.max(maxwidth, measureWidth);
					startX += measureWidth+gap;
			    			    
				}
			}				
		}
		
	}


	private int lastVisibleChild() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i).getVisibility() != View.GONE) return i;
		}
		return -1;
	}

	/**
	 * Should the layout be a column or a row.
	 *
	 * @param orientation Pass HORIZONTAL or VERTICAL. Default
	 * value is HORIZONTAL.
	 *
	 * @attr ref android.R.styleable#LinearLayout_orientation
	 */
	@Override
	public void setOrientation(int orientation) {
		// This field, not LinearLayout's own, drives both passes. Its default 0 is HORIZONTAL. A
		// relayout is requested only on an actual change.
		if (mOrientation != orientation) {
			mOrientation = orientation;
			requestLayout();
		}
	}

	/**
	 * Returns the current orientation.
	 *
	 * @return either {@link #HORIZONTAL} or {@link #VERTICAL}
	 *
	 * @attr ref android.R.styleable#LinearLayout_orientation
	 */
	@Override
	public int getOrientation() {
		return mOrientation;
	}

	
}
