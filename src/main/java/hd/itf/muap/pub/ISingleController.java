package hd.itf.muap.pub;

/**
 * 单主子表主表使用接口(使用后不显示表头部分项)
 *
 */
public interface ISingleController {
	/**
	 * 是否是单主子表主表明细界面
	 * @return
	 */
	boolean isSingleDetail();
}
