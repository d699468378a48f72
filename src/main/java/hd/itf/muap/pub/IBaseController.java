package hd.itf.muap.pub;

public interface IBaseController {

	/**
	 * 该界面的uitype
	 * @return
	 */
	int getUIType();

	/**
	 * 子表排序
	 * @return
	 */
	String getBodyOrderByCondition();

	/**
	 * Per-tab variant of the body sort condition, keyed by the body tab code.
	 */
	String getBodyOrderByCondition(String tabcode);

	/**
	 * 主表排序
	 * @return
	 */
	String getHeadOrderByCondition();

	String getBillType();

	/**
	 * 单据使用的VO 主表子表VO
	 * @return
	 */
	String[] getBillVOName();

}
