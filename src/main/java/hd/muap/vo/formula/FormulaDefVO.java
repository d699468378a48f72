/*
 * A serializable value object for one formula definition: its key, name, formula and parameter
 * class names, a note, a system type id and the dr and ts values, each reached through a plain
 * getter and setter.
 */
package hd.muap.vo.formula;

import java.io.Serializable;

/**
 * 公式类定义VO
 */
public class FormulaDefVO implements Serializable {

	/**
	 * 公式定义主键
	 */
	public String cformulaid;

	/**
	 * Private like vnote, so it is reached only through getCsystemtypeid and setCsystemtypeid.
	 */
	private String csystemtypeid;

	/**
	 * dr（int）
	 */
	public Integer dr;

	/**
	 * ts（string）
	 */
	public String ts;

	/**
	 * 公式类名
	 */
	public String vformulaclassname;

	/**
	 * 公式名称
	 */
	public String vformulaname;

	/**
	 * 参数类名
	 */
	public String vparaclassname;

	public String getCformulaid() {
		return cformulaid;
	}

	public void setCformulaid(String cformulaid) {
		this.cformulaid = cformulaid;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getVformulaclassname() {
		return vformulaclassname;
	}

	public void setVformulaclassname(String vformulaclassname) {
		this.vformulaclassname = vformulaclassname;
	}

	public String getVformulaname() {
		return vformulaname;
	}

	public void setVformulaname(String vformulaname) {
		this.vformulaname = vformulaname;
	}

	public String getVparaclassname() {
		return vparaclassname;
	}

	public void setVparaclassname(String vparaclassname) {
		this.vparaclassname = vparaclassname;
	}

	public String getCsystemtypeid() {
		return csystemtypeid;
	}

	public void setCsystemtypeid(String csystemtypeid) {
		this.csystemtypeid = csystemtypeid;
	}

	private String vnote;

	public String getVnote() {
		return vnote;
	}

	public void setVnote(String vnote) {
		this.vnote = vnote;
	}

}
