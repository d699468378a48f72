/*
 * Event codes passed to handlers; the fields are static but not final, so they are not
 * compile-time constants.
 */
package hd.itf.muap.pub;

public class IEvent {

	/** 编辑后事件码 */
	public static String AFTEREDIT = "AFTEREDIT";

	/** 选择事件码 */
	public static String SELECT = "SELECT";

	/** 增加表体一行事件码 */
	public static String ADDROW = "ADDROW";

	/** 定位事件码 */
	public static String LOCATION = "LOCATION";
	/**
	 * 更新界面
	 */
	public static String UPDATEVIEW = "UPDATEVIEW";
}
