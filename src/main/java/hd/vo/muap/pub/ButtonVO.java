/*
 * Serializable definition of one button: code, name, three colour strings and three Integer arrays
 * of status codes. The arrays are stored and returned by reference. Changing an array after
 * setting it therefore changes what this button holds.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

public class ButtonVO implements Serializable {
	private String btncode;// 按钮编码
	private String btnname;// 按钮名称
	/**
	 * Colours are free-form strings; this class checks no format for any of the three.
	 */
	private String foregroundcolor;// 前景色
	private String backgroundcolor;// 背景色
	private String bordercolor;// 边框色
	
	/**
	 * Each status array may be null or empty. The class gives no default, and it treats neither
	 * case differently.
	 */
	private Integer[] opstatus;// 界面状态
	private Integer[] billstatus;//单据状态
	private Integer[] exdstatus;//弹出类型
	

	public String getBtncode() {
		return btncode;
	}

	public void setBtncode(String btncode) {
		this.btncode = btncode;
	}

	public String getBtnname() {
		return btnname;
	}

	public void setBtnname(String btnname) {
		this.btnname = btnname;
	}

	public String getForegroundcolor() {
		return foregroundcolor;
	}

	public void setForegroundcolor(String foregroundcolor) {
		this.foregroundcolor = foregroundcolor;
	}

	public String getBackgroundcolor() {
		return backgroundcolor;
	}

	public void setBackgroundcolor(String backgroundcolor) {
		this.backgroundcolor = backgroundcolor;
	}

	public String getBordercolor() {
		return bordercolor;
	}

	public void setBordercolor(String bordercolor) {
		this.bordercolor = bordercolor;
	}

	public Integer[] getOpstatus() {
		return opstatus;
	}

	public void setOpstatus(Integer[] opstatus) {
		this.opstatus = opstatus;
	}

	public Integer[] getBillstatus() {
		return billstatus;
	}

	public void setBillstatus(Integer[] billstatus) {
		this.billstatus = billstatus;
	}

	public Integer[] getExdstatus() {
		return exdstatus;
	}

	public void setExdstatus(Integer[] exdstatus) {
		this.exdstatus = exdstatus;
	}
	
}
