/*
 * Serializable carrier for one approval action on a bill: it identifies the bill, its type, the
 * workflow instance and the organization, and carries the dispatch VOs, note, state and pass flag.
 * Each accessor only reads or stores its field.
 */
package hd.vo.muap.approve;

import java.io.Serializable;

public class ApproveInfoVO implements Serializable {
	private String billid;          //单据主键
	private String pk_billtype;		//审批的单据类型主键
	private String workflowid;      //工作流实例主键
	private String pk_org; 	        //组织主键
	/**
	 * Stays null until setDspVOs is called, so readers must allow for a null array.
	 */
	private DispatchVO[] dspVOs = null;	   //审定情况VO
	private String approvenote;	   //附言
	private String state;          //流程的审批状态
	/**
	 * A Boolean wrapper, so besides true and false it may be null, which is also its starting
	 * value.
	 */
	private Boolean checkpassflag; //审核通过不处理后续节点审批动作标志
	
	public String getPk_billtype() {
		return pk_billtype;
	}
	public void setPk_billtype(String pk_billtype) {
		this.pk_billtype = pk_billtype;
	}
	public String getBillid() {
		return billid;
	}
	public void setBillid(String billid) {
		this.billid = billid;
	}
	public String getWorkflowid() {
		return workflowid;
	}
	public void setWorkflowid(String workflowid) {
		this.workflowid = workflowid;
	}
	public String getPk_org() {
		return pk_org;
	}
	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}
	public DispatchVO[] getDspVOs() {
		return dspVOs;
	}
	/**
	 * Keeps the caller's array reference, so later changes to that array show through this object.
	 */
	public void setDspVOs(DispatchVO[] dspVOs) {
		this.dspVOs = dspVOs;
	}
	public String getApprovenote() {
		return approvenote;
	}
	public void setApprovenote(String approvenote) {
		this.approvenote = approvenote;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public Boolean getCheckpassflag() {
		return checkpassflag;
	}
	public void setCheckpassflag(Boolean checkpassflag) {
		this.checkpassflag = checkpassflag;
	}
}
