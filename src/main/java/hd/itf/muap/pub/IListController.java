/*
 * A list controller that adds switches for showing row numbers in the list head and body.
 */
package hd.itf.muap.pub;

public interface IListController extends IBaseController {
	
	/**
	 * 是否显示列表主表行号
	 * @return
	 */
	boolean isShowListHeadRowNumber();
	/**
	 * 是否显示列表子表行号
	 * @return
	 */
	boolean isShowListBodyRowNumber();
}
