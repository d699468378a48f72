/*
 * Serializable record of one workflow history entry: who checked it, the result, status and notes,
 * the send and deal dates, and amounts in original, local and auxiliary currency, both current and
 * as drafted. Most fields are public, so code can write them directly without the accessors.
 * userobject and workflow_type are private and reachable only through their accessors. Numbers use
 * wrapper types, so each may be null.
 */
package hd.vo.muap.approve;

import java.io.Serializable;

public class WorkFlowNoteInfoVO implements Serializable {
	/**
	 * The explicit null initializers match the default, so every field, initialized or not, starts
	 * null.
	 */
	public String approveresult = null;
	// 审批状态
	public String approvestatus;
	// 审核人
	public String checkname = null;
	// 审批内容
	public String checknote;
	// 币种
	public String currency = null;
	// 审批日期
	public String dealdate;
	// dr
	public Integer dr;
	// 是否推送
	public String ischeck;
	// 组织本币金额
	public Double localMoney;
	// 批语
	public String messagenote;
	// 原币金额
	public Double money;
	// 审批状态图标状态
	public String approvestate;
	// 发送日期
	public String senddate;
	// 发送人
	public String sendername = null;
	// ts
	public String ts;
	// 组织辅币金额
	public Double assMoney;
	// 拟单信息：单据拟定时对应的组织辅币
	public Double preassMoney;
	// 拟单信息：单据拟定时对应的组织本币
	public Double prelocalMoney;
	// 拟单信息：单据拟定时的原币金额
	public Double premoney;

	/**
	 * Unlike most fields here, these two are private and can change only through their setters.
	 */
	private String userobject;
	private String workflow_type;
	public String instruction;
	/**
	 * Stored as text as given; nothing here computes the total duration.
	 */
	public String totaltime;// 审批总耗时
	/**
	 * A Boolean wrapper, so it can be null as well as true or false.
	 */
	public Boolean receivedeleteflag;

	public String getWorkflow_type() {
		return workflow_type;
	}

	public void setWorkflow_type(String workflow_type) {
		this.workflow_type = workflow_type;
	}

	public String getUserobject() {
		return userobject;
	}

	public void setUserobject(String userobject) {
		this.userobject = userobject;
	}

	/**
	 * The three pre* amounts hold values as of drafting, alongside the current assMoney,
	 * localMoney and money.
	 */
	public Double getPreassMoney() {
		return preassMoney;
	}

	public void setPreassMoney(Double preassMoney) {
		this.preassMoney = preassMoney;
	}

	public Double getPrelocalMoney() {
		return prelocalMoney;
	}

	public void setPrelocalMoney(Double prelocalMoney) {
		this.prelocalMoney = prelocalMoney;
	}

	public Double getPremoney() {
		return premoney;
	}

	public void setPremoney(Double premoney) {
		this.premoney = premoney;
	}

	public String getApproveresult() {
		return approveresult;
	}

	public void setApproveresult(String approveresult) {
		this.approveresult = approveresult;
	}

	public String getApprovestatus() {
		return approvestatus;
	}

	public void setApprovestatus(String approvestatus) {
		this.approvestatus = approvestatus;
	}

	/**
	 * The amount getters return Double wrappers, so unboxing a null one to double throws
	 * NullPointerException.
	 */
	public Double getAssMoney() {
		return assMoney;
	}

	public void setAssMoney(Double assMoney) {
		this.assMoney = assMoney;
	}

	public String getCheckname() {
		return checkname;
	}

	public void setCheckname(String checkname) {
		this.checkname = checkname;
	}

	public String getChecknote() {
		return checknote;
	}

	public void setChecknote(String checknote) {
		this.checknote = checknote;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getDealdate() {
		return dealdate;
	}

	public void setDealdate(String dealdate) {
		this.dealdate = dealdate;
	}

	/**
	 * Returns the Integer wrapper; assigning it to an int when it is null throws
	 * NullPointerException.
	 */
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public String getIscheck() {
		return ischeck;
	}

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}

	public Double getLocalMoney() {
		return localMoney;
	}

	public void setLocalMoney(Double localMoney) {
		this.localMoney = localMoney;
	}

	public String getMessagenote() {
		return messagenote;
	}

	public void setMessagenote(String messagenote) {
		this.messagenote = messagenote;
	}

	/**
	 * Returns the original-currency amount; currency names the currency it is in.
	 */
	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	/**
	 * Returns the wrapper as stored, so callers testing it in a condition must handle null first.
	 */
	public Boolean getReceivedeleteflag() {
		return receivedeleteflag;
	}

	public void setReceivedeleteflag(Boolean receivedeleteflag) {
		this.receivedeleteflag = receivedeleteflag;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getApprovestate() {
		return approvestate;
	}

	public void setApprovestate(String approvestate) {
		this.approvestate = approvestate;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	/**
	 * Returns the total time exactly as last set, with no unit or format imposed here.
	 */
	public String getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(String totaltime) {
		this.totaltime = totaltime;
	}

}
