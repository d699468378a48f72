/*
 * Loads the lines of the text resource "treeview_elements" through ResManager, parses them into
 * TreeElements and passes them to the TreeView in the layout. A listener is then registered so
 * that tapping a last-level item shows that element's title in a short toast. The item is looked
 * up through the adapter that the TreeView hands to the callback.
 */
package hd.muap.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import hd.merp.muap.R;

import java.util.List;

public class TreeViewActivity extends Activity {

	private TreeView treeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tree_view_layout);

		treeView = (TreeView) findViewById(R.id.tree_view);

		List<String> treeElementsString = ResManager.loadTextRes("treeview_elements", this);
		List<TreeElement> treeElements = TreeElementParser.getTreeElements(treeElementsString);

		TreeView.LastLevelItemClickListener itemClickCallBack = new TreeView.LastLevelItemClickListener() {

			@Override
			public void onLastLevelItemClick(int position, TreeViewAdapter adapter) {
				TreeElement element = (TreeElement) adapter.getItem(position);
				Toast.makeText(getApplicationContext(), element.getTitle(), Toast.LENGTH_SHORT).show();
			}
		};

		treeView.initData(this, treeElements);
		treeView.setLastLevelItemClickCallBack(itemClickCallBack);

	}
}
