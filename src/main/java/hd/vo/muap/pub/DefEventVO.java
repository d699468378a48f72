/*
 * Serializable bundle for a custom event. It holds an action string, the current bill, a
 * RetDefDocVO result, an array of selected MDefDocVO records, a dialog title, a condition set and
 * a menu entry. Every field starts null and is only stored and returned, so which ones are filled
 * depends entirely on the caller.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

public class DefEventVO implements Serializable {

	/**
	 * Free-form string; this class enforces no set of allowed actions.
	 */
	private String action;
	private BillVO vo;
	private RetDefDocVO retDefDocVO;
	/**
	 * Stored by reference; the array is not copied on set or get.
	 */
	private MDefDocVO[] selectDocVOs; 
	private String dialogtitle;//弹出窗口自定义标题
	
	private ConditionAggVO conAggVO;
	private MenuVO menuVO;
	
	
	
	public MenuVO getMenuVO() {
		return menuVO;
	}
	public void setMenuVO(MenuVO menuVO) {
		this.menuVO = menuVO;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public BillVO getVo() {
		return vo;
	}
	public void setVo(BillVO vo) {
		this.vo = vo;
	}
	public RetDefDocVO getRetDefDocVO() {
		return retDefDocVO;
	}
	public void setRetDefDocVO(RetDefDocVO retDefDocVO) {
		this.retDefDocVO = retDefDocVO;
	}
	public MDefDocVO[] getSelectDocVOs() {
		return selectDocVOs;
	}
	public void setSelectDocVOs(MDefDocVO[] selectDocVOs) {
		this.selectDocVOs = selectDocVOs;
	}
	public String getDialogtitle() {
		return dialogtitle;
	}
	public void setDialogtitle(String dialogtitle) {
		this.dialogtitle = dialogtitle;
	}
	public ConditionAggVO getConAggVO() {
		return conAggVO;
	}
	public void setConAggVO(ConditionAggVO conAggVO) {
		this.conAggVO = conAggVO;
	}
	
}
