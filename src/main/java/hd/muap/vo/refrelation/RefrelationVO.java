/*
 * A serializable bean of nine private fields for a reference relation, each reached only through
 * its getter and setter. The fields are two table codes, two item codes, a key, a system type id,
 * a note, ts and dr.
 */
package hd.muap.vo.refrelation;

import java.io.Serializable;

public class RefrelationVO implements Serializable {

	private String csystemtypeid;
	/**
	 * dr is an Integer with no default, so it stays null until set.
	 */
	private Integer dr;
	private String pk_refrelation;
	private String ts;
	private String vnote;
	private String vrefeditemcode;
	/**
	 * vrefedtablecode with vrefeditemcode, and vreftablecode with vrefitemcode, form the two
	 * table-and-item pairs. The setters do not check that both halves of a pair are filled.
	 */
	private String vrefedtablecode;
	private String vrefitemcode;
	private String vreftablecode;

	

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public String getPk_refrelation() {
		return pk_refrelation;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this prefix.
	 */
	public void setPk_refrelation(String pkRefrelation) {
		pk_refrelation = pkRefrelation;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	

	public String getVrefeditemcode() {
		return vrefeditemcode;
	}

	public void setVrefeditemcode(String vrefeditemcode) {
		this.vrefeditemcode = vrefeditemcode;
	}

	public String getVrefedtablecode() {
		return vrefedtablecode;
	}

	public void setVrefedtablecode(String vrefedtablecode) {
		this.vrefedtablecode = vrefedtablecode;
	}

	public String getVrefitemcode() {
		return vrefitemcode;
	}

	public void setVrefitemcode(String vrefitemcode) {
		this.vrefitemcode = vrefitemcode;
	}

	public String getVreftablecode() {
		return vreftablecode;
	}

	public void setVreftablecode(String vreftablecode) {
		this.vreftablecode = vreftablecode;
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

}
