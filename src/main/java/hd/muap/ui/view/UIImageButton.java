/*
 * ImageButton subclass that forwards the three standard view constructors and adds nothing;
 * UIRefLayout lays it out as its button child.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class UIImageButton extends ImageButton {
	public UIImageButton(Context context) {
		super(context);
	}

	public UIImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
