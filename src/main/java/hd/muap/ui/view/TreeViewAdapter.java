/*
 * BaseAdapter over the list of currently shown TreeElement nodes, which TreeView edits directly.
 * Each row is a TextView with a + or - mark for nodes with children and an indent that grows with
 * the level.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hd.muap.pub.tools.PubTools;

import java.util.List;

/**
 * 树列表适配器：显示当前可见的节点，按层级缩进，有下级的节点前加 +（已展开为 -）
 */
public class TreeViewAdapter extends BaseAdapter {

	private Context context;
	private List<TreeElement> elements;

	public TreeViewAdapter(Context context, List<TreeElement> elements) {
		this.context = context;
		this.elements = elements;
	}

	public List<TreeElement> getElements() {
		return elements;
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift as nodes are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused; otherwise a new one is made.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		TreeElement element = elements.get(position);
		String mark = element.isHasChild() ? (element.isExpanded() ? "- " : "+ ") : "";
		text.setText(mark + element.getTitle());
		int pad = PubTools.dip2px(context, 10);
		// Left padding is pad times (1 + 2 × level): with pad at 20 px, level 0 gets 20 px and
		// level 2 gets 100 px.
		text.setPadding(pad + element.getLevel() * pad * 2, pad, pad, pad);
		return text;
	}
}
