/*
 * Workflow approval operations for a bill identified by id and bill type: list dispatch choices,
 * approve or unapprove, read the flow graph and approval notes, list pending approvals, and update
 * a note.
 */
package hd.muap.itf.pub;

import hd.vo.muap.approve.ApproveInfoVO;
import hd.vo.muap.approve.DispatchVO;
import hd.vo.muap.approve.MApproveVO;

import java.util.ArrayList;

public interface IMBillApprove {

	public DispatchVO[] queryDispatchVOs(String billId, String billType) throws Exception;

	/**
	 * The DispatchVO array is the set of dispatch choices, of the kind queryDispatchVOs returns.
	 */
	public String approveBill(String billId, String billType, String userId, String appReason, DispatchVO[] dispatchVO)
			throws Exception;

	public String unApproveBill(String billId, String billtype) throws Exception;

	public String queryBillGraph(String billID, String billType) throws Exception;

	public ApproveInfoVO[] queryWorkflownote(String pkBill, String billType) throws Exception;

	public ArrayList<MApproveVO> queryApproveList() throws Exception;

	/**
	 * Returns the flow as raw bytes, keyed by bill key only.
	 */
	public byte[] queryLinkApproveFlow(String pkBill) throws Exception;

	public void updateWorkflownote(String pkBill) throws Exception;
}
