/*
 * Lays out a UIRefLayout with gap 10 holding a text box and a 60 x 30 button inside a 300 x 50 box
 * and checks where the first layout pass puts both children.
 */
package hd.muap.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ImageButton;

import hd.muap.pub.tools.PubTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIRefLayoutTest {

	/** 参照框的第一次布局：按钮得到它自己的大小，在间隔之后竖直居中，文本框占其余的宽度 */
	@Test
	public void firstLayoutGivesTheButtonItsSize() {
		Context c = RuntimeEnvironment.getApplication();
		UIRefLayout ref = new UIRefLayout(c, 10);
		EditText text = new EditText(c);
		ImageButton button = new ImageButton(c);
		button.setMinimumWidth(60);
		button.setMinimumHeight(30);
		ref.addView(text);
		ref.addView(button);
		ref.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
		ref.layout(0, 0, 300, 50);
		// 300 minus the 10 gap, the 60 button and 5 dp in pixels; the button starts 10 after the
		// text, and its top is (50 - 30) / 2 = 10 from vertical centring, not from the gap.
		int textWidth = 300 - 10 - 60 - PubTools.dip2px(c, 5);
		assertEquals(textWidth, text.getWidth());
		assertEquals(textWidth + 10, button.getLeft());
		assertEquals(60, button.getWidth());
		assertEquals(10, button.getTop());
		assertEquals(30, button.getHeight());
	}
}
