/*
 * AlertDialog subclass that only forwards the three AlertDialog constructors and adds no behavior
 * of its own.
 */
package hd.muap.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UIDialog extends AlertDialog {
	public UIDialog(Context context) {
		super(context);
	}

	public UIDialog(Context context, int theme) {
		super(context, theme);
	}

	public UIDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

}
