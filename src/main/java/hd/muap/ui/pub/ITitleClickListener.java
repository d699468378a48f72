package hd.muap.ui.pub;

import android.view.View;

/**
 * Implemented by a Context hosting a HeaderView to receive taps on the title.
 */
public interface ITitleClickListener {
	public void onTitleClick(View view);
	
}
