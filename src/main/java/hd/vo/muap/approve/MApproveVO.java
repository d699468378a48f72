/*
 * Serializable row for one pending item in the mobile approval list. It identifies the bill, bill
 * type, workflow instance and organization, and carries the sender, the message text, the status
 * and the dates. Every field starts null. Setters store values unchecked, and no field is derived
 * from another.
 */
package hd.vo.muap.approve;

import java.io.Serializable;

/**
 * 移动待审批单据清单
 */
public class MApproveVO implements Serializable {
	private String billno;           //单据号
	private String pk_billtype;          //单据类型
	private String billtype;          //单据类型名称
	/**
	 * Dates are kept as strings in whatever form the caller supplies; nothing here parses or
	 * checks them.
	 */
	private String senddate;          //单据日期
	/**
	 * billid, pk_billtype, workflowid, pk_org and checkpassflag have the same names and types as
	 * in ApproveInfoVO.
	 */
	private String billid;          //单据主键
	private String messagenote;          //消息内容
	private String approvestatus;          //审批状态
	private String sendman;          //发送人员
	private String workflowid;          //流程实例主键
	private String actiontype;          //待办事由类型
	private String dealdate;          //审定日期
	private String pk_org;          //组织
	/**
	 * A Boolean wrapper, so null is possible alongside true and false.
	 */
	private Boolean checkpassflag;    //审批通过不处理后继审批消息标志
	private String msgtype;    //消息类型

	public String getDealdate() {
		return dealdate;
	}
	public void setDealdate(String dealdate) {
		this.dealdate = dealdate;
	}
	public String getPk_org() {
		return pk_org;
	}
	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}
	public String getBillno() {
		return billno;
	}
	public void setBillno(String billno) {
		this.billno = billno;
	}
	public String getPk_billtype() {
		return pk_billtype;
	}
	/**
	 * The parameter is named pkBilltype, so the bare field name already refers to the field
	 * without this.
	 */
	public void setPk_billtype(String pkBilltype) {
		pk_billtype = pkBilltype;
	}
	public String getBilltype() {
		return billtype;
	}
	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}
	public String getSenddate() {
		return senddate;
	}
	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}
	public String getBillid() {
		return billid;
	}
	public void setBillid(String billid) {
		this.billid = billid;
	}
	public String getMessagenote() {
		return messagenote;
	}
	public void setMessagenote(String messagenote) {
		this.messagenote = messagenote;
	}
	public String getApprovestatus() {
		return approvestatus;
	}
	public void setApprovestatus(String approvestatus) {
		this.approvestatus = approvestatus;
	}
	public String getSendman() {
		return sendman;
	}
	public void setSendman(String sendman) {
		this.sendman = sendman;
	}
	public String getWorkflowid() {
		return workflowid;
	}
	public void setWorkflowid(String workflowid) {
		this.workflowid = workflowid;
	}
	public String getActiontype() {
		return actiontype;
	}
	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}
	public Boolean getCheckpassflag() {
		return checkpassflag;
	}
	public void setCheckpassflag(Boolean checkpassflag) {
		this.checkpassflag = checkpassflag;
	}
	/**
	 * Like every field here, msgtype is returned exactly as last set, or null.
	 */
	public String getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
}
