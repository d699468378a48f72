package hd.muap.ui.view;

/**
 * 单据表头卡片布局：单据项之间的间距distance、space（像素）供BillItem计算跨列宽度
 */
public class BillHeadCardLayout {

	/** 单据项之间的距离 */
	public static int distance = 5;
	/** 标签与控件之间的空白 */
	public static int space = 5;
}
