/*
 * A serializable record for one reference definition. Each field has a getter and a setter. The
 * three metadata methods return fixed values: table bd_refinfo, key column pk_refinfo, and a null
 * parent key field.
 */
package hd.muap.vo.refinfo;

import java.io.Serializable;

public class RefInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The fields are public, so code can read or write them directly, bypassing the accessors.
	 */
	public String pk_refinfo;
	public String vrefcode;
	public String vrefname;
	public String vrefuiclass;
	public String csystemtypeid;
	public String vnote;
	public String ts;
	public Integer dr;

	public String getPk_refinfo() {
		return pk_refinfo;
	}

	public void setPk_refinfo(String pkRefinfo) {
		pk_refinfo = pkRefinfo;
	}

	public String getVrefcode() {
		return vrefcode;
	}

	public void setVrefcode(String vrefcode) {
		this.vrefcode = vrefcode;
	}

	public String getVrefname() {
		return vrefname;
	}

	public void setVrefname(String vrefname) {
		this.vrefname = vrefname;
	}

	public String getVrefuiclass() {
		return vrefuiclass;
	}

	public void setVrefuiclass(String vrefuiclass) {
		this.vrefuiclass = vrefuiclass;
	}

	public String getCsystemtypeid() {
		return csystemtypeid;
	}

	public void setCsystemtypeid(String csystemtypeid) {
		this.csystemtypeid = csystemtypeid;
	}

	public String getVnote() {
		return vnote;
	}

	public void setVnote(String vnote) {
		this.vnote = vnote;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public String getPkFieldCode() {
		return "pk_refinfo";
	}

	public String getTableCode() {
		return "bd_refinfo";
	}

	/**
	 * Always returns null, so any caller reading the parent key field must handle null.
	 */
	public String getParentPkFieldCode() {
		return null;
	}
}
