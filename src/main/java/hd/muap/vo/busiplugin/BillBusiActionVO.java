/*
 * A serializable bean linking a bill type key to an action code, an action name and a run-class
 * string. Every field has a plain getter and setter, with no checks.
 */
package hd.muap.vo.busiplugin;

import java.io.Serializable;

/**
 * 单据动作关联业务插件vo
 */
public class BillBusiActionVO implements Serializable {
	
	private String pk_billbusiaction; //pk
	/**
	 * Holds only the key string, not a BillTypeVO object.
	 */
	private String pk_billtype; //单据类型pk
	private Integer dr;
	private String ts;
	private String vactioncode;
	private String vactionname;
	/**
	 * A class name kept as text; this bean never loads or runs it.
	 */
	private String vrunclass;
	
	public Integer getDr() {
		return dr;
	}
	public void setDr(Integer dr) {
		this.dr = dr;
	}
	public String getPk_billbusiaction() {
		return pk_billbusiaction;
	}
	public void setPk_billbusiaction(String pkBillbusiaction) {
		pk_billbusiaction = pkBillbusiaction;
	}
	public String getPk_billtype() {
		return pk_billtype;
	}
	public void setPk_billtype(String pkBilltype) {
		pk_billtype = pkBilltype;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public String getVactioncode() {
		return vactioncode;
	}
	public void setVactioncode(String vactioncode) {
		this.vactioncode = vactioncode;
	}
	public String getVactionname() {
		return vactionname;
	}
	public void setVactionname(String vactionname) {
		this.vactionname = vactionname;
	}
	public String getVrunclass() {
		return vrunclass;
	}
	public void setVrunclass(String vrunclass) {
		this.vrunclass = vrunclass;
	}
	
}
