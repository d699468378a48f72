/*
 * EditText subclass that forwards the three standard view constructors; it adds no password
 * handling of its own.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class UIPasswordField extends EditText {
	public UIPasswordField(Context context) {
		super(context);
	}

	public UIPasswordField(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIPasswordField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
}
