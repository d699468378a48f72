package hd.itf.muap.pub;

/**
 * Card-view controller; adds card button ids and the row-number flag to the base contract.
 */
public interface ICardController extends IBaseController {
	/**
	 * 显示卡片按钮数组
	 * @return
	 */
	int[] getCardButtonArys();

	/**
	 * 是否显示卡片列排数
	 * @return
	 */
	boolean isShowCardRowNumber();
}
