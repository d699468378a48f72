/*
 * A serializable bean for a bill type record: its key, dr and ts values, and descriptive and
 * class-name strings. Each field has a plain getter and setter that do no checking or conversion.
 */
package hd.muap.vo.billtype;

import java.io.Serializable;

/**
 * 单据类型vo
 */
public class BillTypeVO implements Serializable {
	
	private String pk_billtype; //单据类型pk
	/**
	 * Integer rather than int, so an unset dr stays null, and unboxing it directly would throw.
	 */
	private Integer dr;
	/**
	 * Kept as a string; nothing here parses or checks its format.
	 */
	private String ts;
	private String vbilltypename;
	private String vnodecode;
	private String vrefuiclass;
	private String vforwardbilltype;
	private String csystemtypeid;
	
	public String getPk_billtype() {
		return pk_billtype;
	}
	public void setPk_billtype(String pkBilltype) {
		// The parameter name differs from the field, so the assignment works without "this".
		pk_billtype = pkBilltype;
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
	public String getVbilltypename() {
		return vbilltypename;
	}
	public void setVbilltypename(String vbilltypename) {
		this.vbilltypename = vbilltypename;
	}
	public String getVnodecode() {
		return vnodecode;
	}
	public void setVnodecode(String vnodecode) {
		this.vnodecode = vnodecode;
	}
	public String getVrefuiclass() {
		return vrefuiclass;
	}
	public void setVrefuiclass(String vrefuiclass) {
		this.vrefuiclass = vrefuiclass;
	}
	public String getVforwardbilltype() {
		return vforwardbilltype;
	}
	public void setVforwardbilltype(String vforwardbilltype) {
		this.vforwardbilltype = vforwardbilltype;
	}
	public String getCsystemtypeid() {
		return csystemtypeid;
	}
	public void setCsystemtypeid(String csystemtypeid) {
		this.csystemtypeid = csystemtypeid;
	}
	
}
