/*
 * ListView of TreeElement nodes that starts with the level 0 nodes and edits the adapter's list in
 * place on clicks. Clicking a node with children either inserts its direct children after it or
 * removes the deeper rows that follow it. Clicking a leaf calls the LastLevelItemClickListener.
 * initData must run before any click, since it creates the adapter and installs the click handler.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表：先显示顶层节点，点击有下级的节点展开/收起，点击末级节点回调 LastLevelItemClickListener
 */
public class TreeView extends ListView implements AdapterView.OnItemClickListener {

	/** 全部节点 **/
	private List<TreeElement> allElements = new ArrayList<TreeElement>();

	private TreeViewAdapter adapter = null;

	private LastLevelItemClickListener lastLevelItemClickCallBack = null;

	public interface LastLevelItemClickListener {
		void onLastLevelItemClick(int position, TreeViewAdapter adapter);
	}

	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initData(Context context, List<TreeElement> elements) {
		allElements = elements;
		List<TreeElement> shown = new ArrayList<TreeElement>();
		for (TreeElement element : elements) {
			// Only level 0 nodes are shown at first, whatever their parentId.
			if (element.getLevel() == 0) {
				shown.add(element);
			}
		}
		adapter = new TreeViewAdapter(context, shown);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public void setLastLevelItemClickCallBack(LastLevelItemClickListener lastLevelItemClickCallBack) {
		this.lastLevelItemClickCallBack = lastLevelItemClickCallBack;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TreeElement element = (TreeElement) adapter.getItem(position);
		if (!element.isHasChild()) {
			if (lastLevelItemClickCallBack != null) {
				lastLevelItemClickCallBack.onLastLevelItemClick(position, adapter);
			}
			return;
		}
		// This is the adapter's own list, so the changes show after notifyDataSetChanged.
		List<TreeElement> shown = adapter.getElements();
		if (element.isExpanded()) {
			// 收起：去掉其后层级更深的节点
			while (position + 1 < shown.size() && shown.get(position + 1).getLevel() > element.getLevel()) {
				// For shown rows A (level 0), A1 (1), A2 (1, expanded), A21 (2), B (0), a click on
				// A at 0 removes A1, A2 and A21 and stops at B, whose level is not deeper; removed
				// nodes are marked collapsed, so they reopen closed.
				shown.remove(position + 1).setExpanded(false);
			}
			element.setExpanded(false);
		} else {
			// 展开：直接下级插在其后
			int at = position + 1;
			for (TreeElement child : allElements) {
				if (element.getId().equals(child.getParentId())) {
					// Children go in allElements order right after the node, so a later expand of
					// a child inserts between that child and its next sibling.
					shown.add(at++, child);
				}
			}
			element.setExpanded(true);
		}
		adapter.notifyDataSetChanged();
	}
}
