/*
 * Builds a SearchDialog on a bare activity over three rows keyed pk and showvalue, then checks
 * that typing into its search box narrows the list to the rows whose showvalue contains the typed
 * text.
 */
package hd.muap.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import hd.merp.muap.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {

	@Test
	public void typingFiltersTheList() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		String[] names = { "01 北京分公司", "02 上海分公司", "03 北京办事处" };
		for (int i = 0; i < names.length; i++) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("pk", "pk" + i);
			row.put("showvalue", names[i]);
			rows.add(row);
		}
		SearchDialog dialog = new SearchDialog(activity);
		dialog.initSearchView(rows, null);
		dialog.show();
		ListView list = (ListView) dialog.findViewById(R.id.searchList);
		assertEquals(3, list.getAdapter().getCount());

		((EditText) dialog.findViewById(R.id.searchText)).setText("北京");
		// Filtering may finish later, so this polls up to 100 times, sleeping 50 ms and running
		// the main looper, until the count leaves 3; that waits at most about 5 seconds.
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 3; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// "北京" matches entries 01 and 03, so two rows remain and the second is 03.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("03 北京办事处", ((HashMap<?, ?>) list.getAdapter().getItem(1)).get("showvalue"));
	}
}
