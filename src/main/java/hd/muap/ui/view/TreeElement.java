/*
 * Mutable node of the tree list. id, parentId, title and level are fixed at construction; hasChild
 * is set by TreeElementParser, and expanded is toggled by TreeView as rows are opened and closed.
 */
package hd.muap.ui.view;

/**
 * 树节点：编号、上级编号、标题、层级（0 为顶层），是否有下级、是否已展开
 */
public class TreeElement {

	private String id;
	private String parentId;
	private String title;
	private int level;
	/**
	 * False until the parser finds a node whose parentId equals this id.
	 */
	private boolean hasChild = false;
	private boolean expanded = false;

	public TreeElement(String id, String parentId, String title, int level) {
		this.id = id;
		this.parentId = parentId;
		this.title = title;
		this.level = level;
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getTitle() {
		return title;
	}

	public int getLevel() {
		return level;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
