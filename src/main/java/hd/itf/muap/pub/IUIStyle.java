/*
 * Short string codes for UI styles. Detail views append "-D" to their base code, as SINGLE "S"
 * becomes SINGLED "S-D" and BCOMPOSITE "B-C" becomes "B-C-D".
 */
package hd.itf.muap.pub;

/**
 * A "B-" prefix marks bill variants, such as MALL "M" and BMALL "B-M", and reports share "R" with
 * chart "R-T" and map "R-M". Matching is on the exact string, so "S" and "SD" are different
 * styles.
 */
public interface IUIStyle {
	/**
	 * 分组
	 */
	public static final String TAB = "TAB";
	/**
	 * 组合界面
	 */
	public static final String COMPOSITE = "C";
	/**
	 * 组合界面详细界面
	 */
	public static final String COMPOSITED = "C-D";
	/**
	 * 单据列表界面
	 */
	public static final String SINGLE = "S";
	/**
	 * 单据列表详细界面
	 */
	public static final String SINGLED = "S-D";
	/**
	 * 对话框
	 */
	public static final String DIALOG = "D";
	/**
	 * 单主子表
	 */
	public static final  String SD = "SD";
	/**
	 * 轻量级单据界面
	 */
	public static final String MALL = "M";
	/**
	 * 商城使用界面
	 */
	public static final String BMALL = "B-M";
	/**
	 * 单据小火车界面
	 */
	public static final  String BLIST = "B-L";
	/**
	 * 单据组合界面(包含小火车界面和列表界面)
	 */
	public static final String BCOMPOSITE = "B-C";
	/**
	 *  单据组合详细界面
	 */
	public static final String BCOMPOSITED = "B-C-D";
	/**
	 * 单据列表
	 */
	public static final String BSINGLE = "B-S";
	/**
	 * 单据详细界面
	 */
	public static final String BSINGLED = "B-S-D";
	/**
	 * 标准报表
	 */
	public static final String REPORT = "R";
	/**
	 * 图表报表
	 */
	public static final String REPORTT = "R-T";
	/**
	 * 地图
	 */
	public static final String REPORTMAP = "R-M";
	/**
	 * 计划
	 */
	public static final String PLAN = "PLAN";
	/**
	 * 网页
	 */
	public static final String WEB = "WEB";
}
