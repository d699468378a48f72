/*
 * Two-child layout for a reference field, with an input text box on the left and an image button
 * on the right, spaced by gap. onLayout measures the button for its width, gives the text box the
 * remaining width and full height, and centers the button vertically. A hidden child hands its
 * space to the other. With any child count other than two, nothing is laid out.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import hd.muap.pub.tools.PubTools;

public class UIRefLayout extends ViewGroup {
	public UIRefLayout(Context context) {
		super(context);
	}

	//只在恰好有两个子控件时布局：一个按钮和一个输入文本框，两者之间的间隔为 gap
	int gap = 0;
	public UIRefLayout(Context context,int gapm) {
		super(context);
		gap = gapm;
	}

	public int getGap() {
		return gap;
	}

	@Override
	protected void onLayout(boolean changed, int l,
			int t, int r, int b) {
		int ncomponents = getChildCount();
		if (ncomponents != 2)
			return;
		boolean bButtonVisible = true;
		boolean bTextFieldVisible = true;
		int i = 0;
		// Fallback width, used when neither child is an ImageButton.
		int iButtonWidth = 40;
		for (i = 0; i < ncomponents; i++) {
			if ((this.getChildAt(i) instanceof UITextField)
					|| (this.getChildAt(i) instanceof EditText)) {
				if (this.getChildAt(i).getVisibility() == View.VISIBLE)
					bTextFieldVisible = true;
				else
					bTextFieldVisible = false;
			}
			if ((this.getChildAt(i) instanceof UIImageButton)
					|| (this.getChildAt(i) instanceof ImageButton)) {
				if (this.getChildAt(i).getVisibility() == View.VISIBLE)
					bButtonVisible = true;
				else {
					bButtonVisible = false;
				}
				// The button is measured at its own size, so the first layout pass already has it.
				this.getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				iButtonWidth = this.getChildAt(i).getMeasuredWidth();
			}
		}

		int iTextFieldHeight = this.getHeight();
		// Example: width 300, gap 4, button 40 and a dip2px result of 10 give 300 - 44 - 10 = 246,
		// so the button spans 250 to 290.
		int iTextFieldWidth = this.getWidth() - (gap + iButtonWidth)
				-PubTools.dip2px(getContext(), 5);
		
		if (!bTextFieldVisible) {
			iTextFieldWidth = 0;
			iButtonWidth = this.getWidth();
			// This writes the field itself, so gap stays 0 for later layout passes and for getGap.
			gap = 0;
		}

		// When both children are hidden, none of the branches runs and nothing is laid out.
		if (bButtonVisible && bTextFieldVisible) {
			for (i = 0; i < ncomponents; i++) {
				// Any child that is not a button takes the text-box slot, so a pair without an
				// EditText is still laid out.
				if (!(this.getChildAt(i) instanceof UIImageButton)
						&& !(this.getChildAt(i) instanceof ImageButton))
					this.getChildAt(i).layout(
							0,
							0,
							iTextFieldWidth,
							iTextFieldHeight);
				else {
					// Vertical centering: a height of 60 and a button height of 40 give top = 10.
					int top = (iTextFieldHeight - this.getChildAt(i)
							.getMeasuredHeight()) / 2;
					this.getChildAt(i).layout(
							iTextFieldWidth + gap,
							top,
							iTextFieldWidth + iButtonWidth + gap,
							top+this.getChildAt(i).getMeasuredHeight());
				}
			}
		} else if (bButtonVisible && !bTextFieldVisible) {
			for (i = 0; i < ncomponents; i++) {
				if ((this.getChildAt(i) instanceof UIImageButton)
						|| (this.getChildAt(i) instanceof ImageButton)) {
					this.getChildAt(i).layout(
							0,
							0,
							iButtonWidth,
							iTextFieldHeight);
					break;
				}
			}
		} else if (!bButtonVisible && bTextFieldVisible) {
			iTextFieldWidth = this.getWidth();
			for (i = 0; i < ncomponents; i++) {
				if (!(this.getChildAt(i) instanceof UIImageButton)
						&& !(this.getChildAt(i) instanceof ImageButton)) {
					this.getChildAt(i).layout(
							0,
							0,
							iTextFieldWidth,
							iTextFieldHeight);
					break;
				}
			}

		}
	}
}
