/*
 * Vertical letter strip for the contact list: setIndexText supplies the letters, onDraw spreads
 * them evenly down the height, and dispatchTouchEvent maps the touch height to a letter. While a
 * finger is down or moving, the letter under it goes to the optional listener and the optional
 * TextView, which is hidden again on release.
 */
package hd.merp.mobileapp.contactList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 通讯录右侧的字母索引条：只画给定的字母，触摸时在 TextView 中显示所触字母并通知监听者
 */
public class IndexView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private ArrayList<String> indexText = new ArrayList<String>();
	private OnTouchingLetterChangedListener listener;
	private TextView mTextDialog;
	private Paint paint = new Paint();

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.DKGRAY);
		// 12 dp converted to pixels with the screen density, e.g. 36 px at density 3.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
	}

	public void setTextView(TextView textView) {
		this.mTextDialog = textView;
	}

	public void setIndexText(ArrayList<String> indexText) {
		this.indexText = indexText;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (indexText.isEmpty())
			return;
		// Each letter gets an equal band with its baseline at the band's bottom, e.g. height 260
		// with 26 letters gives h = 10 and the fourth letter at y = 40.
		float h = getHeight() / (float) indexText.size();
		for (int i = 0; i < indexText.size(); i++) {
			String s = indexText.get(i);
			canvas.drawText(s, (getWidth() - paint.measureText(s)) / 2, h * i + h, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Before layout or without letters there is nothing to map, but the event is still
		// consumed.
		if (indexText.isEmpty() || getHeight() == 0)
			return true;
		// Touch height is scaled to a band index: y = 125 on a 260 px strip of 26 letters gives
		// 12.5, truncated to 12.
		int i = (int) (event.getY() / getHeight() * indexText.size());
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mTextDialog != null)
				mTextDialog.setVisibility(View.INVISIBLE);
		} else if (i >= 0 && i < indexText.size()) {
			if (listener != null)
				listener.onTouchingLetterChanged(indexText.get(i));
			if (mTextDialog != null) {
				mTextDialog.setText(indexText.get(i));
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		// Returning true consumes every event, so this view keeps receiving the moves and the
		// release of a gesture; the listener is called again on each move, even within one letter.
		return true;
	}
}
