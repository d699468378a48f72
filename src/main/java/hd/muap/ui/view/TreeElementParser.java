/*
 * Parses id|parentId|title|level lines into TreeElement nodes, then marks each node whose id some
 * node names as its parent.
 */
package hd.muap.ui.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 把文本资源的行解析成树节点。
 * 每行一个节点，格式：编号|上级编号|标题|层级，例如
 * 1||销售管理|0
 * 11|1|销售订单|1
 * 顶层节点层级为 0、上级编号为空；空行忽略。
 */
public class TreeElementParser {

	public static List<TreeElement> getTreeElements(List<String> lines) {
		List<TreeElement> elements = new ArrayList<TreeElement>();
		for (String line : lines) {
			if (line.trim().length() == 0) {
				continue;
			}
			// The -1 limit keeps empty fields, so "1||A|0" splits into four fields with an empty
			// parent; a line with fewer than four fields or a non-numeric level throws.
			String[] fields = line.split("\\|", -1);
			elements.add(new TreeElement(fields[0].trim(), fields[1].trim(), fields[2].trim(),
					Integer.parseInt(fields[3].trim())));
		}
		for (TreeElement parent : elements) {
			for (TreeElement child : elements) {
				// One match is enough to mark the node, so the inner scan stops at the first
				// child.
				if (parent.getId().equals(child.getParentId())) {
					parent.setHasChild(true);
					break;
				}
			}
		}
		return elements;
	}
}
