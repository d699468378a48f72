/*
 * Starts TreeViewActivity on its own built-in data and checks the tree list: only level 0 nodes at
 * first, a tap on a root inserts its children right below it, a tap on a leaf toasts its title,
 * and a second tap on the root collapses it again.
 */
package hd.muap.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import hd.merp.muap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TreeViewActivityTest {

	@Test
	public void showsParentsExpandsOnTapAndToastsALeaf() {
		TreeViewActivity activity = Robolectric.buildActivity(TreeViewActivity.class).setup().get();
		TreeView tree = (TreeView) activity.findViewById(R.id.tree_view);
		ListAdapter adapter = tree.getAdapter();
		int parents = adapter.getCount();
		assertTrue(parents > 0);
		for (int i = 0; i < parents; i++) {
			assertEquals(0, ((TreeElement) adapter.getItem(i)).getLevel());
		}

		TreeElement parent = (TreeElement) adapter.getItem(0);
		// Expanding the first root inserts its children right after it, so position 1 is its first
		// child.
		tree.performItemClick(null, 0, 0);
		assertTrue(adapter.getCount() > parents);
		TreeElement child = (TreeElement) adapter.getItem(1);
		assertEquals(parent.getId(), child.getParentId());

		// Walks down from position 1 to the first node without children.
		int leaf = 1;
		while (((TreeElement) adapter.getItem(leaf)).isHasChild()) {
			leaf++;
		}
		tree.performItemClick(null, leaf, leaf);
		assertEquals(((TreeElement) adapter.getItem(leaf)).getTitle(), ShadowToast.getTextOfLatestToast());

		// Tapping the expanded root again removes its shown descendants, restoring the root count.
		tree.performItemClick(null, 0, 0);
		assertEquals(parents, adapter.getCount());
	}
}
