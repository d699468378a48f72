/*
 * Serializable header record of a bill template with its own key, the bill type it belongs to and
 * an Integer delete flag. It has plain getters and setters only, with no defaults or validation,
 * so every field is null until set.
 */
package hd.muap.vo.billtemplet;

import java.io.Serializable;

/**
 * 单据模板表头VO
 */
public class BillTempletHVO implements Serializable {
	private String pk_billtemplet; // 单据模板主键
	private String pk_billtype; // 单据类型
	private Integer dr; // 删除标志

	public String getPk_billtemplet() {
		return pk_billtemplet;
	}

	public void setPk_billtemplet(String pk_billtemplet) {
		this.pk_billtemplet = pk_billtemplet;
	}

	public String getPk_billtype() {
		return pk_billtype;
	}

	public void setPk_billtype(String pk_billtype) {
		this.pk_billtype = pk_billtype;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}
}
