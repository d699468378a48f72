/*
 * Dialog that shows a reference-picking view and, on OK, passes the selection to an
 * OnRefSetListener. An AbstractRefUI view is initialized if needed and loaded with the match text
 * before it is shown. On OK, its selected records go to onRefSet(Serializable[]), while a
 * Spinner's selected position goes to onRefSet(int).
 */
package hd.muap.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import hd.merp.muap.R;

import java.io.Serializable;

public class UIRefDialog extends AlertDialog implements DialogInterface.OnClickListener{
	private View view;
	public UIRefDialog(Context context) {
		super(context);
	}

	public UIRefDialog(Context context, View view, OnRefSetListener callback,
			String matchValue) {
		this(context);
		this.callback = callback;
		this.view = view;
		if (view instanceof AbstractRefUI) {
			if (!((AbstractRefUI) view).isInitUI()) {
				((AbstractRefUI) view).initUI();
			}
			((AbstractRefUI) view).loadDataMatch(matchValue);

		}
		// A view can have only one parent, so a reused view is detached first; the cast requires
		// that parent to be a FrameLayout.
		if (view.getParent() != null)
			((FrameLayout) (view.getParent())).removeView(view);
		setView(view);
		init();
	}

	private void init() {
		setButton(getContext().getText(R.string.ok), this);
		// A null listener makes Cancel simply close the dialog without calling back.
		setButton2(getContext().getText(R.string.cancel),
				(DialogInterface.OnClickListener) null);
	}

	private OnRefSetListener callback;

	public interface OnRefSetListener {
		public void onRefSet(String[] values) throws Exception;

		public void onRefSet(int index);
		
		public void onRefSet(Serializable[] vos) throws Exception;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			if (view instanceof AbstractRefUI) {
				Serializable[] vos = ((AbstractRefUI) view).getSelectedVOs();
				callback.onRefSet(vos);
			} else if (view instanceof Spinner) {
				int index = ((Spinner) view).getSelectedItemPosition();
				callback.onRefSet(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
