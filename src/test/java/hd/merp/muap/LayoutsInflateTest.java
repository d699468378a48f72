/*
 * Inflates every layout resource of the app under a Material light theme. Failures are collected
 * instead of stopping at the first, so one assertion reports each layout that cannot be built,
 * together with its root cause.
 */
package hd.merp.muap;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * 每个布局都能用应用的上下文加载（布局中的自定义控件类都存在、属性都合法）。
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		// A themed wrapper supplies the theme attributes that layouts may resolve during
		// inflation.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
				android.R.style.Theme_Material_Light_NoActionBar);
		LayoutInflater inflater = LayoutInflater.from(context);
		List<String> failed = new ArrayList<String>();
		// Reflection over the public static fields of R.layout yields every layout id, and
		// getInt(null) works because those fields are static.
		Field[] layouts = R.layout.class.getFields();
		for (Field layout : layouts) {
			try {
				// Each layout gets a fresh parent for its layout params, with attachToRoot false
				// so nothing accumulates.
				inflater.inflate(layout.getInt(null), new FrameLayout(context), false);
			} catch (Throwable e) {
				// Walks to the innermost cause so the report shows the underlying error rather
				// than the inflater's wrapping exception.
				Throwable cause = e;
				while (cause.getCause() != null) {
					cause = cause.getCause();
				}
				failed.add(layout.getName() + ": " + cause);
			}
		}
		// Comparing against an empty list makes a failure print every failing layout name with its
		// cause.
		assertEquals(new ArrayList<String>(), failed);
	}
}
