/*
 * Runs a workflow action on one BillVO or a batch of them.
 */
package hd.muap.itf.pub;

import hd.vo.muap.pub.BillVO;

/**
 * 流程参数接口
 *
 */
public interface IPFBusiAction {
	public Object processAction(String billType, String actionName, BillVO billvo) throws Exception;

	/**
	 * Argument order differs from processAction: actionName comes before billType here.
	 */
	public Object processActionBatch(String actionName, String billType, BillVO[] vos) throws Exception;
}
