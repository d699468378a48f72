/*
 * Serializable set of options for the approval action buttons. It has one hide flag per action and
 * display texts for most actions, plus candidate lists for reject, transfer, add-assign, copy-send
 * and custom text inputs, and the dispatch VOs. Every button starts visible except rectification,
 * which starts hidden. The labels start with fixed Chinese text. Each array starts as null.
 * Accessors do nothing beyond reading or storing, and setters accept null.
 */
package hd.vo.muap.approve;

import java.io.Serializable;

public class DispatchListVO implements Serializable {
	/**
	 * Defaults of false mean each of these buttons shows unless a caller sets its flag to true.
	 */
	private Boolean hidePass = false;   //是否隐藏同意按钮标志
	private Boolean hideNoPass = false; //是否隐藏不同意按钮标志
	private Boolean hideReject = false; //是否隐藏驳回按钮标志
	private Boolean hideTransfer = false;   //是否隐藏改派按钮标志
	private Boolean hideAddAssign = false;  //是否隐藏加签按钮标志
	private Boolean hideCopySender = false;  //是否隐藏抄送按钮标志
	/**
	 * The only hide flag that defaults to true, so rectification stays hidden unless it is turned
	 * on.
	 */
	private Boolean hideRectification = true;  //是否隐藏整改按钮标志
	/**
	 * Each label keeps its default until its setter runs; passing null replaces the default with
	 * null.
	 */
	private String passText = "批准";          //可选中，但自定义按钮上字符
	private String nopassText = "不批准";    
	private String rejectText = "驳回";    
	private String transferText = "改派";    
	private String addassignText = "加签";  
	private String rectificationText = "整改";
	/**
	 * These arrays start as null rather than empty arrays, so readers must check for null before
	 * iterating.
	 */
	private RejectVO[] rejectVOs = null;  //驳回可选择VO
	private TransferVO[] transferVOs = null;  //改派可选择VO
	private AddAssignVO[] addAssignVOs = null;  //加签可选择VO
	private CopySenderVO[] copySenderVOs = null;  //抄送可选择人员
	private CustomTxtNoteVO[] customTxtNoteVOs = null; //流转自定义输入框VO
	private DispatchVO[] dspVOs = null;   //审定情况VO
	
	public String getPassText() {
		return passText;
	}
	public void setPassText(String passText) {
		this.passText = passText;
	}
	public String getNopassText() {
		return nopassText;
	}
	public void setNopassText(String nopassText) {
		this.nopassText = nopassText;
	}
	public String getRejectText() {
		return rejectText;
	}
	public void setRejectText(String rejectText) {
		this.rejectText = rejectText;
	}
	public String getTransferText() {
		return transferText;
	}
	public void setTransferText(String transferText) {
		this.transferText = transferText;
	}
	public String getAddassignText() {
		return addassignText;
	}
	public void setAddassignText(String addassignText) {
		this.addassignText = addassignText;
	}
	public Boolean getHidePass() {
		return hidePass;
	}
	/**
	 * The setter stores a Boolean wrapper as given, null included, and any other hide setter does
	 * the same.
	 */
	public void setHidePass(Boolean hidePass) {
		this.hidePass = hidePass;
	}
	public Boolean getHideNoPass() {
		return hideNoPass;
	}
	public void setHideNoPass(Boolean hideNoPass) {
		this.hideNoPass = hideNoPass;
	}
	public Boolean getHideReject() {
		return hideReject;
	}
	public void setHideReject(Boolean hideReject) {
		this.hideReject = hideReject;
	}
	public Boolean getHideTransfer() {
		return hideTransfer;
	}
	public void setHideTransfer(Boolean hideTransfer) {
		this.hideTransfer = hideTransfer;
	}
	public Boolean getHideAddAssign() {
		return hideAddAssign;
	}
	public void setHideAddAssign(Boolean hideAddAssign) {
		this.hideAddAssign = hideAddAssign;
	}
	public Boolean getHideCopySender() {
		return hideCopySender;
	}
	public void setHideCopySender(Boolean hideCopySender) {
		this.hideCopySender = hideCopySender;
	}
	public RejectVO[] getRejectVOs() {
		return rejectVOs;
	}
	/**
	 * Each array setter keeps the caller's reference rather than a copy.
	 */
	public void setRejectVOs(RejectVO[] rejectVOs) {
		this.rejectVOs = rejectVOs;
	}
	public TransferVO[] getTransferVOs() {
		return transferVOs;
	}
	public void setTransferVOs(TransferVO[] transferVOs) {
		this.transferVOs = transferVOs;
	}
	public AddAssignVO[] getAddAssignVOs() {
		return addAssignVOs;
	}
	public void setAddAssignVOs(AddAssignVO[] addAssignVOs) {
		this.addAssignVOs = addAssignVOs;
	}
	public CopySenderVO[] getCopySenderVOs() {
		return copySenderVOs;
	}
	public void setCopySenderVOs(CopySenderVO[] copySenderVOs) {
		this.copySenderVOs = copySenderVOs;
	}
	public CustomTxtNoteVO[] getCustomTxtNoteVOs() {
		return customTxtNoteVOs;
	}
	public void setCustomTxtNoteVOs(CustomTxtNoteVO[] customTxtNoteVOs) {
		this.customTxtNoteVOs = customTxtNoteVOs;
	}
	public DispatchVO[] getDspVOs() {
		return dspVOs;
	}
	public void setDspVOs(DispatchVO[] dspVOs) {
		this.dspVOs = dspVOs;
	}
	public Boolean getHideRectification() {
		return hideRectification;
	}
	/**
	 * Goes with rectificationText; together they control the one button hidden by default.
	 */
	public void setHideRectification(Boolean hideRectification) {
		this.hideRectification = hideRectification;
	}
	public String getRectificationText() {
		return rectificationText;
	}
	public void setRectificationText(String rectificationText) {
		this.rectificationText = rectificationText;
	}
}
