package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 查询销售订单返回信息VO
 */
public class QueryBillVO implements Serializable {
	/**
	 * This is null until set, so callers must tell an unset result apart from an empty array.
	 */
	public BillVO[] queryVOs = null;// 查询销售订单返回信息返回数据

	/**
	 * 查询销售订单返回信息返回数据初始化方法
	 * 
	 * @return 查询销售订单返回信息返回数据
	 */
	public BillVO[] getQueryVOs() {
		return queryVOs;
	}

	/**
	 * 查询销售订单返回信息返回数据set方法
	 * 
	 * @param queryVOs
	 *            查询销售订单返回信息返回数据
	 */
	public void setQueryVOs(BillVO[] queryVOs) {
		this.queryVOs = queryVOs;
	}

}
